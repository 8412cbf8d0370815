/*
 * Collects the officer's id, the chosen authentication mode and an OTP. It sends them as a
 * VO_LOGIN_FOR_DISABLED_VERIFICATION request through RequestAadhaar.Verify, passing its
 * main-thread handler. The message code that handler receives decides between a toast, a resend,
 * and swapping the login form for HomeFragment. In BIOMETRIC mode the login button first starts
 * the RD capture; onActivityResult then parses PID_DATA into the public statics before the same
 * request is sent. onCreate first puts device, version and location values into HomeData and
 * pensionpayment statics, and captureIntent and readPidData are reused by pensionpayment's payment
 * flow.
 */
package com.evrolia.ysrpk_verification.online;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.evrolia.ysrpk_verification.online.fragment.HomeFragment;
import com.evrolia.ysrpk_verification.online.fragment.pensionpayment;
import com.norlavan.ysrpk_verification.R;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Launcher: the verification officer's login by Aadhaar OTP, mobile OTP or fingerprint, then the
 * host of the home, pensioners and report screens.
 */
public class MainActivity extends FragmentActivity {
    /**
     * volStr is filled by request and the rest by readPidData. Because they are static, they keep
     * the last login's and last capture's values until overwritten, and other screens read them.
     */
    public static String volStr, devSno, devName, encryptedPID, encryptedSessionKey, encryptedHMAC, certificateIdentifier;
    /**
     * Attribute nodes of the DeviceInfo of the last fingerprint capture.
     */
    public static Node rdsId, rdsVer, dpId, dc, mi, mc;
    /**
     * These capture options go with every captureIntent. fCount asks for one finger, and timeout
     * is set to 10000.
     */
    private static final String PID_OPTIONS = "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\""
            + " pCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" posh=\"UNKNOWN\" env=\"P\"/><CustOpts/></PidOptions>";
    static final int REQUEST_CAPTURE = 1;
    EditText userId, otp;
    Spinner mode;

    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 9902 shows an OTP notice. 12233 stores volStr as HomeData.UserId and replaces the
            // login form with HomeFragment. 2002 shows RequestAadhaar's message, 143 resends, 14
            // asks for an app update, and every other code shows a failure.
            switch (msg.what) {
                case 9902:
                    Toast.makeText(MainActivity.this, R.string.otp_sent, Toast.LENGTH_LONG).show();
                    break;
                case 12233:
                    HomeData.UserId = volStr;
                    findViewById(R.id.login_form).setVisibility(View.GONE);
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, new HomeFragment()).commit();
                    break;
                case 2002:
                    Toast.makeText(MainActivity.this, RequestAadhaar.json_return_message, Toast.LENGTH_LONG).show();
                    break;
                // Resends with the request type that request last saved in
                // pensionpayment.requestType, so an OTP request is repeated as OTP and a login as
                // LOGIN.
                case 143:
                    // the service moved: RequestAadhaar.uri holds its new address
                    request(pensionpayment.requestType);
                    break;
                case 14:
                    Toast.makeText(MainActivity.this, R.string.update_app, Toast.LENGTH_LONG).show();
                    break;
                default:
                    Toast.makeText(MainActivity.this, R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The ANDROID_ID, model and version string are kept in HomeData statics for the rest of
        // the session.
        HomeData.sDeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        HomeData.sModel = Build.MODEL;
        HomeData.sAppVersion = getString(R.string.version);
        // System properties override the built-in addresses. When a property is unset, the field
        // keeps its current value.
        HomeData.url = System.getProperty("ysrpk.service.url", HomeData.url);
        RequestAadhaar.uri = System.getProperty("ysrpk.api.uri", RequestAadhaar.uri);
        pensionpayment.tab_Manfac = Build.MANUFACTURER;
        // Coordinates start as the text NA. They are replaced only when fine location is granted
        // and GPS has a last known fix. That fix is used as it is, without waiting for a new one.
        pensionpayment.latitude = "NA";
        pensionpayment.longitude = "NA";
        if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location location = ((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                pensionpayment.latitude = String.valueOf(location.getLatitude());
                pensionpayment.longitude = String.valueOf(location.getLongitude());
            }
        }

        userId = findViewById(R.id.user_id);
        otp = findViewById(R.id.otp);
        mode = findViewById(R.id.auth_mode);
        findViewById(R.id.get_otp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner text AADHAAR_OTP becomes request type OTP. Any other choice,
                // BIOMETRIC included, asks for MOBILE_OTP.
                request(mode.getSelectedItem().equals("AADHAAR_OTP") ? "OTP" : "MOBILE_OTP");
            }
        });
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only BIOMETRIC needs a capture first. Its LOGIN request is sent from
                // onActivityResult once PID_DATA has parsed without error.
                if (mode.getSelectedItem().equals("BIOMETRIC")) {
                    startActivityForResult(captureIntent(), REQUEST_CAPTURE);
                } else {
                    request("LOGIN");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the presence of data is tested, not resultCode. readPidData's errCode check then
        // decides whether the login goes ahead.
        if (requestCode == REQUEST_CAPTURE && data != null) {
            String error = readPidData(data.getStringExtra("PID_DATA"));
            if (error != null) {
                Toast.makeText(this, error, Toast.LENGTH_LONG).show();
            } else {
                request("LOGIN");
            }
        }
    }

    /**
     * Reads the form fields again on every call, so a 143 resend sends whatever the fields hold
     * now. The login's method, mode, OTP and previous TID are set in pensionpayment statics before
     * Verify starts with this activity's handler.
     */
    void request(String requestType) {
        volStr = userId.getText().toString().trim();
        pensionpayment.method = "VO_LOGIN_FOR_DISABLED_VERIFICATION";
        pensionpayment.authenticationMode = mode.getSelectedItem().toString();
        pensionpayment.authenticationType = pensionpayment.authenticationMode;
        pensionpayment.requestType = requestType;
        pensionpayment.OTP = otp.getText().toString().trim();
        pensionpayment.OldTID = RequestAadhaar.TID;
        pensionpayment.consent_message = getString(R.string.consent);
        pensionpayment.attemptNumber = "1";
        // For a login, authenticationType is the spinner text itself, and attemptNumber is always
        // 1.
        new RequestAadhaar().Verify(this, handler, volStr, "", pensionpayment.method, pensionpayment.attemptNumber, "VO",
                pensionpayment.authenticationType, "", "", pensionpayment.longitude, pensionpayment.latitude, "");
    }

    /**
     * The RD service's fingerprint capture, answered with PID_DATA.
     */
    public static Intent captureIntent() {
        return new Intent("in.gov.uidai.rdservice.fp.CAPTURE").putExtra("PID_OPTIONS", PID_OPTIONS);
    }

    /**
     * Fills the capture statics from an RD service's PID_DATA. Returns the errInfo of a failed
     * capture (Resp errCode other than 0), else null.
     */
    public static String readPidData(String pidData) {
        try {
            // A parse failure or a missing element, which shows up as a null and then a
            // NullPointerException, lands in the catch below. Its text is returned as the error,
            // so callers do not send a request.
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(pidData)));
            Element resp = (Element) doc.getElementsByTagName("Resp").item(0);
            if (!resp.getAttribute("errCode").equals("0")) {
                return resp.getAttribute("errInfo");
            }
            // Only the first DeviceInfo is read. getNamedItem gives null for an absent attribute;
            // a missing dpId then fails at getNodeValue and comes back through the catch.
            NamedNodeMap info = doc.getElementsByTagName("DeviceInfo").item(0).getAttributes();
            rdsId = info.getNamedItem("rdsId");
            rdsVer = info.getNamedItem("rdsVer");
            dpId = info.getNamedItem("dpId");
            dc = info.getNamedItem("dc");
            mi = info.getNamedItem("mi");
            mc = info.getNamedItem("mc");
            devName = dpId.getNodeValue();
            NodeList params = doc.getElementsByTagName("Param");
            // Scans every Param and keeps the value of the last one named srno. devSno keeps its
            // earlier value when no Param matches.
            for (int i = 0; i < params.getLength(); i++) {
                Element param = (Element) params.item(i);
                if (param.getAttribute("name").equals("srno")) {
                    devSno = param.getAttribute("value");
                }
            }
            // The Skey text and its ci attribute, the Hmac text and the Data text are each taken
            // from the first element of that name.
            Element skey = (Element) doc.getElementsByTagName("Skey").item(0);
            encryptedSessionKey = skey.getTextContent();
            certificateIdentifier = skey.getAttribute("ci");
            encryptedHMAC = doc.getElementsByTagName("Hmac").item(0).getTextContent();
            encryptedPID = doc.getElementsByTagName("Data").item(0).getTextContent();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }
    }
}
