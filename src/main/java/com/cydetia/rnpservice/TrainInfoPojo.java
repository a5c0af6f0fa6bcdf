/*
 * Plain holder for the journey fields of a PNR reply, filled once by PNREnquiry.readStatus and
 * read by its show method. Every field is text as received, with no parsing or checks.
 */
package com.cydetia.rnpservice;

/**
 * The journey of a PNR as the enquiry screen shows it; stations read as name, code and time.
 */
public class TrainInfoPojo
{

	/**
	 * Kept as a string, unlike the int train number of TrainScheduleDBPojo, and shown joined with
	 * the train name.
	 */
	private String trainNumber;
	private String trainName;
	private String travelClass;
	private String travelDate;
	/**
	 * from, to, boarding and alighting hold ready-made text from PNREnquiry.station, such as "A
	 * (B) " when the time is missing.
	 */
	private String from;
	private String to;
	private String boarding;
	private String alighting;
	/**
	 * Shown as received next to its label; no yes or no flag is derived from it.
	 */
	private String chartPrepared;

	public String getTrainNumber()
	{
		return trainNumber;
	}

	public void setTrainNumber(String trainNumber)
	{
		this.trainNumber = trainNumber;
	}

	public String getTrainName()
	{
		return trainName;
	}

	public void setTrainName(String trainName)
	{
		this.trainName = trainName;
	}

	public String getTravelClass()
	{
		return travelClass;
	}

	public void setTravelClass(String travelClass)
	{
		this.travelClass = travelClass;
	}

	public String getTravelDate()
	{
		return travelDate;
	}

	public void setTravelDate(String travelDate)
	{
		this.travelDate = travelDate;
	}

	public String getFrom()
	{
		return from;
	}

	public void setFrom(String from)
	{
		this.from = from;
	}

	public String getTo()
	{
		return to;
	}

	public void setTo(String to)
	{
		this.to = to;
	}

	public String getBoarding()
	{
		return boarding;
	}

	public void setBoarding(String boarding)
	{
		this.boarding = boarding;
	}

	public String getAlighting()
	{
		return alighting;
	}

	public void setAlighting(String alighting)
	{
		this.alighting = alighting;
	}

	public String getChartPrepared()
	{
		return chartPrepared;
	}

	public void setChartPrepared(String chartPrepared)
	{
		this.chartPrepared = chartPrepared;
	}

}
