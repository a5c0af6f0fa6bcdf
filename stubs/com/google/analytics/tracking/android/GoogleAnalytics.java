/*
 * Stand-in for Google Analytics v3 (com.google.analytics.tracking.android), which no package
 * registry serves: it hands out trackers that send nothing.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public Tracker getTracker(String trackingId) {
		return new Tracker();
	}
}
