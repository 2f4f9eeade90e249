/*
 * Stand-in for the 4399 sign-in SDK's user (see FtnnLoginSDK).
 */
package com.sj4399.login.usercenter.model;

public class User {
	private final String uid;
	private final String userName;
	private final String nickName;

	public User(String uid, String userName, String nickName) {
		this.uid = uid;
		this.userName = userName;
		this.nickName = nickName;
	}

	public String getUid() {
		return uid;
	}

	public String getUserName() {
		return userName;
	}

	public String getNickName() {
		return nickName;
	}
}
