/*
 * Tests disabled-pensioner verification. An empty secretariat gives a toast, Ramapuram lists three
 * rows with masked UIDs, and a row's questionnaire button opens QuestionariesActivity for that
 * pensioner. The answer helper fills the questionnaire and returns a photo through a faked camera
 * result. Submitting stores the answers on the PensionService, which the test reads back by
 * pension ID, and a second submission for the same pensioner is refused. The search test checks
 * that filtering ignores case and outer spaces and that clearing the query restores all rows.
 */
package com.evrolia.ysrpk_verification.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.evrolia.ysrpk_verification.online.fragment.HomeFragment;
import com.evrolia.ysrpk_verification.online.fragment.pensionpayment;
import com.norlavan.ysrpk_verification.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

public class DisabledPensionersTest extends AppTestBase {

    @Test
    public void officerVerifiesADisabledPensioner() throws Exception {
        // Gollapudi has no disabled pensioners, so the button only shows a toast.
        openPensioners("Gollapudi");
        assertEquals("No disabled pensioners in this secretariat",
                toastAfter(() -> shown().getView().findViewById(R.id.disabled_pensioners).performClick()));
        back();
        assertTrue(shown() instanceof HomeFragment);
        choose(shown().getView(), R.id.secretariat, "Ramapuram");
        // choose has already idled, so the selection listener has set this static code by the time
        // it is checked.
        assertEquals("10190101", pensionpayment.SECRETARIAT_CODE);
        shown().getView().findViewById(R.id.pensioners).performClick();
        idle();
        RecyclerView list = shown().getView().findViewById(R.id.list);
        shown().getView().findViewById(R.id.disabled_pensioners).performClick();
        await(() -> list.getChildCount() == 3);
        // Rows come in the service's order; column reads one view id from each of the three
        // laid-out rows.
        assertEquals(Arrays.asList("Sriram Naidu", "Venkata Lakshmi", "Mohammed Rafi"), column(list, R.id.disability_pensionName));
        assertEquals(Arrays.asList("XXXXXXXX4821", "XXXXXXXX1934", "XXXXXXXX6602"), column(list, R.id.disability_pensionerUID));
        assertEquals(Arrays.asList("SAD7701", "SAD7702", "SAD7703"), column(list, R.id.disability_sadaremID));
        assertEquals(Arrays.asList("Locomotor", "Visual", "Hearing"), column(list, R.id.disability_Type));
        assertEquals(Arrays.asList("B Ravi", "C Anitha", "B Ravi"), column(list, R.id.disability_volunteerName));

        // Row 1 is the second pensioner; the click starts QuestionariesActivity and stores that
        // row's pension ID in a static field.
        list.getChildAt(1).findViewById(R.id.btn_questioneries).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionariesActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("DP5002", QuestionariesActivity.Pension_id);

        // Robolectric only records the started intent, so answer builds the activity from it.
        Activity questionnaire = answer(open, "N");
        assertEquals("Verification details saved for pensioner DP5002", toastAfter(() -> questionnaire.findViewById(R.id.submit).performClick()));
        // A successful submit finishes the questionnaire.
        assertTrue(questionnaire.isFinishing());
        JSONObject answers = service.verifications.get("DP5002");
        // Keys must match exactly as written; UID is the masked value shown in the row, and the
        // photo arrives as a string longer than 10 characters.
        assertEquals("Migrated", answers.getString("Remarks"));
        assertEquals("Accident", answers.getString("Disability_From"));
        assertEquals("2016", answers.getString("Disablity_From_Year"));
        assertEquals("Farmer", answers.getString("Profession"));
        assertEquals("N", answers.getString("Is_Pensioner_Available"));
        assertEquals("Y", answers.getString("VO_Recommendation"));
        assertEquals("XXXXXXXX1934", answers.getString("UID"));
        assertTrue(answers.getString("Pensioner_Image").length() > 10);

        // A second questionnaire built from the same intent; its submit is refused because DP5002
        // is already verified.
        Activity again = answer(open, "Y");
        assertEquals("Verification already done for this pensioner", toastAfter(() -> again.findViewById(R.id.submit).performClick()));
    }

    /**
     * Opens the questionnaire, answers it and takes the pensioner's photo.
     */
    static Activity answer(Intent open, String available) throws Exception {
        // Built with the intent the list row started, so it sees the same extras.
        Activity questionnaire = Robolectric.buildActivity(QuestionariesActivity.class, open).setup().get();
        choose(questionnaire.getWindow().getDecorView(), R.id.avail, available);
        choose(questionnaire.getWindow().getDecorView(), R.id.remarks, "Migrated");
        choose(questionnaire.getWindow().getDecorView(), R.id.disability_from, "Accident");
        type(questionnaire.getWindow().getDecorView(), R.id.since_year, "2016");
        choose(questionnaire.getWindow().getDecorView(), R.id.profession, "Farmer");
        // The photo button must start ACTION_IMAGE_CAPTURE; the reply carries a 64 by 48 bitmap in
        // the "data" extra, the thumbnail form that action returns.
        questionnaire.findViewById(R.id.take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(questionnaire).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(questionnaire).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
        // Returned unsubmitted, so each caller decides whether to submit.
        return questionnaire;
    }

    @Test
    public void searchNarrowsTheListItsRowsOpenAndClearingShowsAll() throws Exception {
        RecyclerView list = openDisabledPensioners();
        // An upper-case query with outer spaces still matches one row, showing the filter trims
        // and ignores case.
        type(shown().getView(), R.id.search, " LAKSHMI ");
        await(() -> list.getChildCount() == 1);
        assertEquals(Collections.singletonList("DP5002"), column(list, R.id.disability_pensionID));
        // The only row left is DP5002, so the button opens the filtered row, not position 0 of the
        // full list.
        list.getChildAt(0).findViewById(R.id.btn_questioneries).performClick();
        assertEquals("DP5002", QuestionariesActivity.Pension_id);
        type(shown().getView(), R.id.search, "");
        // An empty query brings back all three rows.
        await(() -> list.getChildCount() == 3);
    }
}
