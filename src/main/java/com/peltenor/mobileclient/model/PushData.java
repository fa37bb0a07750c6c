/*
 * Holds a push message's body, whose activity field names the screen the message opens.
 */
package com.peltenor.mobileclient.model;

/**
 * A push message's text as the push service delivers it.
 */
public class PushData {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /** The screen it opens: "news", "welfare", "invoiceList" or "bulletin". */
        private String activity;

        /**
         * Only the four listed names are described; any other value has no screen named here.
         */
        public String getActivity() {
            return activity;
        }
    }
}
