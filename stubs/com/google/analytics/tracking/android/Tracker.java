/*
 * Stand-in for Google Analytics v3's Tracker: no analytics service is reached, so hits are
 * dropped.
 */
package com.google.analytics.tracking.android;

import java.util.Map;

public class Tracker {

	public void send(Map<String, String> params) {
	}
}
