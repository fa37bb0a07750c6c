/*
 * An event cannot change once it is built, since it has no setters. The one-argument constructor
 * leaves params null, so a receiver must check for null before casting it.
 */
package com.peltenor.mobileclient.model;

/**
 * A message posted on the event bus between the newer screens: a type number saying what
 * happened (1 signed in, 2 signed out, 12/13 pick a main tab…) and an optional payload.
 */
public class AppEvent {

    private int type;
    private Object params;

    public AppEvent(int type) {
        this.type = type;
    }

    public AppEvent(int type, Object params) {
        this.type = type;
        this.params = params;
    }

    public int getType() {
        return type;
    }

    /**
     * The payload given when the event was made, or null; receivers cast it to what their type
     * carries.
     */
    public Object getParams() {
        return params;
    }
}
