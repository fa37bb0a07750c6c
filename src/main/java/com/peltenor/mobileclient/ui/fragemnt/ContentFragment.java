/*
 * Page that shows one of three full-size images, chosen by the "index" argument, and on the last
 * one opens MainActivity when the image is tapped.
 */
package com.peltenor.mobileclient.ui.fragemnt;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.ui.activity.MainActivity;

public class ContentFragment extends Fragment {
    private int[] bgRes = new int[]{R.mipmap.fapiao_gui_ji, R.mipmap.fapiao_title, R.mipmap.fapiao_check};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content, null);
        Button button = (Button) view.findViewById(R.id.btn);
        ImageView rl = (ImageView) view.findViewById(R.id.rl);
        // index must be 0, 1 or 2 to stay inside bgRes. It is read from the arguments, so they
        // must be set before the fragment is shown.
        final int index = getArguments().getInt("index");
        rl.setBackgroundResource(bgRes[index]);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().finish();
            }
        });
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the image at index 2 reacts to taps: it starts MainActivity and finishes
                // the current activity, so the back button does not return to it.
                if (index == 2) {
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();
                }
            }
        });
        // The button is hidden, so its click handler runs only if some code makes it visible
        // again.
        button.setVisibility(View.GONE);

        return view;
    }
}
