package com.ixderia.sdk.ads.download.tools;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetsFileReaderTest {
	@Test
	public void readsAFileTheAppShips() {
		String text = new AssetsFileReader().readAssetsFile(RuntimeEnvironment.getApplication(), "ui/icon_soulgameally.png");
		assertTrue(text.startsWith("\uFFFDPNG"));
	}
}
