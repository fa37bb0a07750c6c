/*
 * Shows a one-time tip screen from layout fh. As soon as the screen is created it sets the boolean
 * "isOpenZxTip" to true in default shared preferences. Tapping the image a35 closes the screen,
 * and resume and pause are logged and forwarded to StatService.
 */
package com.peltenor.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.LogUtil;

public class GuideHomeZxActivity extends BaseActivity implements View.OnClickListener {
    private ImageView closeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fh);
        context = this;
        closeView = (ImageView) findViewById(R.id.a35);
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(GuideHomeZxActivity.this);
        // The flag is written on creation, not on close, so the tip counts as opened even if the
        // user leaves some other way; commit() writes synchronously.
        sharedPrefs.edit().putBoolean("isOpenZxTip", true).commit();
        closeView.setOnClickListener(this);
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
        if (view.getId() == R.id.a35) {
            finish();
        }
    }
}
