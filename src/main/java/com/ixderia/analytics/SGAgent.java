/*
 * Static in-memory event log for ads analytics, guarded by the class lock. onEvent builds a map
 * and appends it, dropping the oldest event once MAX_EVENTS are held, so at most 200 remain.
 * getEvents hands out a snapshot.
 */
package com.ixderia.analytics;

import android.content.Context;

import com.ixderia.sgsdkproject.sgtool.SGLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ads analytics agent: keeps the latest events (at most MAX_EVENTS) and logs them when in
 * debug mode. Each kept event is a map with "eventId", "umengEventId", "scene" and the properties.
 */
public class SGAgent {
	private static final String TAG = "SGAgent";
	public static final int MAX_EVENTS = 200;
	private static boolean sDebugMode = false;
	private static Context sContext = null;
	/**
	 * Oldest first; index 0 is the next event dropped.
	 */
	private static final List<Map<String, String>> sEvents = new ArrayList<Map<String, String>>();

	public static void setDebugMode(boolean debug) {
		sDebugMode = debug;
	}

	/** Keeps the application context; force makes a later call replace an earlier one. */
	public static synchronized void initSdk(Context context, boolean force) {
		if (context != null && (sContext == null || force)) {
			sContext = context.getApplicationContext();
		}
	}

	public static synchronized void onEvent(String eventId, String umengEventId, String scene, Map<String, String> props) {
		Map<String, String> event = new HashMap<String, String>();
		if (props != null) {
			event.putAll(props);
		}
		// Set after putAll, so a property named eventId, umengEventId or scene is overwritten by
		// the argument.
		event.put("eventId", eventId);
		event.put("umengEventId", umengEventId);
		event.put("scene", scene);
		// At 200 events the first one is removed before the add, which keeps the size at 200.
		if (sEvents.size() >= MAX_EVENTS) {
			sEvents.remove(0);
		}
		sEvents.add(event);
		if (sDebugMode) {
			SGLog.i(TAG, "event " + event);
		}
	}

	/** A copy of the kept events, oldest first. */
	public static synchronized List<Map<String, String>> getEvents() {
		return new ArrayList<Map<String, String>>(sEvents);
	}
}
