/*
 * Runs each requested download on its own worker thread, at most one per url. A HEAD request gives
 * the length. The stored ThreadInfo is kept if it still fits the server length and the file on
 * disk, or dropped and replaced by a fresh whole-file range. The body is then fetched with a Range
 * header into a RandomAccessFile. Progress goes to the DAO while copying and on every exit. The
 * record is deleted only when the range is complete, which is when the finish broadcast goes out.
 * mRunningUrls both blocks duplicate urls and decides when the shared DAO may be closed.
 */
package com.ixderia.sdk.ads.download.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixderia.sdk.ads.download.db.ThreadDAOImpl;
import com.ixderia.sdk.ads.download.entities.FileInfo;
import com.ixderia.sdk.ads.download.entities.ThreadInfo;
import com.ixderia.sdk.ads.download.tools.SDCacheUtils;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sgsdkproject.sgtool.SGLog;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Downloads a FileInfo's url into SDCacheUtils.getSDCardPath()/getLocalFileName(), one thread per file, with the
 * progress kept through ThreadDAO so a download broken off (service stopped, connection lost) goes on from there.
 * Started with ACTION_START_DOWNLOAD and the extra "fileInfo"; broadcasts (globally) ACTION_BEGIN_DOWNLOADNOTIFICATION
 * once the length is known and ACTION_FINISH_DOWNLOAD when the file is complete, both with the FileInfo as "fileinfo".
 */
public class DownloadService extends Service {
	public static final String ACTION_START_DOWNLOAD = "ACTION_START_DOWNLOAD";
	public static final String ACTION_BEGIN_DOWNLOADNOTIFICATION = "ACTION_BEGIN_DOWNLOADNOTIFICATION";
	public static final String ACTION_FINISH_DOWNLOAD = "ACTION_FINISH_DOWNLOAD";

	private ThreadDAOImpl mThreadDAO;
	/**
	 * Urls with a running worker, guarded by locking on the set itself; becoming empty is what
	 * closes the DAO.
	 */
	private final Set<String> mRunningUrls = new HashSet<String>();
	/**
	 * Volatile because onDestroy sets it on the main thread while worker threads read it in the
	 * copy loop.
	 */
	private volatile boolean mIsStopped = false;

	@Override
	public void onCreate() {
		super.onCreate();
		mThreadDAO = new ThreadDAOImpl(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && ACTION_START_DOWNLOAD.equals(intent.getAction())) {
			// The request extra is "fileInfo", while the broadcasts use "fileinfo"; the keys
			// differ in case.
			final FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
			synchronized (mRunningUrls) {
				// the same url is downloaded once at a time; its finish broadcast serves every caller
				if (fileInfo == null || !mRunningUrls.add(fileInfo.getUrl())) {
					return START_NOT_STICKY;
				}
			}
			// Network and disk work block, and onStartCommand runs on the main thread, so every
			// download gets its own thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						download(fileInfo);
					} catch (Exception e) {
						SGLog.e(AnalyseConstant.SGADSLOGTAG, "DownloadService download failed , url is " + fileInfo.getUrl() + " , " + e);
					} finally {
						// Remove and close happen under the same lock as the add, so a new start
						// cannot slip in between the empty check and the close.
						synchronized (mRunningUrls) {
							mRunningUrls.remove(fileInfo.getUrl());
							if (mRunningUrls.isEmpty()) {
								// reopened by the next download
								mThreadDAO.close();
							}
						}
					}
				}
			}).start();
		}
		// NOT_STICKY: the system does not restart the service after it is killed; a later start
		// resumes from the recorded progress instead.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// running downloads stop and keep what they recorded
		mIsStopped = true;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void download(FileInfo fileInfo) throws Exception {
		String url = fileInfo.getUrl();
		HttpURLConnection conn = open(url);
		// HEAD gives the length without the body; a non-200 answer or an unknown length (-1) ends
		// the download with no broadcast at all.
		conn.setRequestMethod("HEAD");
		int length = conn.getResponseCode() == HttpURLConnection.HTTP_OK ? conn.getContentLength() : -1;
		conn.disconnect();
		if (length <= 0) {
			SGLog.e(AnalyseConstant.SGADSLOGTAG, "DownloadService no length for " + url);
			return;
		}
		fileInfo.setLength(length);
		File file = new File(SDCacheUtils.getSDCardPath(getApplicationContext()), fileInfo.getLocalFileName());
		List<ThreadInfo> threads = mThreadDAO.getThreads(url);
		// Only the first record is used, because this service keeps one range per url.
		ThreadInfo thread = threads.isEmpty() ? null : threads.get(0);
		// Example: recorded start 0, end 1000, finished 400; if the server now reports 1200, or
		// the file on disk has only 300 bytes, the record is discarded.
		if (thread != null && (thread.getEnd() != length || file.length() < thread.getStart() + thread.getFinished())) {
			// the file on the server changed, or the part got before is gone: what was recorded no longer fits
			mThreadDAO.deleteThread(url, thread.getId());
			thread = null;
		}
		if (thread == null) {
			// This check runs only when no usable record is left, so a file of the right length
			// that is still being resumed is not mistaken for a complete one.
			if (file.length() == length) {
				// downloaded before and nothing recorded since: already complete
				fileInfo.setFinished(length);
				broadcast(ACTION_BEGIN_DOWNLOADNOTIFICATION, fileInfo);
				broadcast(ACTION_FINISH_DOWNLOAD, fileInfo);
				return;
			}
			// Clears a stale or partial file so writing starts from empty; mkdirs creates the
			// cache directory on first use.
			file.delete();
			file.getParentFile().mkdirs();
			// A single range covering the whole file, start 0 and end equal to length.
			thread = new ThreadInfo(0, url, 0, length, 0);
			mThreadDAO.insertThread(thread);
		}
		broadcast(ACTION_BEGIN_DOWNLOADNOTIFICATION, fileInfo);

		int finished = thread.getFinished();
		conn = open(url);
		// Example: end 1000 and 400 finished gives "bytes=400-999"; a fresh record gives
		// "bytes=0-999".
		conn.setRequestProperty("Range", "bytes=" + (thread.getStart() + finished) + "-" + (thread.getEnd() - 1));
		int code = conn.getResponseCode();
		if (code == HttpURLConnection.HTTP_OK) {
			// the server ignored the range and sends the whole file
			finished = 0;
		} else if (code != HttpURLConnection.HTTP_PARTIAL) {
			conn.disconnect();
			SGLog.e(AnalyseConstant.SGADSLOGTAG, "DownloadService answer " + code + " for " + url);
			return;
		}
		// Mode "rw" creates the file if absent and keeps bytes already there, so the seek below
		// can resume in place.
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		InputStream in = conn.getInputStream();
		try {
			raf.seek(thread.getStart() + finished);
			byte[] buffer = new byte[8192];
			long lastSaved = System.currentTimeMillis();
			// The loop ends on stop, end of stream (-1) or an exception from read; an exception
			// reaches run()'s catch only after the finally block has saved progress.
			for (int n; !mIsStopped && (n = in.read(buffer)) > 0;) {
				raf.write(buffer, 0, n);
				finished += n;
				// Progress is stored at most about twice a second to limit database writes; the
				// finally block stores the exact count.
				if (System.currentTimeMillis() - lastSaved > 500) {
					mThreadDAO.updateThread(url, thread.getId(), finished, length);
					lastSaved = System.currentTimeMillis();
				}
			}
		} finally {
			in.close();
			raf.close();
			conn.disconnect();
			// Set before any return, so the finish broadcast carries the full count.
			fileInfo.setFinished(finished);
			if (thread.getStart() + finished < thread.getEnd()) {
				// stopped or connection lost: keep the progress for the next start
				mThreadDAO.updateThread(url, thread.getId(), finished, length);
			}
		}
		if (thread.getStart() + finished < thread.getEnd()) {
			SGLog.i(AnalyseConstant.SGADSLOGTAG, "DownloadService broken off at " + finished + " of " + length + " , url is " + url);
			return;
		}
		// With the record gone, a later request for the same file finds file length equal to the
		// length and only rebroadcasts.
		mThreadDAO.deleteThread(url, thread.getId());
		broadcast(ACTION_FINISH_DOWNLOAD, fileInfo);
	}

	private HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// A stalled connect or read throws after 15 s, which breaks the download off with its
		// progress saved.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		return conn;
	}

	private void broadcast(String action, FileInfo fileInfo) {
		Intent intent = new Intent(action);
		// Sent as an app-wide broadcast; receivers read the FileInfo under "fileinfo".
		intent.putExtra("fileinfo", fileInfo);
		sendBroadcast(intent);
	}
}
