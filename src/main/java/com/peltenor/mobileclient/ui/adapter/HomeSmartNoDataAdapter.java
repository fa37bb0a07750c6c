/*
 * Keeps a one-item BaseQuickAdapter list whose only item is the sign list. convert draws the
 * panel, registers the intake buttons as child clicks for whoever listens on this adapter, and
 * builds a ShouQuanAdapter grid from the signs. A grid tap reaches scrollGridViewClick with the
 * cell position, which is the sign's index in that list.
 */
package com.peltenor.mobileclient.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.ui.fragemnt.HomeSmartFragment;
import com.peltenor.mobileclient.ui.weiget.NonScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * The home list while the user has no invoice: one panel with the ways to get invoices in (scan,
 * photo, WeChat card, collection phones and mailboxes, the platforms), the platforms' grid filled
 * from the authorisation sign list. A tap on a platform of the grid goes to the home fragment.
 */
public class HomeSmartNoDataAdapter extends BaseQuickAdapter<List<String>, BaseViewHolder> {

    private HomeSmartFragment homeSmartFragment;

    public HomeSmartNoDataAdapter(Context context) {
        super(R.layout.base_add_invoice);
        // Starts with one empty panel, so the buttons show even before setAuthorization is called.
        mData.add(new ArrayList<String>());
    }

    public void setHomeSmartFragment(HomeSmartFragment homeSmartFragment) {
        // Optional: while it is null, grid taps are ignored.
        this.homeSmartFragment = homeSmartFragment;
    }

    /** The bill types of the authorisation sign list, shown in the panel's grid. */
    public void setAuthorization(List<String> signs) {
        List<List<String>> panel = new ArrayList<>();
        panel.add(signs == null ? new ArrayList<String>() : signs);
        // replaceData swaps in the one-panel list, so convert runs again with the new signs.
        replaceData(panel);
    }

    @Override
    protected void convert(BaseViewHolder helper, List<String> signs) {
        helper.addOnClickListener(R.id.tv_all, R.id.tv_jd, R.id.tv_lt, R.id.tv_gjdw, R.id.tv_photo, R.id.tv_scan,
                R.id.tv_wx_card, R.id.tv_bind_phone, R.id.tv_mailbox);
        NonScrollGridView grid = helper.getView(R.id.no_scroll_grid);
        // A new grid adapter is made on each bind, so the grid always shows the signs of the panel
        // being bound.
        ShouQuanAdapter shouQuanAdapter = new ShouQuanAdapter(mContext);
        shouQuanAdapter.setData(signs);
        grid.setAdapter(shouQuanAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (homeSmartFragment != null) {
                    // Only the position is passed, so the fragment must read it against the same
                    // sign list.
                    homeSmartFragment.scrollGridViewClick(position);
                }
            }
        });
    }
}
