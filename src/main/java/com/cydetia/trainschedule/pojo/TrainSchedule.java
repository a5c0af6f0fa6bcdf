/*
 * Pairs a TrainDetails object with its list of Station rows; the setter keeps the given list
 * itself, so its order and any null come from whoever sets it.
 */
package com.cydetia.trainschedule.pojo;

import java.util.List;

/**
 * A train and its stops in order; Jackson writes and reads it as the schedule JSON.
 */
public class TrainSchedule
{

	private TrainDetails details;
	private List<Station> stations;

	public TrainDetails getDetails()
	{
		return details;
	}

	public void setDetails(TrainDetails details)
	{
		this.details = details;
	}

	public List<Station> getStations()
	{
		return stations;
	}

	public void setStations(List<Station> stations)
	{
		this.stations = stations;
	}

}
