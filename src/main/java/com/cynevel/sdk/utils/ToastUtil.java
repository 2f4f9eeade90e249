/*
 * Creates and shows a Toast with Toast.LENGTH_SHORT in one call.
 */
package com.cynevel.sdk.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toast messages.
 */
public class ToastUtil {

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
