/*
 * Jackson 1.x binding class for basic train details: route, name, number and running days.
 * Annotations on fields and accessors name the JSON properties, so renamed properties like
 * trainNumber still reach the Java fields. Every field stays null until set or bound.
 */
package com.cydetia.trainschedule.pojo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class TrainDetails
{

	/**
	 * Field and both accessors use trainNumber, so JSON "trainNumber" binds to trainNo.
	 */
	@JsonProperty("trainNumber")
	private String trainNo;
	@JsonProperty
	private String trainName;
	@JsonProperty
	private String source;
	@JsonProperty
	private String destination;
	/**
	 * List of running-day strings as given in the JSON; null when the property is absent.
	 */
	@JsonProperty
	private List<String> runsOn;

	@JsonProperty("trainNumber")
	public String getTrainNo()
	{
		return trainNo;
	}

	@JsonProperty("trainNumber")
	public void setTrainNo(String trainNo)
	{
		this.trainNo = trainNo;
	}

	@JsonProperty("trainName")
	public String getTrainName()
	{
		return trainName;
	}

	@JsonProperty("trainName")
	public void setTrainName(String trainName)
	{
		this.trainName = trainName;
	}

	/**
	 * The accessors name this property trainSource while the bare field annotation defaults to
	 * "source"; the two names differ.
	 */
	@JsonProperty("trainSource")
	public String getSource()
	{
		return source;
	}

	@JsonProperty("trainSource")
	public void setSource(String source)
	{
		this.source = source;
	}

	/**
	 * Likewise the accessors use trainDestination while the field annotation defaults to
	 * "destination".
	 */
	@JsonProperty("trainDestination")
	public String getDestination()
	{
		return destination;
	}

	@JsonProperty("trainDestination")
	public void setDestination(String destination)
	{
		this.destination = destination;
	}

	@JsonProperty("runsOn")
	public List<String> getRunsOn()
	{
		return runsOn;
	}

	@JsonProperty("runsOn")
	public void setRunsOn(List<String> runsOn)
	{
		this.runsOn = runsOn;
	}

}
