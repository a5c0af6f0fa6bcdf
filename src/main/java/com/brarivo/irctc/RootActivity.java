/*
 * Gives subclass screens a connectivity test and a way to leave.
 */
package com.brarivo.irctc;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * Base of every screen but home: the network check and the exit that the screens share.
 */
public class RootActivity extends SherlockActivity {

	/**
	 * True only if a network of type WIFI or MOBILE is connected, the rule of the home screen.
	 */
	protected boolean isNetworkAvailable() {
		// One connected network of either type is enough; networks of any other type are ignored
		// even when connected.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		for (NetworkInfo ni : cm.getAllNetworkInfo()) {
			int type = ni.getType();
			if (ni.isConnected() && (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_MOBILE)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Leaves through the base back handling.
	 */
	public void exit() {
		// Calls the base onBackPressed directly, so a subclass override of onBackPressed, such as
		// a leave prompt, is skipped.
		super.onBackPressed();
	}
}
