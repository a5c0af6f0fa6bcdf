/*
 * Stand-in for Google Mobile Ads' AdSize: names the banner size that the app asks for.
 */
package com.google.android.gms.ads;

public class AdSize {

	/**
	 * Has no size here; the library's BANNER is 320 by 50 dp.
	 */
	public static final AdSize BANNER = new AdSize();
}
