/*
 * Guide overlay from layout fd. A tap on a2q, routed through this activity's onClick, or a back
 * press calls saveAndFinish. saveAndFinish commits the flag synchronously and then hands off to
 * ActivityNavigator.navigate, and onDestroy repeats the write so the flag holds even if the screen
 * ends another way. Resume and pause are logged and reported to StatService.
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

/**
 * 开票页穿透
 */
public class GuideKaipiaoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Guide overlay for the invoicing page. saveAndFinish and onDestroy write "KAIPIAO_GUIDE".
     */
    private Context context15;
    private FrameLayout clickLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fd);
        context15 = this;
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
        // a2q is the only view registered in onCreate, so it is the only tap that leaves the
        // guide.
        if (view.getId() == R.id.a2q) {
            saveAndFinish();
        }
    }

    public void saveAndFinish() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(GuideKaipiaoActivity.this);
        // commit() blocks until the value is written, so the flag is stored before navigation
        // begins; the returned boolean is ignored.
        sharedPrefs.edit().putInt("KAIPIAO_GUIDE", 1).commit();
        ActivityNavigator.navigate(context15);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The flag is saved, and then super still performs the default back handling.
            saveAndFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(GuideKaipiaoActivity.this);
        sharedPrefs.edit().putInt("KAIPIAO_GUIDE", 1).commit();
    }
}
