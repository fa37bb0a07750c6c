/*
 * EventBus calls onEventMainThread, by that name, on the main thread for each posted EventMessage.
 */
package com.peltenor.activity.card;

/**
 * Told of the title cards' events through EventBus: 666 a card's title is to be deleted, 999 the
 * titles changed and are to be loaded again.
 */
public interface InvoiceEventListener {

	void onEventMainThread(KaipiaoListActivity.EventMessage event);
}
