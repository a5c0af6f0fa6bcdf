/*
 * Stand-in for Google Mobile Ads' InterstitialAd, which no package registry serves. No ad server
 * is reached: a load completes at once with no advert, and show() displays nothing but uses the
 * loaded interstitial up, so isLoaded() is false again until the next load.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
	}
}
