package com.evroza.database;

/** One row of the Q102 status table. */
public class Q102 {

	private int ID;
	private int Status;

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int Status) {
		this.Status = Status;
	}
}
