/*
 * Stand-in for the 4399 sign-in SDK (FtnnLoginSDK). No sign-in screen and no network: doLogin
 * answers code 100 with a fixed test user unless a test's own call (answerNextLogin) asks for
 * another code (101 or 102, without a user); doLogout answers at once.
 */
package com.sj4399.login;

import android.app.Activity;

import com.sj4399.login.listeners.UserInterface;
import com.sj4399.login.usercenter.model.User;

public class FtnnLoginSDK {
	private static final FtnnLoginSDK instance = new FtnnLoginSDK();
	private int nextCode = 100;

	public static FtnnLoginSDK getInstance() {
		return instance;
	}

	public void init(Activity activity, String appKey) {
	}

	/** Test hook: the next doLogin answers this code. */
	public void answerNextLogin(int code) {
		nextCode = code;
	}

	public void doLogin(UserInterface.OnLoginListener listener) {
		int code = nextCode;
		nextCode = 100;
		listener.onComplete(code, code == 100 ? new User("43990001", "player4399", "Slither Fan") : null);
	}

	public void doLogout(UserInterface.OnLogoutListener listener) {
		listener.onLogout();
	}
}
