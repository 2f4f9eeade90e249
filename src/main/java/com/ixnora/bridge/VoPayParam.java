/*
 * Reads channel settings from the SDK params JSON passed to ChannelSdk.init. Each getter returns a
 * default instead of null when the params or a key are missing: "" for text and "0" for price.
 */
package com.ixnora.bridge;

import com.cynevel.sdk.utils.json.KJSONObject;

public class VoPayParam {

    private KJSONObject mSdkParamesJSON;
    private KJSONObject mPayDataJSON;

    public VoPayParam(KJSONObject pSdkParamesJSON) {
        mSdkParamesJSON = pSdkParamesJSON;
        if (pSdkParamesJSON != null) {
            // payData maps each product id to an object with name and price fields.
            mPayDataJSON = pSdkParamesJSON.getJSONObject("payData");
        }
    }

    public String getUrlNickname() {
        String urlNickname = "";
        if (mSdkParamesJSON != null) {
            urlNickname = mSdkParamesJSON.optString("urlNickname");
        }
        return urlNickname;
    }

    public String getAppKey() {
        String appkey = "";
        if (mSdkParamesJSON != null) {
            // Looks in the "channel" object first, then in the channel-named object. If neither is
            // present, the app key is "".
            KJSONObject channelDataJSON = mSdkParamesJSON.getJSONObject("channel");
            if (channelDataJSON == null) {
                channelDataJSON = mSdkParamesJSON.getJSONObject("m4399");
            }
            if (channelDataJSON != null) {
                appkey = channelDataJSON.getString("appkey");
            }
        }
        return appkey;
    }

    public String getPayProductName(String pProductId) {
        String aName = "";
        if (mPayDataJSON != null) {
            KJSONObject productDataJSON = mPayDataJSON.getJSONObject(pProductId);
            if (productDataJSON != null) {
                aName = productDataJSON.getString("name", "");
            }
        }
        return aName;
    }

    /**
     * Returns "0" when the product is missing, so callers such as ChannelSdk.pay get "0" rather
     * than an empty price.
     */
    public String getPayPrice(String pProductId) {
        String aPrice = "0";
        if (mPayDataJSON != null) {
            KJSONObject productDataJSON = mPayDataJSON.getJSONObject(pProductId);
            if (productDataJSON != null) {
                aPrice = productDataJSON.getString("price", "0");

            }
        }
        return aPrice;
    }


}
