/*
 * Shows one pensioner's questionnaire. Its remarks, disability-origin and profession spinners are
 * filled from WebserviceCall lists. On submit it copies every answer into public statics and sends
 * DISABLED_PENSIONER_VERIFICATION through RequestAadhaar.Verify. Pension_id must be set before
 * launch; pensionpayment sets it from the tapped row. A camera photo is shown, kept as Base64 in
 * imgString, and written as a new PENSIONER_IMAGE_CAPTURE row, after which a one-time uploadimages
 * work request is enqueued.
 */
package com.evrolia.ysrpk_verification.online;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.evrolia.ysrpk_db.DBAdapter;
import com.evrolia.ysrpk_verification.online.fragment.pensionpayment;
import com.evrolia.ysrpk_verification.online.server.WebserviceCall;
import com.norlavan.ysrpk_verification.R;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The verification questionnaire of one disabled pensioner, with the pensioner's photo.
 */
public class QuestionariesActivity extends Activity {
    /**
     * Answers of the current questionnaire, overwritten on each submit. imgString is reset to NA
     * in onCreate and then holds the last photo taken.
     */
    public static String District_code, Mandal_code, Pension_id, Request_Type, Is_Disabled, Disability_From,
            Disablity_From_Year, Profession, Reassessment_Required_Status, imgString, Remarks, VO_Recommendation,
            Pensioner_Avail_Status;
    static final int REQUEST_PHOTO = 3;
    Spinner avail, remarks, disabled, disabilityFrom, profession, reassessment, recommendation;
    EditText sinceYear;

    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only code 2022 closes the screen. On any other code the officer stays here with the
            // answers still selected and can submit again.
            if (msg.what == 2022) {
                Toast.makeText(QuestionariesActivity.this, RequestAadhaar.json_return_message, Toast.LENGTH_LONG).show();
                finish();
            } else {
                Toast.makeText(QuestionariesActivity.this, R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionaries);
        // Pension_id is a static that the list screen sets before startActivity, so the title
        // names the pensioner being verified.
        setTitle(Pension_id);
        // no photo of this pensioner yet
        imgString = "NA";
        avail = findViewById(R.id.avail);
        remarks = findViewById(R.id.remarks);
        disabled = findViewById(R.id.disabled);
        disabilityFrom = findViewById(R.id.disability_from);
        sinceYear = findViewById(R.id.since_year);
        profession = findViewById(R.id.profession);
        reassessment = findViewById(R.id.reassessment);
        recommendation = findViewById(R.id.recommendation);
        // The three lists are read once, here. They must already be loaded when this screen opens,
        // or those spinners have no choices.
        remarks.setAdapter(choices(WebserviceCall.remarks_list));
        disabilityFrom.setAdapter(choices(WebserviceCall.disability_list));
        profession.setAdapter(choices(WebserviceCall.pro_list));
        findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PHOTO);
            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Answers are read only when Submit is pressed, so changing a spinner afterwards
                // does not change what was sent.
                Pensioner_Avail_Status = avail.getSelectedItem().toString();
                Remarks = remarks.getSelectedItem().toString();
                Is_Disabled = disabled.getSelectedItem().toString();
                Disability_From = disabilityFrom.getSelectedItem().toString();
                Disablity_From_Year = sinceYear.getText().toString().trim();
                Profession = profession.getSelectedItem().toString();
                Reassessment_Required_Status = reassessment.getSelectedItem().toString();
                VO_Recommendation = recommendation.getSelectedItem().toString();
                Request_Type = "SUBMIT";
                pensionpayment.method = "DISABLED_PENSIONER_VERIFICATION";
                // The officer id comes from the login and the UID from the tapped row. The
                // authentication type is NA because no fingerprint is captured on this screen, and
                // the outcome arrives at the handler above.
                new RequestAadhaar().Verify(QuestionariesActivity.this, handler, MainActivity.volStr, pensionpayment.UID,
                        pensionpayment.method, "1", "VO", "NA", Pension_id, "", pensionpayment.longitude, pensionpayment.latitude,
                        Remarks);
            }
        });
    }

    ArrayAdapter<String> choices(ArrayList<String> items) {
        return new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items);
    }

    /**
     * Keeps the camera's photo for the questionnaire and stores it for the background upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, or one with no data, is ignored, and any earlier photo stays in
        // place.
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null) {
            // Without an output URI, ACTION_IMAGE_CAPTURE returns only a small thumbnail Bitmap in
            // the data extra, so that thumbnail is what gets stored and uploaded.
            Bitmap photo = data.getParcelableExtra("data");
            ((ImageView) findViewById(R.id.photo)).setImageBitmap(photo);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // JPEG at quality 90, then Base64 with NO_WRAP so the text has no line breaks.
            photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            imgString = Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);

            ContentValues row = new ContentValues();
            row.put("Secretariat_Code", pensionpayment.SECRETARIAT_CODE);
            row.put("Secretariat_Name", pensionpayment.SECRETARIAT_NAME);
            row.put("User_Id", MainActivity.volStr);
            row.put("Pension_Id", Pension_id);
            row.put("longitude", pensionpayment.longitude);
            row.put("latitude", pensionpayment.latitude);
            row.put("Pensioner_Image", imgString);
            // Pattern yyyy/MM/dd HH:mm:ss in the device's default time zone.
            row.put("Captured_Date", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
            row.put("is_upload", "N");
            // The database is opened and closed around this single insert. Each photo adds a new
            // row, so retaking a photo adds rows instead of replacing one.
            DBAdapter db = new DBAdapter(this).open();
            db.insertTableData("PENSIONER_IMAGE_CAPTURE", row);
            db.close();
            // A new one-time request is enqueued for each photo, with no constraints or unique
            // name, so several can be queued at once.
            WorkManager.getInstance(this).enqueue(OneTimeWorkRequest.from(uploadimages.class));
        }
    }
}
