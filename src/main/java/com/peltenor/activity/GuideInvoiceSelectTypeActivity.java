/*
 * Guide screen from layout fc. It binds rlLayout with Butter Knife and, on creation, stores true
 * in Hawk using the raw "form" extra as the key. A tap on rlLayout hands off to
 * ActivityNavigator.navigate. The back key never reaches the superclass, so back does not close
 * the screen.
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

/**
 * 发票选择 更换发票类型
 */

public class GuideInvoiceSelectTypeActivity extends AppCompatActivity {

    private Context context;
    @BindView(R.id.a32)
    RelativeLayout rlLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fc);
        ButterKnife.bind(this);
        // Unlike the edit guide, no "list" suffix is appended, so the Hawk key is exactly the
        // extra's value; for example, "abc" stays "abc".
        Hawk.put(getIntent().getStringExtra("form"), true);
        context = this;
        String imgUrl = "https://www.invoice.example/app/images/invoice_type/" + getIntent().getStringExtra("picUrl");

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
        // Returning false without calling super keeps the default back handling from running, so
        // only the tap leads on.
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
