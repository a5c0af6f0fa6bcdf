/*
 * Holds shared string constants: ad and analytics identifiers and a key for recent PNR data.
 */
package com.cydetia.irctc.app.constants;

public class IRCTCConstants
{
	public static final String ADUNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";
	public static final String ANALYTICS_ID = "YOUR_ANALYTICS_TRACKING_ID";
	public static final String RECENT_PNR = "pnrData";
}
