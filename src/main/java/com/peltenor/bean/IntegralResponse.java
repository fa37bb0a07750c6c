/*
 * Serializable response holder with a reply code, a message and one data object, which in turn
 * carries a ranking entry and a score summary. All three levels are plain mutable beans with no
 * logic. Callers read it top-down through getData().getRankingList() or getData().getScoreList(),
 * and each step returns null if that part was never set. None of these classes declares
 * serialVersionUID, so the JVM derives one from the class shape. Adding or removing members
 * therefore makes instances serialized before the change unreadable.
 */
package com.peltenor.bean;

import java.io.Serializable;

public class IntegralResponse implements Serializable {

    private String replyCode;
    private String replyMsg;
    /**
     * The nested type must stay Serializable, or serializing this object with a non-null data
     * would throw NotSerializableException.
     */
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
     * Static nested, so it holds no reference to an enclosing IntegralResponse and can be built on
     * its own.
     */
    public static class DataBean implements Serializable {

        private RankingListBean rankingList;
        private ScoreListBean scoreList;

        public RankingListBean getRankingList() {
            return rankingList;
        }

        public void setRankingList(RankingListBean rankingList) {
            this.rankingList = rankingList;
        }

        public ScoreListBean getScoreList() {
            return scoreList;
        }

        public void setScoreList(ScoreListBean scoreList) {
            this.scoreList = scoreList;
        }

        /**
         * Ranking row for one member; its KEEP_ACCOUNT_DAYS and KEEP_SIGNON_DAYS duplicate the
         * same-named fields of ScoreListBean, and nothing here keeps the two copies in step.
         */
        public static class RankingListBean implements Serializable {

            /**
             * Ranking and score values are kept as Strings, so numeric comparison or sorting needs
             * the caller to parse them; the two day counters below are ints and read 0 when unset.
             */
            private String RANKING;
            private String SCORE;
            private String TODAY_SCORE;
            private String NICK_NAME;
            private String MEMBER_ID;
            private String TOTAL_SCORE;
            private int KEEP_ACCOUNT_DAYS;
            private int KEEP_SIGNON_DAYS;

            public String getRANKING() {
                return RANKING;
            }

            public void setRANKING(String RANKING) {
                this.RANKING = RANKING;
            }

            public String getSCORE() {
                return SCORE;
            }

            public void setSCORE(String SCORE) {
                this.SCORE = SCORE;
            }

            public String getTODAY_SCORE() {
                return TODAY_SCORE;
            }

            public void setTODAY_SCORE(String TODAY_SCORE) {
                this.TODAY_SCORE = TODAY_SCORE;
            }

            public String getNICK_NAME() {
                return NICK_NAME;
            }

            public void setNICK_NAME(String NICK_NAME) {
                this.NICK_NAME = NICK_NAME;
            }

            public String getMEMBER_ID() {
                return MEMBER_ID;
            }

            public void setMEMBER_ID(String MEMBER_ID) {
                this.MEMBER_ID = MEMBER_ID;
            }

            public String getTOTAL_SCORE() {
                return TOTAL_SCORE;
            }

            public int getKEEP_ACCOUNT_DAYS() {
                return KEEP_ACCOUNT_DAYS;
            }

            public void setKEEP_ACCOUNT_DAYS(int KEEP_ACCOUNT_DAYS) {
                this.KEEP_ACCOUNT_DAYS = KEEP_ACCOUNT_DAYS;
            }

            public int getKEEP_SIGNON_DAYS() {
                return KEEP_SIGNON_DAYS;
            }

            public void setKEEP_SIGNON_DAYS(int KEEP_SIGNON_DAYS) {
                this.KEEP_SIGNON_DAYS = KEEP_SIGNON_DAYS;
            }

            public void setTOTAL_SCORE(String TOTAL_SCORE) {
                this.TOTAL_SCORE = TOTAL_SCORE;
            }
        }

        /**
         * Score summary mixing int counters (share, signin, scan, trip), which read 0 when never
         * set, with String fields (complete, invoicejz, today_score), which read null when never
         * set.
         */
        public static class ScoreListBean implements Serializable {

            private int share;
            private int signin;
            private String complete;
            private String invoicejz;
            /**
             * Lower-case today_score here and TODAY_SCORE in RankingListBean are separate fields
             * in separate classes with different accessor names, and nothing copies one into the
             * other.
             */
            private String today_score;
            private int scan;
            private int trip;
            private int KEEP_ACCOUNT_DAYS;
            private int KEEP_SIGNON_DAYS;

            public int getShare() {
                return share;
            }

            public void setShare(int share) {
                this.share = share;
            }

            public int getSignin() {
                return signin;
            }

            public void setSignin(int signin) {
                this.signin = signin;
            }

            public String getComplete() {
                return complete;
            }

            public void setComplete(String complete) {
                this.complete = complete;
            }

            public String getInvoicejz() {
                return invoicejz;
            }

            public void setInvoicejz(String invoicejz) {
                this.invoicejz = invoicejz;
            }

            public String getToday_score() {
                return today_score;
            }

            public int getKEEP_ACCOUNT_DAYS() {
                return KEEP_ACCOUNT_DAYS;
            }

            public int getScan() {
                return scan;
            }

            public void setScan(int scan) {
                this.scan = scan;
            }

            public int getTrip() {
                return trip;
            }

            public void setTrip(int trip) {
                this.trip = trip;
            }

            public void setKEEP_ACCOUNT_DAYS(int KEEP_ACCOUNT_DAYS) {
                this.KEEP_ACCOUNT_DAYS = KEEP_ACCOUNT_DAYS;
            }

            public int getKEEP_SIGNON_DAYS() {
                return KEEP_SIGNON_DAYS;
            }

            public void setKEEP_SIGNON_DAYS(int KEEP_SIGNON_DAYS) {
                this.KEEP_SIGNON_DAYS = KEEP_SIGNON_DAYS;
            }

            public void setToday_score(String today_score) {
                this.today_score = today_score;
            }
        }
    }
}
