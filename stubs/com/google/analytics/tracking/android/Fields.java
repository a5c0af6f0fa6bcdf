/*
 * Stand-in for Google Analytics v3's Fields: the screen-name key that the app sets on each screen
 * view.
 */
package com.google.analytics.tracking.android;

public class Fields {

	public static final String SCREEN_NAME = "&cd";
}
