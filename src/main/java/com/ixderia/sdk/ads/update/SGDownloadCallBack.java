/*
 * Receives the answer of SGAdsDamDex.install: onSuccess gets INSTALL_OK and the jar path, onFail
 * gets a negative code and a reason.
 */
package com.ixderia.sdk.ads.update;

/**
 * Answer of a plugin install (SGAdsDamDex.install).
 */
public interface SGDownloadCallBack {

	void onSuccess(int resultCode, String sucessInfo);

	void onFail(int errorCode, String failInfo);
}
