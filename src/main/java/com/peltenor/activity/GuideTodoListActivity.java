/*
 * Guide overlay from layout fg with no onResume or onPause overrides of its own. The tap handler
 * on a34 and the back key both reach saveAndFinish, which commits the flag synchronously and then
 * calls ActivityNavigator.navigate. onDestroy writes the flag again, so it is stored whether the
 * user moves on or the activity is simply destroyed.
 */
package com.peltenor.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;

/**
 * 待办事项穿透导航
 */

public class GuideTodoListActivity extends BaseActivity {

    /**
     * Guide overlay for the to-do list. A tap on a34, a back press or destruction all set "Guide_Todo".
     */
    private Context context16;
    private RelativeLayout clickLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fg);
        context16 = this;
        clickLayout = (RelativeLayout) findViewById(R.id.a34);
        clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });
    }

    public void saveAndFinish() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(GuideTodoListActivity.this);
        // commit() blocks until the value is written, so Guide_Todo is stored before navigation
        // begins; the returned boolean is ignored.
        sharedPrefs.edit().putInt("Guide_Todo", 1).commit();
        ActivityNavigator.navigate(context16);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The flag is saved first, and then super still carries out the default back handling.
            saveAndFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(GuideTodoListActivity.this);
        sharedPrefs.edit().putInt("Guide_Todo", 1).commit();
    }
}
