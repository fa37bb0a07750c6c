/*
 * Reply holder with a code, a message and a data object nested three levels deep. DataBean carries
 * province and city names, a query type, an open flag and one opaque String, plus a
 * CONDITIONLISTBean wrapping a single CONDITIONBean of thirteen String fields. Callers reach those
 * fields through getData().getCONDITIONLIST().getCONDITION(), and each step returns null if that
 * level was never set, so each needs a null check. Unlike IntegralResponse, none of these classes
 * implements Serializable.
 */
package com.peltenor.bean;

public class InvoiceLocation {

    /**
     * replyCode is a String, so any success check must compare text, not numbers.
     */
    private String replyCode;
    private String replyMsg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so instances need no enclosing InvoiceLocation and can be created on their
     * own.
     */
    public static class DataBean {

        /**
         * Province and city names are independent Strings; nothing checks that one matches the
         * other.
         */
        private String PROVINCENAME;
        private CONDITIONLISTBean CONDITIONLIST;
        /**
         * QUERYTYPE is free text; the class maps none of its values to any behaviour.
         */
        private String QUERYTYPE;
        /**
         * Stored as a String rather than a boolean, so which values mean open is left to callers;
         * it is null when unset.
         */
        private String ISOPEN;
        private String CITYNAME;
        /**
         * Kept as an opaque String; nothing in this class parses or validates it.
         */
        private String YOUSHANGJSON;

        public String getYOUSHANGJSON() {
            return YOUSHANGJSON;
        }

        public void setYOUSHANGJSON(String YOUSHANGJSON) {
            this.YOUSHANGJSON = YOUSHANGJSON;
        }

        public String getPROVINCENAME() {
            return PROVINCENAME;
        }

        public void setPROVINCENAME(String PROVINCENAME) {
            this.PROVINCENAME = PROVINCENAME;
        }

        public CONDITIONLISTBean getCONDITIONLIST() {
            return CONDITIONLIST;
        }

        public void setCONDITIONLIST(CONDITIONLISTBean CONDITIONLIST) {
            this.CONDITIONLIST = CONDITIONLIST;
        }

        public String getQUERYTYPE() {
            return QUERYTYPE;
        }

        public void setQUERYTYPE(String QUERYTYPE) {
            this.QUERYTYPE = QUERYTYPE;
        }

        public String getISOPEN() {
            return ISOPEN;
        }

        public void setISOPEN(String ISOPEN) {
            this.ISOPEN = ISOPEN;
        }

        public String getCITYNAME() {
            return CITYNAME;
        }

        public void setCITYNAME(String CITYNAME) {
            this.CITYNAME = CITYNAME;
        }

        /**
         * Despite its name it wraps one CONDITIONBean field, not a collection, so it can hold only
         * a single condition set.
         */
        public static class CONDITIONLISTBean {

            private CONDITIONBean CONDITION;

            public CONDITIONBean getCONDITION() {
                return CONDITION;
            }

            public void setCONDITION(CONDITIONBean CONDITION) {
                this.CONDITION = CONDITION;
            }

            /**
             * Thirteen String fields with no validation or cross-checks; numeric-looking values
             * such as KPJE or KPRQ are kept as text, so leading zeros and formatting survive
             * unchanged.
             */
            public static class CONDITIONBean {

                private String INVOICETYPENAME;
                private String FPHM;
                private String JYM;
                private String FPDM;
                private String FPMM;
                private String SKM;
                private String KPRQ;
                private String JQBH;
                private String NSRSBH;
                private String KPJE;
                private String YZM;
                private String XHFMC;
                /**
                 * Stands alongside INVOICETYPENAME, and nothing here keeps the id and the name
                 * consistent.
                 */
                private String INVOICETYPEID;

                public String getJYM() {
                    return JYM;
                }

                public void setJYM(String JYM) {
                    this.JYM = JYM;
                }

                public String getFPHM() {
                    return FPHM;
                }

                public void setFPHM(String FPHM) {
                    this.FPHM = FPHM;
                }

                public String getINVOICETYPENAME() {
                    return INVOICETYPENAME;
                }

                public void setINVOICETYPENAME(String INVOICETYPENAME) {
                    this.INVOICETYPENAME = INVOICETYPENAME;
                }

                public String getFPDM() {
                    return FPDM;
                }

                public void setFPDM(String FPDM) {
                    this.FPDM = FPDM;
                }

                public String getFPMM() {
                    return FPMM;
                }

                public void setFPMM(String FPMM) {
                    this.FPMM = FPMM;
                }

                public String getSKM() {
                    return SKM;
                }

                public void setSKM(String SKM) {
                    this.SKM = SKM;
                }

                public String getKPRQ() {
                    return KPRQ;
                }

                public void setKPRQ(String KPRQ) {
                    this.KPRQ = KPRQ;
                }

                public String getJQBH() {
                    return JQBH;
                }

                public void setJQBH(String JQBH) {
                    this.JQBH = JQBH;
                }

                public String getNSRSBH() {
                    return NSRSBH;
                }

                public void setNSRSBH(String NSRSBH) {
                    this.NSRSBH = NSRSBH;
                }

                public String getXHFMC() {
                    return XHFMC;
                }

                public void setXHFMC(String XHFMC) {
                    this.XHFMC = XHFMC;
                }

                public String getKPJE() {
                    return KPJE;
                }

                public void setKPJE(String KPJE) {
                    this.KPJE = KPJE;
                }

                public String getYZM() {
                    return YZM;
                }

                public void setYZM(String YZM) {
                    this.YZM = YZM;
                }

                public String getINVOICETYPEID() {
                    return INVOICETYPEID;
                }

                public void setINVOICETYPEID(String INVOICETYPEID) {
                    this.INVOICETYPEID = INVOICETYPEID;
                }
            }
        }
    }
}
