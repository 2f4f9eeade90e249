/*
 * Resolves a cache directory path once and keeps it in a static field.
 */
package com.ixderia.sdk.ads.download.tools;

import android.content.Context;
import android.os.Environment;

public class SDCacheUtils {
	private final static SDCacheUtils instance = new SDCacheUtils();
	private SDCacheUtils() {

	}

	public static SDCacheUtils getInstance() {
		return instance;
	}

	private static String mCachePath = "";

	public static String getSDCardPath(Context con) {

		// 已缓存的路径直接返回
		if (!mCachePath.equals("")) {

		} else {
			// External app cache is used when storage is mounted or not removable and
			// getExternalCacheDir is non-null; otherwise the internal cache is used.
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())
					|| !Environment.isExternalStorageRemovable()) {
				if (con.getExternalCacheDir() != null) {
					mCachePath = con.getExternalCacheDir().getPath();
				} else {
					mCachePath = con.getCacheDir().getPath();
				}
			} else {
				mCachePath = con.getCacheDir().getPath();
			}
		}
		return mCachePath;
	}
}
