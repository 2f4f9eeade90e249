/*
 * Checks that SGAdsDamDex.install reports to the callback registered for a plugin name. A call
 * made before the jar exists gets ERROR_NO_JAR. A call made after an empty jar file is created in
 * the app's "dex" directory gets INSTALL_OK. The callback answers are compared in call order.
 */
package com.ixderia.sdk.ads.update;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SGAdsDamDexTest {
	@Test
	public void installAnswersFailWithoutTheJarAndSuccessWithIt() throws Exception {
		final List<String> answers = new ArrayList<String>();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SGAdsDamDex.init(activity);
		SGAdsDamDex.setPluginInstallCallBack("testplugin", new SGDownloadCallBack() {
			public void onSuccess(int resultCode, String sucessInfo) { answers.add("ok " + resultCode); }
			public void onFail(int errorCode, String failInfo) { answers.add("fail " + errorCode); }
		});
		File jar = new File(activity.getDir("dex", 0), "testplugin.jar");
		SGAdsDamDex.install(activity, "testplugin", jar.getPath());
		// The assertion proves the file did not exist during the first install call.
		assertEquals(true, jar.createNewFile());
		SGAdsDamDex.install(activity, "testplugin", jar.getPath());
		assertEquals("[fail " + SGAdsDamDex.ERROR_NO_JAR + ", ok " + SGAdsDamDex.INSTALL_OK + "]", answers.toString());
	}
}
