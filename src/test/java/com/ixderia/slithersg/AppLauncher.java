/*
 * Walks the app from LogoActivity to GameActivity, opening each activity it starts, until the game
 * screen is reached.
 */
package com.ixderia.slithersg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The README's start: runs the app on Robolectric from its launcher, LogoActivity, with the stand-in
 * server up, as Android would: it lets the handlers run, opens each screen the app starts and runs
 * each service it starts, printing each screen's name and writing a PNG of it to target/screens/,
 * until the game's screen is reached. Not part of the test run (`mvn test -Dtest=AppLauncher`).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
	/**
	 * The path is relative to the working directory, which is the project root under Maven.
	 */
	private final File screens = new File("target/screens");
	/**
	 * Numbers the pictures so their file names sort in the order the screens were opened.
	 */
	private int count = 0;

	@Test
	public void launch() throws Exception {
		StubServer.start();
		try {
			Activity screen = open(new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), LogoActivity.class.getName()));
			// Each screen gets 20000 ms of app time to start the next one. If it starts none, the
			// launch stops with that screen's name.
			while (!(screen instanceof GameActivity)) {
				Intent next = waitForNextScreen(20000);
				if (next == null) {
					throw new IllegalStateException(screen.getClass().getName() + " opened no screen");
				}
				screen = open(next);
			}
			run(3000);
			shot(screen);
		} finally {
			StubServer.stop();
		}
	}

	private Activity open(Intent intent) throws Exception {
		// Turns the intent's component name into the class to build, and asSubclass throws if that
		// class is not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		System.out.println("screen: " + type.getName());
		run(300);
		shot(activity);
		return activity;
	}

	private Intent waitForNextScreen(long millis) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Checks in 100 ms steps, so a 20000 ms limit means up to 200 checks, each followed by 100
		// ms of run.
		for (long waited = 0; waited < millis; waited += 100) {
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			run(100);
		}
		return null;
	}

	/** Runs the main looper and the started services for about millis of app time. */
	private void run(long millis) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (long step = 0; step < millis; step += 50) {
			// Drains every service started since the last step, because Robolectric only records
			// service starts.
			for (Intent service; (service = shadowOf(app).getNextStartedService()) != null;) {
				Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
				Robolectric.buildService(type, service).create().startCommand(0, 1);
			}
			// The real sleep gives background threads time to post their results, and idleFor then
			// advances the looper clock by 50 ms.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	private void shot(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		// A view that was never laid out has zero size, and createBitmap rejects zero dimensions,
		// so no picture is taken.
		if (root.getWidth() == 0 || root.getHeight() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		screens.mkdirs();
		File file = new File(screens, (++count) + "-" + activity.getClass().getSimpleName() + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("  picture: " + file);
	}
}
