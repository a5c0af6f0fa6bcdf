/*
 * Wraps the list of RunningTrainPojo results; the setter keeps the given list itself, so later
 * changes to that list show here.
 */
package com.cydetia.trainsrunning.pojo;

import java.util.List;

/**
 * The trains found between two stations; Jackson writes and reads it as the search results JSON.
 */
public class TrainsBetweenStationsPojo
{

	private List<RunningTrainPojo> runningTrains;

	public List<RunningTrainPojo> getRunningTrains()
	{
		return runningTrains;
	}

	public void setRunningTrains(List<RunningTrainPojo> runningTrains)
	{
		this.runningTrains = runningTrains;
	}

}
