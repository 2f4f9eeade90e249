/*
 * Lets any class pass itself as the tag; the tag object is turned into text before each log call.
 */
package com.ixderia.sgsdkproject.sgtool;

import android.util.Log;

/**
 * Logs through android.util.Log. A String tag is used as it is; for any other object the tag is
 * the simple name of its class.
 */
public class SGLog {

    public static void i(Object tag, String msg) {
        // A null message is logged as the text "null".
        Log.i(toTag(tag), String.valueOf(msg));
    }

    public static void e(Object tag, String msg) {
        Log.e(toTag(tag), String.valueOf(msg));
    }

    private static String toTag(Object tag) {
        if (tag == null) {
            // A null tag logs under "SGLog" instead of failing.
            return "SGLog";
        }
        if (tag instanceof String) {
            return (String) tag;
        }
        // For example, an Activity passing this logs under its class's simple name, such as
        // SplashActivity.
        return tag.getClass().getSimpleName();
    }
}
