/*
 * Holds one item's result code and message, its display HTML and size, and its download and
 * package targets. The no-argument constructor resets all fields through clearData. The copy
 * constructor copies each field directly, and unlike the interstitial object this class is not
 * Serializable.
 */
package com.ixderia.sdk.ads.struct;

public class SgOfficialNativeAdsDataObj {
    public int mCode;
    public String mCodemsg;
    public  String mSencesName;
    public  long mAdsid;
    public  String mHtml;
    public  int mWidth;
    public  int mHeight;
    public  String mDownloadUrl;

    public  int mIsEncouage;

    public  String mPackageName;

    public SgOfficialNativeAdsDataObj() {
        clearData();
    }

    /**
     * adsInfo must be non-null, since every field is read from it without a check.
     */
    public SgOfficialNativeAdsDataObj(SgOfficialNativeAdsDataObj adsInfo) {
        this.mCode = adsInfo.mCode;
        this.mCodemsg = adsInfo.mCodemsg;
        this.mSencesName = adsInfo.mSencesName;
        this.mAdsid = adsInfo.mAdsid;
        this.mHtml = adsInfo.mHtml;
        this.mWidth = adsInfo.mWidth;
        this.mHeight = adsInfo.mHeight;
        this.mDownloadUrl = adsInfo.mDownloadUrl;
        this.mIsEncouage = adsInfo.mIsEncouage;
        this.mPackageName = adsInfo.mPackageName;
    }

    /**
     * The code, width, height and mIsEncouage fields are reset to -1, the id to 0 and all strings
     * to empty, so no field is left null after a reset.
     */
    public void clearData() {
        this.mCode = -1;
        this.mCodemsg = "";
        this.mSencesName = "";
        this.mAdsid = 0;
        this.mHtml = "";
        this.mWidth = -1;
        this.mHeight = -1;
        this.mDownloadUrl = "";
        this.mIsEncouage = -1;
        this.mPackageName = "";
    }
}
