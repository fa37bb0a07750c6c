/*
 * Guide overlay from layout f7 that sets "Guide_Account" to 1 in default shared preferences. A tap
 * on a2q only finishes the screen, because the anonymous listener replaces the activity's own. A
 * back press runs saveAndFinish, which stores the flag and then calls ActivityNavigator.navigate.
 * onDestroy stores the flag again, so it is set however the screen ends.
 */
package com.peltenor.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mobstat.StatService;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.LogUtil;

public class GuideInvoiceAccountActivity extends BaseActivity implements View.OnClickListener {
    private Context context12;
    private FrameLayout clickLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f7);
        context12 = this;
        clickLayout = (FrameLayout) findViewById(R.id.a2q);
        clickLayout.setOnClickListener(this);
        // This second listener on the same view a2q replaces the one set just above, so a tap
        // calls finish() directly. In that case the flag is written only by onDestroy.
        findViewById(R.id.a2q).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    public void onResume() {
        LogUtil.debug("base页面 恢复 onResume" + this);
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        LogUtil.debug("base页面 暂停 onPause" + this);
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * commit() writes synchronously, so the flag is stored before ActivityNavigator.navigate runs;
     * the returned success value is not checked.
     */
    public void saveAndFinish() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(GuideInvoiceAccountActivity.this);
        sharedPrefs.edit().putInt("Guide_Account", 1).commit();
        ActivityNavigator.navigate(context12);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The flag is saved first, and then super still carries out the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveAndFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(GuideInvoiceAccountActivity.this);
        sharedPrefs.edit().putInt("Guide_Account", 1).commit();
    }
}
