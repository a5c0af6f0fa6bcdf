/*
 * Plain holder for one result row, listed by TrainsBetweenStationsPojo. It carries the train's
 * number and name, the end points with their times, then one text flag per weekday and one per
 * travel class. No field is checked or converted, so each stays null until set and holds whatever
 * text it was given.
 */
package com.cydetia.trainsrunning.pojo;

/**
 * One train between two stations. Day and class fields hold "Y" where the train runs or has the class.
 */
public class RunningTrainPojo
{

	/**
	 * Text, so leading zeros survive and it never overflows, unlike the int train number of
	 * TrainScheduleDBPojo.
	 */
	private String trainNo;
	private String trainName;
	/**
	 * startPoint pairs with departureTime and destination with arrivalTime; the times are kept as
	 * text and are not parsed or compared here.
	 */
	private String startPoint;
	private String departureTime;
	private String destination;
	private String arrivalTime;
	/**
	 * Seven day flags, sunday to saturday, one field each; checking a given day means picking its
	 * getter by hand, as there is no array or lookup by day number.
	 */
	private String sunday;
	private String monday;
	private String tuesday;
	private String wednesday;
	private String thursday;
	private String friday;
	private String saturday;
	/**
	 * Eight class flags, firstAC to thirdE, each kept apart like the day flags, so adding a class
	 * means a new field, getter and setter.
	 */
	private String firstAC;
	private String secondAC;
	private String firstClass;
	private String thirdAC;
	private String chairCar;
	private String sleeper;
	private String secondSeater;
	private String thirdE;

	public String getTrainNo()
	{
		return trainNo;
	}

	public void setTrainNo(String trainNo)
	{
		this.trainNo = trainNo;
	}

	public String getTrainName()
	{
		return trainName;
	}

	public void setTrainName(String trainName)
	{
		this.trainName = trainName;
	}

	public String getStartPoint()
	{
		return startPoint;
	}

	public void setStartPoint(String startPoint)
	{
		this.startPoint = startPoint;
	}

	public String getDepartureTime()
	{
		return departureTime;
	}

	public void setDepartureTime(String departureTime)
	{
		this.departureTime = departureTime;
	}

	public String getDestination()
	{
		return destination;
	}

	public void setDestination(String destination)
	{
		this.destination = destination;
	}

	public String getArrivalTime()
	{
		return arrivalTime;
	}

	public void setArrivalTime(String arrivalTime)
	{
		this.arrivalTime = arrivalTime;
	}

	public String getSunday()
	{
		return sunday;
	}

	public void setSunday(String sunday)
	{
		this.sunday = sunday;
	}

	public String getMonday()
	{
		return monday;
	}

	public void setMonday(String monday)
	{
		this.monday = monday;
	}

	public String getTuesday()
	{
		return tuesday;
	}

	public void setTuesday(String tuesday)
	{
		this.tuesday = tuesday;
	}

	public String getWednesday()
	{
		return wednesday;
	}

	public void setWednesday(String wednesday)
	{
		this.wednesday = wednesday;
	}

	public String getThursday()
	{
		return thursday;
	}

	public void setThursday(String thursday)
	{
		this.thursday = thursday;
	}

	public String getFriday()
	{
		return friday;
	}

	public void setFriday(String friday)
	{
		this.friday = friday;
	}

	public String getSaturday()
	{
		return saturday;
	}

	public void setSaturday(String saturday)
	{
		this.saturday = saturday;
	}

	public String getFirstAC()
	{
		return firstAC;
	}

	public void setFirstAC(String firstAC)
	{
		this.firstAC = firstAC;
	}

	public String getSecondAC()
	{
		return secondAC;
	}

	public void setSecondAC(String secondAC)
	{
		this.secondAC = secondAC;
	}

	public String getFirstClass()
	{
		return firstClass;
	}

	public void setFirstClass(String firstClass)
	{
		this.firstClass = firstClass;
	}

	public String getThirdAC()
	{
		return thirdAC;
	}

	public void setThirdAC(String thirdAC)
	{
		this.thirdAC = thirdAC;
	}

	public String getChairCar()
	{
		return chairCar;
	}

	public void setChairCar(String chairCar)
	{
		this.chairCar = chairCar;
	}

	public String getSleeper()
	{
		return sleeper;
	}

	public void setSleeper(String sleeper)
	{
		this.sleeper = sleeper;
	}

	public String getSecondSeater()
	{
		return secondSeater;
	}

	public void setSecondSeater(String secondSeater)
	{
		this.secondSeater = secondSeater;
	}

	public String getThirdE()
	{
		return thirdE;
	}

	public void setThirdE(String thirdE)
	{
		this.thirdE = thirdE;
	}

}
