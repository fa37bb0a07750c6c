/*
 * Each constructor fills only the fields its action uses and leaves the rest null; all fields are
 * public and can be changed after construction.
 */
package com.peltenor.event;

/**
 * Bookkeeping news between the bill screens: action 99 the bills changed, 102 the bill tab opened,
 * 103 with the date of an invoice just added, 188 with the pay and income totals of the month
 * shown; the forms read the spent total (amount) and the invoice an action is about.
 */
public class AccountEvent {

	public int action;
	public String date;
	public String amount;
	public String income;
	/**
	 * No constructor sets the three invoice fields, so the poster assigns them after building the
	 * event.
	 */
	public String invoiceId;
	public String invoiceCode;
	public String invoiceNo;

	public AccountEvent(int action) {
		this.action = action;
	}

	public AccountEvent(int action, String date) {
		this.action = action;
		this.date = date;
	}

	public AccountEvent(int action, String amount, String income) {
		this.action = action;
		this.amount = amount;
		this.income = income;
	}
}
