/*
 * Mutable holder for one pay request: the game fills it, the channel reads it and OrderEventMrg
 * stamps it with the SDK order id. All fields are text.
 */
package com.cynevel.sdk.plugin.pay;

/**
 * One pay request. The price is in fen as a String; "0" or empty means unset.
 */
public class PayParams {
    private String productId;
    private String productName;
    /**
     * Starts at "0", the unset value, while the other fields start null.
     */
    private String price = "0";
    private String payNotifyUrl;
    /**
     * Null until OrderEventMrg.packPayParams sets it.
     */
    private String sdkOrderId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getSdkOrderId() {
        return sdkOrderId;
    }

    public void setSdkOrderId(String sdkOrderId) {
        this.sdkOrderId = sdkOrderId;
    }
}
