/*
 * Holds one booking's pnr, train, doj, time and journey as plain strings; setters store values
 * without checks, so a field stays null until its setter runs.
 */
package com.brarivo.irctc;

/**
 * One booking read from a PNR text message, as SmsPnrAdapter shows it.
 */
public class PnrSms {

	private String pnr;
	private String train;
	private String doj;
	private String time;
	private String journey;

	public String getPnr() {
		return pnr;
	}

	public void setPnr(String pnr) {
		this.pnr = pnr;
	}

	public String getTrain() {
		return train;
	}

	public void setTrain(String train) {
		this.train = train;
	}

	public String getDoj() {
		return doj;
	}

	public void setDoj(String doj) {
		this.doj = doj;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getJourney() {
		return journey;
	}

	public void setJourney(String journey) {
		this.journey = journey;
	}
}
