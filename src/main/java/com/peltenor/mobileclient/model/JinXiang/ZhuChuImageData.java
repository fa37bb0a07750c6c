/*
 * Holds one grid cell's picture, id and recognition state, all with setters, so cells can be
 * created and changed in code rather than only parsed.
 */
package com.peltenor.mobileclient.model.JinXiang;

import android.graphics.Bitmap;

/**
 * A picture of a voucher as the grid shows it: the picture, its id and its recognition state.
 */
public class ZhuChuImageData {
    private String id;

    /** "1"-"3" recognised states, "4" uploading, "6" failed. */
    private String recognitionState;

    /**
     * Holds a decoded Bitmap, so every cell kept in a list keeps its pixels in memory until
     * dropped.
     */
    private Bitmap path;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRecognitionState() {
        return recognitionState;
    }

    public void setRecognitionState(String recognitionState) {
        this.recognitionState = recognitionState;
    }

    public Bitmap getPath() {
        return path;
    }

    public void setPath(Bitmap path) {
        this.path = path;
    }
}
