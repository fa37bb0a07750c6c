package com.peltenor.mobileclient;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.orhanobut.hawk.Hawk;
import com.peltenor.mobileclient.api.InterfacesService;
import com.peltenor.util.UserSession;
import com.peltenor.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds process-wide state: the session, the first-created instance, and the activity lists that
 * exitApp and finishExitActivities close.
 */
public class MainApplication extends Application {

	public static UserSession appUtil = null;
	public static int launchCount = 0;

	public static MainApplication instance;

	/** The older server's interfaces.do calls made with RxJava 2 (the bill screen's). */
	public static InterfacesService apiService = InterfacesService.create();

	/**
	 * Before onCreate has run this builds an Application that the framework never attached, so it
	 * has no usable context; after onCreate it returns the real one.
	 */
	public static synchronized MainApplication getInstance() {
		if (null == instance) {
			instance = new MainApplication();
		}
		return instance;
	}

	/**
	 * The application as a Context, for code that has none at hand (the newer screens' helpers);
	 * null before onCreate has run.
	 */
	public static Context getContext() {
		return instance;
	}

	public static Context getAppContext() {
		return getContext();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the initializers below so that any of them calling getInstance() gets this
		// attached object rather than a new one.
		instance = this;
		appUtil = UserSession.newInstance();

		ContextUtil.getInstance().init(getApplicationContext());
		// JPUSH初始化
		JPushInterface.init(this);
		JPushInterface.setDebugMode(false);
		// 分享初始化
		ShareSDK.initSDK(this);

		// 初始化百度mtj
		StatService.setDebugOn(false);

		// 修改推广渠道
		// No channel is written into this build, so the fixed channel below is used.
		String channelName = null;
		// An empty or null channel name falls back to the fixed channel "fpt30".
		if (TextUtils.isEmpty(channelName)) {
			StatService.setAppChannel("fpt30");
		} else {
			StatService.setAppChannel(channelName);
		}

		// HawkBuilder用来构建Hawk实例
		Hawk.init(this).build();

		// 初始化图片显示插件
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(100))
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(100))
				.displayer(new RoundedBitmapDisplayer(1))  //圆角显示
				.build();

		// Three loader threads at two below normal priority, a 4 MB memory cache, and timeouts of
		// 10 s to connect and 30 s to read.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2).memoryCacheSize(4 * 1024 * 1024).defaultDisplayImageOptions(options)
				.imageDownloader(new BaseImageDownloader(this, 10 * 1000, 30 * 1000)).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Strong references: an activity stays in activities until its onDestroy calls removeActivity,
	 * and in exitActivities until the process ends.
	 */
	private List<Activity> activities = new ArrayList<Activity>();
	private List<Activity> exitActivities = new ArrayList<Activity>();

	public void addActivity(Activity aty) {
		if (!activities.contains(aty)) {
			activities.add(aty);
		}
	}

	public void removeActivity(Activity aty) {
		activities.remove(aty);
	}

	/**
	 * Finishes the activities but leaves them in the list, so a second call finishes them again.
	 */
	public void finishExitActivities() {
		for (Activity aty : exitActivities) {
			if (aty != null) {
				aty.finish();
			}
		}
	}

	public void addExitActivity(Activity aty) {
		if (!exitActivities.contains(aty)) {
			exitActivities.add(aty);
		}
	}

	/**
	 * Every added activity is finished, and the process is then killed in the finally block even
	 * if finishing one of them throws.
	 */
	public void exitApp() {
		try {
			for (Activity activity : activities) {
				if (activity != null) {
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 结束进程
			Process.killProcess(Process.myPid());
		}

	}

	/** UpdateVersion's name for exitApp. */
	public void exit() {
		exitApp();
	}

}
