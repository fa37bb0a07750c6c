/*
 * Holds a response envelope: an int error code, a message string, a time string and a list of
 * DataBean records. Each record is thirteen string fields with paired getters and setters. No
 * method here reads errorCode, so callers must check it themselves before trusting data.
 */
package com.peltenor.mobileclient.model;

import java.util.List;

public class SubbranchData {

    /**
     * Defaults to 0 when never set, the same value as an explicit 0, so an unset code and a zero
     * code read alike.
     */
    private int errorCode;
    private String errorMessage;
    /**
     * Kept as a string, and not parsed into any time type.
     */
    private String currentTime;
    /**
     * Null until setData is called. A null list and an empty list are distinct values, so callers
     * must handle both.
     */
    private List<DataBean> data;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Being static, it can be created without an enclosing SubbranchData. Every field is a String,
     * so a value such as "007" keeps its leading zeros exactly as given.
     */
    public static class DataBean {

        /**
         * No field is validated or converted: each setter stores its argument as is, null
         * included.
         */
        private String youzbm;
        private String spec32;
        private String c2zchh;
        private String rowidd;
        private String hanbdm;
        private String fqhho2;
        private String jigulb;
        private String fkhmc1;
        private String qshho2;
        private String jiluzt;
        private String zhuant;
        private String jieddm;
        private String susddm;

        public String getYouzbm() {
            return youzbm;
        }

        public void setYouzbm(String youzbm) {
            this.youzbm = youzbm;
        }

        public String getSpec32() {
            return spec32;
        }

        public void setSpec32(String spec32) {
            this.spec32 = spec32;
        }

        public String getC2zchh() {
            return c2zchh;
        }

        public void setC2zchh(String c2zchh) {
            this.c2zchh = c2zchh;
        }

        public String getRowidd() {
            return rowidd;
        }

        public void setRowidd(String rowidd) {
            this.rowidd = rowidd;
        }

        public String getHanbdm() {
            return hanbdm;
        }

        public void setHanbdm(String hanbdm) {
            this.hanbdm = hanbdm;
        }

        public String getFqhho2() {
            return fqhho2;
        }

        public void setFqhho2(String fqhho2) {
            this.fqhho2 = fqhho2;
        }

        public String getJigulb() {
            return jigulb;
        }

        public void setJigulb(String jigulb) {
            this.jigulb = jigulb;
        }

        public String getFkhmc1() {
            return fkhmc1;
        }

        public void setFkhmc1(String fkhmc1) {
            this.fkhmc1 = fkhmc1;
        }

        public String getQshho2() {
            return qshho2;
        }

        public void setQshho2(String qshho2) {
            this.qshho2 = qshho2;
        }

        public String getJiluzt() {
            return jiluzt;
        }

        public void setJiluzt(String jiluzt) {
            this.jiluzt = jiluzt;
        }

        public String getZhuant() {
            return zhuant;
        }

        public void setZhuant(String zhuant) {
            this.zhuant = zhuant;
        }

        public String getJieddm() {
            return jieddm;
        }

        public void setJieddm(String jieddm) {
            this.jieddm = jieddm;
        }

        public String getSusddm() {
            return susddm;
        }

        public void setSusddm(String susddm) {
            this.susddm = susddm;
        }
    }
}
