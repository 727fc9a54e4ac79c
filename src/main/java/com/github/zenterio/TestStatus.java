/*
 * Fixed set of test outcomes; toString returns each one's display label.
 */
package com.github.zenterio;

public enum TestStatus {
	PASS("Pass"), FAIL("Fail");

	private String testStatus;

	TestStatus(String testStatus) {
		this.testStatus = testStatus;
	}

	public String toString() {
		return testStatus;
	}
}
