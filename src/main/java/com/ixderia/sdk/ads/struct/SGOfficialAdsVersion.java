/*
 * Holds a version string and an update stamp as instance fields with fixed initial values.
 */
package com.ixderia.sdk.ads.struct;

public class SGOfficialAdsVersion {
    public String mVersion = "1.3.0";
    public String mUpdateTime = "2018-3-7";
}
