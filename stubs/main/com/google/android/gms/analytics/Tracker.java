// Stand-in for Google Analytics: a tracker that logs each hit with its screen name.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class Tracker {
	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Map<String, String> sent = new HashMap<>(hit);
		// The real Tracker keeps the screen name under &cd.
		if (screenName != null) sent.put("screen", screenName);
		Log.i("Tracker", trackingId + " " + sent);
	}
}
