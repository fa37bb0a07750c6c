package com.peltenor.activity.business;

/**
 * Told by the e-mail popup (PopupHelper.showEmailPopup) the address the user gave, with the tag the
 * popup was opened with (the trips to send).
 */
public interface BusinessActionCallback {
	void onEmailSubmitted(String email, String tag);
}
