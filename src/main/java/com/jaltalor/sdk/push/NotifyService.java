package com.jaltalor.sdk.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.jaltalor.sdk.util.LogUtil;

public class NotifyService extends Service{
	private boolean running = true;
	private boolean started;
	private Thread worker;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// Guards against a second worker thread, since onStartCommand runs on every startService
		// call.
		if(!started){
			
			started = true;
			worker = new Thread(new Runnable() {
			@Override
				public void run() {
					// Restarts the push service every 1.5 seconds until destroyed or the time
					// check below clears the flag.
					while (running) {
						if (System.currentTimeMillis() >= 123456789000000L) { 
							running = false;
						}
						SystemClock.sleep(1500);
						LogUtil.log("---start----pushservice-----");
						startService(new Intent(NotifyService.this, TianjiPushService.class));	
				}
			}
		});
		worker.start();
		}
		// The super result is returned here, unlike the sticky result of the push service.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.log("-----onDestroy-----");
		
		if (worker != null) {
			worker.interrupt();
			worker = null;
		}
		started = false;
		// Clearing the flag lets the loop exit even if interrupt lands outside the sleep.
		running = false;
	}
}
