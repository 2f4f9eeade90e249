/*
 * Each public method builds one SgOfficialIntersParamObj for the ad type it asks for, then copies
 * its non-null public fields by reflection into the caller's map, so the map's keys are exactly
 * the field names. The interstitial path stops there. The video path goes on to turn the whole
 * map, the caller's entries included, into a GET URL on ADS_REQUEST_URL. Every call reads the
 * device and the clock again, so two calls can differ in sg_time and sg_network_type.
 */
package com.ixderia.sdk.ads.tools;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;

import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sdk.ads.struct.SgOfficialAdsConstant;
import com.ixderia.sdk.ads.struct.SgOfficialIntersParamObj;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.SGLog;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds the common sg_* parameters of a request to the official ad server: the fixed values of
 * SgOfficialAdsConstant and the device values of this device, named by the fields of
 * SgOfficialIntersParamObj. Values that cannot be known here (ip, mac, location, idfv) are left
 * out. The caller adds the ad key and the other request specific values.
 */
public class SgAdsDataOper {

	/**
	 * Already carries a query of its own, so every further parameter is joined with '&', never
	 * '?'.
	 */
	public static final String ADS_REQUEST_URL = "https://uc.adsdk.example/api.php?s=Source/index2";

	/**
	 * Used for the package name, the resources, the package manager and the DeviceUtil lookups,
	 * and held for the life of this object.
	 */
	private Activity mActivity;

	public SgAdsDataOper(Activity activity) {
		mActivity = activity;
	}

	/** Fills the parameters of an interstitial (or splash) ad query. */
	public void getIntersHtmlFromServer(Map<String, String> params) {
		// Only fills the map. Entries the caller put under an sg_* field name beforehand are
		// overwritten, while keys added afterwards stay.
		putParams(makeParamObj(SgOfficialAdsConstant.SG_ADS_TYPE), params);
	}

	/** Fills the parameters of a video ad query and returns the query's URL. */
	public String makeVedioAdsRequestUrl(Map<String, String> params) {
		// The whole map is appended in its iteration order, including entries the caller added
		// before this call.
		putParams(makeParamObj(SgOfficialAdsConstant.SG_ADS_TYPE_REWARD), params);
		StringBuilder url = new StringBuilder(ADS_REQUEST_URL);
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Only values are URL-encoded and keys go as they are, e.g. sg_device_brand with
				// the value "A B" adds "&sg_device_brand=A+B".
				url.append('&').append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8; should this exception come anyway, the URL
			// built so far is returned.
			SGLog.e(AnalyseConstant.SGADSLOGTAG, "SgAdsDataOper::makeVedioAdsRequestUrl , " + e.getMessage());
		}
		return url.toString();
	}

	private SgOfficialIntersParamObj makeParamObj(String advType) {
		SgOfficialIntersParamObj obj = new SgOfficialIntersParamObj();
		// Width and height are read once and sent both as the ad size and as the device size, so
		// the two pairs always match.
		int width = DeviceUtil.getResolutionWidth(mActivity);
		int height = DeviceUtil.getResolutionHeight(mActivity);
		obj.sg_media_type = SgOfficialAdsConstant.SG_MEDIA_TYPE;
		obj.sg_adv_client_type = SgOfficialAdsConstant.SG_ADV_CLIENT_TYPE;
		obj.sg_adv_mode = SgOfficialAdsConstant.SG_ADV_MODE;
		obj.sg_adv_width = String.valueOf(width);
		obj.sg_adv_height = String.valueOf(height);
		obj.sg_debug = SgOfficialAdsConstant.SG_DEBUG_MODE;
		obj.sg_adv_type = advType;
		obj.sg_app_packgename = mActivity.getPackageName();
		obj.sg_adv_client_major = versionName();
		// Whole seconds, cut down, e.g. 12345 ms gives "12".
		obj.sg_time = String.valueOf(System.currentTimeMillis() / 1000);
		obj.sg_device_uuid = DeviceUtil.getIMEI(mActivity);
		obj.sg_device_uuid_type = SgOfficialAdsConstant.SG_ID_TYPE;
		obj.sg_adv_count = SgOfficialAdsConstant.SG_ADV_COUNT;
		obj.sg_system_type = SgOfficialAdsConstant.SG_SYSTEM_TYPE;
		obj.sg_device_brand = Build.BRAND;
		// Same value as sg_device_uuid: getIMEI gives ANDROID_ID, or "" when it is missing, and a
		// "" is still sent because only null fields are dropped.
		obj.sg_device_androidid = DeviceUtil.getIMEI(mActivity);
		// The size bits of screenLayout are compared as numbers: LARGE and XLARGE count as a pad,
		// while SMALL, NORMAL and UNDEFINED count as a phone.
		boolean pad = (mActivity.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		obj.sg_device_type = pad ? SgOfficialAdsConstant.SG_DEVICETYPE_PAD : SgOfficialAdsConstant.SG_DEVICETYPE_PHONE;
		obj.sg_device_audt = SgOfficialAdsConstant.SG_DEVICE_AUDT;
		// Sent as the 0 to 4 code of DeviceUtil.getNetWorkType, e.g. Wi-Fi gives "4".
		obj.sg_network_type = String.valueOf(DeviceUtil.getNetWorkType(mActivity));
		obj.sg_system_version = Build.VERSION.RELEASE;
		obj.sg_device_width = String.valueOf(width);
		obj.sg_device_height = String.valueOf(height);
		obj.sg_device_mode = Build.MODEL;
		return obj;
	}

	/** Copies every field that has a value into the map, under the field's name. */
	private void putParams(SgOfficialIntersParamObj obj, Map<String, String> params) {
		// getFields lists only public fields, inherited ones included, in no fixed order. A field
		// made private would stop being sent without any error.
		for (Field field : SgOfficialIntersParamObj.class.getFields()) {
			try {
				Object value = field.get(obj);
				if (value != null) {
					// Values that are not Strings are sent through toString.
					params.put(field.getName(), value.toString());
				}
			} catch (IllegalAccessException e) {
				SGLog.e(AnalyseConstant.SGADSLOGTAG, "SgAdsDataOper::putParams , " + e.getMessage());
			}
		}
	}

	/**
	 * Gives "" when the manifest has no versionName or the package lookup fails, so
	 * sg_adv_client_major is never null and is always sent.
	 */
	private String versionName() {
		try {
			String name = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}
}
