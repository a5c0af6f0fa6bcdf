/*
 * Plain holder filled by PNREnquiry.readStatus, one per passenger entry of the reply, and read
 * back when the passenger rows are built; its status picks the row colour.
 */
package com.cydetia.rnpservice;

/**
 * One passenger of a PNR with its seat and booking status.
 */
public class PassengerInfo
{

	private String name;
	private String seatNumber;
	private String status;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getSeatNumber()
	{
		return seatNumber;
	}

	public void setSeatNumber(String seatNumber)
	{
		this.seatNumber = seatNumber;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

}
