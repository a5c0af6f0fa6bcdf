/*
 * Carries one stored schedule between storage and the saved schedules list: the train number as an
 * int, the name and end stations as text, and the whole schedule kept unparsed as a JSON string.
 */
package com.cydetia.irctc.db.pojo.trainschedule;

/**
 * One saved schedule row: the train, its ends and the schedule as JSON.
 */
public class TrainScheduleDBPojo
{

	/**
	 * Also serves as the row id in SavedSchedulesAdapter.
	 */
	private int trainNumber;
	private String trainName;
	private String from;
	private String to;
	private String jsonSchedule;

	public int getTrainNumber()
	{
		return trainNumber;
	}

	public void setTrainNumber(int trainNumber)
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

	public String getJsonSchedule()
	{
		return jsonSchedule;
	}

	public void setJsonSchedule(String jsonSchedule)
	{
		this.jsonSchedule = jsonSchedule;
	}

}
