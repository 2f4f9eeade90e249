/*
 * Stand-in for Migu billing's start screen (outside code, not rebuilt): it shows nothing of its own
 * and goes on to the game's start, SplashActivity.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class GameOpenActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent().setClassName(this, "com.ixderia.slithersg.SplashActivity"));
		finish();
	}
}
