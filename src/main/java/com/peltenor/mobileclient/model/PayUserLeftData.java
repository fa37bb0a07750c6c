/*
 * Holds the user's pay balance: the total, plus one GroupListBean per kind of income with that
 * kind's own balance. Every amount stays a string as received.
 */
package com.peltenor.mobileclient.model;

import java.util.List;

/**
 * The user's pay account balance, in all and by kind of income.
 */
public class PayUserLeftData {
    private String totalBalance;
    private List<GroupListBean> groupList;

    public String getTotalBalance() {
        return totalBalance;
    }

    public List<GroupListBean> getGroupList() {
        return groupList;
    }

    public static class GroupListBean {
        /** The kind of income ("佣金收入"...). */
        private String payPlatform;

        /**
         * This kind of income's balance, as text; it is not parsed here.
         */
        private String balanceMoney;

        public String getPayPlatform() {
            return payPlatform;
        }

        public String getBalanceMoney() {
            return balanceMoney;
        }
    }
}
