/*
 * Holds one page of issued invoices inside the cloud key's reply: code comes from
 * YunKeyHttpResult, and data holds the match count, the page count and this page's rows. Check the
 * inherited code for "0000" before reading data. YunKeyInvoiceDetailData reuses ListBean for a
 * single invoice.
 */
package com.peltenor.mobileclient.model.KaiPiaoData;

import java.util.List;

/**
 * A page of the invoices issued through the cloud key.
 */
public class SearchDateData extends YunKeyHttpResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** How many invoices match in all. */
        private int count;

        /** How many pages there are. */
        private int pageNum;

        private List<ListBean> list;

        public int getCount() {
            return count;
        }

        public int getPageNum() {
            return pageNum;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * An issued invoice.
         */
        public static class ListBean {
            /** The invoice code. */
            private String fpDm;

            /** The invoice number. */
            private String fpHm;

            /** The buyer. */
            private String gmfMc;

            /** The total with tax. */
            private String jshj;

            /** The issue date, "yyyy-MM-dd...". */
            private String kprq;

            public String getFpDm() {
                return fpDm;
            }

            public String getFpHm() {
                return fpHm;
            }

            public String getGmfMc() {
                return gmfMc;
            }

            /**
             * A String, so summing totals needs parsing first.
             */
            public String getJshj() {
                return jshj;
            }

            /**
             * Text; substring(0, 10) keeps its yyyy-MM-dd part, and throws
             * StringIndexOutOfBoundsException on a shorter value.
             */
            public String getKprq() {
                return kprq;
            }
        }
    }
}
