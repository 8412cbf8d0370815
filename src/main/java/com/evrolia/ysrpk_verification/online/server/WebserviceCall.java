/*
 * Runs blocking calls to the app's back-end services and leaves their results in public static
 * fields for the screens to read. Three methods (DownloadRD, GetServiceUrl, CheckVersionUpdate)
 * use ksoap2 SOAP calls against the url copied from HomeData.url when the object is built. The
 * others POST a JSON body through Apache HttpClient to RequestAadhaar.uri or HomeData.url plus an
 * operation name, and parse a reply carrying ReturnType, ReturnMessage and data arrays. Each call
 * returns an int status code and replaces shared lists, maps and message strings such as list1,
 * userDetailsMap and serverErrorMsg, so a caller must read them after the call returns and before
 * the next call overwrites them. Request values come from static state on HomeData, MainActivity,
 * RequestAadhaar, pensionpayment, Report and HomeFragment, which must already be filled in.
 */
package com.evrolia.ysrpk_verification.online.server;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.evrolia.ysrpk_verification.online.HomeData;
import com.evrolia.ysrpk_verification.online.MainActivity;
import com.evrolia.ysrpk_verification.online.RequestAadhaar;
import com.evrolia.ysrpk_verification.online.fragment.HomeFragment;
import com.evrolia.ysrpk_verification.online.fragment.Report;
import com.evrolia.ysrpk_verification.online.fragment.pensionpayment;
import com.norlavan.ysrpk_verification.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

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
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The lint suppression covers the SimpleDateFormat objects built without an explicit Locale, so
 * the timestamps sent to the server follow the device's default locale and time zone. The class
 * extends Thread but declares no run method, so each call does its network I/O on whichever thread
 * invokes it.
 */
@SuppressLint("SimpleDateFormat")
public class WebserviceCall extends Thread {

    /**
     * Shared row table of string lists; its row layout depends on which call filled it last (13
     * fields in the report's default branch, 12 in GET_PENSIONERS_INFO, 18 in
     * GET_DISABLED_PENSIONERS_INFO, 5 in UnpaidPensionerDetails).
     */
    public static ArrayList<ArrayList<String>> list1;
    /**
     * Shared status and message strings; serverErrorMsg, json_return_type and json_return_message
     * are overwritten by the calls below and keep their old value when a call fails before
     * reaching them.
     */
    public static String json_flag_otp = "N", Error, serverResponse, json_return_type, json_return_message, WEA, dwn_flaf = "n", msg, msg1, msg2, isAllowmsg1, isAllowmsg2, isAllowmsg3, serverResponse_mob, resEnroll, remarkDetails, serverErrorMsg, Nomimi, Dev_name = "nodev", Relation="SELF", SELF;
    public static ArrayList<String> rem_data;
    public static boolean isReachable;
    /**
     * Read only to fetch R.string.version for the App_Version field of the JSON requests.
     */
    Context mContext;
    public static List<String> list;
    public static ArrayList<String> list3;
    /**
     * The SOAP envelope, transport, action and request are instance fields rebuilt by each SOAP
     * call, so two SOAP calls running at once on the same instance would share and overwrite them.
     */
    SoapSerializationEnvelope envelope;
    HttpTransportSE androidHttpTransport;
    String SOAP_ACTION;
    /**
     * Copied once from HomeData.url in the constructor; when GetServiceUrl or the SER reply later
     * changes HomeData.url, only WebserviceCall objects created afterwards use the new address.
     */
    private String url;
    /**
     * Most calls assign a fresh HashMap here instead of clearing the old one, so code that kept a
     * reference to the earlier map still sees the earlier entries.
     */
    public static HashMap<String, String> userDetailsMap = new HashMap<String, String>(), DistMap = new HashMap<String, String>();
    /**
     * In seconds; multiplied by 1000 to give 180000 ms for both the SOAP transport and the
     * HttpClient connect and socket timeouts.
     */
    int timeout = 180;
    /** The platform's hostname check, to which trustEveryone's verifier hands each check. */
    private static final HostnameVerifier platformHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    SoapObject request = null, objMessages = null;
    StringBuilder stringBuilder;
    /**
     * SOAP actions are formed as this namespace followed by the operation name, and the same
     * namespace qualifies each SoapObject request.
     */
    String namespace = "http://tempuri.org/";
    public static ArrayList<ArrayList<String>> vol_list = null;
    public static ArrayList<String> data_iris,disability_list, pro_list, remarks_list,data;
    /**
     * newRequest_Type starts as "N" and is set to "Y" by the report call after it fills
     * AquitancedetailsList or list1.
     */
    public static String newRequest_Type = "N",iris_dev_count = "NA";
    public static int SignalStrength;

    public static ArrayList<String> UnpaidPensionersList = null;

    public static ArrayList<String> pensionSearchList;

    public static ArrayList<ArrayList<String>> userlist,AquitancedetailsList;

    //Report dashboard count
    public static String TOTAL_COUNT, VERIFIED_COUNT, TO_BE_VERIFIED_COUNT,PENSIONER_AUTH_CAPTURE,PAID,UNPAID_AMOUNT ="NA",WITHDRAWN_AMOUNT,TOBEPAID,TO_BE_WITHDRAWN_AMOUNT,To_Be_Remarks_Captured = "NA",To_Be_Uploaded_Devices = "NA",To_Be_Uploaded_Devices_MacIds = "NA", RELEASE_AMOUNT, REMITTED_AMOUNT = "NA", TO_BE_REMITTED = "NA",TOTAL,TOTAL_USERS,TOTAL_USERS1, TOTAL1, TOTAL_AMOUNT1;

    /**
     * Filled from index 4 of the last row in the DISABLED_COUNT report branch.
     */
    public static String PENSIONER_AUTH_NOT_CAPTURE;

    /**
     * The context is kept for string resources; the service url is fixed here from the current
     * HomeData.url.
     */
    public WebserviceCall(Context context) {
        mContext = context;
        url = HomeData.url;
    }

    /**
     * Opens a URLConnection and connects with the given connect timeout in milliseconds; a
     * malformed URL, refused connection or timeout each raise an exception, which is mapped to
     * false. Only reachability is tested: no request body is sent and no response is read.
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




    /**
     * Asks the SOAP service DownloadRD for this device's data, sending MacId from
     * HomeData.sDeviceId and RequestType from HomeFragment.dwn_req. Results: 333 if the probe
     * fails, 104 for a VER reply, 13 for another reply with a pipe, 1 for a reply with no pipe or
     * any unexpected exception, 10 for a socket timeout, 11 for other I/O or XML parse errors.
     */
    public int DownloadRD(String requestType) {
        try {
            Log.e("Method Name", "DownloadRD");

            SOAP_ACTION = namespace + "DownloadRD";

            request = new SoapObject(namespace, "DownloadRD");

            request.addProperty("MacId", HomeData.sDeviceId);
            request.addProperty("RequestType", HomeFragment.dwn_req);

            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            // Switches ksoap2 to its .NET-compatible encoding for the request envelope.
            envelope.dotNet = true;

            // 60 * 1000 = 60000 ms connect timeout for the probe; the SOAP call itself gets
            // timeout * 1000 = 180000 ms.
            isReachable = isConnectedToServer(url, 60 * 1000);

            // The SOAP call is made only when the probe connected; otherwise 333 is returned
            // without contacting the service.
            if (isReachable) {
                envelope.setOutputSoapObject(request);
                androidHttpTransport = new HttpTransportSE(url, timeout * 1000);
                androidHttpTransport.debug = true;
                androidHttpTransport.call(SOAP_ACTION, envelope);

                // getResponse gives the first body element of the reply, which is treated as plain
                // text delimited by pipes.
                String strResponse = envelope.getResponse().toString();
                Log.d("DownloadRD", strResponse);
                // Pipes are turned into commas before splitting, so commas inside a field also
                // split it. For example "VER|msg|link" gives ["VER","msg","link"], putting msg
                // under MSG and link under URL; a VER reply with fewer than three parts throws an
                // index exception and ends in the generic catch with 1.
                if (strResponse.contains("|")) {
                    String[] strReponse_array = strResponse.replace("|", ",").split(",");
                    if (strReponse_array[0].equalsIgnoreCase("VER")) {
                        userDetailsMap = new HashMap<String, String>();
                        userDetailsMap.put("MSG", strReponse_array[1]);
                        userDetailsMap.put("URL", strReponse_array[2]);
                        return 104;
                    } else {
                        // For any first token other than VER, the second token is taken as the
                        // server's error text.
                        serverErrorMsg = strReponse_array[1];
                        return 13;
                    }
                } else {
                    return 1;
                }
            } else {
                return 333;
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 10;
        } catch (IOException e) {
            e.printStackTrace();
            return 11;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return 11;
        } catch (Exception e) {
            // Only this branch copies the exception text into serverErrorMsg; the typed catches
            // above leave it unchanged.
            serverErrorMsg = e.toString();
            e.printStackTrace();
            return 1;
        }
    }



    /**
     * Fetches report data whose shape is chosen by Report.Request_Type, which must be set before
     * the call; a null value throws and returns 1. Return codes: 15 for DISABLED_COUNT and for a
     * SER reply, 17 for the three DISABLED list types, 151 for ACQUITTANCE, 1616 for
     * ACQUITTANCE_USERS_TOTAL, 16 for any other type, 13 for a Msg reply or a null body stream,
     * 333 for an unknown ReturnType, and 10, 11 or 1 for timeout, I/O and other exceptions.
     */
    public int GET_PENSIONER_DETAILS_REPORT() {

        // Reset first, so a call that fails early still leaves an empty map rather than the
        // previous call's entries.
        userDetailsMap = new HashMap<>();

        try {
            Log.e("Method Name", "GET_VO_BENEFICIARY_DETAILS_REPORT");

            // The probe result is stored in isReachable for other code to read; the POST below is
            // sent whatever it says.
            isReachable = isConnectedToServer(url, 60 * 1000);
            // Installs the HttpsURLConnection defaults before any requests; the same step is
            // repeated further down.
            trustEveryone();
            HttpClient httpclient = new DefaultHttpClient();
            HttpParams my_httpParams = httpclient.getParams();
            // Both the connect timeout and the read (socket) timeout are 180000 ms, so a stalled
            // server can block the calling thread for up to three minutes per phase.
            HttpConnectionParams.setConnectionTimeout(my_httpParams,
                    timeout * 1000);
            HttpConnectionParams.setSoTimeout(my_httpParams, timeout * 1000);


            Calendar cal = Calendar.getInstance();
            // The pattern gives a 24-hour timestamp with milliseconds, sent as
            // Device_Request_Time.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
            String datetime = sdf.format(cal.getTime());

            pensionSearchList = new ArrayList<>();

            isReachable = isConnectedToServer(url, 60 * 1000);
            trustEveryone();


            // The endpoint is RequestAadhaar.uri followed directly by the operation name, so uri
            // must end with the path separator.
            String url_ = RequestAadhaar.uri + "GET_VO_BENEFICIARY_DETAILS_REPORT";

            HttpPost httppost = new HttpPost(url_);


            // Every key is added once, so accumulate here behaves like put.
            JSONObject json = new JSONObject();

            json.accumulate("User_Id", MainActivity.volStr);
            json.accumulate("User_Name", RequestAadhaar.USER_NAME);

            json.accumulate("Device_Type", "Android");
            json.accumulate("Device_MacID", HomeData.sDeviceId);
            json.accumulate("Device_Make", HomeData.sModel);

            json.accumulate("Device_Model", pensionpayment.tab_Manfac);


            json.accumulate("App_Version", mContext.getString(R.string.version));
            // Signal strength is taken from pensionpayment.SignalStrength, not from this class's
            // own SignalStrength field.
            json.accumulate("Signal_Strength", pensionpayment.SignalStrength);

            json.accumulate("Device_Request_Time", datetime);

            json.accumulate("DISTRICT_CODE", RequestAadhaar.DISTRICTID);
            json.accumulate("MANDAL_CODE", RequestAadhaar.MANDALID);

            json.accumulate("Request_Type", Report.Request_Type);
            json.accumulate("Secretariat_Code", pensionpayment.SECRETARIAT_CODE);

            String json_str = json.toString();

            // The body is encoded as UTF-8 so non-ASCII names survive; the headers declare JSON
            // both ways.
            StringEntity se = new StringEntity(json_str, "UTF-8");
            httppost.setEntity(se);
            httppost.setHeader("Accept", "application/json");
            httppost.setHeader("Content-type", "application/json");

            // The HTTP status code is not inspected; whatever body comes back is parsed as JSON,
            // and a non-JSON body throws and returns 1.
            HttpResponse httpResponse = httpclient.execute(httppost);
            HttpEntity httpEntity = httpResponse.getEntity();

            InputStream is = httpEntity.getContent();

            if (is != null) {
                String strResponse = convertStreamToString(is);

                userDetailsMap = new HashMap<String, String>();

                // Only a reply that parses as a JSON object gets past this point.
                JSONObject jsonObject = new JSONObject(strResponse);

                list1 = new ArrayList<>();
                userlist = new ArrayList<>();
                AquitancedetailsList =new ArrayList<>();

                // optJSONArray returns null when Data is absent; the loops below then throw on
                // length() and the call returns 1 even when ReturnType is Data.
                JSONArray jsonArray = jsonObject.optJSONArray("Data");

                // getString throws when ReturnMessage is missing, which makes the whole call
                // return 1 before ReturnType is looked at.
                userDetailsMap.put("ReturnMessage", jsonObject.getString("ReturnMessage"));


                // These puts replace the entry just written with optString values, which turn a
                // missing key into an empty string.
                userDetailsMap.put("ReturnType", jsonObject.optString("ReturnType"));
                userDetailsMap.put("ReturnMessage", jsonObject.optString("ReturnMessage"));

                json_return_type = jsonObject.optString("ReturnType");
                json_return_message = jsonObject.optString("ReturnMessage");
                System.out.print("samplreturnmsg" + json_return_message);

                // ReturnType is matched ignoring case: Data holds rows, Msg carries a message for
                // the user, and SER carries new server settings.
                if (json_return_type.equalsIgnoreCase("Data")) {

                    if (Report.Request_Type.equalsIgnoreCase("DISABLED_COUNT")) {

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject json_data = jsonArray.getJSONObject(i);
                            System.out.println("jdonobj"+json_data.toString());

                            // This local list hides the static field of the same name, so the
                            // static field is not touched here.
                            List<String> data = new ArrayList<>();

                            System.out.println("count"+data.toString());

                            data.add(json_data.optString("TOTAL_COUNT"));
                            data.add(json_data.optString("VERIFIED_COUNT"));

                            data.add(json_data.optString("TO_BE_VERIFIED_COUNT"));
                            data.add(json_data.optString("PENSIONER_AUTH_CAPTURED"));
                            data.add(json_data.optString("PENSIONER_AUTH_NOT_CAPTURED"));
                            data.add(json_data.optString("PENSIONER_AUTH_NOT_CAPTURED"));

                            System.out.println("dfg"+data.toString());

                            // Each row overwrites the static counts, so with several rows the last
                            // one's values remain; with no rows the counts keep their earlier
                            // values and 15 is still returned.
                            TOTAL_COUNT = data.get(0);
                            VERIFIED_COUNT = data.get(1);

                            TO_BE_VERIFIED_COUNT = data.get(2);
                            PENSIONER_AUTH_CAPTURE = data.get(3);
                            PENSIONER_AUTH_NOT_CAPTURE = data.get(4);

                        }
                        return 15;

                    }


                    else if (Report.Request_Type.equalsIgnoreCase("DISABLED_TOTAL")) {

                        // Each row becomes 18 strings, from DISTRICT_NAME at index 0 to
                        // VO_FINAL_STATUS at index 17, added to userlist; missing keys become
                        // empty strings.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject json_data = jsonArray.getJSONObject(i);

                            ArrayList<String> data = new ArrayList<>();

                            data.add(json_data.optString("DISTRICT_NAME"));
                            data.add(json_data.optString("MANDAL_NAME"));
                            data.add(json_data.optString("PENSION_ID"));
                            data.add(json_data.optString("PENSIONER_NAME"));
                            data.add(json_data.optString("AADHAAR_NUMBER"));
                            data.add(json_data.optString("SADAREM_ID"));
                            data.add(json_data.optString("DISABILITY_TYPE"));
                            data.add(json_data.optString("Disability_percentage"));
                            data.add(json_data.optString("CERTIFICATE_ISSUED_DATE"));
                            data.add(json_data.optString("SEC_CODE"));

                            data.add(json_data.optString("SEC_NAME"));
                            data.add(json_data.optString("VOL_ID"));
                            data.add(json_data.optString("VOL_NAME"));
                            data.add(json_data.optString("AGE"));
                            data.add(json_data.optString("SCHEME"));
                            data.add(json_data.optString("ADDRESS"));
                            data.add(json_data.optString("EKYC_STATUS"));
                            data.add(json_data.optString("VO_FINAL_STATUS"));


                            userlist.add(data);

                        }

                        return 17;
                    }


                    else if (Report.Request_Type.equalsIgnoreCase("DISABLED_VERIFIED")) {

                        // Same 18-field layout and the same list as DISABLED_TOTAL; only the
                        // server-side selection differs.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject json_data = jsonArray.getJSONObject(i);

                            ArrayList<String> data = new ArrayList<>();

                            data.add(json_data.optString("DISTRICT_NAME"));
                            data.add(json_data.optString("MANDAL_NAME"));
                            data.add(json_data.optString("PENSION_ID"));
                            data.add(json_data.optString("PENSIONER_NAME"));
                            data.add(json_data.optString("AADHAAR_NUMBER"));
                            data.add(json_data.optString("SADAREM_ID"));
                            data.add(json_data.optString("DISABILITY_TYPE"));
                            data.add(json_data.optString("Disability_percentage"));
                            data.add(json_data.optString("CERTIFICATE_ISSUED_DATE"));
                            data.add(json_data.optString("SEC_CODE"));

                            data.add(json_data.optString("SEC_NAME"));
                            data.add(json_data.optString("VOL_ID"));
                            data.add(json_data.optString("VOL_NAME"));
                            data.add(json_data.optString("AGE"));
                            data.add(json_data.optString("SCHEME"));
                            data.add(json_data.optString("ADDRESS"));
                            data.add(json_data.optString("EKYC_STATUS"));
                            data.add(json_data.optString("VO_FINAL_STATUS"));


                            userlist.add(data);

                        }
                        return 17;


                    }

                    else if (Report.Request_Type.equalsIgnoreCase("DISABLED_TO_BE_VERIFIED")) {
                        // Same 18-field layout and list again, also returning 17.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject json_data = jsonArray.getJSONObject(i);

                            ArrayList<String> data = new ArrayList<>();

                            data.add(json_data.optString("DISTRICT_NAME"));
                            data.add(json_data.optString("MANDAL_NAME"));
                            data.add(json_data.optString("PENSION_ID"));
                            data.add(json_data.optString("PENSIONER_NAME"));
                            data.add(json_data.optString("AADHAAR_NUMBER"));
                            data.add(json_data.optString("SADAREM_ID"));
                            data.add(json_data.optString("DISABILITY_TYPE"));
                            data.add(json_data.optString("Disability_percentage"));
                            data.add(json_data.optString("CERTIFICATE_ISSUED_DATE"));
                            data.add(json_data.optString("SEC_CODE"));

                            data.add(json_data.optString("SEC_NAME"));
                            data.add(json_data.optString("VOL_ID"));
                            data.add(json_data.optString("VOL_NAME"));
                            data.add(json_data.optString("AGE"));
                            data.add(json_data.optString("SCHEME"));
                            data.add(json_data.optString("ADDRESS"));
                            data.add(json_data.optString("EKYC_STATUS"));
                            data.add(json_data.optString("VO_FINAL_STATUS"));


                            userlist.add(data);

                        }
                        return 17;


                    }else if (Report.Request_Type.equalsIgnoreCase("ACQUITTANCE")) {

                        // Works like DISABLED_COUNT: the totals from the last row go into
                        // TOTAL_USERS1, TOTAL1 and TOTAL_AMOUNT1, and an empty array leaves them
                        // unchanged.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject json_data = jsonArray.getJSONObject(i);

                            List<String> data = new ArrayList<>();

                            data.add(json_data.optString("TOTAL_USERS"));
                            data.add(json_data.optString("TOTAL"));

                            data.add(json_data.optString("TOTAL_AMOUNT"));


                            TOTAL_USERS1 = data.get(0);
                            TOTAL1 = data.get(1);

                            TOTAL_AMOUNT1 = data.get(2);


                        }

                        return 151;


                    } else if (Report.Request_Type.equalsIgnoreCase("ACQUITTANCE_USERS_TOTAL")) {

                        // Each row becomes 16 strings in AquitancedetailsList, with SSP_IMG as the
                        // last entry at index 15.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject json_data = jsonArray.getJSONObject(i);

                            ArrayList<String> data = new ArrayList<>();

                            data.add(json_data.optString("DISTRICT_NAME"));
                            data.add(json_data.optString("MANDAL_NAME"));
                            data.add(json_data.optString("SECRETARIAT_CODE"));
                            data.add(json_data.optString("SECRETARIAT_NAME"));

                            data.add(json_data.optString("PENSION_ID"));
                            data.add(json_data.optString("NAME"));
                            data.add(json_data.optString("FATHER_NAME"));

                            data.add(json_data.optString("SCHEME"));
                            data.add(json_data.optString("AGE"));
                            data.add(json_data.optString("GENDER"));
                            data.add(json_data.optString("CASTE"));
                            data.add(json_data.optString("PAYORDER_AMOUNT"));
                            data.add(json_data.optString("UID_NUMBER"));
                            data.add(json_data.optString("MOBILE_NUMBER"));
                            data.add(json_data.optString("RATION_CARD_NUMBER"));
                            data.add(json_data.optString("SSP_IMG"));



                            AquitancedetailsList.add(data);

                        }

                        newRequest_Type = "Y";

                        return 1616;

                    }


                    else {
                        // Any request type not matched above fills list1 with 13-field payment
                        // rows, from PENSION_ID at index 0 to PORTABILITY_STATUS at index 12.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject json_data = jsonArray.getJSONObject(i);

                            ArrayList<String> data = new ArrayList<>();
                            data.add(json_data.optString("PENSION_ID"));
                            data.add(json_data.optString("NAME"));
                            data.add(json_data.optString("MOBILE_NUMBER"));
                            data.add(json_data.optString("UID_NUMBER"));
                            data.add(json_data.optString("SCHEME"));
                            data.add(json_data.optString("AMOUNT"));
                            data.add(json_data.optString("PAID_STATUS"));


                            data.add(json_data.optString("PAID_DATE"));
                            data.add(json_data.optString("VOLUNTEER_ID"));


                            data.add(json_data.optString("CLUSTER_NAME"));
                            data.add(json_data.optString("PAYMENT_MODE"));

                            data.add(json_data.optString("PAID_BY"));

                            data.add(json_data.optString("PORTABILITY_STATUS"));


                            list1.add(data);

                        }


                        newRequest_Type = "Y";

                        return 16;
                    }

                } else if (json_return_type.equalsIgnoreCase("Msg")) {

                    // The server's message is exposed through serverErrorMsg for the caller to
                    // show.
                    serverErrorMsg = json_return_message;
                    return 13;
                } else if (json_return_type.equalsIgnoreCase("SER")) {

                    // A SER reply redirects the app: HomeData.url and the display user fields are
                    // replaced, and ReturnMessage is stored as HomeData.distcode. This instance
                    // keeps its old url field.
                    HomeData.url = (jsonObject.optString("Url"));
                    HomeData.UserIddisp = (jsonObject.optString("UserID"));
                    HomeData.UserNamedisp = (jsonObject.optString("UserName"));
                    HomeData.isRunning = true;
                    HomeData.distcode = json_return_message;
                    return 15;
                } else {
                    return 333;
                }
            } else {
                // Reached when the entity returns no content stream.
                return 13;
            }


        } catch (SocketTimeoutException e) {
            e.printStackTrace();

            return 10;
        } catch (IOException e) {
            e.printStackTrace();
            return 11;

        } catch (Exception e) {
            e.printStackTrace();

            return 1;
        }

    }



    /**
     * Searches beneficiaries at RequestAadhaar.uri + GET_BENEFICIARY_INFO and fills list1 with
     * 12-field rows plus pensionSearchList with their ids. Returns 1 on Data, 2002 on Msg, 333 on
     * any other ReturnType, 13 for a null body stream, and 10, 11 or 3 for timeout, I/O and other
     * exceptions; since the generic failure here is 3, 1 means only success.
     */
    public int GET_PENSIONERS_INFO() {

        try {
            Log.e("Method Name", "GET_BENEFICIARY_INFO");

            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
            String datetime = sdf.format(cal.getTime());

            // Cleared before the request, so after a failure the list is empty rather than holding
            // the previous search.
            pensionSearchList = new ArrayList<>();

            isReachable = isConnectedToServer(url, 60 * 1000);
            trustEveryone();
            HttpClient httpclient = new DefaultHttpClient();
            HttpParams my_httpParams = httpclient.getParams();
            HttpConnectionParams.setConnectionTimeout(my_httpParams,
                    timeout * 1000);
            HttpConnectionParams.setSoTimeout(my_httpParams, timeout * 1000);

            String url_ = RequestAadhaar.uri + "GET_BENEFICIARY_INFO";

            HttpPost httppost = new HttpPost(url_);


            JSONObject json = new JSONObject();

            json.accumulate("User_Id", MainActivity.volStr);
            json.accumulate("User_Name", RequestAadhaar.USER_NAME);

            json.accumulate("Device_Type", "Android");
            json.accumulate("Device_MacID", HomeData.sDeviceId);
            json.accumulate("Device_Make", HomeData.sModel);

            json.accumulate("Device_Model", pensionpayment.tab_Manfac);


            // Scanner make and model are both filled from MainActivity.devName.
            json.accumulate("Scanner_SerialNo", MainActivity.devSno);
            json.accumulate("Scanner_Make", MainActivity.devName);
            json.accumulate("Scanner_Model", MainActivity.devName);


            // Consent, pin code and location are sent as the literal NA.
            json.accumulate("Consent_Description", "NA");
            json.accumulate("Pin_Code", "NA");
            json.accumulate("longitude", "NA");
            json.accumulate("latitude", "NA");

            json.accumulate("App_Version", mContext.getString(R.string.version));
            json.accumulate("Signal_Strength", pensionpayment.SignalStrength);

            json.accumulate("Device_Request_Time", datetime);

            json.accumulate("DISTRICT_CODE", RequestAadhaar.DISTRICTID);
            json.accumulate("MANDAL_CODE", RequestAadhaar.MANDALID);

            String json_str = json.toString();

            StringEntity se = new StringEntity(json_str, "UTF-8");
            httppost.setEntity(se);
            httppost.setHeader("Accept", "application/json");
            httppost.setHeader("Content-type", "application/json");

            HttpResponse httpResponse = httpclient.execute(httppost);
            HttpEntity httpEntity = httpResponse.getEntity();

            InputStream is = httpEntity.getContent();

            if (is != null) {
                String strResponse = convertStreamToString(is);

                userDetailsMap = new HashMap<String, String>();

                JSONObject jsonObject = new JSONObject(strResponse);

                list1 = new ArrayList<>();

                // As in the report call, a missing Data array with ReturnType Data ends in the
                // generic catch, here with 3.
                JSONArray jsonArray = jsonObject.optJSONArray("Data");

                // A missing ReturnMessage throws here and the method returns 3.
                userDetailsMap.put("ReturnMessage", jsonObject.getString("ReturnMessage"));

                userDetailsMap.put("ReturnType", jsonObject.optString("ReturnType"));
                userDetailsMap.put("ReturnMessage", jsonObject.optString("ReturnMessage"));

                json_return_type = jsonObject.optString("ReturnType");
                json_return_message = jsonObject.optString("ReturnMessage");

                if (json_return_type.equalsIgnoreCase("Data")) {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json_data = jsonArray.getJSONObject(i);
                        ArrayList<String> data = new ArrayList<>();
                        data.add(json_data.optString("DIST_CODE"));
                        data.add(json_data.optString("DIST_NAME"));
                        data.add(json_data.optString("MANDAL_CODE"));
                        data.add(json_data.optString("MANDL_NAME"));

                        data.add(json_data.optString("SECRETARIAT_CODE"));
                        data.add(json_data.optString("SECRETARIAT_NAME"));
                        data.add(json_data.optString("BENEFICIARY_ID"));
                        data.add(json_data.optString("BENEFICIARY_NAME"));

                        data.add(json_data.optString("BENEFICIARY_UID"));
                        data.add(json_data.optString("BENEFICIARY_MOBILE"));
                        data.add(json_data.optString("BENIFICIARY_ATTEMPT_COUNT"));
                        // Each row ends with the constant Verify at index 11, after the ten server
                        // fields and the attempt count at index 10.
                        data.add("Verify");

                        list1.add(data);
                        // Ids are added in the same order as rows, so index i in pensionSearchList
                        // names the beneficiary of row i in list1.
                        pensionSearchList.add(json_data.optString("BENEFICIARY_ID"));
                    }

                    return 1;

                } else if (json_return_type.equalsIgnoreCase("Msg")) {
                    serverErrorMsg = json_return_message;
                    // The message is also copied to RequestAadhaar.json_return_message for that
                    // screen to display.
                    RequestAadhaar.json_return_message = json_return_message;
                    return 2002;
                } else {
                    return 333;
                }
            } else {
                return 13;
            }


        } catch (SocketTimeoutException e) {
            e.printStackTrace();

            return 10;
        } catch (IOException e) {
            e.printStackTrace();
            return 11;

        } catch (Exception e) {
            e.printStackTrace();
            return 3;
        }

    }


    /**
     * Loads the disabled-pensioner list and three comma-separated option lists from
     * RequestAadhaar.uri + GET_DISABLED_PENSIONERS_INFO. Returns 50 on Data, 51 on Msg, 52 on any
     * other ReturnType, and 56 for a null stream or any exception, since every catch falls through
     * to the final return. Unlike the other JSON calls it leaves userDetailsMap untouched.
     */
    public int GET_DISABLED_PENSIONERS_INFO() {

        try {
            Log.e("Method Name", "GET_DISABLED_PENSIONERS_INFO");

            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
            String datetime = sdf.format(cal.getTime());

            pensionSearchList = new ArrayList<>();

            isReachable = isConnectedToServer(url, 60 * 1000);
            trustEveryone();
            HttpClient httpclient = new DefaultHttpClient();
            HttpParams my_httpParams = httpclient.getParams();
            HttpConnectionParams.setConnectionTimeout(my_httpParams,
                    timeout * 1000);
            HttpConnectionParams.setSoTimeout(my_httpParams, timeout * 1000);

            String url_ = RequestAadhaar.uri + "GET_DISABLED_PENSIONERS_INFO";

            HttpPost httppost = new HttpPost(url_);


            JSONObject json = new JSONObject();

            json.accumulate("User_Id", MainActivity.volStr);
            json.accumulate("User_Name", RequestAadhaar.USER_NAME);

            json.accumulate("Device_Type", "Android");
            json.accumulate("Device_MacID", HomeData.sDeviceId);
            json.accumulate("Device_Make", HomeData.sModel);

            json.accumulate("Device_Model", pensionpayment.tab_Manfac);
            // This request adds the secretariat code and name from pensionpayment.
            json.accumulate("Secretariat_Code", pensionpayment.SECRETARIAT_CODE);
            json.accumulate("Secretariat_Name", pensionpayment.SECRETARIAT_NAME);

            json.accumulate("App_Version", mContext.getString(R.string.version));
            json.accumulate("Signal_Strength", pensionpayment.SignalStrength);

            json.accumulate("Device_Request_Time", datetime);

            json.accumulate("DISTRICT_CODE", RequestAadhaar.DISTRICTID);
            json.accumulate("MANDAL_CODE", RequestAadhaar.MANDALID);

            String json_str = json.toString();

            System.out.println("SAMPLTESTFSGGASCVGH" + json_str);

            StringEntity se = new StringEntity(json_str, "UTF-8");
            httppost.setEntity(se);
            httppost.setHeader("Accept", "application/json");
            httppost.setHeader("Content-type", "application/json");

            HttpResponse httpResponse = httpclient.execute(httppost);
            HttpEntity httpEntity = httpResponse.getEntity();

            InputStream is = httpEntity.getContent();

            if (is != null) {
                String strResponse = convertStreamToString(is);

                JSONObject jsonObject = new JSONObject(strResponse);

                list1 = new ArrayList<>();

                // Each of the four arrays is read with optJSONArray, so a missing one is null, and
                // the loop over it throws and yields 56 when ReturnType is Data.
                JSONArray tabJsonArray = jsonObject.optJSONArray("PensionersList");
                JSONArray tabJsonArray_dis = jsonObject.optJSONArray("Disability");
                JSONArray tabJsonArray_pro = jsonObject.optJSONArray("Profession");

                JSONArray tabJsonArray_remarks = jsonObject.optJSONArray("PensionerAvailabilityRemarks");


                json_return_type = jsonObject.optString("ReturnType");
                json_return_message = jsonObject.optString("ReturnMessage");

                System.out.println("SAMPLE!@#" + json_return_type);

                if (json_return_type.equalsIgnoreCase("Data")) {

                    // Each pensioner becomes 18 strings in list1, from PENSION_ID at index 0 to
                    // PENSIONER_CONTACT_NUMBER at index 17.
                    for (int k = 0; k < tabJsonArray.length(); k++) {
                        JSONObject json_data = tabJsonArray.getJSONObject(k);
                        ArrayList<String> data = new ArrayList<>();


                        data.add(json_data.optString("PENSION_ID"));

                        data.add(json_data.optString("PENSIONER_NAME"));
                        data.add(json_data.optString("AADHAAR_NUMBER"));
                        data.add(json_data.optString("SADAREM_ID"));
                        data.add(json_data.optString("DISABILITY_TYPE"));

                        data.add(json_data.optString("Disability_percentage"));
                        data.add(json_data.optString("CERTIFICATE_ISSUED_DATE"));
                        data.add(json_data.optString("SEC_CODE"));
                        data.add(json_data.optString("SEC_NAME"));

                        data.add(json_data.optString("VOL_ID"));
                        data.add(json_data.optString("VOL_NAME"));
                        data.add(json_data.optString("AGE"));
                        data.add(json_data.optString("SCHEME"));


                        data.add(json_data.optString("ADDRESS"));
                        data.add(json_data.optString("EKYC_STATUS"));
                        data.add(json_data.optString("VOL_MOBILE_NO"));
                        data.add(json_data.optString("DOB"));

                        data.add(json_data.optString("PENSIONER_CONTACT_NUMBER"));

                        list1.add(data);

                    }
                    // The list is reassigned on each element, so only the last element's Remarks
                    // survives. Splitting on commas keeps spaces, so "A, B" gives ["A", " B"]; an
                    // empty array leaves the previous list in place. The copy into ArrayList makes
                    // the result resizable, which Arrays.asList alone is not.
                    for (int j = 0; j < tabJsonArray_dis.length(); j++) {

                        JSONObject json_dis_data = tabJsonArray_dis.getJSONObject(j);
                        // getString throws when Remarks is missing, ending the call with 56.
                        String remarks = json_dis_data.getString("Remarks");
                        disability_list = new ArrayList<String>(Arrays.asList(remarks.split(",")));

                    }

                    // Profession options, built the same way as the disability list.
                    for (int l = 0; l < tabJsonArray_pro.length(); l++) {

                        JSONObject json_pro_data = tabJsonArray_pro.getJSONObject(l);
                        String pro_remarks = json_pro_data.getString("Remarks");
                        pro_list = new ArrayList<String>(Arrays.asList(pro_remarks.split(",")));

                    }
                    // Availability remark options, built the same way again.
                    for (int m = 0; m < tabJsonArray_remarks.length(); m++) {

                        JSONObject json_remarks_data = tabJsonArray_remarks.getJSONObject(m);
                        String remarksvol = json_remarks_data.getString("Remarks");
                        remarks_list = new ArrayList<String>(Arrays.asList(remarksvol.split(",")));

                    }


                    return 50;

                } else if (json_return_type.equalsIgnoreCase("Msg")) {
                    serverErrorMsg = json_return_message;
                    RequestAadhaar.json_return_message = json_return_message;
                    return 51;
                } else {
                    return 52;
                }
            }


        } catch (SocketTimeoutException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Shared exit for a null body stream and for every caught exception, which are all printed
        // and then reported as 56.
        return 56;
    }


    /**
     * Makes no network call: it resets userDetailsMap to an empty map and returns 13.
     */
    public int GetDistrictCode() {
        userDetailsMap = new HashMap<String, String>();

        return 13;
    }

    /**
     * Asks the SOAP service GetServiceUrl which url this device should use. A Data reply rewrites
     * HomeData.url and the display user fields and returns 15. Another reply with a pipe sets
     * serverErrorMsg and returns 13, a reply without a pipe returns 1, and a failed probe returns
     * 333. Timeouts give 10, I/O and XML errors 11, anything else 1.
     */
    public int GetServiceUrl() {

        try {
            Log.e("Method Name", "GetServiceUrl");

            SOAP_ACTION = namespace + "GetServiceUrl";

            request = new SoapObject(namespace, "GetServiceUrl");

            request.addProperty("MacId", HomeData.sDeviceId);
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            envelope.dotNet = true;

            isReachable = isConnectedToServer(url, 60 * 1000);

            if (isReachable) {
                envelope.setOutputSoapObject(request);
                androidHttpTransport = new HttpTransportSE(url, timeout * 1000);
                androidHttpTransport.debug = true;
                androidHttpTransport.call(SOAP_ACTION, envelope);

                String strResponse = envelope.getResponse().toString();
                Log.d("GetServiceUrl", strResponse);
                if (strResponse.contains("|")) {
                    String[] strReponse_array = strResponse.replace("|", ",").split(
                            ",");
                    // For "Data|a|b|c|d" the url is a, the user id is c and the user name is d; b
                    // is skipped. Fewer than five parts throw an index exception and the call
                    // returns 1.
                    if (strReponse_array[0].equalsIgnoreCase("Data")) {

                        HomeData.isRunning = true;
                        // Only WebserviceCall objects built after this point pick up the new url,
                        // because the constructor copies it.
                        HomeData.url = strReponse_array[1];
                        HomeData.UserIddisp = strReponse_array[3];
                        HomeData.UserNamedisp = strReponse_array[4];

                        return 15;
                    } else {
                        serverErrorMsg = strReponse_array[1];
                        return 13;
                    }
                } else {
                    return 1;
                }
            } else {
                return 333;
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 10;
        } catch (IOException e) {
            e.printStackTrace();
            return 11;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return 11;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Sends UserId, MacId, a timestamp, the app version and PACode to the SOAP service
     * CheckVersionUpdate, with no reachability probe first. A Data reply stores the whole reply in
     * serverResponse, puts its second part in HomeData.smAppSettingVersion, raises the upgrade
     * display flag and yields 12. A reply without a pipe also yields 12, and any other piped reply
     * sets serverErrorMsg and yields 13.
     */
    public int CheckVersionUpdate() {
        int result = 0;
        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
            String datetime = sdf.format(cal.getTime());

            SOAP_ACTION = namespace + "CheckVersionUpdate";

            request = new SoapObject(namespace, "CheckVersionUpdate");

            request.addProperty("UserId", HomeData.UserId);
            request.addProperty("MacId", HomeData.sDeviceId);
            request.addProperty("timeStamp", datetime);
            request.addProperty("version", HomeData.sAppVersion);
            request.addProperty("PACode", HomeData.sPACode);

            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(url, timeout * 1000);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope);

            String strResponse = envelope.getResponse().toString();
            Log.d("getDeviceList", strResponse);
            if (strResponse.contains("|")) {
                String[] strReponse_array = strResponse.replace("|", ",").split(
                        ",");

                // A Data reply with no second part throws an index exception and produces 1 from
                // the generic catch.
                if (strReponse_array[0].equalsIgnoreCase("Data")) {
                    serverResponse = strResponse;
                    HomeData.smAppSettingVersion = strReponse_array[1];

                    HomeData.smUpgrade_displayflag = true;
                    result = 12;
                } else {
                    serverErrorMsg = strReponse_array[1];
                    result = 13;
                }
            } else {
                result = 12;
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            result = 10;
        } catch (IOException e) {
            e.printStackTrace();
            result = 11;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            result = 11;
        } catch (Exception e) {
            e.printStackTrace();
            result = 1;
        }
        return result;
    }

    /**
     * Replaces the process-wide HttpsURLConnection defaults, so every HttpsURLConnection opened
     * later in the process uses them, including isConnectedToServer's probe when the url is https.
     * Each call installs fresh but equivalent objects. If SSLContext creation or init throws, the
     * error is printed and the previous defaults stay in place.
     */
    private void trustEveryone() {
        try {

            // The installed verifier forwards every check to the platform verifier captured when
            // the class was loaded, so hostname checking matches whatever was the default at that
            // time.
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                public boolean verify(String hostname, SSLSession session) {
                    return platformHostnameVerifier.verify(hostname, session);
                }
            });
            SSLContext context = SSLContext.getInstance("TLS");
            // Platform default trust managers validate server certificates
            context.init(null, null, new SecureRandom());
            // Sockets for later HttpsURLConnection instances come from this context's factory.
            HttpsURLConnection.setDefaultSSLSocketFactory(context
                    .getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads with the platform default charset, which is UTF-8 on Android. Every line, including
     * the last, gets a newline, so "a\r\nb" becomes "a\nb\n" and an empty stream gives "". A read
     * error returns the text gathered so far, and the stream is closed in the finally block
     * whether or not reading succeeded.
     */
    public static String convertStreamToString(InputStream is) {

           /*
            * To convert the InputStream to String we use the
            * BufferedReader.readLine() method. We iterate until the
            * BufferedReader return null which means there's no more data to
            * read. Each line will appended to a StringBuilder and returned as
            * String.
            */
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
     * Fetches unpaid pensioners from HomeData.url + GET_UNDisbusement_Pensioner_List, not from
     * RequestAadhaar.uri, using MacId and HomeData.distcode. Success, including an empty Data
     * array, falls out of the try and returns 12; a null body stream also returns 12. Msg returns
     * 31, any other ReturnType 333, and exceptions give 10, 11 or 1.
     */
    public int UnpaidPensionerDetails() {

        try {
            Log.e("Method Name", "GET_UNDisbusement_Pensioner_List");

            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String datetime = sdf.format(cal.getTime());

            trustEveryone();
            HttpClient httpclient = new DefaultHttpClient();
            HttpParams my_httpParams = httpclient.getParams();
            HttpConnectionParams.setConnectionTimeout(my_httpParams,
                    timeout * 1000);
            HttpConnectionParams.setSoTimeout(my_httpParams, timeout * 1000);

            HttpPost httppost = new HttpPost(HomeData.url + "GET_UNDisbusement_Pensioner_List");

            JSONObject json = new JSONObject();
            json.accumulate("ValidationResponse", "");
            json.accumulate("MacId", HomeData.sDeviceId);
            json.accumulate("DistrictCode", HomeData.distcode);

            String json_str = json.toString();

            // Without a charset argument the entity is encoded with the library's default charset
            // rather than the UTF-8 used by the other POSTs.
            StringEntity se = new StringEntity(json_str);
            httppost.setEntity(se);
            httppost.setHeader("Accept", "application/json");
            httppost.setHeader("Content-type", "application/json");

            HttpResponse httpResponse = httpclient.execute(httppost);
            HttpEntity httpEntity = httpResponse.getEntity();

            InputStream is = httpEntity.getContent();

            if (is != null) {
                String strResponse = convertStreamToString(is);
                Log.w("MobileNoResponse", strResponse);


                userDetailsMap = new HashMap<String, String>();
                list1 = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(strResponse);
                // A missing Data array with ReturnType Data throws on length() and returns 1.
                JSONArray jsonArray = jsonObject.optJSONArray("Data");

                userDetailsMap.put("ReturnType", jsonObject.optString("ReturnType"));

                userDetailsMap.put("ReturnMessage", jsonObject.optString("ReturnMessage"));

                json_return_type = jsonObject.optString("ReturnType");
                json_return_message = jsonObject.optString("ReturnMessage");

                if (json_return_type.equalsIgnoreCase("Data")) {
                    for (int j = 0; j < jsonArray.length(); j++) {

                        JSONObject json_data = jsonArray.getJSONObject(j);
                        ArrayList<String> data = new ArrayList<>();
                        // Each row starts with a 1-based serial number, so the first three rows
                        // read "1", "2" and "3", followed by id, name, balance and mobile number.
                        data.add(String.valueOf(j + 1));
                        data.add(json_data.optString("PENSION_ID"));
                        data.add(json_data.optString("NAME"));
                        data.add(json_data.optString("BALANCE"));

                        data.add(json_data.optString("MOBILE_NO"));
                        list1.add(data);

                    }

                } else if (json_return_type.equalsIgnoreCase("Msg")) {
                    serverErrorMsg = json_return_message;
                    return 31;

                } else {
                    return 333;
                }
            } else {
                return 12;
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 10;
        } catch (IOException e) {
            e.printStackTrace();
            return 11;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
        // Reached only after the Data branch finishes, so 12 here means the rows are in list1.
        return 12;

    }
}
