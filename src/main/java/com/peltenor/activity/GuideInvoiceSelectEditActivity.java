/*
 * Guide screen from layout fb. On creation it binds rlLayout with Butter Knife and stores true in
 * Hawk under a key made from the "form" extra plus "list". A tap on rlLayout hands off to
 * ActivityNavigator.navigate. The back key is kept from the default handling, so the tap is the
 * way onward.
 */
package com.peltenor.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.hawk.Hawk;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;

public class GuideInvoiceSelectEditActivity extends AppCompatActivity {
    Context context;
    @BindView(R.id.a32)
    RelativeLayout rlLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fb);
        ButterKnife.bind(this);
        // The key is the extra followed by "list": for example, a "form" value of "abc" gives
        // "abclist", and a missing extra gives "nulllist".
        Hawk.put(getIntent().getStringExtra("form") + "list", true);
        context = this;

        rlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.navigate(context);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the default back handling, so back does not
        // close this guide.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
