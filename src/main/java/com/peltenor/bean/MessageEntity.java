/*
 * Holds one message as six strings: message_id, message_title, message_content, message_date,
 * messafe_tag and fp_fm. An instance can be built empty and filled through setters, or filled at
 * once through the six-argument constructor, and toString lists all six values.
 */
package com.peltenor.bean;

import java.io.Serializable;

/**
 * @desc 消息
 */
public class MessageEntity implements Serializable {
    /**
     * A fixed serialVersionUID lets serialized instances stay readable after changes that keep the
     * fields compatible; change it only when old serialized data must be rejected.
     */
    private static final long serialVersionUID = 1L;
    private String message_id;
    private String message_title;
    private String message_content;
    private String message_date;
    /**
     * Starts as "1" only when the no-argument constructor is used; the six-argument constructor
     * overwrites it with whatever is passed, null included.
     */
    private String messafe_tag = "1";
    private String fp_fm;

    public MessageEntity() {
        super();
    }

    /**
     * Arguments are stored in order with no checks, so message_date keeps whatever format the
     * caller passes.
     */
    public MessageEntity(String message_id, String message_title,
                         String message_content, String message_date,
                         String messafe_tag, String fp_fm) {
        super();
        this.message_id = message_id;
        this.message_title = message_title;
        this.message_content = message_content;
        this.message_date = message_date;
        this.messafe_tag = messafe_tag;
        this.fp_fm = fp_fm;

    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getMessage_title() {
        return message_title;
    }

    public void setMessage_title(String message_title) {
        this.message_title = message_title;
    }

    public String getMessage_content() {
        return message_content;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
    }

    public String getMessage_date() {
        return message_date;
    }

    public void setMessage_date(String message_date) {
        this.message_date = message_date;
    }

    public String getMessafe_tag() {
        return messafe_tag;
    }

    public void setMessafe_tag(String messafe_tag) {
        this.messafe_tag = messafe_tag;
    }

    public String getFp_fm() {
        return fp_fm;
    }

    public void setFp_fm(String fp_fm) {
        this.fp_fm = fp_fm;
    }

    @Override
    public String toString() {
        // Fields are concatenated directly, so a null field appears as the text null.
        return "MessageEntity [message_id=" + message_id + ", message_title="
                + message_title + ", message_content=" + message_content
                + ", message_date=" + message_date + ", messafe_tag="
                + messafe_tag + ", fp_fm=" + fp_fm + "]";
    }
}
