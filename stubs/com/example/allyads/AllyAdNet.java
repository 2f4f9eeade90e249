// Stand-in for the ally ad network's SDK (reached by reflection through IxderiaAllyBrpNameTool.mCodeList):
// a plain stand-in, no ad network is rebuilt and nothing is fetched.
package com.example.allyads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * The network's side: every ad id gets an ad, except ids it is told to refuse. Answers arrive
 * on the main thread, after the request returns.
 */
public class AllyAdNet {

	public static final int ERROR_NO_AD = 5004;

	static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static final Set<String> sRefused = new HashSet<String>();

	interface Delivery {
		void deliver(AdView ad);
	}

	public static synchronized void refuseAdId(String posId) {
		sRefused.add(posId);
	}

	public static synchronized void reset() {
		sRefused.clear();
	}

	static synchronized boolean refuses(String posId) {
		return sRefused.contains(posId);
	}

	/** Posts the answer to an ad request for posId: listener.onNoAd, or a new ad to delivery. */
	static void request(final Context context, final String posId, final AdListener listener, final Delivery delivery) {
		MAIN.post(new Runnable() {
			public void run() {
				if (refuses(posId)) {
					listener.onNoAd("no ad for id " + posId);
				} else {
					delivery.deliver(new AdView(context, posId, listener));
				}
			}
		});
	}
}
