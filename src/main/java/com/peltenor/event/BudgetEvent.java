/*
 * All three fields are public and set only by the one constructor, though nothing prevents later
 * writes.
 */
package com.peltenor.event;

/** A month's budget changed (action 100): the month ("yyyy-MM", as the forms tag it) and its budget. */
public class BudgetEvent {

	public int action;
	public String month;
	public double budget;

	public BudgetEvent(int action, String month, double budget) {
		this.action = action;
		this.month = month;
		this.budget = budget;
	}
}
