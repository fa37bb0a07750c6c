/*
 * Builds the list of share actions, which holds one refresh entry of type 1. That is the only type
 * ShareDialogFragment forwards.
 */
package com.wellatro.newssdk.widget.share;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.wellatro.newssdk.R;

import java.util.ArrayList;
import java.util.List;

public class ShareItems {

    public static List<ShareItem> createShareItems(Context context) {
        // type 1: refresh
        ShareItem refresh = new ShareItem(1, -100, "刷新", ContextCompat.getDrawable(context, R.drawable.ydsdk_share_refresh));
        List<ShareItem> list = new ArrayList<ShareItem>(5);
        list.add(refresh);
        return list;
    }
}
