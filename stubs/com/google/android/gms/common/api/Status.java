package com.google.android.gms.common.api;

/** Stand-in for Google Play services' status: success, or an error that says why. */
public class Status {
	private final String error;

	public Status(String error) {
		this.error = error;
	}

	public boolean isSuccess() {
		// Success here means no error text, whereas Play services' Status decides by its status
		// code.
		return error == null;
	}

	@Override
	public String toString() {
		return "Status{" + (error == null ? "SUCCESS" : "ERROR: " + error) + "}";
	}
}
