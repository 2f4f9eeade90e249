/*
 * Checks how VoSdkServerConfig reads its server flags and the mobile pay choice. The first test
 * feeds the flags through the constructor and then through two updates, checking which keys win
 * and which flags only switch on. The second test shows that the app's channel meta-data overrides
 * the configured value.
 */
package com.cynevel.sdk.vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.utils.json.KJSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VoSdkServerConfigTest {

	@Test
	public void isAdmReconfirmWinsAndSnowAndWoshopFlagsOnlySwitchOn() {
		// The constructor reads the same keys as updateDataFromServer, so is_adm_reconfirm 1 turns
		// the confirm on even though adm_reconfirm is false.
		VoSdkServerConfig config = new VoSdkServerConfig(new KJSONObject("{adm_reconfirm:false,is_adm_reconfirm:1,is_snow_pay_open:1,is_woshop_oneconfirm:1}"));
		assertTrue(config.isN2Confirm() && config.isSnowPayOpen() && config.isWoshop1C());
		assertFalse(config.isSnowPayFirst());
		// is_adm_reconfirm 0 turns the confirm off although adm_reconfirm is true.
		// is_snow_pay_open 0 leaves the earlier 1 in force, and the absent woshop key changes
		// nothing.
		config.updateDataFromServer(new KJSONObject("{adm_reconfirm:true,is_adm_reconfirm:0,is_snow_pay_open:0}"));
		assertFalse(config.isN2Confirm());
		assertTrue(config.isSnowPayOpen() && config.isWoshop1C());
		// Any nonzero value, here 7, counts as on.
		config.updateDataFromServer(new KJSONObject("{adm_reconfirm:true,is_adm_reconfirm:7}"));
		assertTrue(config.isN2Confirm());
	}

	@Test
	public void mmChannelOverridesTheMobilePayChoice() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		SGProxy.getInstance().init(game, null);
		VoSdkServerConfig config = new VoSdkServerConfig(new KJSONObject("{nChangeYd:jd}"));
		assertEquals("jd", config.getnChangeYd());
		Application app = RuntimeEnvironment.getApplication();
		// The channel is set only after the config was built, so the assertion below needs
		// getnChangeYd to look up UMENG_CHANNEL on each call.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putString("UMENG_CHANNEL", "mm");
		assertEquals("mm", config.getnChangeYd());
	}
}
