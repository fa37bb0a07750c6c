/*
 * Bare screen that, on creation, only sets activity_shou_ju_ti_xian as its content view; it has no
 * fields, listeners or data loading.
 */
package com.peltenor.mobileclient.ui.activity.PayMannager;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.peltenor.mobileclient.R;

public class ShouJuTiXianActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shou_ju_ti_xian);
    }
}
