/*
 * Gathers the buyer's details, the note, the three people named on the invoice and its lines into
 * one body for issuing through the cloud key. It has setters only, so it is built on the client
 * and never read back in this code.
 */
package com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest;

import com.peltenor.mobileclient.model.ShoppingDetailDTO;
import java.util.List;

/**
 * An invoice to issue through the cloud key, sent as its JSON body.
 */
public class YuKeyKaiPiaoDTO {
    /** The buyer's name. */
    private String gmfMc;

    /** The buyer's tax number. */
    private String gmfNsrsbh;

    /** The buyer's address and phone. */
    private String gmfDzdh;

    /** The buyer's bank and account. */
    private String gmfYhzh;

    /** The buyer's mobile. */
    private String gmfSjh;

    /** The buyer's e-mail. */
    private String gmfDzyx;

    /** The note. */
    private String bz;

    /** Who issues it. */
    private String kpr;

    /** Who receives the money. */
    private String skr;

    /** Who checks it. */
    private String fhr;

    /** The lines. */
    private List<ShoppingDetailDTO> fpmx;

    /**
     * Each setter stores its value unchecked, so null and "" are kept as given.
     */
    public void setGmfMc(String gmfMc) {
        this.gmfMc = gmfMc;
    }

    /**
     * Kept as text; no format check on the tax number happens here.
     */
    public void setGmfNsrsbh(String gmfNsrsbh) {
        this.gmfNsrsbh = gmfNsrsbh;
    }

    public void setGmfDzdh(String gmfDzdh) {
        this.gmfDzdh = gmfDzdh;
    }

    public void setGmfYhzh(String gmfYhzh) {
        this.gmfYhzh = gmfYhzh;
    }

    public void setGmfSjh(String gmfSjh) {
        this.gmfSjh = gmfSjh;
    }

    public void setGmfDzyx(String gmfDzyx) {
        this.gmfDzyx = gmfDzyx;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public void setKpr(String kpr) {
        this.kpr = kpr;
    }

    public void setSkr(String skr) {
        this.skr = skr;
    }

    public void setFhr(String fhr) {
        this.fhr = fhr;
    }

    /**
     * The list is stored as passed, not copied, so later changes to the caller's list show in this
     * body too.
     */
    public void setFpmx(List<ShoppingDetailDTO> fpmx) {
        this.fpmx = fpmx;
    }
}
