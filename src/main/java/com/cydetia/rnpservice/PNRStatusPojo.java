package com.cydetia.rnpservice;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields start non-null, so getters and toString work on a fresh instance. toString needs
 * trainInormation and passengerInformation to stay non-null after the setters.
 */
public class PNRStatusPojo
{

	private String status = "";
	private TrainInfoPojo trainInormation = new TrainInfoPojo();
	private List<PassengerInfo> passengerInformation = new ArrayList<PassengerInfo>();

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public TrainInfoPojo getTrainInormation()
	{
		return trainInormation;
	}

	public void setTrainInormation(TrainInfoPojo trainInormation)
	{
		this.trainInormation = trainInormation;
	}

	public List<PassengerInfo> getPassengerInformation()
	{
		return passengerInformation;
	}

	public void setPassengerInformation(List<PassengerInfo> passengerInformation)
	{
		this.passengerInformation = passengerInformation;
	}

	@Override
	public String toString()
	{
		return String.format("{status:%s,trainInformation:%s,passengerInformation:%s}", this.status, this.trainInormation.toString(), this.passengerInformation.toString());
	}

}
