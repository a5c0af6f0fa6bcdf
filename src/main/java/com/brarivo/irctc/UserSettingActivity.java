/*
 * Shows the preferences screen built from preferences_screen with an up arrow, and reports a
 * screen view to Google Analytics on creation.
 */
package com.brarivo.irctc;

import android.os.Bundle;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class UserSettingActivity extends PreferencesRootActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Preference items come only from this XML resource; none are added in code.
		addPreferencesFromResource(R.xml.preferences_screen);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Tracker t = GoogleAnalytics.getInstance(this).getTracker("UA-XXXXXXXX-X");
		t.send(MapBuilder.createAppView()
		        .set(Fields.SCREEN_NAME, "Preferences Activity")
		        .build());
	}
}
