/*
 * Bottom sheet listing share actions in one horizontal row. After the view is created it builds
 * the item list, wires an adapter that reports back to this fragment, and hooks up the cancel
 * button. Any chosen action closes the sheet.
 */
package com.wellatro.newssdk.widget.share;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatro.newssdk.R;

public class ShareDialogFragment extends SlideUpDialogFragment implements View.OnClickListener, ShareListener {

    private RecyclerView recyclerView;
    private ShareAdapter adapter;
    private View cancelButton;
    private ShareListener listener;

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_share);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager
                .HORIZONTAL, false));
        // Passing this fragment as the adapter's listener routes every row click through onShare
        // below.
        adapter = new ShareAdapter(getContext(), ShareItems.createShareItems(getContext()), this);
        recyclerView.setAdapter(adapter);
        // The id is spelled "cancle" in the layout, and onClick compares against the same id.
        cancelButton = view.findViewById(R.id.cancle);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onShare(int type) {
        // only the refresh action (type 1) is forwarded
        if (type == 1) {
            // The listener must be set through setListener before a type 1 action is tapped, or
            // this call fails on null.
            listener.onShare(type);
        }
        // Every action dismisses the sheet, whether or not it was forwarded.
        dismiss();
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (R.id.cancle == v.getId()) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ydsdk_fragment_share, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The base class runs first so that the slide-in animation and content view are in place
        // before the list is filled.
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
}
