/*
 * This installs an APK that DownloadService has finished, locating it by the same cache path and
 * local file name. Below Android 5 it opens the platform installer with a VIEW intent. From
 * Android 5 on it copies the file into a PackageInstaller session and commits with a
 * PendingIntent. That intent's status broadcast comes back to one receiver, which is registered on
 * first use and kept until onDestroy. The receiver launches the system confirmation when the user
 * must act and logs every other status.
 */
package com.ixderia.sdk.ads.tools;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Build;

import com.ixderia.sdk.ads.download.entities.FileInfo;
import com.ixderia.sdk.ads.download.tools.SDCacheUtils;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sgsdkproject.sgtool.SGLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs the ad APKs the download service has finished. From Android 5 on the APK is handed to
 * the system package installer in a session; the system asks the user to confirm, and the app's
 * PACKAGE_ADDED receivers report the install. Holds the installer's status receiver until
 * onDestroy.
 */
@SuppressLint("NewApi")
public class SGAdsApkInstallManager {

	/**
	 * The status intent gets setPackage below, so the broadcast goes only to this app.
	 */
	private static final String ACTION_INSTALL_STATUS = "ACTION_SGADS_APK_INSTALL_STATUS";

	private static SGAdsApkInstallManager sInstance;

	private Context mContext;
	private BroadcastReceiver mStatusReceiver;

	public static synchronized SGAdsApkInstallManager getInstance() {
		if (sInstance == null) {
			sInstance = new SGAdsApkInstallManager();
		}
		return sInstance;
	}

	/** Installs the downloaded APK of fileInfo, kept under the download cache path. */
	public void installApk(Context context, FileInfo fileInfo) {
		// The same directory and name that DownloadService saves under, so only a completed
		// download is found here.
		File apk = new File(SDCacheUtils.getSDCardPath(context) + "/" + fileInfo.getLocalFileName());
		if (!apk.isFile()) {
			SGLog.e(AnalyseConstant.SGADSLOGTAG, "SGAdsApkInstallManager::installApk , no file " + apk);
			return;
		}
		// Application context, so the singleton holds no activity; registration and unregistration
		// use this same context.
		mContext = context.getApplicationContext();
		// PackageInstaller exists only from Android 5; NEW_TASK is needed because the context is
		// not an activity.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			return;
		}
		PackageInstaller installer = mContext.getPackageManager().getPackageInstaller();
		// -1 marks that no session exists, so the catch abandons only a session that was created.
		int sessionId = -1;
		try {
			sessionId = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
			PackageInstaller.Session session = installer.openSession(sessionId);
			InputStream in = new FileInputStream(apk);
			// The file length is given as the size hint; the entry inside the session is named
			// after the file.
			OutputStream out = session.openWrite(apk.getName(), 0, apk.length());
			try {
				byte[] buffer = new byte[65536];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				// Makes the written bytes durable before commit hands the session to the system.
				session.fsync(out);
			} finally {
				out.close();
				in.close();
			}
			// Registered before commit, so the first status broadcast cannot arrive unheard.
			registerStatusReceiver();
			Intent status = new Intent(ACTION_INSTALL_STATUS).setPackage(mContext.getPackageName());
			// From Android 12 a PendingIntent must declare mutability, and the installer fills
			// status extras into it, so it is mutable. Using sessionId as the request code keeps
			// concurrent sessions' intents apart.
			int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
			session.commit(PendingIntent.getBroadcast(mContext, sessionId, status, flags).getIntentSender());
			// Closes only this handle; the committed install goes on in the system.
			session.close();
		} catch (Exception e) {
			SGLog.e(AnalyseConstant.SGADSLOGTAG, "SGAdsApkInstallManager::installApk error , " + e.getMessage());
			if (sessionId >= 0) {
				// Discards the partly written session so it does not linger.
				installer.abandonSession(sessionId);
			}
		}
	}

	private void registerStatusReceiver() {
		// One receiver serves every install, so later calls reuse it.
		if (mStatusReceiver != null) {
			return;
		}
		mStatusReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A missing status counts as failure.
				int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
				// The system needs user confirmation: EXTRA_INTENT opens its dialog, and the
				// outcome arrives later as another status broadcast.
				if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
					Intent confirm = (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT);
					if (confirm != null) {
						confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(confirm);
					}
					return;
				}
				SGLog.i(AnalyseConstant.SGADSLOGTAG, "SGAdsApkInstallManager::install status " + status + " , " + intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE));
			}
		};
		mContext.registerReceiver(mStatusReceiver, new IntentFilter(ACTION_INSTALL_STATUS));
	}

	/** Drops the status receiver; the next use starts anew. */
	public void onDestroy() {
		// Same lock as the synchronized static getInstance, so a concurrent getInstance sees
		// either the old instance or null.
		synchronized (SGAdsApkInstallManager.class) {
			if (mStatusReceiver != null) {
				mContext.unregisterReceiver(mStatusReceiver);
				mStatusReceiver = null;
			}
			// Clearing the singleton makes the next getInstance build a fresh manager with no
			// receiver.
			sInstance = null;
		}
	}
}
