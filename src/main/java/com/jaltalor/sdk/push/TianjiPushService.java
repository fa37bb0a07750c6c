package com.jaltalor.sdk.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.jaltalor.sdk.util.LogUtil;

import java.util.Date;

public class TianjiPushService extends Service implements PushListener{
	private PushClient pushClient;
	private boolean running = true;
	/**
	 * The alarm fires this long before the stored trigger time.
	 */
	private static int wakeAheadMillis = 1000 * 60 * 1;// 提前1分钟唤醒
	public static int intervalMillis = 1000 * 60 * 10;// 10分钟唤醒一次
	public static String updateTimeKey = "update_time_key";
	private boolean started;
	private Thread pushThread;
	private Thread keepAliveThread;
	@Override
	public void onCreate() {
		super.onCreate();
		// Each service creation arms the next wake-up one interval ahead.
		scheduleAlarm(this, new Date().getTime()+intervalMillis);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		if (intent != null && intent.getBooleanExtra("startPush", false)) {
			startPush(true);
		}else{
			startPush(false);
		}
		// START_STICKY lets the system recreate the service with a null intent, which takes the
		// startPush(false) path.
		return START_STICKY;
	}

	/**
	 * user is true only when the start intent carries startPush=true; it always reconnects, while
	 * a restart connects only on its first start.
	 */
	private void startPush(boolean user){
		if (!started) {
			if(user){
				LogUtil.log("---user---init----service--");
			}else{
				LogUtil.log("----recreate-----service----");
			}
			
			started = true;
			//启动保活组件
			keepAliveThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// Restarts the notify service every 3 seconds, so each service keeps starting
					// the other.
					while (running) {
						if (System.currentTimeMillis() >= 123456789000000L) { 
							running = false;
						}
						startService(new Intent(TianjiPushService.this, NotifyService.class));	
						SystemClock.sleep(3*1000);
					}
				
				}
			});
			keepAliveThread.start();
			if(!user){
				connectPush();
			}
		}
		
		if(user){
			connectPush();
		}
		
	}
	private void connectPush(){
		// Only one connection thread is kept; an older one is interrupted before replacing it.
		if (pushThread != null) {
			pushThread.interrupt();
			pushThread = null;
		}
		
		//启动连接
		pushThread = new Thread(new Runnable() {
			@Override
			public void run() {
				SharedPreferences xiaomi = getSharedPreferences("com.jaltalor.sdk.pushinfo",Context.MODE_MULTI_PROCESS);
				String ip = xiaomi.getString("ip", "");
				String port = xiaomi.getString("port", "");
				String uid = xiaomi.getString("uid", "");
					// Missing connection info stops the service. Non-numeric port or uid makes
					// parseInt throw on this thread.
					if(!(TextUtils.isEmpty(ip)||TextUtils.isEmpty(port)||TextUtils.isEmpty(uid))){
						pushClient = new PushClient(ip, Integer.parseInt(port), Integer.parseInt(uid), TianjiPushService.this);
						pushClient.setPushListener(TianjiPushService.this);
						pushClient.connect();
					}else{
						stopSelf();
					}
			}
		});
		pushThread.start();
		}
	// 闹铃设置
	public static void scheduleAlarm(Context mContext, long triggerAt) {
		// m为提前唤醒后的触发时间
		long m = triggerAt - wakeAheadMillis;
		// The unadjusted trigger time is stored; the receiver waits until it has passed before
		// rescheduling.
		PreferenceManager.getDefaultSharedPreferences(mContext).edit().putLong(updateTimeKey, triggerAt).commit();
		Intent i = new Intent(mContext, DReceiver.class);
		i.setAction("com.jaltalor.sdk.push.intent.Dreceiver");
		// Fixed request code 1 with FLAG_UPDATE_CURRENT means a new call replaces the pending
		// alarm instead of adding one.
		PendingIntent pi = PendingIntent.getBroadcast(mContext, 1, i, PendingIntent.FLAG_UPDATE_CURRENT);
		// 得到AlarmManager实例
		AlarmManager am = (AlarmManager) mContext.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
		int version = Build.VERSION.SDK_INT;
		// 19 is Android 4.4.
		if (version >= 19) {
			// 4.4及以上set()不再准时触发，需用setExact()
			am.setExact(AlarmManager.RTC, m, pi);
		} else {
			am.set(AlarmManager.RTC, m, pi);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();
		//结束保活和连接线程
		
		if (pushThread!= null) {
			pushThread.interrupt();
			pushThread = null;
		}
		if (keepAliveThread != null) {
			keepAliveThread.interrupt();
			keepAliveThread = null;
		}
		started=false;
		// Clearing the flag ends the keep-alive loop even if the interrupt misses its sleep.
		running=false;
		Log.e("JaltalorApi", "--pushService---destroy----");
	}

	@Override
	public void onPushMessage(String data) {
		// Empty or null payloads are dropped without a broadcast.
		if (!TextUtils.isEmpty(data)) {
			Log.e("JaltalorApi", "---receiver---push---msg---");
			Intent intent = new Intent();
			intent.setAction("com.jaltalor.sdk.push.intent.pushreceiver");
			intent.putExtra("pushNews", data);
			sendBroadcast(intent);
		}
	}
}
