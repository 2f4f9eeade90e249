/*
 * Records each SGAdsManagerListener event as one string, so a test can check the order of events
 * with a single list comparison.
 */
package com.ixderia.sdk.ads.listener;

import static com.ixderia.sdk.ads.listener.SGAdsManagerListener.EXTRA_ERRORNUM;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The game's ads listener in tests: records each event as "event type net scene [errornum]". */
public class RecordingGameListener implements SGAdsManagerListener {
	/**
	 * Synchronized because ad plugins may call the listener from their own threads while a test
	 * reads the list.
	 */
	public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	private void add(String e, String t, String n, String s, Bundle x) {
		// A null Bundle adds nothing, and a Bundle without the key adds 0 (Bundle.getInt's
		// default); for example, a failure with errornum 3 on inters, net 20, scene menu gives
		// "failed inters 20 menu 3".
		events.add(e + " " + t + " " + n + " " + s + (x == null ? "" : " " + x.getInt(EXTRA_ERRORNUM)));
	}
	public void onPrepared(String t, String n, String s, Bundle x) { add("prepared", t, n, s, x); }
	public void onPreparedFailed(String t, String n, String s, Bundle x) { add("failed", t, n, s, x); }
	public void onExposure(String t, String n, String s, Bundle x) { add("exposure", t, n, s, x); }
	public void onClicked(String t, String n, String s, Bundle x) { add("clicked", t, n, s, x); }
	public void onClosed(String t, String n, String s, Bundle x) { add("closed", t, n, s, x); }
	public void onIncentived(String t, String n, String s, Bundle x) { add("incentived", t, n, s, x); }
}
