package com.cydetia.irctc.app.util;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.cydetia.irctc.app.constants.IRCTCConstants;

public class AppUtility
{
	/**
	 * adContainer must be the id of a LinearLayout in currentActivity's layout. Any other view
	 * type makes the cast throw, and an unknown id fails at addView.
	 */
	public static void loadAd(int adContainer, Activity currentActivity)
	{
		// Create an ad.
		AdView adView = new AdView(currentActivity);
		adView.setAdUnitId(IRCTCConstants.ADUNIT_ID);
		adView.setAdSize(AdSize.BANNER);

		// Add the AdView to the view hierarchy. The view will have no size
		// until the ad is loaded.
		LinearLayout layout = (LinearLayout) currentActivity.findViewById(adContainer);
		layout.addView(adView);

		// Create an ad request. Check logcat output for the hashed device ID to
		// get test ads on a physical device.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
		// Start loading the ad in the background.
		adView.loadAd(adRequest);

	}
}
