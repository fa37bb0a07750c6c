/*
 * Holds one reply in three parts: a reply code and a reply message, both plain strings, and a
 * nested DataBean whose fields are all strings as well. Nothing here parses, checks or converts a
 * value, and each getter returns exactly what its setter last stored, or null if it was never set.
 * Both classes implement Serializable, so an instance and the DataBean it holds can be written out
 * together as one object graph.
 */
package com.peltenor.bean;

import java.io.Serializable;

/**
 * @desc 发票验真
 */
public class InvoiceVerifyBean implements Serializable {

    /**
     * Null until setData is called, so code that reads DataBean fields through getData must check
     * it first or it throws a NullPointerException.
     */
    private DataBean data;
    /**
     * replyCode is a String, not a number, so comparisons must use equals, and a code of 0000
     * differs from a code of 0 here.
     */
    private String replyCode;
    private String replyMsg;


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
     * Static nested, so it can be created on its own without an enclosing InvoiceVerifyBean, which
     * a mapper that builds objects by reflection needs.
     */
    public static class DataBean implements Serializable {

        /**
         * Field names keep their upper-case, underscored spellings, and the getters and setters
         * repeat them; any mapping done by field name depends on these exact spellings, so
         * renaming a field changes which incoming value it receives.
         */
        private String EWM;
        private String KPRQ;
        private String FHR;
        private String BZ;
        private String XHFNSRSBH;
        private String SKR;
        private String FP_MW;
        private String JYM;
        private String QUERYTYPE;
        private String SCORE;
        private String FKFSJH;
        private String YFP_DM;
        private String HJJE;
        private String IS_EXIST;
        private String YFP_HM;
        private String FKFNSRSBH;
        private String JSHJ;
        private String GMF_DZYX;
        private String FKFMC;
        private String XHFMC;
        private String HJSE;
        private String KPR;
        private String FPDM;
        private String FPHM;

        private String KPJE;
        private String KPLX;
        private String YOUSHANGJSON;


        public String getYOUSHANGJSON() {
            return YOUSHANGJSON;
        }

        /**
         * The parameter has the same name as the field, so this. is required here; without it the
         * assignment would set the parameter to itself and the field would stay null. setJYM,
         * setEWM, setBZ, setKPRQ and setIS_EXIST rely on the same rule.
         */
        public void setYOUSHANGJSON(String YOUSHANGJSON) {
            this.YOUSHANGJSON = YOUSHANGJSON;
        }

        public String getJYM() {
            return JYM;
        }

        public void setJYM(String JYM) {
            this.JYM = JYM;
        }

        public String getFPHM() {
            return FPHM;
        }

        /**
         * The parameter differs from the field only in case, and Java names are case-sensitive, so
         * the bare FPHM on the left already names the field and no this. is needed.
         */
        public void setFPHM(String fphm) {
            FPHM = fphm;
        }

        public String getFPDM() {
            return FPDM;
        }

        public void setFPDM(String fpdm) {
            FPDM = fpdm;
        }

        public String getJSHJ() {
            return JSHJ;
        }

        public void setJSHJ(String jshj) {
            JSHJ = jshj;
        }


        public String getEWM() {
            return EWM;
        }

        public void setEWM(String EWM) {
            this.EWM = EWM;
        }

        public String getBZ() {
            return BZ;
        }

        public void setBZ(String BZ) {
            this.BZ = BZ;
        }

        public String getKPRQ() {
            return KPRQ;
        }

        public void setKPRQ(String KPRQ) {
            this.KPRQ = KPRQ;
        }

        /**
         * IS_EXIST is held as text, not a boolean, so whatever string arrives is kept as it is and
         * each caller decides how to read it.
         */
        public String getIS_EXIST() {
            return IS_EXIST;
        }

        public void setIS_EXIST(String IS_EXIST) {
            this.IS_EXIST = IS_EXIST;
        }

        public String getXHFMC() {
            return XHFMC;
        }

        public void setXHFMC(String xhfmc) {
            this.XHFMC = xhfmc;
        }

        public String getFP_MW() {
            return FP_MW;
        }

        public void setFP_MW(String Fp_mw) {
            FP_MW = Fp_mw;
        }

        public String getQUERYTYPE() {
            return QUERYTYPE;
        }

        public void setQUERYTYPE(String querytype) {
            this.QUERYTYPE = querytype;
        }


        public String getKPLX() {
            return KPLX;
        }

        public void setKPLX(String Kplx) {
            this.KPLX = Kplx;
        }

        public String getSKR() {
            return SKR;
        }

        public void setSKR(String Skr) {
            this.SKR = Skr;
        }

        public String getKPR() {
            return KPR;
        }

        public void setKPR(String Kpr) {
            this.KPR = Kpr;
        }

        public String getFHR() {
            return FHR;
        }

        public void setFHR(String fhr) {
            this.FHR = fhr;
        }

        public String getFKFNSRSBH() {
            return FKFNSRSBH;
        }

        public void setFKFNSRSBH(String Fkfnsrsbh) {
            this.FKFNSRSBH = Fkfnsrsbh;
        }

        public String getGMF_DZYX() {
            return GMF_DZYX;
        }

        public void setGMF_DZYX(String gmf_dzyx) {
            this.GMF_DZYX = gmf_dzyx;
        }

        public String getFKFMC() {
            return FKFMC;
        }

        public void setFKFMC(String fkfmc) {
            this.FKFMC = fkfmc;
        }

        public String getHJJE() {
            return HJJE;
        }

        public void setHJJE(String hjje) {
            this.HJJE = hjje;
        }

        public String getXHFNSRSBH() {
            return XHFNSRSBH;
        }

        public void setXHFNSRSBH(String xhfnsrsbh) {
            this.XHFNSRSBH = xhfnsrsbh;
        }

        public String getYFP_DM() {
            return YFP_DM;
        }

        public void setYFP_DM(String yfp_dm) {
            this.YFP_DM = yfp_dm;
        }

        public String getHJSE() {
            return HJSE;
        }

        public void setHJSE(String Hjse) {
            this.HJSE = Hjse;
        }

        public String getYFP_HM() {
            return YFP_HM;
        }

        public void setYFP_HM(String yfp_hm) {
            this.YFP_HM = yfp_hm;
        }

        public String getFKFSJH() {
            return FKFSJH;
        }

        public void setFKFSJH(String fkfsjh) {
            this.FKFSJH = fkfsjh;
        }

        public String getKPJE() {
            return KPJE;
        }

        public String getSCORE() {
            return SCORE;
        }

        public void setSCORE(String score) {
            this.SCORE = score;
        }

        /**
         * Setter for KPJE, placed after the SCORE pair rather than beside getKPJE; member order in
         * a class has no effect.
         */
        public void setKPJE(String Kpje) {
            this.KPJE = Kpje;
        }
    }


}
