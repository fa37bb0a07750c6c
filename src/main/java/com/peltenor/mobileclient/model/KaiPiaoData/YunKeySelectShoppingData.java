/*
 * Holds one goods record's numbers, specification, unit and tax rate under the inherited code.
 */
package com.peltenor.mobileclient.model.KaiPiaoData;

/**
 * The invoicing details of one of the seller's goods.
 */
public class YunKeySelectShoppingData extends YunKeyHttpResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** The goods' number. */
        private String spbh;

        /** The goods' tax classification code. */
        private String spbm;

        /** The specification. */
        private String ggxh;

        /** The unit. */
        private String dw;

        /** The tax rate, as a fraction ("0.13"). */
        private String sl;

        public String getSpbh() {
            return spbh;
        }

        public String getSpbm() {
            return spbm;
        }

        public String getGgxh() {
            return ggxh;
        }

        public String getDw() {
            return dw;
        }

        /**
         * A fraction as text, so "0.13" means 13%; after new BigDecimal(sl), tax on an amount of
         * 100 is 100 × 0.13 = 13.
         */
        public String getSl() {
            return sl;
        }
    }
}
