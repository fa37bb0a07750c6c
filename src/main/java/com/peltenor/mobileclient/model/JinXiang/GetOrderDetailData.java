/*
 * Holds a voucher's picture list and two status values. Each RowsBean arrives with an id, a fetch
 * key and a recognition state, and gets its Bitmap attached later through setPath;
 * setRecognitionState lets a row's state change after it is built.
 */
package com.peltenor.mobileclient.model.JinXiang;

import android.graphics.Bitmap;
import java.util.List;

/**
 * A voucher's pictures (getTaxVoucherDetailedMessage).
 */
public class GetOrderDetailData {
    /** How many pictures the voucher holds. */
    private int total;

    /** "0" while the recognition of its pictures still runs. */
    private String taxstop;

    /**
     * rows holds the pictures of this reply; total is a separate count, and nothing here ties it
     * to rows.size().
     */
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public String getTaxstop() {
        return taxstop;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * One picture of the voucher.
     */
    public static class RowsBean {
        private String id;

        /** The key the picture is fetched by. */
        private String hbaseKey;

        /** "1"-"3" recognised states, "4" uploading, "6" failed. */
        private String recognitionState;

        /** The picture once fetched (not part of the reply). */
        private transient Bitmap path;

        public String getId() {
            return id;
        }

        public String getHbaseKey() {
            return hbaseKey;
        }

        public String getRecognitionState() {
            return recognitionState;
        }

        public void setRecognitionState(String recognitionState) {
            this.recognitionState = recognitionState;
        }

        /**
         * The transient modifier marks path as outside the object's serialized state.
         */
        public Bitmap getPath() {
            return path;
        }

        public void setPath(Bitmap path) {
            this.path = path;
        }
    }
}
