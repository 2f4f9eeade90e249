/*
 * Maps a service key to a staging endpoint, used by SGURLManager when its environment is STG.
 */
package com.privivex.third.util;

import java.util.HashMap;
import java.util.Map;

public class SGTestURLManager {

    private static Map<String, String> mTestUrl = new HashMap<String, String>();

    static {
        mTestUrl.put("ALIPAY_SERVICE", "https://devuc.gamepay.example/pay/aliPay.php");
        mTestUrl.put("WXPAY_SERVICE", "https://devuc.gamepay.example/pay/wxPay.php");
    }
    /**
     * Any key other than ALIPAY_SERVICE or WXPAY_SERVICE gives null.
     */
    protected static String getURL(String urlKey) {
        return mTestUrl.get(urlKey);
    }

}
