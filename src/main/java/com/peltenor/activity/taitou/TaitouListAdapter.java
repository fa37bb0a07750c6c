/*
 * Reuses the invoicing-code list adapter unchanged for the title list. It is built with null as
 * the parent's second argument, and its titles are given later.
 */
package com.peltenor.activity.taitou;

import android.content.Context;

import com.peltenor.view.adapter.Invoice_KaipiaoAdapter;

/**
 * The rows of TaitouListActivity: each title's name and invoice mobile, as the invoicing-code
 * list shows them. The titles come later through setData.
 */
class TaitouListAdapter extends Invoice_KaipiaoAdapter {

    TaitouListAdapter(Context context) {
        super(context, null);
    }
}
