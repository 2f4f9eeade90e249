/*
 * Maps a service key to a production payment endpoint, choosing one of two tables by whether
 * SGProxy reports QP mode. PayURLManager calls it when its environment is PRD.
 */
package com.privivex.third.util;

import com.cynevel.sdk.SGProxy;

import java.util.HashMap;
import java.util.Map;

public class PayPRDURLManager {
    private static Map<String, String> mPRDUrl = new HashMap<String, String>();
    private static Map<String, String> mPRDUrl_QP = new HashMap<String, String>();

    static {
        mPRDUrl.put("ALIPAY_SERVICE", "https://uc.gamepay.example/pay/aliPay.php");
        mPRDUrl.put("WXPAY_SERVICE", "https://uc.gamepay.example/pay/wxPay.php");

        mPRDUrl_QP.put("ALIPAY_SERVICE", "https://uc.cardgame.example/pay/aliPay.php");
        mPRDUrl_QP.put("WXPAY_SERVICE", "https://uc.cardgame.example/pay/wxPay.php");

    }


    /**
     * isQP is checked on every call, so a change of mode takes effect at once; a key absent from
     * the chosen table gives null.
     */
    protected static String getURL(String urlKey) {
        return SGProxy.getInstance().isQP() ? mPRDUrl_QP.get(urlKey) : mPRDUrl.get(urlKey);

    }

}
