/*
 * Checks that DownloadService resumes a download from the thread record kept by ThreadDAOImpl.
 * Each test writes a partial file of '#' bytes and records a thread with a length and a count of
 * bytes already got. It then starts the service against the stub server and spins the main looper
 * until the finish broadcast hands over the FileInfo. Afterwards the record must be gone, and the
 * file's bytes show whether the service resumed or started over.
 */
package com.ixderia.sdk.ads.download.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.ixderia.sdk.ads.download.db.ThreadDAOImpl;
import com.ixderia.sdk.ads.download.entities.FileInfo;
import com.ixderia.sdk.ads.download.entities.ThreadInfo;
import com.ixderia.sdk.ads.download.tools.SDCacheUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
	private static final String URL = "http://ads.example/apk/game.apk";
	private Application app;
	private byte[] whole;
	private File file;
	private FileInfo finished;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		app = RuntimeEnvironment.getApplication();
		// These bytes are what the finished file is compared against.
		whole = Files.readAllBytes(Paths.get("stubs/stubserver/placeholder-download.bin"));
		file = new File(SDCacheUtils.getSDCardPath(app), "game.apk");
		file.getParentFile().mkdirs();
		// The receiver keeps the FileInfo of the finish broadcast; resume polls this field to
		// learn the service is done.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finished = (FileInfo) intent.getSerializableExtra("fileinfo");
			}
		}, new IntentFilter(DownloadService.ACTION_FINISH_DOWNLOAD));
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	/** Records that the first `got` bytes (here '#'s) of a `length` bytes download were got before, then starts it. */
	private byte[] resume(int got, int length) throws Exception {
		byte[] before = new byte[got];
		Arrays.fill(before, (byte) '#');
		Files.write(file.toPath(), before);
		ThreadDAOImpl dao = new ThreadDAOImpl(app);
		// The record carries the download length and the count already got. The two tests vary
		// only the length, so a matching length is what lets the service resume.
		dao.insertThread(new ThreadInfo(0, URL, 0, length, got));
		Intent start = new Intent(app, DownloadService.class).setAction(DownloadService.ACTION_START_DOWNLOAD)
				.putExtra("fileInfo", new FileInfo(0, URL, 0, 0, 1, "com.example.game"));
		Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
		// Up to 500 rounds of 20 ms, about ten seconds, each round running the main looper so the
		// broadcast can be delivered.
		for (int i = 0; i < 500 && finished == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertNotNull(finished);
		assertEquals(whole.length, finished.getLength());
		assertEquals("com.example.game", finished.getPackageName());
		// A finished download removes its thread record.
		assertFalse(dao.isExists(URL, 0));
		dao.close();
		return Files.readAllBytes(file.toPath());
	}

	@Test
	public void aDownloadBrokenOffGoesOnFromWhatTheDaoRecorded() throws Exception {
		byte[] got = resume(1000, whole.length);
		// the recorded part is kept, only the rest is fetched
		assertArrayEquals(Arrays.copyOfRange(whole, 1000, whole.length), Arrays.copyOfRange(got, 1000, got.length));
		// With 1000 bytes recorded, index 999 is still the last '#' written before the start.
		assertEquals('#', got[999]);
	}

	@Test
	public void aRecordForAnotherLengthStartsOver() throws Exception {
		// A record whose length is 50 bytes more than the served file is ignored: the whole file
		// is fetched again, so bytes 0 to 999 come from the server instead of the '#' prefix.
		assertArrayEquals(whole, resume(1000, whole.length + 50));
	}
}
