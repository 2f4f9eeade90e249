/*
 * Every method writes under the same tag at a fixed level: d for debug, e for error, i and print_i
 * for info, v for verbose and print_w for warning.
 */
package com.cynevel.sdk.utils;

import android.util.Log;

/**
 * Debug logging under the tag "SGDebug". When a caller object is given, the simple name of its
 * class is put in front of the message.
 */
public class SGDebug {

    private static final String TAG = "SGDebug";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(Object caller, String msg) {
        Log.d(TAG, withCaller(caller, msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(Object caller, String msg) {
        Log.i(TAG, withCaller(caller, msg));
    }

    public static void v(Object caller, String msg) {
        Log.v(TAG, withCaller(caller, msg));
    }

    public static void print_i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void print_w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    private static String withCaller(Object caller, String msg) {
        if (caller == null) {
            return String.valueOf(msg);
        }
        // An anonymous class has an empty simple name, which leaves just ": " before the message.
        return caller.getClass().getSimpleName() + ": " + msg;
    }
}
