/*
 * Holds one user row (numeric row id, then user id, name, designation, office, RM name, active
 * flag and date as text) through plain getters and setters with no checks, so any field stays 0 or
 * null until it is set.
 */
package com.evroza.database;

/** One row of the Q101A user table, as DatabaseMethod.getActiveDataById reads it. */
public class Q101 {

	/**
	 * Row id from the table; the tests expect it to equal the id that the dashboard insert
	 * returned.
	 */
	private int ID;
	/**
	 * Active and Date stay text: the tests read Active as "1" and Date in the form dd-MM-yyyy
	 * HH:mm:ss.
	 */
	private String userID, userName, Designation, Office, RMName, Active, Date;

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public String getuserID() {
		return userID;
	}

	public void setuserID(String userID) {
		this.userID = userID;
	}

	public String getuserName() {
		return userName;
	}

	public void setuserName(String userName) {
		this.userName = userName;
	}

	public String getDesignation() {
		return Designation;
	}

	public void setDesignation(String Designation) {
		this.Designation = Designation;
	}

	public String getOffice() {
		return Office;
	}

	public void setOffice(String Office) {
		this.Office = Office;
	}

	public String getRMName() {
		return RMName;
	}

	public void setRMName(String RMName) {
		this.RMName = RMName;
	}

	public String getActive() {
		return Active;
	}

	public void setActive(String Active) {
		this.Active = Active;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String Date) {
		this.Date = Date;
	}
}
