/*
 * Runs as a WorkManager background job that sends locally captured pensioner photos to a web
 * service and marks each accepted row as uploaded. doWork first counts pending rows through
 * getStatus, then uploadPensionerImage reads all rows with is_upload='N', posts one JSON request
 * per row and updates the local table on success. For a row, a first request of type
 * GET_UPLOADFLAG asks the server whether images may be sent; a Y answer switches the request type
 * to Upload and repeats the same row with the image included. The last reply's type and message
 * are left in public static fields for other classes to read.
 */
package com.evrolia.ysrpk_verification.online;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.evrolia.ysrpk_db.DBAdapter;
import com.evrolia.ysrpk_verification.online.fragment.pensionpayment;
import com.evrolia.ysrpk_verification.online.server.WebserviceCall;
import com.norlavan.ysrpk_verification.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The instance fields db and upload_count are shared by getStatus and uploadPensionerImage within
 * one run.
 */
public class uploadimages extends Worker {
    Context mContext;
    String methodName;
    /**
     * Seconds; multiplied by 1000 below to give the 180000 ms connection and socket timeouts.
     */
    int timeout = 180;
    /** The platform's hostname check, to which trustEveryone's verifier hands each check. */
    private static final HostnameVerifier platformHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    String method_name;
    /**
     * Overwritten by getStatus with a USER_ID read from PENSIONER_IMAGE_CAPTURE; stays NA until
     * then.
     */
    public static String useriddb = "NA";
    /**
     * Number of rows still marked is_upload='N', as of the last getStatus call.
     */
    int upload_count;
    DBAdapter db;
    public static String AllOWEDPHOTOUPLOAD = "N";
    public static String Allow_Image_Upload;
    /**
     * Public static, so the outcome of the latest request stays readable by other classes after
     * the worker returns; some paths store their own text here instead of the server's.
     */
    public static String json_return_message;
    public static String json_return_type;

    /**
     * Only builds the DBAdapter; each method opens and closes the database itself around its
     * queries.
     */
    public uploadimages(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        mContext = context;

        db = new DBAdapter(context);
    }

    /**
     * Opens the database, counts pending rows and reads a USER_ID, then closes it; the pending
     * count is both stored in upload_count and returned, and doWork skips the upload when it is
     * zero.
     */
    public int getStatus() {

        db.open();
        String query = "select count(*) from APP_CONFIG";
        int rowCount = db.getRowCount(query);

        String querylov = "select count(*) from PENSIONER_IMAGE_CAPTURE where is_upload='N'";
        upload_count = db.getRowCount(querylov);

        // Has no where clause, so uploaded rows are considered as well as pending ones.
        String query_useriddb = "Select USER_ID from PENSIONER_IMAGE_CAPTURE ";
        useriddb = db.getSingleValue(query_useriddb);


        db.close();
        return upload_count;

    }


    /**
     * Every branch returns success, whatever uploadPensionerImage reports, so WorkManager does not
     * retry the job after a failed upload; the result code only chooses which log line is written.
     */
    @NonNull
    @Override
    public Result doWork() {
        // getStatus must run first, since besides counting it also sets useriddb.
        upload_count = getStatus();
        if (upload_count > 0)
        {
            SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            if (uploadPensionerImage() == 111) {
                Log.i("My Exp", ft.toString());

                return Result.success();
            }
            else
            {
                Log.i("My Exp Els case", ft.toString());

                return Result.success();
            }
        }
        else
        {


            return Result.success();
        }
    }



    /**
     * Returns a status code: 111 when the last row's upload is reported Success; 2002 or 109 (N or
     * not N in pensionpayment.auto_upload) when there is nothing to send, uploads are refused or
     * the server answers with type Msg; and 7 when the loop ends without any of these.
     */
    private  int uploadPensionerImage()
    {
        final Calendar c = Calendar.getInstance();

        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
        final String requestTime = df.format(c.getTime());
        // Rows are copied into maps so the cursor and database can be closed before any network
        // call is made.
        ArrayList<HashMap<String, String>> datalist = new ArrayList<HashMap<String, String>>();
        String Request_Type;
        db.open();
        String strTableSeriviceName = "PENSIONER_IMAGE_CAPTURE";
        // distinct drops exact duplicate rows, so a photo stored twice with identical values is
        // sent once.
        String ssSql = "select distinct Secretariat_Code,Secretariat_Name,User_Id,Pension_Id,longitude,latitude,Pensioner_Image,Captured_Date FROM " + strTableSeriviceName + " where is_upload='N'";
        Cursor cAccount = db.getTableDataCursor(ssSql);
        // A null cursor goes straight to the 2002/109 return without setting json_return_message.
        if (cAccount != null) {
            if (cAccount.getCount() > 0) {
                if (cAccount.moveToFirst()) {
                    do {
                        HashMap<String, String> map = new HashMap<String, String>();

                        map.put("Secretariat_Code", cAccount.getString(0));
                        map.put("Secretariat_Name", cAccount.getString(1));
                        map.put("User_Id", cAccount.getString(2));
                        map.put("Pension_Id", cAccount.getString(3));
                        map.put("longitude", cAccount.getString(4));
                        map.put("latitude", cAccount.getString(5));
                        map.put("Pensioner_Image", cAccount.getString(6));
                        map.put("Captured_Date", cAccount.getString(7));

                        datalist.add(map);
                    } while (cAccount.moveToNext());
                }

                cAccount.close();
                db.close();

                // Set once before the loop and only ever changed to Upload, so after the first Y
                // answer every later row skips the flag query and is sent with its image directly.
                Request_Type = "GET_UPLOADFLAG";
                // Example with two pending rows and a Y answer: i=0 asks for the flag, gets Y,
                // switches to Upload and i drops to -1, so the increment returns to 0 and the
                // image is sent; on Success row 0 is marked and the loop goes on; i=1 sends its
                // image at once and, on Success, returns 111.
                for (int i = 0; i < datalist.size(); i++) {
                    // Called before each request; it resets the default HttpsURLConnection
                    // verifier and socket factory, not settings of the Apache client built next.
                    trustEveryone();
                    // A new client per row, so the timeouts below are set on each one.
                    HttpClient httpClient = new DefaultHttpClient();

                    HttpParams httpParameters = httpClient.getParams();

                    HttpConnectionParams.setConnectionTimeout(httpParameters, timeout * 1000);
                    // Set the default socket timeout (SO_TIMEOUT)

                    HttpConnectionParams.setSoTimeout(httpParameters, timeout * 1000);

                    String uri =RequestAadhaar.uri;

                    // The same endpoint serves both the flag query and the image upload; the
                    // Request_Type field tells them apart.
                    HttpPost httpPost = new HttpPost(uri + "UPLOAD_PENSIONER_IMAGE");
                    JSONObject json = new JSONObject();
                    try {
                        json.accumulate("Secretariat_Code", datalist.get(i).get("Secretariat_Code"));
                        // Sent as NA even though Secretariat_Name is read from the table.
                        json.accumulate("Secretariat_Name", "NA");
                        json.accumulate("User_Id", datalist.get(i).get("User_Id"));
                        json.accumulate("User_Name", "NA");
                        json.accumulate("Pension_Id", datalist.get(i).get("Pension_Id"));
                        json.accumulate("Device_Type", "ANDROID");
                        // Device details come from static fields of HomeData and pensionpayment,
                        // so whatever those fields hold when the worker runs is what gets sent.
                        json.accumulate("Device_MacID", HomeData.sDeviceId);
                        json.accumulate("Device_Make", pensionpayment.tab_Manfac);
                        json.accumulate("Device_Model", HomeData.sModel);

                        json.accumulate("longitude", datalist.get(i).get("longitude"));
                        json.accumulate("latitude", datalist.get(i).get("latitude"));

                        json.accumulate("App_Version", "1.2");
                        json.accumulate("Signal_Strength", pensionpayment.Signal_status);
                        // Device_Request_Time and Server_Request_Time share one timestamp taken
                        // when the method starts, so every row in a run carries the same time.
                        json.accumulate("Device_Request_Time", requestTime);
                        // The flag query sends NA in place of the image, so the photo data only
                        // travels once the server has allowed it.
                        if (Request_Type.equalsIgnoreCase("GET_UPLOADFLAG")) {
                            json.accumulate("Pensioner_Image", "NA");
                        } else {
                            json.accumulate("Pensioner_Image", datalist.get(i).get("Pensioner_Image"));
                        }
                        json.accumulate("Captured_Date", datalist.get(i).get("Captured_Date"));
                        json.accumulate("UID", "NA");
                        json.accumulate("Secretary_Volunteer_UID_Number", "NA");
                        json.accumulate("Scanner_SerialNo", "NA");
                        json.accumulate("Scanner_Make", "NA");
                        json.accumulate("Scanner_Model", "NA");
                        json.accumulate("Authentication_Type", "PHOTOUPLOAD");
                        json.accumulate("Authenticated_By", "NA");
                        json.accumulate("Attempt_Number", "NA");
                        json.accumulate("RDService_ID", "NA");
                        json.accumulate("RDService_Version", "NA");
                        json.accumulate("dpId", "NA");
                        json.accumulate("dc", "NA");
                        json.accumulate("mi", "NA");
                        json.accumulate("mc", "NA");
                        json.accumulate("PID", "NA");
                        json.accumulate("Skey", "NA");
                        json.accumulate("Hmac", "NA");
                        json.accumulate("CI", "NA");
                        json.accumulate("Consent_Description", "NA");
                        json.accumulate("Pin_Code", "NA");
                        json.accumulate("Server_Request_Time", requestTime);
                        json.accumulate("Source_Server_IP", "NA");
                        json.accumulate("Is_SecretariatLogin", "NA");
                        json.accumulate("Paid_By", "NA");
                        json.accumulate("Request_Type", Request_Type);


                        // convert JSONObject to String
                        String json_string = json.toString();

                        httpPost.setEntity(new StringEntity(json_string));
                        httpPost.setHeader("Accept", "application/json");
                        httpPost.setHeader("Content-type", "application/json");


                        // Blocking call on the worker's background thread; a network failure or
                        // timeout lands in the IOException handler, which moves on to the next
                        // row.
                        HttpResponse response = httpClient.execute(httpPost);
                        HttpEntity entity = response.getEntity();

                        // get stream object from the entity
                        InputStream inputStream = entity.getContent();

                        // convert response stream to string
                        if (inputStream != null) {
                            String result = WebserviceCall.convertStreamToString(inputStream);


                            JSONObject jsonObject = new JSONObject(result);

                            // getString throws JSONException when a key is missing, which skips
                            // this row the same way a network error does.
                            json_return_type = jsonObject.getString("ReturnType");
                            json_return_message = jsonObject.getString("ReturnMessage");
                            if (Request_Type.equalsIgnoreCase("GET_UPLOADFLAG")) {
                                Allow_Image_Upload = jsonObject.getString("Allow_Image_Upload");
                                if (Allow_Image_Upload.equalsIgnoreCase("Y")) {
                                    // repeat the same record, now sending the image
                                    Request_Type = "Upload";
                                    // Decrementing i before continue makes the loop's i++ land on
                                    // the same row again, now as an Upload request.
                                    i=i-1;
                                    continue;
                                } else if (Allow_Image_Upload.equalsIgnoreCase("N")) {
                                    json_return_message = "No provision to Upload";
                                    if (pensionpayment.auto_upload.equalsIgnoreCase("N")) {
                                        return 2002;
                                    } else{
                                        return 109;}
                                }
                            }
                            // Success is matched on the message, not the type, ignoring case.
                            if (json_return_message.equalsIgnoreCase("Success")) {

                                ContentValues initialValues = new ContentValues();
                                initialValues.put("IS_UPLOAD", "Y");
                                db.open();

                                // Doubling single quotes keeps the literal valid, so an id A'1
                                // becomes 'A''1'; every pending row with that pension_id is
                                // marked, and String.valueOf turns a null id into the text null.
                                db.updateTableData("PENSIONER_IMAGE_CAPTURE", initialValues, "pension_id='" + String.valueOf(datalist.get(i).get("Pension_Id")).replace("'", "''") + "'");
                                db.close();
                                // Only the last row returns 111; earlier successes continue the
                                // loop, so 111 means the final row succeeded even if some earlier
                                // ones failed.
                                if(i==datalist.size()-1)
                                {
                                    return 111;
                                }
                            } else if (json_return_type.equalsIgnoreCase("Msg")) {
                                if (pensionpayment.auto_upload.equalsIgnoreCase("N")) {
                                    return 2002;
                                }
                                else{
                                    return 109;}
                            }
                        }
                    } catch (JSONException e) {
                        // Each handler only logs; the loop then advances to the next row, which
                        // leaves this row marked N.
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Reached when the final row did not succeed and nothing stopped the loop earlier,
                // for example when it hit an exception or an unrecognised reply.
                return 7;

            }
            else
            {
                cAccount.close();
                db.close();
                // Only this empty-cursor path stores a message of its own before returning.
                json_return_message="No Images data to upload";
                if (pensionpayment.auto_upload.equalsIgnoreCase("N"))
                {
                    return 2002;
                }
                else
                {
                    return 109;
                }
            }
        }
        else{
            db.close();

            if (pensionpayment.auto_upload.equalsIgnoreCase("N")) {
                return 2002;
            } else{
                return 109;}
        }
    }



    /**
     * Changes process-wide HttpsURLConnection defaults: a verifier that hands every check to the
     * platform's own, and a TLS socket factory built with default key and trust managers. A
     * failure while building the context is logged, and the socket factory set before it stays in
     * place.
     */
    private void trustEveryone() {
        try {
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return platformHostnameVerifier.verify(hostname, session);
                }
            });
            SSLContext context = SSLContext.getInstance("TLS");
            // null trust managers: the platform's default certificate checks apply
            context.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(
                    context.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads the stream line by line and appends a newline after each, so the result ends with one
     * if any line was read; it uses the platform default charset, closes the stream in finally and
     * returns whatever was read before an IOException.
     */
    public static String convertStreamToString(java.io.InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Builds an auto-cancelling notification on the channel named default, creating that channel
     * first on Android O and later, where a channel is required; posting with the same id replaces
     * the earlier notification.
     */
    private void sendNotification(String title, String message, int id) {
        NotificationCompat.Builder builder;
        NotificationManager notificationManager = (NotificationManager)
                getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        String NOTIFICATION_CHANNEL_ID = "default";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Default", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        builder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true);


        // Posts only on KitKat and later; on older versions the built notification is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            notificationManager.notify(id, builder.build());
        }

    }




}
