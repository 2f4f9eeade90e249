/*
 * Shared request codes and type names, held as public non-final statics, so any caller can
 * reassign them and the change is seen by every later reader.
 */
package com.ixderia.sdk.ads.struct;

public class SgOfficialAdsConstant {
    public static String SG_ADV_MODE = "1";
    public static String SG_ADV_COUNT = "1";
    public static String SG_ADV_CLIENT_TYPE = "3";
    public static String SG_DEVICE_AUDT = "0";
    public static String SG_SYSTEM_TYPE = "0";
    public static String SG_ID_TYPE = "1";
    public static String SG_DEVICETYPE_PHONE = "0";
    public static String SG_DEVICETYPE_PAD = "1";
    public static String SG_MEDIA_TYPE = "1";
    public static String SG_DEBUG_MODE = "0";
    public static String SG_ADS_TYPE = "1";

    /**
     * Unlike the numeric codes above, these three values are readable type names.
     */
    public static String SG_ADS_TYPE_INTERS = "inters";
    public static String SG_ADS_TYPE_STARTUP = "splash";
    public static String SG_ADS_TYPE_REWARD = "reward";
}
