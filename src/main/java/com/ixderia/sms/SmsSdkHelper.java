/*
 * Reads the application's meta-data once per call; nothing is cached.
 */
package com.ixderia.sms;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Migu billing switch of this build: the MIGU_ENABLE meta-data of the application, off when absent.
 */
public class SmsSdkHelper {
	public static boolean isMiguEnable(Activity activity) {
		try {
			ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA);
			// Only a boolean value counts. Meta-data set to text or a number reads as false.
			return info.metaData != null && info.metaData.getBoolean("MIGU_ENABLE", false);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
