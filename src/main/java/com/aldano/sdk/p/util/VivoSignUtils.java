/*
 * getVivoSign builds the signed text from a sorted copy of the map, so the caller's map is never
 * reordered or changed. verifySignature recomputes that value and compares it with the map's own
 * signature entry.
 */
package com.aldano.sdk.p.util;

import android.text.TextUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * vivo's MD5 signing of order parameters: the non-empty parameters but "signature" and
 * "signMethod", sorted by key and joined as key=value with "&", then "&" and the MD5 of the key;
 * the signature is the MD5 of that text, both in lower-case hex.
 */
public class VivoSignUtils {

    public static String getVivoSign(Map<String, String> params, String key) {
        StringBuilder text = new StringBuilder();
        // TreeMap orders keys by String comparison, so uppercase keys sort before lowercase ones.
        // A null key would throw here.
        for (Map.Entry<String, String> param : new TreeMap<>(params).entrySet()) {
            // Example: {b=2, a=1, c="", signMethod=MD5} leaves a=1&b=2&. Each pair ends in &, so
            // the key's hash follows it directly.
            if (TextUtils.isEmpty(param.getValue()) || "signature".equals(param.getKey()) || "signMethod".equals(param.getKey())) {
                continue;
            }
            text.append(param.getKey()).append('=').append(param.getValue()).append('&');
        }
        return md5(text + md5(key));
    }

    public static boolean verifySignature(Map<String, String> params, String key) {
        // A missing signature entry never matches, since the computed value is never null.
        return TextUtils.equals(params.get("signature"), getVivoSign(params, key));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // %032x pads with leading zeros, so the hex always has 32 characters even when the
            // digest starts with zero bytes.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Java SE platforms are required to provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
