/*
 * Sends pension-verification and verification-officer login requests to a JSON web service off the
 * UI thread, and reports a numeric result code to the caller's Handler. Each Verify or
 * Uid_correction overload copies its arguments into fields and starts an AadhaarThread, whose run
 * calls requestAUAServer and posts the returned code as Message.what. requestAUAServer picks one
 * of three endpoints from pensionpayment.method and builds the body mostly from static fields of
 * pensionpayment, MainActivity, HomeData and QuestionariesActivity. It stores parsed results in
 * this class's static fields, such as the return type and message, user details, TID, the
 * secretariat list and the base uri, so the handler reads them after the message arrives. File
 * read and write helpers and a routine that resets the process-wide HTTPS defaults complete the
 * class.
 */
package com.evrolia.ysrpk_verification.online;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.evrolia.ysrpk_db.DBAdapter;
import com.evrolia.ysrpk_verification.online.fragment.pensionpayment;
import com.evrolia.ysrpk_verification.online.server.WebserviceCall;
import com.norlavan.ysrpk_verification.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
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
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class RequestAadhaar {
    public static String skip_flag;
    String userId;
    String UID;
    public static String pensionid;
    String ReqType;
    String RequestType;
    String Old_Uid;
    private String bir64dataCopy;
    private String bir64dataCopy1;
    /**
     * Connection and read timeout in seconds; requestAUAServer multiplies it by 1000, so 180
     * becomes 180000 ms, or three minutes, for both the connect wait and the wait for data.
     */
    int timeout = 180;
    /** The platform's hostname check, to which trustEveryone's verifier hands each check. */
    private static final HostnameVerifier platformHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    String remark;
    String SOAP_ACTION;
    String method_name;
    String methodName;
    String verifyAttempt;
    String userType;
    SoapSerializationEnvelope envelope;
    SoapObject request = null;
    public static String LocalResponse = null;
    SoapObject objMessages = null;
    public static String Aadhaar_res = null;
    public static String ek_rem_response;
    public static String ek_rem_Is_Photo_Capture;
    public static String ek_rem_Allow_capture_remarks;
    public static ArrayList<String> ek_rem_remarks;
    public static boolean isReachable = false;
    /**
     * ReturnType of the last parsed response; every branch of requestAUAServer chooses its result
     * code from this value.
     */
    public static String json_return_type;
    /**
     * ReturnMessage of the last parsed response; in the login branch it can also hold the
     * replacement base address that is copied into uri.
     */
    public static String json_return_message;
    public static String Allow_DB_Copy;
    /**
     * Holds the same ReturnMessage text as json_return_message; the login branch compares it with
     * "Y" when ReturnType is "Ver" to choose between codes 14 and 143.
     */
    public static String getJson_return_type_playstore;
    /**
     * Sent as Signal_Strength only by the login request; the other two requests send
     * pensionpayment.Signal_status instead.
     */
    public static int SignalStrength;
    public static String AadharStatus;
    public static int finalsize;
    public static String Display_Flag = "N";
    public static int filelength;
    public static String check;
    Handler mUIHandler;  // handler to UI thread to post messages
    Context mContext;
    byte[] fingerprint_for_compare_first = null;
    byte[] fingerprint_for_compare_second = null;
    String fingerposition;
    String is_User;
    String ja = "N";
    String verifyType, Mem_UID;
    HttpTransportSE androidHttpTransport;
    DBAdapter db;
    File destination;
    File destination1;
    int count_of_vro;
    String device_type;
    public static int bal_amt;

    public static String co, dob, name, houseno, street, district, loc, pincode, gender, state, ename, otptid, mobile_num, uid_seed_flag, pen_name, penion_id,
            IS_INCHARGE_AVAILABLE, vro_count, vro_id, vro_name, vro_uid_status, allow_uidcorrect, allow_pay, remarks_count, link_status,
            show_balance, balance, AllowFaceLiveliness, bfd_status, msg_name, msg_flag, msg_id, msg_uid_status, uid;
    public static ArrayList<String> pensionSearchList = null;
    public static ArrayList<String> remarks_list = null;
    /**
     * TID is filled only by the login branch for OTP requests, from the response's TID field, or
     * set to "NA" for mobile OTP.
     */
    public static String details_type, rank_1, vro_uid, fingercount, WadhFinger,
            uid_no, Error_server, TID, MAC_ID, USER_ID,
            IS_ACTIVE, USERMOBILE_NUMBER, USER_NAME, Allow_Image_Upload = "N", Allow_Paymentclose = "N", accnt_no,
            MAXIMUM_ATTEMPT_COUNT, USER_DISCLAIMER, VID, SECRETARIAT_NAME,
            USERSECRETARIAT_CODE, UID_NUMBER, MANDALID,
            DISTRICTID;
    public static byte[] fingerprint_data, irisCaptureData;
    public static String WadhIris, AadhaarIRISbase64EncodedData, Inputtype;
    /**
     * Maps secretariat code to name from login responses; it is never cleared here, so entries
     * from earlier logins stay and a repeated code keeps the last name seen.
     */
    public static HashMap<String, String> SecretariatMap = new HashMap<String, String>();
    public static ArrayList<ArrayList<String>> list1;
    public static ArrayList<ArrayList<String>> list3;
    public static HashMap<String, String> userDetailsMap, vroDetailsMap, benificiaryDetailsMap;

    /**
     * Base path ending in a slash; each request appends its endpoint name directly to it. Because
     * the field is static, a replacement sent by the server on a "Ser" or "Ver" reply changes the
     * address of every later request in the process.
     */
    public static String uri = "https://pensions.example/GSWS_ONLINE/api/Pensions/";
    public static String longitude;
    public static String latitude;
    public static ArrayList<String> data1, data, ver_remarks, data2, info_string;
    public static String consent_message = "", VO_Auth_Enabled = "N";
    public static String AadharResponse;
    /**
     * Secretariat names in the order the login response lists them, rebuilt on each successful
     * login; unlike SecretariatMap it keeps duplicates.
     */
    public static String[] secretariatArray;
    public static String dev_name;
    public static String msg_local_status, paymentflag;
    public static String ConsentDescription, allow_mobileseed, auth_response_message, ekycimage, euid,
            index_position1, index_position2, index_position3, index_position4, local_requesttype,
            msg_bfd_status, pension_id_uid_seed, req_auth_flag, uid_seeding_msg;
    private String url;

    /**
     * The overloads differ only in how many String parameters they take, so the argument count
     * alone chooses which one runs. This one also stores remark, which requestAUAServer does not
     * read; it posts pensionpayment.remarks instead.
     */
    public void Verify(Context context, Handler messagehandler, String user_id, String aadhaar_number,
                       String method_name1, String attempt, String user_type,
                       String verifybyType, String pensionid, String fingerposition, String longitude, String latitude, String remark) {

        this.mUIHandler = messagehandler;
        this.mContext = context;
        this.UID = aadhaar_number;
        this.userId = user_id;
        this.methodName = method_name1;
        this.verifyAttempt = attempt;
        this.userType = user_type;
        this.verifyType = verifybyType;
        this.url = HomeData.url;
        // pensionid, latitude and longitude are static, so these assignments change the value
        // every instance sees. The request bodies read pensionpayment's fields of the same names,
        // not these.
        this.pensionid = pensionid;
        this.fingerposition = fingerposition;
        this.latitude = latitude;
        this.longitude = longitude;
        this.remark = remark;
        // The thread starts only after every field is assigned, so run sees this call's values.
        // Each call starts a new thread and returns at once; the result arrives later through
        // mUIHandler.
        AadhaarThread at = new AadhaarThread();
        at.start();
    }

    /**
     * Stores the UID-correction arguments, including the old UID and request type, then starts the
     * same request thread. Which endpoint is hit still depends only on pensionpayment.method.
     */
    public void Uid_correction(Context context, Handler messagehandler, String user_id, String aadhaar_number, String method_name1, String attempt, String user_type,
                               String verifybyType, String pensionid, String is_User, String fingerposition, String longitude, String latitude,
                               String RequestType, String old_uid) {
        this.mUIHandler = messagehandler;
        this.mContext = context;
        this.UID = aadhaar_number;
        this.userId = user_id;
        this.methodName = method_name1;
        this.verifyAttempt = attempt;
        this.userType = user_type;
        this.verifyType = verifybyType;
        this.url = HomeData.url;
        this.pensionid = pensionid;
        this.is_User = is_User;
        this.fingerposition = fingerposition;
        this.RequestType = RequestType;
        this.Old_Uid = old_uid;
        AadhaarThread at = new AadhaarThread();
        at.start();
    }

    /**
     * Fourteen-argument form; inputtype goes into the static Inputtype field shared by all
     * instances.
     */
    public void Verify(Context context, Handler messagehandler, String user_id, String uid, String method_name, String verifyAttempt,
                       String user_type, String verifybyType, String pensionid, String is_User, String fingerposition, String longitude,
                       String latitude, String inputtype) {
        this.mUIHandler = messagehandler;
        this.mContext = context;
        this.UID = uid;
        this.userId = user_id;
        this.methodName = method_name;
        this.verifyAttempt = verifyAttempt;
        this.userType = user_type;
        this.verifyType = verifybyType;
        this.url = HomeData.url;
        this.pensionid = pensionid;
        this.is_User = is_User;
        this.fingerposition = fingerposition;
        this.latitude = latitude;
        this.longitude = longitude;
        this.Inputtype = inputtype;
        AadhaarThread at = new AadhaarThread();
        at.start();

    }


    /**
     * Fifteen-argument form; Resp is accepted but not stored, and device_type goes into the
     * instance field.
     */
    public void Verify(Context context, Handler messagehandler, String user_id, String aadhaar_number, String method_name1, String attempt,
                       String user_type, String verifybyType, String pensionid, String is_User, String fingerposition, String longitude,
                       String latitude, String Resp, String device_type) {
        this.mUIHandler = messagehandler;
        this.mContext = context;
        this.UID = aadhaar_number;
        this.userId = user_id;
        this.methodName = method_name1;
        this.verifyAttempt = attempt;
        this.userType = user_type;
        this.verifyType = verifybyType;
        this.url = HomeData.url;
        this.pensionid = pensionid;
        this.is_User = is_User;
        this.fingerposition = fingerposition;
        this.device_type = device_type;
        this.latitude = latitude;
        this.longitude = longitude;
        AadhaarThread at = new AadhaarThread();
        at.start();
    }

    /**
     * Sixteen-argument form; devName is written to the static dev_name, so a later call with a
     * different scanner name replaces it for every instance.
     */
    public void Verify(Context context, Handler messagehandler, String user_id, String aadhaar_number, String method_name1, String attempt,
                       String user_type, String verifybyType, String pensionid, String is_User, String fingerposition, String longitude,
                       String latitude, String Resp, String device_type, String devName) {
        this.mUIHandler = messagehandler;
        this.mContext = context;
        this.UID = aadhaar_number;
        this.userId = user_id;
        this.methodName = method_name1;
        this.verifyAttempt = attempt;
        this.userType = user_type;
        this.verifyType = verifybyType;
        this.url = HomeData.url;
        this.pensionid = pensionid;
        this.is_User = is_User;
        this.fingerposition = fingerposition;
        this.device_type = device_type;
        this.dev_name = devName;
        this.latitude = latitude;
        this.longitude = longitude;
        AadhaarThread at = new AadhaarThread();
        at.start();

        // The database adapter is created after the thread has started; requestAUAServer does not
        // read db.
        db = new DBAdapter(mContext);
    }

    /**
     * Eleven-argument form with no user type, pension id or is_User. Those fields keep whatever an
     * earlier call on this instance set, or null on a fresh instance.
     */
    public void Verify(Context context, Handler messagehandler, String user_id, String aadhaar_number, String method_name1,
                       String attempt, String verifybyType, String fingerposition, String longitude, String latitude,
                       String RequestType) {
        this.mUIHandler = messagehandler;
        this.mContext = context;
        this.UID = aadhaar_number;
        this.userId = user_id;
        this.methodName = method_name1;
        this.verifyAttempt = attempt;
        this.verifyType = verifybyType;
        this.url = HomeData.url;
        this.fingerposition = fingerposition;
        this.latitude = latitude;
        this.longitude = longitude;
        this.RequestType = RequestType;

        AadhaarThread at = new AadhaarThread();
        at.start();
    }


    /********** Thread class for the server request *******************/
    private class AadhaarThread extends Thread {
        /*******************************************************************************************
         * Runs the server request off the UI thread and sends the resulting code to the UI
         * thread as the "what" of a Handler message.
         ******************************************************************************************/
        @RequiresApi(api = android.os.Build.VERSION_CODES.O)
        public void run() {
            Message msg = new Message();
            try {
                System.out.println("***********Inside Parsethread**********");

                // requestAUAServer catches its own exceptions and returns 7 for them, so the catch
                // below is reached only by failures in the code that follows this call.
                int i = requestAUAServer();
                Log.d("cricbuzz", "JSON PARSED");
                msg.what = i;
                // send msg to UI to update the basic UI of the view.
                if (mUIHandler != null) {
                    Log.d("cricbuzz", "JSON SENT");
                    mUIHandler.sendMessage(msg);
                    Log.d("cricbuzz", "JSON AFTER SENT");
                }
            } catch (Exception e) {
                e.printStackTrace();
                mUIHandler.sendMessage(msg);
                msg.what = 98;
                // This is an error case

            }
        }
    }

    /**
     * Tries a plain connection to url and reports whether connect succeeded. The timeout is passed
     * straight to setConnectTimeout, which counts milliseconds. A malformed url, a refused
     * connection or a timeout all give false.
     */
    public boolean isConnectedToServer(String url, int timeout) {
        try {

            URL myUrl = new URL(url);
            URLConnection connection = myUrl.openConnection();
            connection.setConnectTimeout(timeout);
            connection.connect();
            return true;
        } catch (Exception e) {
            return false;

        }

    }

    // Posts the request chosen by pensionpayment.method and returns a result code for the UI handler;
    // 7 is returned when no other code applies or an error occurs.
    @RequiresApi(api = android.os.Build.VERSION_CODES.O)
    public int requestAUAServer() {

        try {
            // A null pensionpayment.method throws here; the generic catch records the text in
            // Error_server and the method returns 7. Any value other than the two names tested
            // falls to the login branch.
            if (pensionpayment.method.equalsIgnoreCase("VO_AND_BENEFICIARY_AUTHENTICATION")) {

                // The same timestamp pattern, four-digit year down to milliseconds in 24-hour
                // time, is built in each branch and sent as the device request time.
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
                String requestTime = df.format(c.getTime());

                // Create a new HttpClient and Post Header
                trustEveryone();
                HttpClient httpclient = new DefaultHttpClient();

                HttpParams httpParameters = httpclient.getParams();
                // Set the timeout in milliseconds until a connection is established.
                // The default value is zero, that means the timeout is not used.
                int timeoutConnection = timeout * 1000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                // Set the default socket timeout (SO_TIMEOUT)
                // in milliseconds which is the timeout for waiting for data.
                int timeoutSocket = timeout * 1000;

                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

                // The endpoint name appended to uri; if uri was replaced by an earlier "Ser" or
                // "Ver" reply, that address is used here.
                HttpPost httppost = new HttpPost(uri + "VO_AND_BENEFICIARY_AUTHENTICATION");


                // accumulate turns a repeated key into a JSON array, so each key must be added
                // only once for the server to receive a single value.
                JSONObject json = new JSONObject();

                // Add your data
                json.accumulate("DISTRICT_CODE", pensionpayment.distcode);
                json.accumulate("MANDAL_CODE", pensionpayment.mandalcode);
                // Beneficiary fields come from pensionpayment's static state and device fields
                // from HomeData and MainActivity; all must be filled before Verify is called,
                // because the thread reads them when it runs.
                json.accumulate("User_Id", MainActivity.volStr);
                json.accumulate("User_Name", USER_NAME);
                json.accumulate("Beneficiary_id", pensionpayment.pensionid);
                json.accumulate("Request_Type", pensionpayment.reqtype);
                json.accumulate("Remarks", pensionpayment.remarks);
                json.accumulate("User_Disclaimer", pensionpayment.userDisclaimer);
                json.accumulate("UID", pensionpayment.UID);
                json.accumulate("Device_Type", "ANDROID");
                json.accumulate("Device_MacID", HomeData.sDeviceId);
                json.accumulate("Device_Make", pensionpayment.tab_Manfac);
                json.accumulate("Device_Model", HomeData.sModel);
                json.accumulate("Scanner_SerialNo", MainActivity.devSno);
                json.accumulate("Scanner_Make", MainActivity.devName);
                json.accumulate("Scanner_Model", MainActivity.devName);
                json.accumulate("Authentication_Type", verifyType);
                json.accumulate("Authenticated_By", pensionpayment.Authenticated_By);
                json.accumulate("Attempt_Number", verifyAttempt);
                // These are dereferenced with getNodeValue, so any of them being null throws, and
                // the call ends with 7 and the exception text in Error_server.
                json.accumulate("RDService_ID", MainActivity.rdsId.getNodeValue());
                json.accumulate("RDService_Version", MainActivity.rdsVer.getNodeValue());
                json.accumulate("dpId", MainActivity.dpId.getNodeValue());
                json.accumulate("dc", MainActivity.dc.getNodeValue());
                json.accumulate("mi", MainActivity.mi.getNodeValue());
                json.accumulate("mc", MainActivity.mc.getNodeValue());
                json.accumulate("PID", MainActivity.encryptedPID);
                json.accumulate("Skey", MainActivity.encryptedSessionKey);
                json.accumulate("Hmac", MainActivity.encryptedHMAC);
                json.accumulate("CI", MainActivity.certificateIdentifier);
                json.accumulate("Consent_Description", pensionpayment.consent_message);
                json.accumulate("Pin_Code", "NA");
                json.accumulate("longitude", pensionpayment.longitude);
                json.accumulate("latitude", pensionpayment.latitude);
                // mContext must be non-null here; every overload sets it before starting the
                // thread.
                json.accumulate("App_Version", mContext.getString(R.string.version));
                json.accumulate("Signal_Strength", pensionpayment.Signal_status);
                json.accumulate("Device_Request_Time", requestTime);
                // Device and server request times are the same value, both taken at the start of
                // this branch.
                json.accumulate("Server_Request_Time", requestTime);

                String reqjsonData = json.toString();
                // The body is encoded as UTF-8 and labelled as JSON by the headers below.
                StringEntity se = new StringEntity(reqjsonData, "UTF-8");
                httppost.setEntity(se);

                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");

                // Execute HTTP Post Request
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity resEntity = response.getEntity();
                InputStream inputStream = resEntity.getContent();

                String inputString;
                if (inputStream != null) {

                    inputString = WebserviceCall.convertStreamToString(inputStream);
                    JSONObject jsonObject = new JSONObject(inputString);
                    // getString throws JSONException when ReturnMessage is absent, so a reply
                    // without it ends with 7 before anything is stored. The message is also copied
                    // into WebserviceCall's shared map for other screens.
                    WebserviceCall.userDetailsMap.put("ReturnMessage", jsonObject.getString("ReturnMessage"));
                    json_return_type = jsonObject.getString("ReturnType");
                    json_return_message = jsonObject.getString("ReturnMessage");

                    // Matching is case-insensitive. For example, ReturnType "msg" with a message
                    // containing the success phrase gives 2022, any other "Msg" text gives 2002,
                    // "Data" gives 9900, and an unknown type such as "Err" falls out of the block
                    // to 7.
                    if (json_return_type.equalsIgnoreCase("Data")) {
                        return 9900;

                    } else if (json_return_type.equalsIgnoreCase("Msg")) {
                        if (json_return_message.contains("Verification Officer Authentication Success"))
                            return 2022;
                        return 2002;
                    }
                }
            } else if (pensionpayment.method.equalsIgnoreCase("DISABLED_PENSIONER_VERIFICATION")) {
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
                String requestTime = df.format(c.getTime());

                // Create a new HttpClient and Post Header
                trustEveryone();
                HttpClient httpclient = new DefaultHttpClient();

                HttpParams httpParameters = httpclient.getParams();
                // Set the timeout in milliseconds until a connection is established.
                // The default value is zero, that means the timeout is not used.
                int timeoutConnection = timeout * 1000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                // Set the default socket timeout (SO_TIMEOUT)
                // in milliseconds which is the timeout for waiting for data.
                int timeoutSocket = timeout * 1000;

                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

                // The disabled-pensioner request reads most answers from QuestionariesActivity's
                // static fields, which that screen must have set before this thread runs.
                HttpPost httppost = new HttpPost(uri + "DISABLED_PENSIONER_VERIFICATION");


                JSONObject json = new JSONObject();

                // Add your data
                json.accumulate("User_Id",  MainActivity.volStr);
                // USER_NAME here and USER_DISCLAIMER below are the values stored by the last
                // successful login reply.
                json.accumulate("User_Name", USER_NAME);
                // These district and mandal codes are the ones the login branch copies from the
                // user details, so a successful login must come first for them to be set.
                json.accumulate("DISTRICT_CODE", QuestionariesActivity.District_code);
                json.accumulate("MANDAL_CODE", QuestionariesActivity.Mandal_code);
                json.accumulate("Secretariat_Code", pensionpayment.SECRETARIAT_CODE);
                json.accumulate("Secretariat_Name", pensionpayment.SECRETARIAT_NAME);
                json.accumulate("Pension_id", QuestionariesActivity.Pension_id);
                // UID is this instance's field, set by whichever overload started the thread, not
                // pensionpayment.UID.
                json.accumulate("UID", UID);
                json.accumulate("Device_Type", "ANDROID");
                json.accumulate("Device_MacID", HomeData.sDeviceId);
                json.accumulate("Device_Make", pensionpayment.tab_Manfac);
                json.accumulate("Device_Model", HomeData.sModel);
                json.accumulate("Pin_Code", "NA");
                json.accumulate("longitude", pensionpayment.longitude);
                json.accumulate("latitude", pensionpayment.latitude);
                json.accumulate("Request_Type", QuestionariesActivity.Request_Type);
                json.accumulate("Is_Disabled", QuestionariesActivity.Is_Disabled);
                json.accumulate("Disability_From", QuestionariesActivity.Disability_From);
                json.accumulate("Disablity_From_Year", QuestionariesActivity.Disablity_From_Year);
                json.accumulate("Profession", QuestionariesActivity.Profession);
                json.accumulate("Reassessment_Required_Status", QuestionariesActivity.Reassessment_Required_Status);
                // The pensioner image is sent inline as whatever string
                // QuestionariesActivity.imgString holds.
                json.accumulate("Pensioner_Image", QuestionariesActivity.imgString);
                json.accumulate("Remarks", QuestionariesActivity.Remarks);

                // The disclaimer status is always sent as "Y"; the disclaimer text itself comes
                // from the login reply.
                json.accumulate("Disclaimer_Status", "Y");
                json.accumulate("VO_Recommendation",  QuestionariesActivity.VO_Recommendation);
                json.accumulate("Disclaimer", USER_DISCLAIMER);
                json.accumulate("App_Version", mContext.getString(R.string.version));
                json.accumulate("Signal_Strength", pensionpayment.Signal_status);
                json.accumulate("Device_Request_Time", requestTime);
                json.accumulate("Is_Pensioner_Available", QuestionariesActivity.Pensioner_Avail_Status);

                String reqjsonData = json.toString();
                StringEntity se = new StringEntity(reqjsonData, "UTF-8");
                httppost.setEntity(se);

                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");

                // Execute HTTP Post Request
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity resEntity = response.getEntity();
                InputStream inputStream = resEntity.getContent();

                String inputString;
                if (inputStream != null) {

                    inputString = WebserviceCall.convertStreamToString(inputStream);
                    JSONObject jsonObject = new JSONObject(inputString);
                    WebserviceCall.userDetailsMap.put("ReturnMessage", jsonObject.getString("ReturnMessage"));
                    json_return_type = jsonObject.getString("ReturnType");
                    json_return_message = jsonObject.getString("ReturnMessage");

                    // Both "Data" and every "Msg" reply give 2022 whatever the message says; only
                    // an unknown ReturnType, or an exception, gives 7.
                    if (json_return_type.equalsIgnoreCase("Data")) {
                        return 2022;

                    } else if (json_return_type.equalsIgnoreCase("Msg")) {
                        if (json_return_message.contains("Verification Officer Authentication Success"))
                            return 2022;
                        else if (json_return_message.contains("Verification already done for this pensioner"))
                            return 2022;
                        return 2022;
                    }
                }
            }

            else {
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
                String requestTime = df.format(c.getTime());

                // Create a new HttpClient and Post Header
                trustEveryone();
                HttpClient httpclient = new DefaultHttpClient();

                HttpParams httpParameters = httpclient.getParams();
                // Set the timeout in milliseconds until a connection is established.
                // The default value is zero, that means the timeout is not used.
                int timeoutConnection = timeout * 1000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                // Set the default socket timeout (SO_TIMEOUT)
                // in milliseconds which is the timeout for waiting for data.
                int timeoutSocket = timeout * 1000;

                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

                // Any method other than the two above sends this login request, including the OTP
                // request and the OTP verification step.
                HttpPost httppost = new HttpPost(uri + "VO_LOGIN_FOR_DISABLED_VERIFICATION");


                JSONObject json = new JSONObject();

                // Add your data

                if (pensionpayment.authenticationMode.equalsIgnoreCase("BIOMETRIC")) {

                    json.accumulate("User_Id", MainActivity.volStr);
                    json.accumulate("User_Name", "NA");
                    // The biometric login sends an empty UID, and Authenticated_By is fixed to
                    // "User_VO" rather than read from pensionpayment.
                    json.accumulate("UID", "");
                    json.accumulate("Device_Type", "ANDROID");
                    json.accumulate("Device_MacID", HomeData.sDeviceId);
                    json.accumulate("Device_Make", pensionpayment.tab_Manfac);
                    json.accumulate("Device_Model", HomeData.sModel);
                    json.accumulate("Scanner_SerialNo", MainActivity.devSno);
                    json.accumulate("Scanner_Make", MainActivity.devName);
                    json.accumulate("Scanner_Model", MainActivity.devName);
                    json.accumulate("Attempt_Number", verifyAttempt);
                    json.accumulate("Authentication_Type", verifyType);
                    json.accumulate("Authenticated_By", "User_VO");
                    json.accumulate("RDService_ID", MainActivity.rdsId.getNodeValue());
                    json.accumulate("RDService_Version", MainActivity.rdsVer.getNodeValue());
                    json.accumulate("dpId", MainActivity.dpId.getNodeValue());
                    json.accumulate("dc", MainActivity.dc.getNodeValue());
                    json.accumulate("mi", MainActivity.mi.getNodeValue());
                    json.accumulate("mc", MainActivity.mc.getNodeValue());
                    json.accumulate("PID", MainActivity.encryptedPID);
                    json.accumulate("Skey", MainActivity.encryptedSessionKey);
                    json.accumulate("Hmac", MainActivity.encryptedHMAC);
                    json.accumulate("CI", MainActivity.certificateIdentifier);
                    json.accumulate("Consent_Description", pensionpayment.consent_message);
                    json.accumulate("Pin_Code", "NA");
                    json.accumulate("longitude", pensionpayment.longitude);
                    json.accumulate("latitude", pensionpayment.latitude);
                    json.accumulate("App_Version", mContext.getString(R.string.version));
                    // Unlike the other two requests, the login sends this class's SignalStrength.
                    json.accumulate("Signal_Strength", SignalStrength);
                    json.accumulate("Device_Request_Time", requestTime);
                    json.accumulate("Authentication_Mode", pensionpayment.authenticationMode);
                    json.accumulate("OTP", pensionpayment.OTP);
                    json.accumulate("OldTid", pensionpayment.OldTID);
                    json.accumulate("Request_Type", pensionpayment.requestType);

                }
                // The OTP modes send "NA" for every scanner and capture field, so they need no
                // fingerprint capture from MainActivity.
                if (pensionpayment.authenticationMode.equalsIgnoreCase("AADHAAR_OTP") || pensionpayment.authenticationMode.equalsIgnoreCase("MOBILE_OTP")) {

                    json.accumulate("User_Id", MainActivity.volStr);
                    json.accumulate("User_Name", "NA");
                    json.accumulate("Device_Type", "ANDROID");
                    json.accumulate("Device_MacID", HomeData.sDeviceId);
                    json.accumulate("Device_Make", pensionpayment.tab_Manfac);
                    json.accumulate("Device_Model", HomeData.sModel);
                    json.accumulate("Scanner_SerialNo", "NA");
                    json.accumulate("Scanner_Make", "NA");
                    json.accumulate("Scanner_Model", "NA");
                    json.accumulate("Attempt_Number", pensionpayment.attemptNumber);
                    json.accumulate("Authentication_Type", pensionpayment.authenticationType);
                    json.accumulate("Authenticated_By", "User_VO");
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
                    // Only Aadhaar OTP carries the consent text; mobile OTP sends "NA".
                    if (pensionpayment.authenticationMode.equalsIgnoreCase("AADHAAR_OTP"))
                        json.accumulate("Consent_Description", pensionpayment.consent_message);
                    else
                        json.accumulate("Consent_Description", "NA");
                    json.accumulate("Pin_Code", "NA");
                    json.accumulate("longitude", pensionpayment.longitude);
                    json.accumulate("latitude", pensionpayment.latitude);
                    json.accumulate("App_Version", mContext.getString(R.string.version));
                    json.accumulate("Signal_Strength", SignalStrength);
                    json.accumulate("Device_Request_Time", requestTime);
                    json.accumulate("Authentication_Mode", pensionpayment.authenticationMode);
                    json.accumulate("OTP", pensionpayment.OTP);
                    json.accumulate("OldTid", pensionpayment.OldTID);
                    json.accumulate("Request_Type", pensionpayment.requestType);

                }

                String reqjsonData = json.toString();
                // No charset is passed here, unlike the UTF-8 entities of the other two branches,
                // so the library's default encoding applies to this body.
                StringEntity se = new StringEntity(reqjsonData);
                httppost.setEntity(se);

                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");

                // Execute HTTP Post Request
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity resEntity = response.getEntity();
                InputStream inputStream = resEntity.getContent();

                String inputString;
                if (inputStream != null) {

                    inputString = WebserviceCall.convertStreamToString(inputStream);
                    // These lists are replaced with empty ones before parsing, so earlier results
                    // are discarded even if the parse below then fails.
                    info_string = new ArrayList<String>();
                    list1 = new ArrayList<ArrayList<String>>();
                    pensionSearchList = new ArrayList<String>();
                    remarks_list = new ArrayList<String>();
                    JSONObject jsonObject = new JSONObject(inputString);
                    // optJSONArray returns null when the key is missing or not an array, so these
                    // two can be null; only the success path below uses them.
                    JSONArray userDetails = jsonObject.optJSONArray("UserDetails");
                    JSONArray secretariats = jsonObject.optJSONArray("Secretariats");
                    json_return_type = jsonObject.getString("ReturnType");
                    json_return_message = jsonObject.getString("ReturnMessage");
                    // ReturnType and ReturnMessage are both required; getString throws for either
                    // one missing, giving 7.
                    getJson_return_type_playstore = jsonObject.getString("ReturnMessage");
                    if (json_return_type.equalsIgnoreCase("Msg")) {
                        return 2002;
                    } else {

                        // "Ser" and "Ver" carry a replacement service address in ReturnMessage
                        if (json_return_type.equalsIgnoreCase("Ser")) {
                            // For "Ser" the message becomes the new base address and the call
                            // returns 143. For "Ver", a message of "Y" returns 14 without changing
                            // uri; any other message replaces uri and returns 143.
                            uri = json_return_message;
                            return 143;
                        } else if (json_return_type.equalsIgnoreCase("Ver")) {


                            if (getJson_return_type_playstore.equalsIgnoreCase("Y"))
                            {
                                return 14;
                            } else {

                                uri = json_return_message;
                                return 143;
                            }
                        }

                        else if (json_return_type.equalsIgnoreCase("Data")) {
                            // A null requestType throws and ends with 7. "OTP" requires a TID in
                            // the reply, or getString throws; "MOBILE_OTP" stores "NA". Both
                            // return 9902.
                            if (pensionpayment.requestType.equalsIgnoreCase("OTP")) {
                                TID = jsonObject.getString("TID");

                                return 9902;

                            } else if (pensionpayment.requestType.equalsIgnoreCase("MOBILE_OTP")) {
                                TID = "NA";
                                return 9902;
                            } else {
                                //****************************************Sucess******************************************************
                                for (int i = 0; i < userDetails.length(); i++) {
                                    JSONObject e = userDetails.getJSONObject(i);
                                    ArrayList<String> ins = new ArrayList<String>();
                                    ins.add(e.optString("USER_ID"));
                                    ins.add(e.optString("USER_NAME"));
                                    ins.add(e.optString("UID_NUMBER"));
                                    ins.add(e.optString("MOBILE_NUMBER"));
                                    ins.add(e.optString("SECRETARIAT_CODE"));
                                    ins.add(e.optString("SECRETARIAT_NAME"));
                                    ins.add(e.optString("MAC_ID"));
                                    ins.add(e.optString("IS_ACTIVE"));
                                    ins.add(e.optString("MAXIMUM_ATTEMPT_COUNT"));
                                    ins.add(e.optString("USER_DISCLAIMER"));
                                    ins.add(e.optString("DISTRICTID"));
                                    ins.add(e.optString("MANDALID"));

                                    // The positions here match the add order above; adding or
                                    // moving a field in that list shifts every index used below.
                                    USER_ID = ins.get(0);
                                    USER_NAME = ins.get(1);
                                    UID_NUMBER = ins.get(2);
                                    USERMOBILE_NUMBER = ins.get(3);
                                    USERSECRETARIAT_CODE = ins.get(4);
                                    SECRETARIAT_NAME = ins.get(5);
                                    MAC_ID = ins.get(6);
                                    IS_ACTIVE = ins.get(7);
                                    MAXIMUM_ATTEMPT_COUNT = ins.get(8);
                                    USER_DISCLAIMER = ins.get(9);
                                    DISTRICTID = ins.get(10);
                                    MANDALID = ins.get(11);
                                    // These copies feed DISTRICT_CODE and MANDAL_CODE in the
                                    // disabled-pensioner request.
                                    QuestionariesActivity.District_code=ins.get(10);
                                    QuestionariesActivity.Mandal_code=ins.get(11);
                                }

                                // A missing Secretariats array makes secretariats null, and the
                                // call ends with 7 after the user details are already stored.
                                secretariatArray = new String[secretariats.length()];
                                // For example, two entries sharing one code leave one map entry,
                                // holding the second name, while secretariatArray holds both names
                                // at positions 0 and 1.
                                for (int i = 0; i < secretariats.length(); i++) {
                                    JSONObject e = secretariats.getJSONObject(i);
                                    String sec_code = e.optString("SECRETARIAT_CODE");
                                    String sec_name = e.optString("SECRETARIAT_NAME");

                                    SecretariatMap.put(sec_code, sec_name);
                                    secretariatArray[i] = sec_name;
                                }


                                //****************************************Sucess******************************************************

                                return 12233;
                            }
                        }
                    }
                }
            }


        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            Error_server = e.toString();

        }
        // Reached after any caught exception, and whenever a branch's ReturnType matches none of
        // the cases it tests.
        return 7;


    }

    // Reads the whole file into a byte array; returns null if the file cannot be opened.
    public static byte[] readFile(File file) {
        FileInputStream fis = null;
        byte[] bytes = null;
        try {
            fis = new FileInputStream(file);
            bytes = new byte[(int) file.length()];
            // A single read call fills the array; if reading throws, the array already allocated
            // is returned as it stands.
            fis.read(bytes);
        } catch (FileNotFoundException e) {
            System.out.println("File not found" + e);
        } catch (IOException ioe) {
            System.out.println("Exception while reading file " + ioe);
        } finally {
            // close the streams using close method
            try {
                // fis stays null when opening failed, so close is skipped and the method returns
                // null.
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException ioe) {
                System.out.println("Error while closing stream: " + ioe);
            }
        }
        return bytes;
    }

    /**
     * Existing contents are removed first; the result of delete is ignored, and any failure to
     * open or write is thrown to the caller, with the stream closed either way.
     */
    public void writeFile(byte[] data, File pathname1) throws IOException {

        pathname1.delete();
        //Write the byte array to the file
        try (FileOutputStream fos = new FileOutputStream(pathname1)) {
            fos.write(data);
        }
    }

    /**
     * Writes the text in the platform default charset, replacing the file; failures are printed,
     * not thrown, so the caller cannot tell whether the write succeeded.
     */
    public static void writeStringAsFile(String fileContents, File file) {
        try (FileWriter out = new FileWriter(file)) {
            out.write(fileContents);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the process-wide HttpsURLConnection defaults, which affect every later HTTPS
     * connection made through that class in the app, not only this one. Any exception is printed
     * and leaves the earlier defaults in place.
     */
    private void trustEveryone() {
        try {
            // The new verifier hands each check to the platform verifier captured when the class
            // loaded, so hostname checks give the same results as before.
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                public boolean verify(String hostname, SSLSession session) {
                    return platformHostnameVerifier.verify(hostname, session);
                }
            });


            // A fresh TLS context is built on each call; with null key managers no client
            // certificate is offered.
            SSLContext context = SSLContext.getInstance("TLS");
            // default trust managers: server certificates are checked against the system trust store
            context.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(
                    context.getSocketFactory());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
