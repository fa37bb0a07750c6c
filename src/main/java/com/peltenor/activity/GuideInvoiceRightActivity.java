/*
 * Guide overlay from layout f8 that sets "Guide_Add_Auto" to 1 in default shared preferences. A
 * tap on a2s or a back press runs saveAndFinish, which stores the flag and hands off to
 * ActivityNavigator.navigate. onDestroy writes the same value once more, so the flag holds however
 * the screen ends. Resume and pause are logged and reported to StatService.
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

public class GuideInvoiceRightActivity extends BaseActivity implements View.OnClickListener {
    private Context context14;
    private FrameLayout clickLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f8);
        context14 = this;
        clickLayout = (FrameLayout) findViewById(R.id.a2s);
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
        // The hb id is also checked, although onCreate registers this listener only on a2s; both
        // ids lead to the same saveAndFinish.
        if (view.getId() == R.id.hb) {
            saveAndFinish();
        }
        if (view.getId() == R.id.a2s) {
            saveAndFinish();
        }
    }

    /**
     * The flag is committed synchronously before navigating, so it is stored by the time
     * ActivityNavigator.navigate runs.
     */
    public void saveAndFinish() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(GuideInvoiceRightActivity.this);
        sharedPrefs.edit().putInt("Guide_Add_Auto", 1).commit();
        ActivityNavigator.navigate(context14);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveAndFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Repeats the write so that a screen closed by the system, or by a finish() elsewhere,
        // still counts as seen; rewriting 1 leaves the value unchanged.
        super.onDestroy();
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(GuideInvoiceRightActivity.this);
        sharedPrefs.edit().putInt("Guide_Add_Auto", 1).commit();
    }
}
