/*
 * Collects the string keys and one status code used when reading PNR enquiry data; as interface
 * fields they are implicitly public, static and final whatever their modifiers say.
 */
package com.cydetia.irctc.app.constants;

public interface PNREnquiryConstants
{
	public static final String STATUS = "status";
	public static final String PNR_NUMBER = "pnr_number";
	public static final String CHART_PREPARED = "chart_prepared";
	public static final String CLASS = "class";
	public static final String TRAVEL_DATE = "travel_date";
	public static final String FROM = "from";
	public static final String TO = "to";
	/**
	 * Boarding and alighting use the short keys "board" and "alight", not snake_case forms like
	 * the other keys.
	 */
	public static final String BOARDING_DETAILS = "board";
	public static final String ALIGHTING_DETAILS = "alight";
	public static final String TRAIN_NUMBER = "train_number";
	public static final String TRAIN_NAME = "train_name";
	public static final String DATA = "data";
	public static final String PASSENGER = "passenger";
	public static final String NAME = "name";
	public static final String SEAT_NUMBER = "seat_number";
	/**
	 * Unlike its neighbours this is a status value to compare against, not a key.
	 */
	public static final String STATUS_CONFIRMED = "CNF";
	public static final String CODE = "code";
	public static final String DATE = "date";
	public static final String TIME = "time";
}
