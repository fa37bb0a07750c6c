/*
 * A one-time guide screen whose whole layout is a single tap target. Both ways out, a tap or the
 * back key, record in the default shared preferences that the guide was seen before the screen
 * closes.
 */
package com.peltenor.activity.taitou;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;

/**
 * 发票抬头穿透导航: shows over TaitouListActivity that a title is deleted by swiping its row. A tap
 * or the back key sets "isShowDel", so the list opens it only once.
 */
public class GuideKptt extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_kptt);
        findViewById(R.id.guide_kptt_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before finish, so it is stored even though the screen is
                // going away.
                saveShown();
                ActivityNavigator.finish(context);
            }
        });
    }

    private void saveShown() {
        // commit writes at once, so the flag is already saved when the list next checks
        // "isShowDel".
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putBoolean("isShowDel", true).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The base class closes the screen on back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The flag is saved before the base class handles back, so closing with the back key
            // counts as seen, just like a tap.
            saveShown();
        }
        return super.onKeyDown(keyCode, event);
    }
}
