// Stand-in for the ally ad network's SDK: its ad listener (plain stand-in, see AllyAdNet).
package com.example.allyads;

public interface AdListener {

	void onAdLoaded(AdView ad);

	void onNoAd(String reason);

	void onAdExposure();

	void onAdClicked();

	void onAdClosed();
}
