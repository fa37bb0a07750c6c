// Stand-in for the news SDK's ShareListener (com.wellatro, an outside news feed service whose library cannot be had), written from the app's callers.
package com.wellatro.newssdk.widget.share;

/**
 * Told which entry of the share sheet was chosen (its type).
 */
public interface ShareListener {
    void onShare(int type);
}
