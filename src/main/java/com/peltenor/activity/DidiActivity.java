/*
 * Acts as a pass-through: it reads the params map from the intent, opens the ride SDK's page with
 * it and finishes at once, so no layout of its own is ever shown.
 */
package com.peltenor.activity;

import android.app.Activity;
import android.os.Bundle;

import com.sdu.didi.openapi.DIOpenSDK;

import java.util.HashMap;

/**
 * 滴滴打车: hands the ride request the home tab built from the first location fix (phone,
 * fromlat, fromlng, maptype in the "params" extra) to Didi's SDK, which shows its own ride page.
 */
public class DidiActivity extends Activity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HashMap<String, String> params = (HashMap<String, String>) getIntent().getSerializableExtra("params");
		DIOpenSDK.showDDPage(this, params);
		finish();
	}
}
