/*
 * Turns one order into the pieces the Alipay SDK needs. buildOrderParamMap collects the request
 * parameters, buildOrderParam gives their URL-encoded form, and sign gives the matching "sign="
 * part. Both of the latter sort the keys the same way, and sign works on the unencoded values, so
 * the signed text and the sent text differ only in encoding. The map must not change between those
 * two calls, or the signature no longer covers what is sent.
 */
package com.raltalia.chat.ui.activity.alipay;

import android.content.Context;
import android.util.Base64;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the order string for Alipay's app payment (alipay.trade.app.pay): the parameters, their
 * URL-encoded form and the signature made with the merchant's private key.
 */
public class AlipayOrderBuilder {

    /**
     * The request parameters of one order. price is the amount in yuan, orderNumber the app's order
     * number (out_trade_no).
     */
    public static Map<String, String> buildOrderParamMap(Context ctx, String appId, boolean rsa2, String subject, String body, String price, String orderNumber) {
        // HashMap has no order; the order comes later from sorting the keys.
        Map<String, String> keyValues = new HashMap<>();
        keyValues.put("app_id", appId);

        String bizContent;
        try {
            JSONObject biz = new JSONObject();
            // The order stays payable for thirty minutes.
            biz.put("timeout_express", "30m");
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            // The price text goes in unchanged, so the caller's format is exactly what Alipay
            // receives.
            biz.put("total_amount", price);
            biz.put("subject", subject);
            biz.put("body", body);
            biz.put("out_trade_no", orderNumber);
            bizContent = biz.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // If building the JSON fails, biz_content is still present, just empty, so the key set
            // stays complete.
            bizContent = "";
        }
        keyValues.put("biz_content", bizContent);
        keyValues.put("charset", "utf-8");
        keyValues.put("method", "alipay.trade.app.pay");
        // Must agree with the rsa2 flag later passed to sign, or the declared and actual
        // algorithms differ.
        keyValues.put("sign_type", rsa2 ? "RSA2" : "RSA");
        // Formatted in the device's default time zone at the moment the map is built.
        keyValues.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        keyValues.put("version", "1.0");
        return keyValues;
    }

    /**
     * key=value pairs in key order, each value URL-encoded, joined by &amp;.
     */
    public static String buildOrderParam(Map<String, String> map) {
        List<String> keys = new ArrayList<>(map.keySet());
        // Plain string order, so here the keys run app_id, biz_content, charset, method,
        // sign_type, timestamp, version.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            // "&" goes only between pairs, never at the start or end.
            if (i > 0) {
                sb.append("&");
            }
            // URLEncoder turns spaces into "+" and ":" into "%3A", so the timestamp's space and
            // colons change here.
            sb.append(buildKeyValue(key, map.get(key), true));
        }
        return sb.toString();
    }

    /**
     * "sign=" followed by the URL-encoded Base64 signature of the raw key=value pairs in key order.
     * SHA256withRSA when rsa2, else SHA1withRSA; privateKey is a PKCS8 key in Base64. When the key
     * is empty or cannot be used the signature is left empty.
     */
    public static String sign(Map<String, String> map, String privateKey, boolean rsa2) {
        List<String> keys = new ArrayList<>(map.keySet());
        // The same sort as buildOrderParam, so the signed pairs line up with the sent ones.
        Collections.sort(keys);
        StringBuilder authInfo = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            if (i > 0) {
                authInfo.append("&");
            }
            // Raw values, e.g. the timestamp keeps its space and colons, because the signature
            // covers the unencoded text.
            authInfo.append(buildKeyValue(key, map.get(key), false));
        }

        String signature = signContent(authInfo.toString(), privateKey, rsa2);
        try {
            // A Base64 signature may hold "+", "/" and "=", which become %2B, %2F and %3D.
            return "sign=" + URLEncoder.encode(signature, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // URLEncoder always supports UTF-8, so in practice this branch only returns an empty
            // sign.
            return "sign=";
        }
    }

    private static String buildKeyValue(String key, String value, boolean encode) {
        // A null value becomes an empty one, giving "key=".
        String v = value == null ? "" : value;
        if (encode) {
            try {
                v = URLEncoder.encode(v, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return key + "=" + v;
    }

    private static String signContent(String content, String privateKey, boolean rsa2) {
        // A null or empty key gives an empty signature without any attempt to sign.
        if (privateKey == null || privateKey.length() == 0) {
            return "";
        }
        try {
            // The key must be the Base64 of a PKCS#8 key; a key in any other layout fails in
            // generatePrivate and ends in the catch with an empty signature.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance(rsa2 ? "SHA256withRSA" : "SHA1withRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps the result on one line; DEFAULT would add line breaks that would then
            // be encoded into the sign value.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
