/*
 * Checks that the questionnaire photo is stored locally and uploaded by background work. The test
 * waits until the PENSIONER_IMAGE_CAPTURE row is marked uploaded and checks the service got the
 * same image string for DP5001. It then runs the uploadimages worker once more and checks that no
 * further upload call is made.
 */
package com.evrolia.ysrpk_verification.online;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.evrolia.ysrpk_db.DBAdapter;
import com.norlavan.ysrpk_verification.R;

import org.junit.Test;

import java.util.Collections;

public class UploadImagesTest extends AppTestBase {

    int rows(String sql) {
        // The database is opened and closed for each query, so the method can run over and over
        // inside await's condition.
        DBAdapter db = new DBAdapter(activity).open();
        int count = db.getRowCount(sql);
        db.close();
        return count;
    }

    @Test
    public void photoTakenInTheQuestionnaireIsUploadedInTheBackground() throws Exception {
        openDisabledPensioners().getChildAt(0).findViewById(R.id.btn_questioneries).performClick();
        // The questionnaire is never submitted; taking the photo alone leads to the upload.
        DisabledPensionersTest.answer(shadowOf(activity).getNextStartedActivity(), "Y");

        await(() -> rows("select count(*) from PENSIONER_IMAGE_CAPTURE where is_upload='Y'") == 1);
        assertEquals(Collections.singletonMap("DP5001", QuestionariesActivity.imgString), service.images);
        assertEquals(0, rows("select count(*) from PENSIONER_IMAGE_CAPTURE where is_upload='N'"));

        // Counted before the second run; with no row left at 'N', the extra work must succeed
        // without uploading again.
        int uploads = Collections.frequency(service.calls, "UPLOAD_PENSIONER_IMAGE");
        OneTimeWorkRequest again = OneTimeWorkRequest.from(uploadimages.class);
        WorkManager.getInstance(activity).enqueue(again);
        await(() -> workState(again) == WorkInfo.State.SUCCEEDED);
        assertEquals(uploads, Collections.frequency(service.calls, "UPLOAD_PENSIONER_IMAGE"));
    }

    WorkInfo.State workState(OneTimeWorkRequest request) {
        try {
            // The future may hold null before WorkManager knows the ID; that becomes a null state,
            // which keeps await waiting.
            WorkInfo info = WorkManager.getInstance(activity).getWorkInfoById(request.getId()).get();
            return info == null ? null : info.getState();
        } catch (Exception e) {
            // Checked exceptions become AssertionError so the method fits inside a
            // BooleanSupplier.
            throw new AssertionError(e);
        }
    }
}
