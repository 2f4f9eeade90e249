/* Stand-in for the Toutiao (Pangle) ad SDK's TTAdNative: the ad request calls and their listeners. */
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {
	void loadInteractionAd(AdSlot adSlot, InteractionAdListener listener);

	void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout);

	interface InteractionAdListener {
		void onError(int code, String message);

		void onInteractionAdLoad(TTInteractionAd ad);
	}

	interface SplashAdListener {
		void onError(int code, String message);

		void onTimeout();

		void onSplashAdLoad(TTSplashAd ad);
	}
}
