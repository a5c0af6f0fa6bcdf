/*
 * Makes the action bar home item finish the settings activity; every other item goes to the base
 * class handling.
 */
package com.brarivo.irctc;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;

/**
 * Base of the settings screen: the up arrow leaves it.
 */
public class PreferencesRootActivity extends SherlockPreferenceActivity {

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
