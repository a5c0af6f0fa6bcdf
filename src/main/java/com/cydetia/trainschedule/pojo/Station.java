/*
 * Plain holder for one row of a schedule, kept in order inside TrainSchedule. Every value,
 * including serial number, distance and day, is text, so any arithmetic or sorting must parse it
 * first; nothing here checks the format.
 */
package com.cydetia.trainschedule.pojo;

/**
 * One stop of a train schedule, as the schedule table gives it.
 */
public class Station
{

	/**
	 * A string, so sorting by it compares text: "10" comes before "9".
	 */
	private String serialNo;
	private String stationCode;
	private String stationName;
	private String routeNumber;
	private String arrivalTime;
	private String departureTime;
	/**
	 * Stored apart from arrival and departure; nothing here derives it from them.
	 */
	private String haltTime;
	private String distance;
	private String day;

	public String getSerialNo()
	{
		return serialNo;
	}

	public void setSerialNo(String serialNo)
	{
		this.serialNo = serialNo;
	}

	public String getStationCode()
	{
		return stationCode;
	}

	public void setStationCode(String stationCode)
	{
		this.stationCode = stationCode;
	}

	public String getStationName()
	{
		return stationName;
	}

	public void setStationName(String stationName)
	{
		this.stationName = stationName;
	}

	public String getRouteNumber()
	{
		return routeNumber;
	}

	public void setRouteNumber(String routeNumber)
	{
		this.routeNumber = routeNumber;
	}

	public String getArrivalTime()
	{
		return arrivalTime;
	}

	public void setArrivalTime(String arrivalTime)
	{
		this.arrivalTime = arrivalTime;
	}

	public String getDepartureTime()
	{
		return departureTime;
	}

	public void setDepartureTime(String departureTime)
	{
		this.departureTime = departureTime;
	}

	public String getHaltTime()
	{
		return haltTime;
	}

	public void setHaltTime(String haltTime)
	{
		this.haltTime = haltTime;
	}

	public String getDistance()
	{
		return distance;
	}

	public void setDistance(String distance)
	{
		this.distance = distance;
	}

	public String getDay()
	{
		return day;
	}

	public void setDay(String day)
	{
		this.day = day;
	}

}
