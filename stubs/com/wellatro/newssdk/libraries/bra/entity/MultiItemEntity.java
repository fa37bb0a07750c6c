// Stand-in for the news SDK's MultiItemEntity (com.wellatro, an outside news feed service whose library cannot be had), written from the app's callers.
package com.wellatro.newssdk.libraries.bra.entity;

/**
 * An item of a list whose rows come in several kinds: its kind picks the row's layout and holder.
 */
public interface MultiItemEntity {
    int getItemType();
}
