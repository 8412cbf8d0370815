/*
 * Tests the login screen: its first texts in screen order, login by Aadhaar OTP and by mobile OTP,
 * service errors shown as toasts, and biometric login through an answered fingerprint capture.
 * assertLoggedIn checks the home fragment and the static fields that login fills from the
 * service's officer record.
 */
package com.evrolia.ysrpk_verification.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evrolia.ysrpk_verification.online.fragment.HomeFragment;
import com.norlavan.ysrpk_verification.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startsOnTheLoginForm() {
        launch();
        // Texts are in screen position order from visibleTexts; the spinner's selected item
        // appears as text.
        assertEquals(Arrays.asList("Disabled Pensioners Verification", "Verification officer ID", "AADHAAR_OTP", "OTP", "Get OTP", "Login"),
                visibleTexts(screen()));
    }

    @Test
    public void officerLogsInByAadhaarOtpOrMobileOtp() throws Exception {
        login();
        assertLoggedIn();

        // USER_NAME is static and keeps its value from the first login, so it is cleared to prove
        // the second login sets it again.
        RequestAadhaar.USER_NAME = null;
        login("MOBILE_OTP");
        assertLoggedIn();
    }

    void assertLoggedIn() {
        assertTrue(shown() instanceof HomeFragment);
        assertEquals(View.GONE, screen().findViewById(R.id.login_form).getVisibility());
        assertEquals(OFFICER, HomeData.UserId);
        assertEquals("K Srinivas", RequestAadhaar.USER_NAME);
        assertEquals("10", RequestAadhaar.DISTRICTID);
        assertEquals(Arrays.asList("Ramapuram", "Kothapalli", "Gollapudi"), Arrays.asList(RequestAadhaar.secretariatArray));
        // The home spinner offers the same three secretariats.
        assertEquals(3, shown().getView().<android.widget.Spinner>findViewById(R.id.secretariat).getCount());
    }

    @Test
    public void wrongOtpOrUnknownOfficerShowsTheServiceMessage() throws Exception {
        launch();
        type(screen(), R.id.user_id, OFFICER);
        toastAfter(() -> screen().findViewById(R.id.get_otp).performClick());
        // Appending a digit makes the OTP wrong whatever the service issued.
        type(screen(), R.id.otp, service.otp(OFFICER) + "1");
        assertEquals("Invalid OTP", toastAfter(() -> screen().findViewById(R.id.login).performClick()));
        assertEquals(View.VISIBLE, screen().findViewById(R.id.login_form).getVisibility());
        // A failed login adds no fragment.
        assertNull(shown());

        type(screen(), R.id.user_id, "VO9999");
        assertEquals("User VO9999 is not registered or not active", toastAfter(() -> screen().findViewById(R.id.get_otp).performClick()));
    }

    @Test
    public void failedCaptureSendsNothingAndAGoodOneLogsIn() throws Exception {
        launch();
        type(screen(), R.id.user_id, OFFICER);
        choose(screen(), R.id.auth_mode, "BIOMETRIC");
        // In biometric mode the login button starts a fingerprint capture instead of an OTP flow.
        screen().findViewById(R.id.login).performClick();
        assertEquals("Finger not placed", toastAfter(() -> answerCapture(activity, false)));
        // The failed capture must send nothing, and the service has seen no call since it was
        // started for this test.
        assertEquals(Collections.emptyList(), service.calls);

        screen().findViewById(R.id.login).performClick();
        answerCapture(activity, true);
        await(() -> shown() != null && shown().getView() != null);
        assertLoggedIn();
        // The device serial and name come from the captured PID data.
        assertEquals("SN4407161", MainActivity.devSno);
        assertEquals("STANDIN.RD", MainActivity.devName);
    }
}
