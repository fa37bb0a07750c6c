package com.wellatro.newssdk.widget.share;

/**
 * Told which entry of the share sheet was chosen (its type).
 */
public interface ShareListener {
    void onShare(int type);
}
