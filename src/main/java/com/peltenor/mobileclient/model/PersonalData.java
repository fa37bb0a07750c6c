package com.peltenor.mobileclient.model;

/**
 * The profile the user filled in.
 */
public class PersonalData {
    /** The nickname; "" when none was set. */
    private String userName;

    /** The avatar, JPEG in Base64; "" when none was set. */
    private String userImage;

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
    }
}
