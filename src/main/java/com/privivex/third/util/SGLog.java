/*
 * Wraps android.util.Log behind a single LOG switch that starts false, so nothing is written until
 * a caller sets SGLog.LOG to true.
 */
package com.privivex.third.util;

import android.util.Log;

public class SGLog {
    public static boolean LOG = false;

    public static void i(String tag, String message) {
        if (LOG) {
            // The tag argument is ignored in every method; all messages go out under the fixed tag
            // SgLog, so filter logcat by that tag.
            Log.i("SgLog", message);
        }
    }

    public static void d(String tag, String message) {
        if (LOG) {
            Log.d("SgLog", message);
        }
    }

    public static void w(String tag, String message) {
        if (LOG) {
            Log.w("SgLog", message);
        }
    }

    public static void e(String tag,String message) {
        if (LOG) {
            Log.e("SgLog", message);
        }
    }

    public static void v(String tag,String message) {
        if (LOG) {
            Log.v("SgLog", message);
        }
    }
}
