/*
 * Guide overlay from layout f9 that sets "Guide_Add" to 1 in default shared preferences. A tap on
 * a2q or a back press runs saveAndFinish, which stores the flag and hands off to
 * ActivityNavigator.navigate. onDestroy stores the flag again, so it is set however the screen
 * closes. Resume and pause are logged and forwarded to StatService.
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

public class GuideInvoiceLeftActivity extends BaseActivity implements View.OnClickListener {
    private Context context13;
    private FrameLayout clickLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f9);
        context13 = this;
        clickLayout = (FrameLayout) findViewById(R.id.a2q);
        clickLayout.setOnClickListener(this);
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
        if (view.getId() == R.id.a2q) {
            saveAndFinish();
        }
    }

    /**
     * commit() writes synchronously, so the flag is on disk before navigation starts; its boolean
     * result is ignored.
     */
    public void saveAndFinish() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(GuideInvoiceLeftActivity.this);
        sharedPrefs.edit().putInt("Guide_Add", 1).commit();
        ActivityNavigator.navigate(context13);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The flag is saved, and then super still performs the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveAndFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(GuideInvoiceLeftActivity.this);
        sharedPrefs.edit().putInt("Guide_Add", 1).commit();
    }
}
