/*
 * Shows the licence dialog on every call to show until Accept stores a true flag in the default
 * shared preferences; after that show returns without any dialog. Refuse finishes the calling
 * activity and stores nothing, so the dialog comes back on the next start.
 */
package com.brarivo.irctc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The licence agreement, shown until it is accepted. Accept is remembered in the default shared
 * preferences; Refuse finishes the activity that asked.
 */
public class Eula {

	private static final String PREFERENCE_EULA_ACCEPTED = "eula.accepted";

	public static void show(final Activity activity) {
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		if (preferences.getBoolean(PREFERENCE_EULA_ACCEPTED, false)) {
			return;
		}
		// Not cancelable, so back or an outside touch cannot close the dialog without a choice.
		new AlertDialog.Builder(activity).setTitle(R.string.eula_title).setMessage(R.string.eula_text)
				.setCancelable(false)
				.setPositiveButton(R.string.eula_accept, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						preferences.edit().putBoolean(PREFERENCE_EULA_ACCEPTED, true).commit();
					}
				}).setNegativeButton(R.string.eula_refuse, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).show();
	}
}
