/*
 * Holds six integer duration constants and three stateless static helpers. Two identical methods
 * strip two layers of Base64: they decode, read the bytes as UTF-8 and decode that text again. A
 * third parses an integer and falls back to zero.
 */
package com.talnezo.sardamdict;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class DecodeUtils {
    public static final int DURATION_SHORT = 2000;
    public static final int DURATION_MEDIUM = 2750;
    public static final int DURATION_LONG = 3500;
    public static final int DURATION_EXTRA_LONG = 4500;
    public static final int DURATION_VERY_SHORT = 1500;
    /**
     * Same value as DURATION_EXTRA_LONG, 4500.
     */
    public static final int DURATION_MAX = 4500;

    /**
     * The input must be Base64 whose decoded UTF-8 text is itself Base64. Only
     * UnsupportedEncodingException is caught, giving null; android.util.Base64 rejects bad padding
     * with IllegalArgumentException, which reaches the caller.
     */
    public static String decodeBase64Twice(String encodedString) {
        String decodedString = null;
        try {
            byte[] firstDecodedBytes = Base64.decode(encodedString, Base64.DEFAULT);
            String firstDecodedString = new String(firstDecodedBytes, "UTF-8");
            byte[] secondDecodedBytes = Base64.decode(firstDecodedString, Base64.DEFAULT);
            decodedString = new String(secondDecodedBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodedString;
    }

    /**
     * Any failure prints the stack trace and yields 0, so a real 0 and bad input look the same.
     * This covers null, empty, "4x", or "3000000000", which is past Integer.MAX_VALUE.
     */
    public static Integer parseIntOrZero(String str) {
        int result = 0;
        try {
            result = Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Integer.valueOf(result);
    }

    /**
     * Same steps and error handling as decodeBase64Twice.
     */
    public static String decodeBase64Copy(String encodedString) {
        String decodedString = null;
        try {
            byte[] firstDecodedBytes = Base64.decode(encodedString, Base64.DEFAULT);
            String firstDecodedString = new String(firstDecodedBytes, "UTF-8");
            byte[] secondDecodedBytes = Base64.decode(firstDecodedString, Base64.DEFAULT);
            decodedString = new String(secondDecodedBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodedString;
    }
}
