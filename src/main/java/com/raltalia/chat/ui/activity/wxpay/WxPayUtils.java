/*
 * Helpers for WeChat Pay's unified order: a random nonce and timestamp, an MD5 signature over
 * name=value pairs, the XML body, a blocking POST, and parsing of the XML answer. Both sign
 * methods share one algorithm that takes the list exactly as given. Callers must therefore pass
 * the parameters already sorted by name and without the sign itself. toXml escapes values but sign
 * does not, so the same raw values go into both.
 */
package com.raltalia.chat.ui.activity.wxpay;

import android.util.Xml;

import org.apache.http.NameValuePair;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers for WeChat Pay: the unified-order XML, its signatures, and the POST to the pay server.
 */
public class WxPayUtils {

    /**
     * One shared SecureRandom; it is thread-safe, so concurrent nonces need no locking.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * The children of the &lt;xml&gt; element as name to text. Whatever was read before a parse
     * error is kept; the map is never null.
     */
    public static Map<String, String> parseXml(String content) {
        Map<String, String> xml = new HashMap<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // The root <xml> element is skipped, and every other start tag is read as a leaf
                // holding text.
                if (event == XmlPullParser.START_TAG && !"xml".equals(parser.getName())) {
                    String name = parser.getName();
                    // nextText moves to the matching end tag and returns CDATA as plain text. A
                    // nested element makes it throw, which ends the parse with what was read so
                    // far. A repeated name keeps the last value.
                    xml.put(name, parser.nextText());
                }
                // After nextText the parser sits on the end tag, so next moves on to the following
                // element.
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xml;
    }

    /**
     * 32 lower-case hex digits: the MD5 of random bytes.
     */
    public static String generateNonce() {
        // 16 random bytes give a 16-byte digest, which is 32 hex characters.
        byte[] seed = new byte[16];
        RANDOM.nextBytes(seed);
        return md5(seed);
    }

    /**
     * Seconds since the epoch.
     */
    public static long generateTimeStamp() {
        // Integer division drops the milliseconds, e.g. 1999 ms gives 1.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * The signature of the parameters handed to the WeChat app (PayReq.sign).
     */
    public static String signApp(List<NameValuePair> params, String key) {
        // The same algorithm as signPackage; only the parameter list passed in differs.
        return sign(params, key);
    }

    /**
     * The signature of the unified-order request (its "sign" element).
     */
    public static String signPackage(List<NameValuePair> params, String key) {
        return sign(params, key);
    }

    /**
     * "&lt;xml&gt;&lt;name&gt;value&lt;/name&gt;...&lt;/xml&gt;" in list order.
     */
    public static String toXml(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        sb.append("<xml>");
        for (int i = 0; i < params.size(); i++) {
            String name = params.get(i).getName();
            // Names are written without escaping, so they must be plain tag names.
            sb.append("<").append(name).append(">");
            // E.g. "a&b" is written as "a&amp;b"; a null value gives an empty element.
            sb.append(escape(params.get(i).getValue()));
            sb.append("</").append(name).append(">");
        }
        sb.append("</xml>");
        return sb.toString();
    }

    /**
     * POSTs body (UTF-8) to url and returns the answer's bytes, or an empty array when anything
     * fails. It blocks, so call it off the main thread.
     */
    public static byte[] httpPost(String url, String body) {
        // Returns an empty array without connecting when there is nothing to send or nowhere to
        // send it.
        if (url == null || url.length() == 0 || body == null) {
            return new byte[0];
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            byte[] data = body.getBytes("UTF-8");
            // Sends a Content-Length header instead of chunked data, since the size is known up
            // front.
            connection.setFixedLengthStreamingMode(data.length);
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.close();
            // Any status but 200 gives an empty array, and the error body is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return new byte[0];
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Reads up to 4096 bytes at a time until end of stream.
            while ((len = in.read(buffer)) != -1) {
                result.write(buffer, 0, len);
            }
            in.close();
            return result.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        } finally {
            if (connection != null) {
                // Runs on every return path, including the early ones inside try.
                connection.disconnect();
            }
        }
    }

    /**
     * name=value pairs in list order joined by &amp;, then "&amp;key=" + key, as the MD5 in upper-case
     * hex.
     */
    private static String sign(List<NameValuePair> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            // Every pair is followed by "&", so "key=" comes straight after, e.g. appid=a and
            // nonce_str=b with key k give "appid=a&nonce_str=b&key=k". Empty values are included.
            sb.append(params.get(i).getName()).append('=').append(params.get(i).getValue()).append('&');
        }
        sb.append("key=").append(key);
        try {
            // Upper-cased after hashing; md5 itself returns lower case.
            return md5(sb.toString().getBytes("UTF-8")).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff maps negative bytes to 0..255, e.g. -1 gives 255, which is "ff". A
                // value below 16 gives one digit, so a '0' is added to keep two characters per
                // byte.
                String h = Integer.toHexString(b & 0xff);
                if (h.length() == 1) {
                    hex.append('0');
                }
                hex.append(h);
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String escape(String value) {
        if (value == null) {
            return "";
        }
        // "&" is replaced first; otherwise the "&" inside "&lt;" would be escaped again into
        // "&amp;lt;".
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
