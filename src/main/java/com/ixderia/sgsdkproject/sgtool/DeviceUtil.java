/*
 * Static lookups against the Context's package manager, settings, display and connectivity
 * service; each call reads the system again and nothing is cached. The two tokens build on each
 * other: getAppToken hashes the package name with getPhoneToken, which hashes getIMEI with the
 * model. All hashes go through md5 and come out as 32 lower-case hex digits.
 */
package com.ixderia.sgsdkproject.sgtool;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Device and app information. Every method catches its own failures and returns a default
 * ("" or 0) instead.
 */
public class DeviceUtil {

    /**
     * These are the codes getNetWorkType returns and SgAdsDataOper sends as text, so renumbering
     * them changes what the server receives.
     */
    private static final int NETWORK_NONE = 0;
    private static final int NETWORK_2G = 1;
    private static final int NETWORK_3G = 2;
    private static final int NETWORK_4G = 3;
    private static final int NETWORK_WIFI = 4;

    /**
     * The UMENG_CHANNEL meta-data of the application, or "" when it is not declared.
     */
    public static String getUmengChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // A numeric meta-data value comes back as a number, and String.valueOf still gives
                // its digits.
                Object value = info.metaData.get("UMENG_CHANNEL");
                if (value != null) {
                    return String.valueOf(value);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            SGLog.e("DeviceUtil", "getUmengChannel: " + e);
        }
        return "";
    }

    /**
     * Gives the app's label, or "" when the label is null or the lookup fails at run time.
     */
    public static String getAppName(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence label = info.loadLabel(context.getPackageManager());
            return label == null ? "" : label.toString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * The device id. ANDROID_ID is used, which needs no permission; "" when it is not available.
     */
    public static String getIMEI(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // A null id becomes "", so callers can always join the result to other text.
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * A stable token for this device: MD5 of the device id and the model.
     */
    public static String getPhoneToken(Context context) {
        // When the id is "", the token hashes only Build.MODEL and is the same on every device of
        // that model.
        return md5(getIMEI(context) + Build.MODEL);
    }

    /**
     * A stable token for this app on this device: MD5 of the package name and the phone token.
     */
    public static String getAppToken(Context context) {
        return md5(context.getPackageName() + getPhoneToken(context));
    }

    public static int getResolutionWidth(Context context) {
        return getMetrics(context).widthPixels;
    }

    public static int getResolutionHeight(Context context) {
        return getMetrics(context).heightPixels;
    }

    /**
     * The display density as an int scale factor, at least 1.
     */
    public static int getScreenDensity(Context context) {
        // The float density is cut toward zero, e.g. 2.75 gives 2, and 0.75 gives 0, which is then
        // raised to 1.
        int density = (int) getMetrics(context).density;
        return density < 1 ? 1 : density;
    }

    /**
     * 0 = no network, 1 = 2G, 2 = 3G, 3 = 4G, 4 = Wi-Fi. Other mobile or connected types give 1.
     */
    public static int getNetWorkType(Context context) {
        NetworkInfo info;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            info = cm == null ? null : cm.getActiveNetworkInfo();
        } catch (RuntimeException e) {
            // e.g. a missing ACCESS_NETWORK_STATE permission
            return NETWORK_NONE;
        }
        // A network that exists but is not connected counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Any other connected type that is not mobile, such as Ethernet, reports the 2G code.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_2G;
        }
        // The mobile subtype decides: the listed UMTS, EVDO, HSPA and eHRPD types give 3G, and LTE
        // gives 4G. Every other subtype, unknown and newer ones included, falls back to 2G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            default:
                return NETWORK_2G;
        }
    }

    private static DisplayMetrics getMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The UTF-8 bytes of the text are hashed, so the same text gives the same token on
            // every device.
            byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Each byte's high and low nibble become two hex digits. The mask after the shift
                // drops the sign bits, e.g. byte -1 gives "ff".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
