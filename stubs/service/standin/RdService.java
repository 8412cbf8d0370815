package standin;

import android.content.Intent;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the RD service of a fingerprint scanner (a device, not rebuilt): answers the CAPTURE
 * intent's PID_OPTIONS with PID_DATA. Its Data is fresh random bytes and its Hmac is the base64 of
 * the SHA-256 of the Data text, which PensionService checks.
 */
public class RdService {
    static final SecureRandom random = new SecureRandom();

    public static String capture(String pidOptions) throws Exception {
        Matcher fCount = Pattern.compile("fCount=\"(\\d+)\"").matcher(pidOptions);
        String data = base64(256);
        return "<PidData><Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"" + (fCount.find() ? fCount.group(1) : "1")
                + "\" fType=\"2\" nmPoints=\"36\" qScore=\"78\"/><DeviceInfo dpId=\"STANDIN.RD\" rdsId=\"STANDIN.AND.001\""
                + " rdsVer=\"1.0.4\" dc=\"" + UUID.randomUUID() + "\" mi=\"FP300\" mc=\"" + base64(64) + "\"><additional_info>"
                + "<Param name=\"srno\" value=\"SN4407161\"/></additional_info></DeviceInfo><Skey ci=\"20301231\">" + base64(256)
                + "</Skey><Hmac>" + hmac(data) + "</Hmac><Data type=\"X\">" + data + "</Data></PidData>";
    }

    /**
     * A capture that failed on the device.
     */
    public static String failed(String errInfo) {
        return "<PidData><Resp errCode=\"720\" errInfo=\"" + errInfo + "\"/></PidData>";
    }

    public static Intent result(String pidData) {
        return new Intent().putExtra("PID_DATA", pidData);
    }

    /**
     * Whether a request's Hmac belongs to its PID.
     */
    static boolean checks(JSONObject request) throws Exception {
        return !request.optString("PID").isEmpty() && hmac(request.optString("PID")).equals(request.optString("Hmac"));
    }

    static String hmac(String data) throws Exception {
        return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8)));
    }

    static String base64(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.getEncoder().encodeToString(b);
    }
}
