/*
 * Holds the profile the user filled in, with every field as text and the empty string standing for
 * a field left unset.
 */
package com.peltenor.mobileclient.model;

/**
 * The profile the user filled in.
 */
public class PersonalData {
    /** The nickname; "" when none was set. */
    private String userName;

    /** The avatar, JPEG in Base64; "" when none was set. */
    private String userImage;

    /** "1" man, "2" woman, "" not given. */
    private String userSex;
    private String signature;
    /** yyyy-MM-dd; "" when not given. */
    private String birthday;
    private String district;

    /**
     * Compare the result with "1" or "2" rather than parsing it, since "" means the sex was not
     * given.
     */
    public String getUserSex() {
        return userSex;
    }

    public String getSignature() {
        return signature;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getDistrict() {
        return district;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Base64 text, not an image: decode it before showing it, and check for "" first.
     */
    public String getUserImage() {
        return userImage;
    }
}
