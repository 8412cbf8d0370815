/*
 * Tests the RD service download button. For each listed scanner make it toasts an install link and
 * opens that link with ACTION_VIEW. An unlisted make gives a message, and with the service stopped
 * the button reports the server as unreachable.
 */
package com.evrolia.ysrpk_verification.online;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norlavan.ysrpk_verification.R;

import org.junit.Test;

public class DownloadRdTest extends AppTestBase {

    String download(String make) throws Exception {
        choose(shown().getView(), R.id.rd_make, make);
        return toastAfter(() -> shown().getView().findViewById(R.id.download_rd).performClick());
    }

    @Test
    public void officerGetsTheDownloadLinkOfHisScannersMake() throws Exception {
        login();
        for (String make : new String[] {"MANTRA", "MORPHO"}) {
            // The expected link's path holds the make in lower case.
            String url = "https://rd.example/" + make.toLowerCase() + "/rdservice.apk";
            assertEquals("Install the " + make + " RD service\n" + url, download(make));
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(url, open.getDataString());
        }
        assertEquals("No RD service is listed for STARTEK", download("STARTEK"));
    }

    @Test
    public void stoppedServiceIsNotReachable() throws Exception {
        login();
        // Stopped after login, so only the download call meets the closed service.
        service.stop();
        assertEquals("Server not reachable", download("MANTRA"));
    }
}
