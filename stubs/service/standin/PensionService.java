package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the pension department's web services (../shared/SERVICE.md), run in-process on a
 * free loopback port: JSON operations at api() + name, and SOAP 1.1 (told apart by its SOAPAction
 * header) and GET_UNDisbusement_Pensioner_List at service(). Its answers come from
 * pension-service.json and from what the app sent before; it also plays the SMS and sign-in
 * service, writing each OTP to its log.
 */
public class PensionService {
    static final String[] REPORT_KEYS = {"DISTRICT_NAME", "MANDAL_NAME", "PENSION_ID", "PENSIONER_NAME", "AADHAAR_NUMBER",
            "SADAREM_ID", "DISABILITY_TYPE", "Disability_percentage", "CERTIFICATE_ISSUED_DATE", "SEC_CODE", "SEC_NAME", "VOL_ID",
            "VOL_NAME", "AGE", "SCHEME", "ADDRESS", "EKYC_STATUS", "VO_FINAL_STATUS"};
    static final String[] BENEFICIARY_KEYS = {"DIST_CODE", "DIST_NAME", "MANDAL_CODE", "MANDL_NAME", "SECRETARIAT_CODE",
            "SECRETARIAT_NAME", "BENEFICIARY_ID", "BENEFICIARY_NAME", "BENEFICIARY_UID", "BENEFICIARY_MOBILE", "BENIFICIARY_ATTEMPT_COUNT"};
    static final String[] ACQUITTANCE_KEYS = {"DISTRICT_NAME=DIST_NAME", "MANDAL_NAME=MANDL_NAME", "SECRETARIAT_CODE",
            "SECRETARIAT_NAME", "PENSION_ID=BENEFICIARY_ID", "NAME=BENEFICIARY_NAME", "FATHER_NAME", "SCHEME", "AGE", "GENDER", "CASTE",
            "PAYORDER_AMOUNT=AMOUNT", "UID_NUMBER=BENEFICIARY_UID", "MOBILE_NUMBER=BENEFICIARY_MOBILE", "RATION_CARD_NUMBER", "SSP_IMG"};
    static final String[] PAYMENT_KEYS = {"PENSION_ID=BENEFICIARY_ID", "NAME=BENEFICIARY_NAME", "MOBILE_NUMBER=BENEFICIARY_MOBILE",
            "UID_NUMBER=BENEFICIARY_UID", "SCHEME", "AMOUNT", "PAID_STATUS", "PAID_DATE", "VOLUNTEER_ID", "CLUSTER_NAME", "PAYMENT_MODE",
            "PAID_BY", "PORTABILITY_STATUS"};

    final HttpServer server;
    final JSONObject data;
    final SecureRandom random = new SecureRandom();
    final Map<String, String> otps = new HashMap<>(), tids = new HashMap<>(), officerAuthenticated = new HashMap<>();
    /**
     * What the app sent: questionnaires and uploaded photos by pension ID, and each operation's name.
     */
    public final Map<String, JSONObject> verifications = new ConcurrentHashMap<>();
    public final Map<String, String> images = new ConcurrentHashMap<>();
    public final List<String> calls = new CopyOnWriteArrayList<>();

    public PensionService() throws Exception {
        data = new JSONObject(new String(getClass().getResourceAsStream("/pension-service.json").readAllBytes(), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String api() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/GSWS_ONLINE/api/Pensions/";
    }

    public String service() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/GSWS_ONLINE/Service/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The last OTP sent to an officer, as the officer reads it from the SMS.
     */
    public synchronized String otp(String userId) {
        return otps.get(userId);
    }

    public synchronized JSONObject beneficiary(String id) throws Exception {
        return find("beneficiaries", "BENEFICIARY_ID", id);
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        String action = exchange.getRequestHeaders().getFirst("SOAPAction");
        String reply;
        int status = 200;
        try {
            if (action != null) {
                exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
                reply = soap(action.replace("\"", ""), body);
            } else {
                String name = path.substring(path.lastIndexOf('/') + 1);
                calls.add(name);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                reply = json(name, new JSONObject(body)).toString();
            }
        } catch (Exception e) {
            status = 500;
            reply = e.toString();
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    JSONObject json(String name, JSONObject req) throws Exception {
        switch (name) {
            case "VO_LOGIN_FOR_DISABLED_VERIFICATION":
                return login(req);
            case "GET_DISABLED_PENSIONERS_INFO":
                List<JSONObject> pensioners = select("disabled", "SEC_CODE", req.optString("Secretariat_Code"));
                if (pensioners.isEmpty()) {
                    return reply("Msg", "No disabled pensioners in this secretariat");
                }
                return reply("Data", "Success").put("PensionersList", new JSONArray(pensioners))
                        .put("Disability", choices("Disability")).put("Profession", choices("Profession"))
                        .put("PensionerAvailabilityRemarks", choices("PensionerAvailabilityRemarks"));
            case "DISABLED_PENSIONER_VERIFICATION":
                return verify(req);
            case "GET_VO_BENEFICIARY_DETAILS_REPORT":
                return report(req);
            case "GET_BENEFICIARY_INFO":
                JSONArray rows = new JSONArray();
                for (JSONObject b : select("beneficiaries", "MANDAL_CODE", req.optString("MANDAL_CODE"))) {
                    if (b.getString("DIST_CODE").equals(req.optString("DISTRICT_CODE"))) {
                        rows.put(pick(b, BENEFICIARY_KEYS));
                    }
                }
                return rows.length() == 0 ? reply("Msg", "No pensioners found") : reply("Data", "Success").put("Data", rows);
            case "VO_AND_BENEFICIARY_AUTHENTICATION":
                return authenticate(req);
            case "UPLOAD_PENSIONER_IMAGE":
                String id = req.optString("Pension_Id");
                if (req.optString("Request_Type").equals("GET_UPLOADFLAG")) {
                    return reply("Data", "Upload flag").put("Allow_Image_Upload", images.containsKey(id) ? "N" : "Y");
                }
                String image = req.optString("Pensioner_Image");
                if (image.isEmpty() || image.equals("NA")) {
                    return reply("Msg", "No image received");
                }
                images.put(id, image);
                return reply("Data", "Success");
            case "GET_UNDisbusement_Pensioner_List":
                JSONArray unpaid = new JSONArray();
                for (JSONObject b : select("beneficiaries", "DIST_CODE", req.optString("DistrictCode"))) {
                    if (b.getDouble("BALANCE") > 0) {
                        unpaid.put(pick(b, "PENSION_ID=BENEFICIARY_ID", "NAME=BENEFICIARY_NAME", "BALANCE", "MOBILE_NO=BENEFICIARY_MOBILE"));
                    }
                }
                return unpaid.length() == 0 ? reply("Msg", "No unpaid pensioners in this district") : reply("Data", "Success").put("Data", unpaid);
            default:
                return reply("Msg", "Unknown operation " + name);
        }
    }

    JSONObject login(JSONObject req) throws Exception {
        String userId = req.optString("User_Id");
        JSONObject officer = find("officers", "USER_ID", userId);
        if (officer == null || !officer.getString("IS_ACTIVE").equals("Y")) {
            return reply("Msg", "User " + userId + " is not registered or not active");
        }
        String type = req.optString("Request_Type");
        if (type.equals("OTP") || type.equals("MOBILE_OTP")) {
            String otp = String.format("%06d", random.nextInt(1000000));
            otps.put(userId, otp);
            System.out.println("Pension service stand-in: OTP " + otp + " sent to " + userId);
            JSONObject reply = reply("Data", "OTP sent to the registered mobile number");
            if (type.equals("OTP")) {
                String tid = "TID" + random.nextInt(1000000000);
                tids.put(userId, tid);
                reply.put("TID", tid);
            }
            return reply;
        }
        String mode = req.optString("Authentication_Mode");
        if (mode.equals("BIOMETRIC")) {
            if (!RdService.checks(req)) {
                return reply("Msg", "Authentication failed");
            }
        } else if (!req.optString("OTP").equals(otps.get(userId))
                || mode.equals("AADHAAR_OTP") && !req.optString("OldTid").equals(tids.get(userId))) {
            return reply("Msg", "Invalid OTP");
        }
        otps.remove(userId);
        return reply("Data", "Login success").put("UserDetails", new JSONArray().put(officer))
                .put("Secretariats", new JSONArray(select("secretariats", "MANDAL", officer.getString("MANDALID"))));
    }

    JSONObject verify(JSONObject req) throws Exception {
        String id = req.optString("Pension_id");
        JSONObject pensioner = find("disabled", "PENSION_ID", id);
        if (pensioner == null) {
            return reply("Msg", "Pensioner " + id + " not found");
        }
        if (verifications.containsKey(id)) {
            return reply("Msg", "Verification already done for this pensioner");
        }
        verifications.put(id, req);
        pensioner.put("VO_FINAL_STATUS", req.optString("VO_Recommendation").equals("Y") ? "RECOMMENDED" : "NOT RECOMMENDED");
        return reply("Msg", "Verification details saved for pensioner " + id);
    }

    JSONObject report(JSONObject req) throws Exception {
        String type = req.optString("Request_Type");
        List<JSONObject> disabled = select("disabled", "SEC_CODE", req.optString("Secretariat_Code"));
        List<JSONObject> beneficiaries = select("beneficiaries", "MANDAL_CODE", req.optString("MANDAL_CODE"));
        JSONArray rows = new JSONArray();
        if (type.equals("DISABLED_COUNT") && !disabled.isEmpty()) {
            int verified = 0, available = 0;
            for (JSONObject p : disabled) {
                JSONObject answers = verifications.get(p.getString("PENSION_ID"));
                if (answers != null) {
                    verified++;
                    available += answers.optString("Is_Pensioner_Available").equals("Y") ? 1 : 0;
                }
            }
            rows.put(new JSONObject().put("TOTAL_COUNT", disabled.size()).put("VERIFIED_COUNT", verified)
                    .put("TO_BE_VERIFIED_COUNT", disabled.size() - verified).put("PENSIONER_AUTH_CAPTURED", available)
                    .put("PENSIONER_AUTH_NOT_CAPTURED", verified - available));
        } else if (type.matches("DISABLED_(TOTAL|VERIFIED|TO_BE_VERIFIED)")) {
            for (JSONObject p : disabled) {
                boolean verified = verifications.containsKey(p.getString("PENSION_ID"));
                if (type.equals("DISABLED_TOTAL") || type.equals("DISABLED_VERIFIED") == verified) {
                    rows.put(pick(p, REPORT_KEYS));
                }
            }
        } else if (type.equals("ACQUITTANCE") && !beneficiaries.isEmpty()) {
            double amount = 0;
            for (JSONObject b : beneficiaries) {
                amount += b.getDouble("AMOUNT");
            }
            rows.put(new JSONObject().put("TOTAL_USERS", select("officers", "MANDALID", req.optString("MANDAL_CODE")).size())
                    .put("TOTAL", beneficiaries.size()).put("TOTAL_AMOUNT", String.format("%.0f", amount)));
        } else if (type.equals("ACQUITTANCE_USERS_TOTAL")) {
            for (JSONObject b : beneficiaries) {
                rows.put(pick(b, ACQUITTANCE_KEYS));
            }
        } else if (type.equals("PAID") || type.equals("NOT-PAID")) {
            for (JSONObject b : beneficiaries) {
                if (b.getString("PAID_STATUS").equals(type.equals("PAID") ? "Y" : "N")) {
                    rows.put(pick(b, PAYMENT_KEYS));
                }
            }
        }
        return rows.length() == 0 ? reply("Msg", "No records found for " + type) : reply("Data", "Success").put("Data", rows);
    }

    /**
     * The officer's fingerprint first, then the pensioner's, which pays the pension.
     */
    JSONObject authenticate(JSONObject req) throws Exception {
        String id = req.optString("Beneficiary_id");
        JSONObject b = find("beneficiaries", "BENEFICIARY_ID", id);
        if (b == null) {
            return reply("Msg", "Pensioner " + id + " not found");
        }
        if (!RdService.checks(req)) {
            b.put("BENIFICIARY_ATTEMPT_COUNT", String.valueOf(b.getInt("BENIFICIARY_ATTEMPT_COUNT") + 1));
            return reply("Msg", "Authentication failed");
        }
        String userId = req.optString("User_Id");
        if (req.optString("Request_Type").equals("VO")) {
            officerAuthenticated.put(id, userId);
            return reply("Msg", "Verification Officer Authentication Success");
        }
        if (!userId.equals(officerAuthenticated.remove(id))) {
            return reply("Msg", "The verification officer must authenticate first");
        }
        b.put("PAID_STATUS", "Y").put("PAID_DATE", new SimpleDateFormat("dd/MM/yyyy").format(new Date())).put("PAID_BY", userId)
                .put("BALANCE", "0");
        return reply("Data", "Pension paid to " + b.getString("BENEFICIARY_NAME")).put("Data", new JSONArray().put(pick(b, PAYMENT_KEYS)));
    }

    String soap(String action, String body) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(body)));
        Node op = doc.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0).getFirstChild();
        String name = op.getLocalName();
        if (!action.equals(op.getNamespaceURI() + name)) {
            throw new IllegalArgumentException("SOAPAction " + action + " does not name " + name);
        }
        calls.add(name);
        Map<String, String> p = new HashMap<>();
        for (Node n = op.getFirstChild(); n != null; n = n.getNextSibling()) {
            p.put(n.getLocalName(), n.getTextContent());
        }
        String result;
        if (name.equals("DownloadRD")) {
            String url = data.getJSONObject("rdMakes").optString(p.get("RequestType"));
            result = url.isEmpty() ? "MSG|No RD service is listed for " + p.get("RequestType")
                    : "VER|Install the " + p.get("RequestType") + " RD service|" + url;
        } else if (name.equals("GetServiceUrl")) {
            JSONObject device = find("devices", "MacId", p.get("MacId"));
            result = device == null ? "MSG|Device " + p.get("MacId") + " is not registered"
                    : "Data|" + api() + "|NA|" + device.getString("UserId") + "|" + device.getString("UserName");
        } else if (name.equals("CheckVersionUpdate")) {
            String latest = data.getString("latestVersion");
            result = Runtime.Version.parse(p.get("version")).compareTo(Runtime.Version.parse(latest)) < 0 ? "Data|" + latest
                    : "Version " + latest + " is the latest";
        } else {
            throw new IllegalArgumentException("Unknown operation " + name);
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><" + name + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result>"
                + result.replace("&", "&amp;").replace("<", "&lt;") + "</" + name + "Result></" + name + "Response></soap:Body></soap:Envelope>";
    }

    static JSONObject reply(String type, String message) throws Exception {
        return new JSONObject().put("ReturnType", type).put("ReturnMessage", message);
    }

    JSONArray choices(String key) throws Exception {
        return new JSONArray().put(new JSONObject().put("Remarks", data.getString(key)));
    }

    List<JSONObject> select(String table, String key, String value) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray all = data.getJSONArray(table);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString(key).equals(value)) {
                rows.add(all.getJSONObject(i));
            }
        }
        return rows;
    }

    JSONObject find(String table, String key, String value) throws Exception {
        List<JSONObject> rows = select(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * A reply row of the given keys, each "KEY" or "REPLY_KEY=DATA_KEY".
     */
    static JSONObject pick(JSONObject row, String... keys) throws Exception {
        JSONObject out = new JSONObject();
        for (String key : keys) {
            String[] names = key.split("=");
            out.put(names[0], row.optString(names[names.length - 1]));
        }
        return out;
    }
}
