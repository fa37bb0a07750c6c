/*
 * Handles a tap on a push notification. It opens MainActivity, reads the JSON "body" extra, and
 * routes by its activity name to a tab of MainActivity, the invoice list or a web page, then
 * finishes itself. Tab requests are sent two ways: as an AppEvent for an instance already running,
 * and as a "type" extra for a newly started one. Analytics sessions are tracked in onResume and
 * onPause.
 */
package com.peltenor.mobileclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengNotifyClickActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.PushData;

import org.greenrobot.eventbus.EventBus;

public class MipushTestActivity extends UmengNotifyClickActivity {

    private static String TAG = MipushTestActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush_test);

    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        // MainActivity is started for every message before the payload is examined, so even an
        // unreadable payload lands the user there.
        Intent intent1 = new Intent(this, MainActivity.class);
        startActivity(intent1);

        // The body must be JSON with body.activity set; a missing extra, bad JSON or a missing
        // field just finishes without opening another screen.
        String body = intent.getStringExtra("body");
        Log.i(TAG, String.valueOf(body));
        PushData data = null;
        try {
            data = new Gson().fromJson(body, PushData.class);
        } catch (JsonParseException e) {
            Log.w(TAG, "Unreadable push payload", e);
        }
        String activity = data == null || data.getBody() == null ? null : data.getBody().getActivity();
        if (activity == null) {
            finish();
            return;
        }
        // "news" maps to event 12 and type 1, the second tab; "welfare" maps to event 13 and type
        // 2, the third tab. MainActivity.onEvent and initView read these values.
        if (activity.equals("news")) {
            EventBus.getDefault().post(new AppEvent(12));
            Intent intent2 = new Intent(this, MainActivity.class);
            // The new-task flag is set on each launch from this screen.
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent2.putExtra("type", 1);
            startActivity(intent2);
        } else if (activity.equals("welfare")) {
            EventBus.getDefault().post(new AppEvent(13));
            Intent intent2 = new Intent(this, MainActivity.class);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent2.putExtra("type", 2);
            startActivity(intent2);
        } else if(activity.equals("invoiceList")){
            Intent intent2 = new Intent(this, MyInvoiceActivity.class);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent2);
        } else if (activity.equals("bulletin")){
            // The bulletin page gets a fixed address and title rather than anything taken from the
            // payload.
            Intent intent2 = new Intent(this, DiscoveryDetailWebActivity.class);
            intent2.putExtra("url", "http://reports.example:666/ticket/pages/morning-report.html");
            intent2.putExtra("name", "简报");
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent2);
        }

        // Activity names that match no branch fall through to here and only finish.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These paired calls let the analytics library measure how long this screen stays in the
        // foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
