/*
 * A plain holder for a message string and a numeric success value, with a getter and setter for
 * each and no other logic.
 */
package com.elvevel.menalabz;

public class Result {
	
	private String message;
	private Number success;
	
	public String getMessage() {
		return message;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public Number getSuccess() {
		return success;
	}
	
	public void setSuccess(Number success) {
		this.success = success;
	}

}
