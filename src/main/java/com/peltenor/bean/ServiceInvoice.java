/*
 * Extends Service with two String fields, score and scratch, which are stored as given without
 * conversion or checks.
 */
package com.peltenor.bean;

public class ServiceInvoice extends Service {
	private String score;
	private String scratch;

	public String getScratch() {
		return scratch;
	}

	public void setScratch(String scratch) {
		this.scratch = scratch;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

}
