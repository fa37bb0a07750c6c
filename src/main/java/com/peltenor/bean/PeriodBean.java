/*
 * Holds a reply made of a code, a message and a DataBean that wraps a list of ItemsBean records,
 * each with fifteen string fields. No class here copies, checks or converts anything, so a caller
 * receives the very list and objects that were set and must check each level for null.
 */
package com.peltenor.bean;

import java.io.Serializable;
import java.util.List;

public class PeriodBean implements Serializable {

    /**
     * Null until setData is called, so reading getData().getItems() needs two null checks, one for
     * data and one for items.
     */
    private DataBean data;
    private String replyCode;
    private String replyMsg;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getReplyCode() {
        return replyCode;
    }

    public void setReplyCode(String replyCode) {
        this.replyCode = replyCode;
    }

    public String getReplyMsg() {
        return replyMsg;
    }

    public void setReplyMsg(String replyMsg) {
        this.replyMsg = replyMsg;
    }

    /**
     * Serializable, like PeriodBean and ItemsBean, so a PeriodBean that holds a DataBean can be
     * serialized.
     */
    public static class DataBean implements Serializable {
        /**
         * The list reference is stored and returned as it is, so changes a caller makes to the
         * returned list show up in this bean, and the other way round.
         */
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * Static nested, so instances need neither a PeriodBean nor a DataBean to exist; being
         * Serializable lets a list of them be serialized along with the outer beans.
         */
        public static class ItemsBean implements Serializable{

            /**
             * Every field is a String, including MONEY, NUM and the dates, so sorting or summing
             * needs parsing by the caller; compared as text, "10" sorts before "9".
             */
            private String ACCOUNT_DATE;
            private String ACCOUNT_ID;
            private String ACCT_CYCLE;
            private String CREATE_DATE;
            private String FILE_ID;
            private String FILE_TYPE;
            private String IS_ACCT;
            private String MAKER_NAME;
            private String MEMBER_ID;
            private String MONEY;
            private String NUM;
            private String REMARK;
            private String STATUS;
            private String TYPE_ID;
            private String TYPE_NAME;

            public String getACCOUNT_DATE() {
                return ACCOUNT_DATE;
            }

            public void setACCOUNT_DATE(String ACCOUNT_DATE) {
                this.ACCOUNT_DATE = ACCOUNT_DATE;
            }

            public String getACCOUNT_ID() {
                return ACCOUNT_ID;
            }

            public void setACCOUNT_ID(String ACCOUNT_ID) {
                this.ACCOUNT_ID = ACCOUNT_ID;
            }

            public String getACCT_CYCLE() {
                return ACCT_CYCLE;
            }

            public void setACCT_CYCLE(String ACCT_CYCLE) {
                this.ACCT_CYCLE = ACCT_CYCLE;
            }

            public String getCREATE_DATE() {
                return CREATE_DATE;
            }

            public void setCREATE_DATE(String CREATE_DATE) {
                this.CREATE_DATE = CREATE_DATE;
            }

            public String getFILE_ID() {
                return FILE_ID;
            }

            public void setFILE_ID(String FILE_ID) {
                this.FILE_ID = FILE_ID;
            }

            public String getFILE_TYPE() {
                return FILE_TYPE;
            }

            public void setFILE_TYPE(String FILE_TYPE) {
                this.FILE_TYPE = FILE_TYPE;
            }

            public String getIS_ACCT() {
                return IS_ACCT;
            }

            public void setIS_ACCT(String IS_ACCT) {
                this.IS_ACCT = IS_ACCT;
            }

            public String getMAKER_NAME() {
                return MAKER_NAME;
            }

            public void setMAKER_NAME(String MAKER_NAME) {
                this.MAKER_NAME = MAKER_NAME;
            }

            public String getMEMBER_ID() {
                return MEMBER_ID;
            }

            public void setMEMBER_ID(String MEMBER_ID) {
                this.MEMBER_ID = MEMBER_ID;
            }

            public String getMONEY() {
                return MONEY;
            }

            public void setMONEY(String MONEY) {
                this.MONEY = MONEY;
            }

            public String getNUM() {
                return NUM;
            }

            public void setNUM(String NUM) {
                this.NUM = NUM;
            }

            public String getSTATUS() {
                return STATUS;
            }

            public void setSTATUS(String STATUS) {
                this.STATUS = STATUS;
            }

            public String getTYPE_ID() {
                return TYPE_ID;
            }

            public void setTYPE_ID(String TYPE_ID) {
                this.TYPE_ID = TYPE_ID;
            }

            /**
             * getTYPE_NAME and setTYPE_NAME are separated by the REMARK pair; member order in a
             * class has no effect.
             */
            public String getTYPE_NAME() {
                return TYPE_NAME;
            }

            public String getREMARK() {
                return REMARK;
            }

            public void setREMARK(String REMARK) {
                this.REMARK = REMARK;
            }

            public void setTYPE_NAME(String TYPE_NAME) {
                this.TYPE_NAME = TYPE_NAME;
            }
        }
    }
}
