/*
 * Keeps, for the life of the process, a static map from item index to a mutable list of picked
 * invoices, and callers read and change those lists in place. Every method that touches the map is
 * synchronized on the class, while the lists themselves are handed out as they are.
 */
package com.peltenor.activity.business;

import com.peltenor.bean.RecordMes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The invoices chosen for each item of the trip plan being filled in, by the item's index. The
 * item screen, the invoice picker and the chosen-invoices screen share it; the item screen clears
 * it when it closes.
 */
public class InvoiceSelectionStore {

    /**
     * LinkedHashMap keeps items in the order they were first asked for, so isAddedToOtherItem
     * walks them in that order.
     */
    private static final Map<Integer, ArrayList<RecordMes>> SELECTED = new LinkedHashMap<Integer, ArrayList<RecordMes>>();

    private InvoiceSelectionStore() {
    }

    /** The item's invoices: the store's own list, so a change to it changes the store. */
    public static synchronized ArrayList<RecordMes> getSelected(int itemIndex) {
        ArrayList<RecordMes> records = SELECTED.get(itemIndex);
        // Asking for an item that has no list creates and stores an empty one, so even a read
        // leaves an entry behind.
        if (records == null) {
            records = new ArrayList<RecordMes>();
            SELECTED.put(itemIndex, records);
        }
        return records;
    }

    public static List<RecordMes> getRecords(int itemIndex) {
        return getSelected(itemIndex);
    }

    /** Adds the picked invoices to the item's, each once. */
    public static synchronized void saveSelected(Integer itemIndex, List<RecordMes> picked) {
        ArrayList<RecordMes> records = getSelected(itemIndex);
        for (RecordMes record : picked) {
            // contains goes by RecordMes's equals, so equal records count as one. Example: picking
            // A and B when the item already holds A leaves A, B.
            if (!records.contains(record)) {
                records.add(record);
            }
        }
    }

    /** Whether another item than this one holds the invoice. */
    public static synchronized boolean isAddedToOtherItem(int itemIndex, RecordMes record) {
        for (Map.Entry<Integer, ArrayList<RecordMes>> entry : SELECTED.entrySet()) {
            // The Integer key unboxes for the compare, so keys match by value, and the item's own
            // list is skipped.
            if (entry.getKey() != itemIndex && entry.getValue().contains(record)) {
                return true;
            }
        }
        return false;
    }

    public static synchronized void remove(int itemIndex) {
        SELECTED.remove(itemIndex);
    }

    public static synchronized void clear() {
        SELECTED.clear();
    }
}
