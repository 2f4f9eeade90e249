/* Stand-in for the Toutiao (Pangle) ad SDK's TTInteractionAd: a loaded interstitial ad. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTInteractionAd {
	void setAdInteractionListener(AdInteractionListener listener);

	void setDownloadListener(TTAppDownloadListener listener);

	int getInteractionType();

	void showInteractionAd(Activity activity);

	interface AdInteractionListener {
		void onAdClicked();

		void onAdShow();

		void onAdDismiss();
	}
}
