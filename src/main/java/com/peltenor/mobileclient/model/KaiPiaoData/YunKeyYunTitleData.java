/*
 * Holds the matching buyers as name and tax-number pairs under the inherited code; an unset list
 * is null, not empty, so check both code and list before showing matches.
 */
package com.peltenor.mobileclient.model.KaiPiaoData;

import java.util.List;

/**
 * Buyers whose names match what the user typed.
 */
public class YunKeyYunTitleData extends YunKeyHttpResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /** The buyer's name. */
        private String gmfMC;

        /** The buyer's tax number. */
        private String gmfNsrsbh;

        public String getGmfMC() {
            return gmfMC;
        }

        public String getGmfNsrsbh() {
            return gmfNsrsbh;
        }
    }
}
