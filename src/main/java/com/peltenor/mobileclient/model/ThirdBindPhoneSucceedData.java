package com.peltenor.mobileclient.model;

/**
 * The payload of binding a phone after a third-party sign-in; nothing reads it yet.
 */
public class ThirdBindPhoneSucceedData {
}
