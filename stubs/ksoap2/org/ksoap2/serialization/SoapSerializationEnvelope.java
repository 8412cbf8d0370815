package org.ksoap2.serialization;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Objects;

/**
 * Stand-in for the ksoap2 library, which no registry serves: writes a SOAP 1.1 request for one
 * operation and reads the text of its &lt;OperationResult&gt; from the reply.
 */
public class SoapSerializationEnvelope {
    /**
     * Parameters namespace-qualified (the operation's namespace as default namespace), as .NET
     * services expect; otherwise the operation is prefixed and its parameters unqualified.
     */
    public boolean dotNet;
    private SoapObject bodyOut;
    private Object response;

    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject request) {
        bodyOut = request;
    }

    /**
     * The result text of the last call.
     */
    public Object getResponse() {
        return response;
    }

    public String toXml() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<v:Envelope xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\"><v:Body>");
        String element = dotNet ? bodyOut.name : "n0:" + bodyOut.name;
        sb.append('<').append(element).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
                .append(escape(bodyOut.namespace)).append("\">");
        for (Map.Entry<String, Object> p : bodyOut.properties.entrySet()) {
            sb.append('<').append(p.getKey()).append('>').append(escape(Objects.toString(p.getValue(), "")))
                    .append("</").append(p.getKey()).append('>');
        }
        return sb.append("</").append(element).append("></v:Body></v:Envelope>").toString();
    }

    /**
     * Keeps the text of the operation's Result element; a SOAP fault becomes an IOException.
     */
    public void parseResponse(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, "UTF-8");
        response = null;
        for (int e = parser.next(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
            if (e != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equals(bodyOut.name + "Result")) {
                response = parser.nextText();
                return;
            }
            if (parser.getName().equals("faultstring")) {
                throw new IOException("SOAP fault: " + parser.nextText());
            }
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
