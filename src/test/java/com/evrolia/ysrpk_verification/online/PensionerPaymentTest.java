/*
 * Pays a pension from the general pensioner list. Rows show ": "-prefixed details, and a search
 * narrows the list to one pensioner. Two answered captures, the officer's and then the
 * pensioner's, mark that pensioner paid on the service. A failed first capture shows its error and
 * does not send the combined authentication call.
 */
package com.evrolia.ysrpk_verification.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.evrolia.ysrpk_verification.online.fragment.pensionpayment;
import com.evrolia.ysrpk_verification.online.server.WebserviceCall;
import com.norlavan.ysrpk_verification.R;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class PensionerPaymentTest extends AppTestBase {

    RecyclerView listPensioners() throws Exception {
        RecyclerView list = openPensioners("Ramapuram");
        // openPensioners leaves the list empty; this click loads it.
        shown().getView().findViewById(R.id.pensioners).performClick();
        await(() -> list.getChildCount() == 3);
        return list;
    }

    @Test
    public void officerAndThenPensionerFingerprintPayThePension() throws Exception {
        RecyclerView list = listPensioners();
        // Each text carries the layout's ": " prefix, so column values include it.
        assertEquals(Arrays.asList(": PN8001", ": PN8002", ": PN8003"), column(list, R.id.pensionid_tv));
        assertEquals(Arrays.asList(": Subba Rao", ": Annapurna", ": Yesu Babu"), column(list, R.id.pensionname_tv));
        assertEquals(Arrays.asList(": XXXXXXXX2210", ": XXXXXXXX5567", ": XXXXXXXX7781"), column(list, R.id.uid_tv));
        assertEquals(Arrays.asList(": 9490008001", ": 9490008002", ": 9490008003"), column(list, R.id.mobile_tv));
        assertEquals(Arrays.asList(": Ramapuram", ": Kothapalli", ": Ramapuram"), column(list, R.id.secname_tv));
        assertEquals(Arrays.asList("Verify", "Verify", "Verify"), column(list, R.id.verify_bt));
        assertEquals(Arrays.asList("PN8001", "PN8002", "PN8003"), WebserviceCall.pensionSearchList);

        // The lower-case query still finds PN8002, so ID search ignores case.
        type(shown().getView(), R.id.search, "pn8002");
        await(() -> list.getChildCount() == 1);
        assertEquals(Collections.singletonList(": Annapurna"), column(list, R.id.pensionname_tv));
        list.getChildAt(0).findViewById(R.id.verify_bt).performClick();
        answerCapture(activity, true);
        // peek leaves the second capture request in place for answerCapture to take.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // After the officer's capture the request type has moved on to the beneficiary.
        assertEquals("BENEFICIARY", pensionpayment.reqtype);
        assertEquals("Pension paid to Annapurna", toastAfter(() -> answerCapture(activity, true)));

        JSONObject paid = service.beneficiary("PN8002");
        assertEquals("Y", paid.getString("PAID_STATUS"));
        assertEquals(OFFICER, paid.getString("PAID_BY"));
        // The paid date only has to be non-empty here; ReportTest checks its format.
        assertNotEquals("", paid.getString("PAID_DATE"));
    }

    @Test
    public void failedCaptureShowsItsErrorAndSendsNothing() throws Exception {
        RecyclerView list = listPensioners();
        list.getChildAt(0).findViewById(R.id.verify_bt).performClick();
        assertEquals("Finger not placed", toastAfter(() -> answerCapture(activity, false)));
        // Only the combined authentication call is ruled out; calls made while listing are
        // allowed.
        assertFalse(service.calls.contains("VO_AND_BENEFICIARY_AUTHENTICATION"));
    }
}
