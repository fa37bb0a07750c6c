/*
 * Holds a message's read-only id, title, content and creation time, plus checked, the only field
 * with a setter.
 */
package com.peltenor.mobileclient.model;

/**
 * A message of the message centre (shown by its adapter), with the box the user checks it by for
 * deleting (kept on the phone, not sent by the server).
 */
public class InfoCenterData {
    private String id;
    private String title;
    private String content;
    private String createTime;
    /**
     * Defaults to false, so every message starts unchecked until setChecked(true) is called.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
