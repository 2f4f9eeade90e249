/*
 * Stand-in for the 4399 sign-in SDK's listener holder (see FtnnLoginSDK).
 */
package com.sj4399.login.listeners;

import com.sj4399.login.usercenter.model.User;

public class UserInterface {
	public interface OnLoginListener {
		void onComplete(int code, User user);
	}

	public interface OnLogoutListener {
		void onLogout();
	}
}
