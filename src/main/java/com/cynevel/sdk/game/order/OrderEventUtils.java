/*
 * Holds the pay type as shared static state, empty until set, and builds the pay notify URL from
 * it.
 */
package com.cynevel.sdk.game.order;

import com.cynevel.sdk.SGProxy;

/**
 * The pay type the channel reports in its order events, and the URL the pay server notifies.
 */
public class OrderEventUtils {

    private static String sPayType = "";

    public static void setPayType(String pPayType) {
        sPayType = pPayType;
    }

    public static String getPayType() {
        return sPayType;
    }

    /** The settings' payCallbackUrl + pay type + "/" + urlNickname. */
    public static String getPayCallbackUrl(String urlNickname) {
        // Plain concatenation: payCallbackUrl "P/", pay type "T" and nickname "N" give "P/T/N".
        return SGProxy.getInstance().getSdkConfigJSON().optString("payCallbackUrl") + sPayType + "/" + urlNickname;
    }
}
