/*
 * Checks that AssetsFileReader returns an asset's content as text and rejects a name that is not
 * among the assets.
 */
package com.ixderia.sdk.ads.download.tools;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetsFileReaderTest {
	@Test
	public void readsAFileTheAppShips() {
		String text = new AssetsFileReader().readAssetsFile(RuntimeEnvironment.getApplication(), "ui/icon_soulgameally.png");
		// A PNG's first byte is not valid text, so decoding turns it into U+FFFD ahead of "PNG".
		assertTrue(text.startsWith("\uFFFDPNG"));
		try {
			new AssetsFileReader().readAssetsFile(RuntimeEnvironment.getApplication(), "no_such_settings.json");
			fail();
		} catch (IllegalArgumentException e) {
			// The exception message must name the missing file.
			assertTrue(e.getMessage().contains("no_such_settings.json"));
		}
	}
}
