package com.cydetia.rnpservice;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields start non-null, so getters and toString work on a fresh instance. toString needs
 * trainInformation and passengerInformation to stay non-null after the setters.
 */
public class PNRStatusPojo
{

	private String status = "";
	private TrainInfoPojo trainInformation = new TrainInfoPojo();
	private List<PassengerInfo> passengerInformation = new ArrayList<PassengerInfo>();

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public TrainInfoPojo getTrainInformation()
	{
		return trainInformation;
	}

	public void setTrainInformation(TrainInfoPojo trainInformation)
	{
		this.trainInformation = trainInformation;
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
		return String.format("{status:%s,trainInformation:%s,passengerInformation:%s}", this.status, this.trainInformation.toString(), this.passengerInformation.toString());
	}

}
