/*
 * Tells from a response's headers whether its body came Base64-encoded, and decodes such a body;
 * decrypt is meant only for bodies that needsDecryption accepted.
 */
package com.raltalia.chat.api;

import android.util.Base64;

import okhttp3.Headers;

/**
 * A response whose Content-Transfer-Encoding header says base64 carries its body Base64-encoded;
 * every other body passes as it came.
 */
public class CryptoUtil {
    private static final String ENCODING_HEADER = "Content-Transfer-Encoding";
    private static final String BASE64 = "base64";

    public static boolean needsDecryption(Headers headers) {
        // Null headers or a missing header give false; the match ignores case, so "BASE64" also
        // counts.
        return headers != null && BASE64.equalsIgnoreCase(headers.get(ENCODING_HEADER));
    }

    public static byte[] decrypt(byte[] body) {
        return Base64.decode(body, Base64.DEFAULT);
    }
}
