/*
 * Checks how VoCpServerConfig and the SDK server config reflect what SGProxy.init fetches from the
 * stub server. One VoCpServerConfig is created after the first fetch. After a second init that
 * serves a new cpConfig, the same object shows the new values, so it reads shared state rather
 * than a copy. The flags that were already on stay on even when the new payload sets them to 0.
 * tearDown clears the served config.
 */
package com.ixderia.slithersg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.ixnora.bridge.ChannelSdkTest.waitFor;

import android.app.Activity;

import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.vo.VoSdkServerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.SdkEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VoCpServerConfigTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@After
	public void tearDown() {
		// A null config makes the stub serve its default again for later tests.
		SdkEndpoints.setCpConfig(null);
		StubServer.stop();
	}

	@Test
	public void takesTheCachedConfigThenEachLaterOneAndKeepsItsFlagsOn() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		SGProxy.getInstance().init(game, null);
		// The fetch is asynchronous, so this waits until the proxy holds the config JSON.
		waitFor(() -> SGProxy.getInstance().getCpServerConfigJSON() != null);
		// Final because the waitFor lambda below reads it.
		final VoCpServerConfig config = new VoCpServerConfig();
		assertEquals(2, config.getnButton());
		assertTrue(config.isnWord() && config.isShowGZH() && config.isDiscountShop());
		assertFalse(config.isShowGzhBtn() || config.isPromotion() || config.isnFailPop());
		// The server's SDK part: is_adm_reconfirm 0 wins over the settings' adm_reconfirm true.
		VoSdkServerConfig sdkConfig = SGProxy.getInstance().getSdkServerConfig();
		assertFalse(sdkConfig.isN2Confirm());
		assertTrue(sdkConfig.isSnowPayOpen());

		SdkEndpoints.setCpConfig("{\"cpConfig\":{\"nButton\":5,\"nWord\":false,\"is_show_gzh\":0,\"is_discount_shop\":0,\"is_promotion\":1}}");
		SGProxy.getInstance().init(game, null);
		waitFor(() -> config.getnButton() == 5);
		assertFalse(config.isnWord());
		// is_show_gzh and is_discount_shop were sent as 0 yet stay true, nWord follows the new
		// false, and is_promotion 1 turns promotion on.
		assertTrue(config.isShowGZH() && config.isDiscountShop() && config.isPromotion());
	}
}
