/*
 * Reads the reports screen before and after the test changes the service's data. get picks a
 * report type and waits for whichever comes first: summary text, a list adapter or a new toast.
 * The first test verifies one disabled pensioner through the questionnaire and checks that counts
 * and lists move from 0 verified to 1. The second pays one pensioner and checks the paid and
 * not-paid rows.
 */
package com.evrolia.ysrpk_verification.online;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlavan.ysrpk_verification.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

public class ReportTest extends AppTestBase {

    void openReports() {
        shown().getView().findViewById(R.id.reports).performClick();
        idle();
    }

    /**
     * Asks for a report and waits for its summary, list or message.
     */
    void get(String type) throws Exception {
        // The views are taken before the click, so the wait watches the same instances.
        View view = shown().getView();
        choose(view, R.id.report_type, type);
        TextView summary = view.findViewById(R.id.summary);
        RecyclerView list = list();
        int toasts = ShadowToast.shownToastCount();
        view.findViewById(R.id.get).performClick();
        // Any of three outcomes ends the wait, so a report that answers only with a toast, such as
        // an empty one, still returns.
        await(() -> summary.length() > 0 || list.getAdapter() != null || ShadowToast.shownToastCount() > toasts);
        idle();
    }

    String summary() {
        return ((TextView) shown().getView().findViewById(R.id.summary)).getText().toString();
    }

    RecyclerView list() {
        return shown().getView().findViewById(R.id.list);
    }

    @Test
    public void officerReadsTheDisabledPensionersReports() throws Exception {
        login();
        choose(shown().getView(), R.id.secretariat, "Ramapuram");
        openReports();
        get("DISABLED_COUNT");
        // Before any verification all three disabled pensioners are still to be verified.
        assertEquals("Total: 3\nVerified: 0\nTo be verified: 3\nVerified, pensioner available: 0\nVerified, pensioner not available: 0", summary());
        get("DISABLED_VERIFIED");
        // An empty report gives only a toast, read directly because get has already waited for it.
        assertEquals("No records found for DISABLED_VERIFIED", ShadowToast.getTextOfLatestToast());

        back();
        shown().getView().findViewById(R.id.pensioners).performClick();
        idle();
        RecyclerView pensioners = list();
        shown().getView().findViewById(R.id.disabled_pensioners).performClick();
        await(() -> pensioners.getChildCount() == 3);
        // Row 2 is DP5003, which the verified report then lists.
        pensioners.getChildAt(2).findViewById(R.id.btn_questioneries).performClick();
        // Answered with availability Y, which moves the "pensioner available" count from 0 to 1.
        Activity questionnaire = DisabledPensionersTest.answer(shadowOf(activity).getNextStartedActivity(), "Y");
        toastAfter(() -> questionnaire.findViewById(R.id.submit).performClick());
        back();
        openReports();

        get("DISABLED_COUNT");
        assertEquals("Total: 3\nVerified: 1\nTo be verified: 2\nVerified, pensioner available: 1\nVerified, pensioner not available: 0", summary());
        get("DISABLED_VERIFIED");
        assertEquals(Collections.singletonList("DP5003"), column(list(), R.id.disability_pensionID));
        assertEquals(Collections.singletonList("RECOMMENDED"), column(list(), R.id.vo_status));
        get("DISABLED_TO_BE_VERIFIED");
        assertEquals(Arrays.asList("DP5001", "DP5002"), column(list(), R.id.disability_pensionID));
        get("DISABLED_TOTAL");
        assertEquals(3, list().getChildCount());
        // The search box filters report lists too; "lakshmi" leaves one of three rows.
        type(shown().getView(), R.id.search, "lakshmi");
        await(() -> list().getChildCount() == 1);
        assertEquals(Collections.singletonList("Venkata Lakshmi"), column(list(), R.id.disability_pensionName));

        get("ACQUITTANCE");
        // Three pensioners totalling 12000, matching the amounts 3000 + 3000 + 6000 in the next
        // report.
        assertEquals("Users: 2\nPensioners: 3\nTotal amount: 12000", summary());
        get("ACQUITTANCE_USERS_TOTAL");
        assertEquals("PN8001, Subba Rao, 3000\nPN8002, Annapurna, 3000\nPN8003, Yesu Babu, 6000", summary());
    }

    @Test
    public void paymentReportRowsShowTheirPaymentAndNoButton() throws Exception {
        login();
        openReports();
        get("NOT-PAID");
        RecyclerView rows = list();
        assertEquals(3, rows.getChildCount());
        View first = rows.getChildAt(0);
        // Texts are read from the first row only; an unpaid row has no Paid Date text and its
        // verify button is gone.
        assertEquals(Arrays.asList("S.No :1", "Pension ID :PN8001", "Name :Subba Rao", "UID Number:XXXXXXXX2210", "Scheme :OLD AGE",
                "Amount :3000", "Cluster Name :Cluster 1", "Payment Mode :CASH", "Paid By :", " Portable Payment Status :N"), visibleTexts(first));
        assertEquals(View.GONE, first.findViewById(R.id.verify_bt).getVisibility());

        back();
        // Pays row 1, PN8002, leaving two of three unpaid.
        payPensioner(1);
        openReports();

        get("PAID");
        // The paid date is compared as today's date in dd/MM/yyyy, so payment and check must fall
        // on the same day.
        String today = new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
        assertEquals(Arrays.asList("S.No :1", "Pension ID :PN8002", "Name :Annapurna", "UID Number:XXXXXXXX5567", "Scheme :WIDOW",
                "Amount :3000", "Paid Date:" + today, "Cluster Name :Cluster 2", "Payment Mode :CASH", "Paid By :" + OFFICER,
                " Portable Payment Status :N"), visibleTexts(list().getChildAt(0)));
        get("NOT-PAID");
        assertEquals(2, list().getChildCount());
    }
}
