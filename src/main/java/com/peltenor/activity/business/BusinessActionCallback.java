/*
 * Chains three names for one action through default methods: onEmailSubmitted calls sendEmail,
 * which calls forwardBusiness, which does nothing. An implementer overrides whichever name it
 * uses, and calls under the other names reach it.
 */
package com.peltenor.activity.business;

/**
 * Told of the address entered in PopupHelper's e-mail popup, with the tag the popup was opened
 * with (the ids of the trips to send). The trip screens take it under their own names.
 */
public interface BusinessActionCallback {

	/** PopupHelper's name: hands on to sendEmail. */
	default void onEmailSubmitted(String email, String tag) {
		sendEmail(email, tag);
	}

	/** BusinessActivity's name: hands on to forwardBusiness. */
	default void sendEmail(String email, String itemIds) {
		// Overriding sendEmail cuts off forwardBusiness, since the chain goes on only through
		// these defaults.
		forwardBusiness(email, itemIds);
	}

	/** BusinessHomeFragment's name. */
	default void forwardBusiness(String email, String itemIds) {
	}
}
