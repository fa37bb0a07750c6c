/*
 * Holds five strings, each with a getter and setter: the same token, user id and user name as
 * JinXiangLogin, plus taxStuts and taxUrl. No field is checked or derived from another, so the
 * class only carries values from whoever sets them to whoever reads them.
 */
package com.peltenor.mobileclient.model.JinXiang;

public class SelectJinXiang {

    private String taxToken;
    /**
     * taxStuts is a free string, and no set of allowed values is enforced here.
     */
    private String taxStuts;
    private String taxUserId;
    private String taxUserName;
    private String taxUrl;

    public String getTaxStuts() {
        return taxStuts;
    }

    public void setTaxStuts(String taxStuts) {
        this.taxStuts = taxStuts;
    }

    public String getTaxUserName() {
        return taxUserName;
    }

    public void setTaxUserName(String taxUserName) {
        this.taxUserName = taxUserName;
    }

    public String getTaxToken() {
        return taxToken;
    }

    public void setTaxToken(String taxToken) {
        this.taxToken = taxToken;
    }

    public String getTaxUserId() {
        return taxUserId;
    }

    public void setTaxUserId(String taxUserId) {
        this.taxUserId = taxUserId;
    }

    public String getTaxUrl() {
        return taxUrl;
    }

    public void setTaxUrl(String taxUrl) {
        this.taxUrl = taxUrl;
    }
}
