// Stand-in for the ally ad network's SDK: its splash ad (plain stand-in, see AllyAdNet).
package com.example.allyads;

import android.app.Activity;
import android.view.ViewGroup;

/** Requests at once; the ad is shown in the container and closes itself after SHOW_MS (or on "ally_close"). */
public class SplashAd {

	public static final long SHOW_MS = 5000;

	public SplashAd(Activity activity, final ViewGroup container, String appId, String posId, final AdListener listener) {
		AllyAdNet.request(activity, posId, listener, new AllyAdNet.Delivery() {
			public void deliver(final AdView ad) {
				listener.onAdLoaded(ad);
				ad.showIn(container);
				AllyAdNet.MAIN.postDelayed(new Runnable() {
					public void run() {
						ad.close();
					}
				}, SHOW_MS);
			}
		});
	}
}
