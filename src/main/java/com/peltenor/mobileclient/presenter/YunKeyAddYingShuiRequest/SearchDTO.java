/*
 * Carries the search criteria for cloud-key invoices. Being Serializable lets it be handed to the
 * result screen, which sends it as the request body. It has setters only and is filled by the
 * search screen.
 */
package com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest;

import java.io.Serializable;

/**
 * A search of the invoices issued through the cloud key (handed to the result screen, then sent as
 * its JSON body); unset criteria are left out.
 */
public class SearchDTO implements Serializable {
    /** The first issue day, "yyyy-MM-dd". */
    private String startTime;

    /** The last issue day. */
    private String endTime;

    /** The invoice code. */
    private String fpDm;

    /** The invoice number. */
    private String fpHm;

    /** The buyer. */
    private String gmfMc;

    /**
     * The page to fetch; an int has no unset state, so if never set it stays 0.
     */
    private int currentPage;
    /**
     * Rows per page; likewise 0 unless set.
     */
    private int pageSize;

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFpDm(String fpDm) {
        this.fpDm = fpDm;
    }

    public void setFpHm(String fpHm) {
        this.fpHm = fpHm;
    }

    public void setGmfMc(String gmfMc) {
        this.gmfMc = gmfMc;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
