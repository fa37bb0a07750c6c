/*
 * Plain event objects that the draw's order, payment and detail screens post to one another. Each
 * one holds only an int code, set once in its constructor, and the screen that receives it checks
 * the code to decide what to do.
 */
package com.peltenor.activity.indaina;

/**
 * Events of the prize draw's order and payment screens, each carrying a code.
 */
public class PayEvents {

	/** An order paid, or the winner's address given (code 9): the prize home turns to its records. */
	public static class PaySuccessEvent {
		public int code;

		public PaySuccessEvent(int code) {
			this.code = code;
		}
	}

	/** Code 9 closes the order screens left behind the payment screen. */
	public static class PayCloseEvent {
		public int code;

		public PayCloseEvent(int code) {
			this.code = code;
		}
	}

	/** For the detail screen: 99 reloads it (the order changed), 101 closes it (paid). */
	public static class PayStatusEvent {
		public int code;

		public PayStatusEvent(int code) {
			this.code = code;
		}
	}
}
