/*
 * Holds three strings, taxToken, taxUserId and taxUserName, each with a getter and setter.
 * SelectJinXiang declares the same three fields plus two more, but nothing here copies values
 * between the two classes.
 */
package com.peltenor.mobileclient.model.JinXiang;

public class JinXiangLogin {

    private String taxToken;
    private String taxUserId;
    private String taxUserName;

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

    public String getTaxUserName() {
        return taxUserName;
    }

    public void setTaxUserName(String taxUserName) {
        this.taxUserName = taxUserName;
    }
}
