/*
 * Thin wrappers over android.util.Log that put every SDK message under the one tag AldaNoSDK. The
 * tests search their captured logs by that tag.
 */
package com.aldano.sdk.utils;

import android.util.Log;

public class LogUtil {
    public static final String TAG = "AldaNoSDK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
    }
}
