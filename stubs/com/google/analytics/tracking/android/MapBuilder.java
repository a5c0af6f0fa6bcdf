/*
 * Stand-in for Google Analytics v3's MapBuilder: collects the fields of one hit.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

	private final Map<String, String> fields = new HashMap<String, String>();

	/**
	 * Sets no hit type here, unlike the library, which marks the new hit as an app view.
	 */
	public static MapBuilder createAppView() {
		return new MapBuilder();
	}

	public MapBuilder set(String name, String value) {
		fields.put(name, value);
		return this;
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(fields);
	}
}
