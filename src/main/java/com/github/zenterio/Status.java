/*
 * Test severity levels; toString gives the label stored as a test's severity.
 */
package com.github.zenterio;

public enum Status {
	CRITICAL("Critical"), MAJOR("Major"), MINOR("Minor");

	private String status;

	Status(String status) {
		this.status = status;
	}

	public String toString() {
		return status;
	}
}
