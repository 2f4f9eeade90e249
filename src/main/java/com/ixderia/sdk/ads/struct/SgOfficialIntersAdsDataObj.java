/*
 * A serializable holder for one item's display data, its exposure and click URL lists, its jump
 * and download targets, and its reporting state. The no-argument constructor puts every field at
 * its default through clearData. The copy constructor builds an independent copy.
 */
package com.ixderia.sdk.ads.struct;

import java.io.Serializable;
import java.util.ArrayList;

public class SgOfficialIntersAdsDataObj implements Serializable {

    public String mSencesName;
    public String mHtml;
    public int mWidth;
    public int mHeight;
    /**
     * Both lists are created at declaration, before any constructor body runs, so clearData and
     * the copy constructor can use them without a null check.
     */
    public ArrayList<String> mExposureList = new ArrayList<String>();

    public ArrayList<String> mClickList = new ArrayList<String>();

    public String mIsNativeAds;
    public long mAdsId;
    public String mDownloadUrl;
    public String mPackageName;
    public boolean mIsJumpUrl;
    public String mJumpUrl;
    public boolean mIsAutoReport;
    public String mAdSource;


    public SgOfficialIntersAdsDataObj() {
        clearData();
    }

    /**
     * adsInfo must be non-null. Each list is copied element by element into this object's own
     * lists, so later changes to either object's lists do not affect the other, and a null source
     * list leaves the copy's list empty.
     */
    public SgOfficialIntersAdsDataObj(SgOfficialIntersAdsDataObj adsInfo) {
        this.mSencesName = adsInfo.mSencesName;
        this.mHtml = adsInfo.mHtml;
        this.mWidth = adsInfo.mWidth;
        this.mHeight = adsInfo.mHeight;
        for (int i = 0; adsInfo.mExposureList != null && i < adsInfo.mExposureList.size(); i++) {
            this.mExposureList.add(adsInfo.mExposureList.get(i));
        }
        for (int i = 0; adsInfo.mClickList != null && i < adsInfo.mClickList.size(); i++) {
            this.mClickList.add(adsInfo.mClickList.get(i));
        }
        this.mIsNativeAds = adsInfo.mIsNativeAds;
        this.mAdsId = adsInfo.mAdsId;
        this.mDownloadUrl = adsInfo.mDownloadUrl;
        this.mPackageName = adsInfo.mPackageName;
        this.mIsJumpUrl = adsInfo.mIsJumpUrl;
        this.mJumpUrl = adsInfo.mJumpUrl;
        this.mIsAutoReport = adsInfo.mIsAutoReport;
        this.mAdSource = adsInfo.mAdSource;

        this.bHasReportExposure = adsInfo.bHasReportExposure;
        this.bHasReportClick = adsInfo.bHasReportClick;
        this.nPageFinishCount = adsInfo.nPageFinishCount;
        this.nClickCount = adsInfo.nClickCount;
    }


    /**
     * The width and height are reset to -1 and the id to 0, and the lists are cleared in place
     * rather than replaced, so any outside reference to them sees them emptied.
     */
    public void clearData() {
        this.mSencesName = "";
        this.mHtml = "";
        this.mWidth = -1;
        this.mHeight = -1;
        this.mExposureList.clear();
        this.mClickList.clear();
        this.mIsNativeAds = "0";
        this.mAdsId = 0;
        this.mDownloadUrl = "";
        this.mPackageName = "";
        this.mIsJumpUrl = false;
        this.mJumpUrl = "";
        this.mIsAutoReport = false;
        this.mAdSource = "default";

        this.bHasReportExposure = false;
        this.bHasReportClick = false;
        this.nPageFinishCount = 0;
        this.nClickCount = 0;
    }

    /**
     * These reporting flags and counters are copied by the copy constructor and reset by clearData
     * along with the rest of the fields.
     */
    public boolean bHasReportExposure;
    public boolean bHasReportClick;
    public int nPageFinishCount;
    public int nClickCount;
}
