/*
 * Builds a non-cancelable dialog that lists lucky codes in a two-column grid, with a join count, a
 * progress bar and a positive button. The Builder holds the context, the codes and the listener.
 * create inflates the layout, binds the view fields onto the Builder, wires the button and creates
 * the adapter. updateData and setJoinCount use those bound fields and the adapter, so they work
 * only after create has run.
 */
package com.peltenor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.peltenor.adapter.LuckyCodeAdapter;
import com.peltenor.mobileclient.R;
import com.peltenor.util.LogUtil;

import java.util.ArrayList;

public class CustomYellowDialog extends Dialog {
    public CustomYellowDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static  class  Builder {
        private Context context;
        private ArrayList<String> luckyCodes;
        private LuckyCodeAdapter adapter;
        private DialogInterface.OnClickListener positiveListener;

        @BindView(R.id.y9)
        TextView tvJoinCount;
        @BindView(R.id.y_)
        RecyclerView rcvLuckyCode;
        @BindView(R.id.si)
        ProgressBar progressBar;
        @BindView(R.id.ya)
        Button btnPositive;

        private String tag;

        /**
         * The list given here is what create passes to the adapter, so it is what the grid first
         * shows.
         */
        public Builder(Context context,ArrayList<String> luckyCodes){
            this.context=context;
            this.luckyCodes=luckyCodes;
        }

        /**
         * Hides the progress bar and passes the tag to the adapter before refresh; the adapter was
         * built in create with the list held at that time. A null list throws at the size log.
         */
        public void updateData(ArrayList<String> luckyCodes,String tag){
            this.luckyCodes=luckyCodes;
            this.tag=tag;
            LogUtil.log("updateData:"+this.luckyCodes.size());
            this.progressBar.setVisibility(View.GONE);
            this.adapter.setTag(tag);
            this.adapter.refresh();
        }

        public void setJoinCount(int count){
            // For example, a count of 3 gives the text "参与次数: 3次".
            tvJoinCount.setText("参与次数: "+count+"次");
        }

        /**
         * Call this before create, because create reads positiveListener only once, when it
         * decides whether the button gets a click handler.
         */
        public Builder setPositiveListener(DialogInterface.OnClickListener listener){
            this.positiveListener=listener;
            return this;
        }

        public CustomYellowDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomYellowDialog dialog = new CustomYellowDialog(context, R.style.es);
            View layout = inflater.inflate(R.layout.e1, null);

            // Binding must come before the uses of btnPositive and rcvLuckyCode below, since until
            // then those fields are null.
            ButterKnife.bind(this,layout);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            if (positiveListener != null) {
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // -1 is the value of DialogInterface.BUTTON_POSITIVE, so the listener sees
                        // a positive-button click on this dialog.
                        positiveListener.onClick(dialog, -1);
                    }
                });
            }

            GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
            rcvLuckyCode.setLayoutManager(layoutManager);
            this.adapter =new LuckyCodeAdapter(context, luckyCodes);
            rcvLuckyCode.setAdapter(adapter);
            // Back presses do not close the dialog, so closing it has to come from code such as
            // the positive listener, which receives the dialog.
            dialog.setCancelable(false);
            return dialog;
        }
    }
}
