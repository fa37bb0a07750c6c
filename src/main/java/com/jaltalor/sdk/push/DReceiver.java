package com.jaltalor.sdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Date;

public class DReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(final Context context, Intent intent) {
		context.startService(new Intent(context, TianjiPushService.class));
		// Only this action reschedules; any other broadcast still restarts the push service above.
		if (intent!=null&& "com.jaltalor.sdk.push.intent.Dreceiver".equals(intent.getAction())) {
			
			
			long delaytime=0;
			// If no time is stored, the default is now, so the delay below stays zero.
			long ride = PreferenceManager.getDefaultSharedPreferences(context).getLong(TianjiPushService.updateTimeKey, new Date().getTime());
			// Waits until the stored trigger time has passed before scheduling the next alarm, so
			// a broadcast that fires early does not shift the cycle.
			if(ride-new Date().getTime()>0){
				delaytime = ride-new Date().getTime();
			} 
			try {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						TianjiPushService.scheduleAlarm(context,new Date().getTime()+TianjiPushService.intervalMillis);
					}
				}, delaytime);
			} catch (Exception e) {
				 Log.e("DReceiver","----error-----");
			}
		}
	}

}
