/*
 * Checks whether the server is reachable, compares the installed version name with the one the
 * server publishes, and runs the upgrade UI from prompt to download to installer. isAutoUpdate is
 * the entry point: it probes the server with isNetworkInvoice, classifies the version file with
 * isNeedUpdateInstructions, then posts a prompt to the UI thread whose confirm button leads to
 * showDownloadDialog and downFile. The download runs on a background thread. That thread shares
 * progress, fileSize and isInterceptDownload with the UI and reports through the handler field,
 * which updates the bar, shows failures or calls update to start the installer. State codes "1",
 * "2" and "0" mean forced, optional and no upgrade.
 */
package com.peltenor.tool;

import com.peltenor.util.LogUtil;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltenor.mobileclient.MainApplication;
import com.peltenor.mobileclient.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * isAutoUpdate and update cast the stored Context to Activity, so an instance must be built with
 * an Activity when those methods are used.
 */
public class UpdateVersion {

// 是否更新 1、需要强制更新 0、不需要更新 2、不需要 强制更新
	public static final String IS_NEED = "1";
	public static final String IS_NOT_NEED = "0";
	public static final String IS_ABLE = "2";
	public ProgressDialog pBar;
	/**
	 * Assigned only by showDownloadDialog and read by the handler, so handler messages 0 and 1
	 * depend on the download dialog having been shown first.
	 */
	public ProgressBar progressBar;

// 版本文件
	public String VERSIONFILE = "fpt30.txt";

// 升级文件
	private String DOWNFILE = "fpt30.apk";
	String TAG = "UpdateVersion";
	/**
	 * Set by the download dialog's cancel button and checked by the download loop after each
	 * written chunk; nothing in this class sets it back to false.
	 */
	private boolean isInterceptDownload = false;// 拦截下载标识,true为拦截
	/**
	 * Percentage from 0 to 100, written by the download thread and read by the handler's case 1.
	 */
	private int progress = 0;
	private Context context;
	/**
	 * Byte count from the response's Content-Length; the handler divides it by 1024*1024 to show
	 * megabytes.
	 */
	private float fileSize = 0;
	public TextView tv_fileSize;

	private MainApplication app;

	public UpdateVersion(Context context) {
		this.context = context;
		// The MainApplication singleton is kept for app.exit(), which the forced-upgrade cancel
		// paths and update call.
		app = MainApplication.getInstance();
	}

	// 验证服务器地址是否可访问，最多等待15秒
	public boolean isNetworkInvoice(Context context, String urlstr) {
		boolean flag = false;
		Log.d(TAG, "isNetworkInvoice");
		// Shared between the probe thread and this caller; the missing key means "no answer yet".
		final Map<String, String> result = new HashMap<String, String>();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Any IOException while opening the stream counts as unreachable; the stream
					// is only opened and closed, never read.
					URL url = new URL(Config.serverUrl(urlstr));
					InputStream in = url.openStream();
					in.close();
					result.put("resultValue", "true");
				} catch (IOException e) {
					result.put("resultValue", "false");
				}
			}
		}).start();
		try {
			String resultValue = result.get("resultValue");
			// The caller sleeps one second per pass, up to 15 times, so its own thread blocks for
			// up to about 15 seconds. If the probe finishes after 3.2 s, the loop sees the value
			// after the fourth sleep, about 4 s in.
			for (int i = 0; i != 15; i++) {
				Thread.sleep(1000);
				resultValue = result.get("resultValue");
				Log.d(TAG, "resultValue=" + resultValue);
				if (resultValue != null)
					break;
			}
			// A probe still unanswered after 15 polls is treated the same as one that failed.
			if (resultValue == null || "false".equals(resultValue)) {
				Log.d(TAG, "false");
				return flag;
			}
		} catch (Exception e) {
			Log.d(TAG, "false");
			return flag;
		}
		Log.d(TAG, "true");
		return true;
	}

	/**
	 * Created without a Looper argument, so it runs on the thread that built this object. what 0
	 * shows the no-network dialog and what 1 shows the server-unreachable dialog.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					UpdateVersion.this.noConnectiondialog();
					break;
				case 1:
					UpdateVersion.this.noConnectionInvoicedialog();
					break;
			}
		}
	};
	/**
	 * Only this directory is created; downFile writes the file itself through openFileOutput into
	 * the app's private files directory, which is where update reads it.
	 */
	String pathsave = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fpt/";

	/**
	 * Checks run in order: device network first, then server reachability. The method returns true
	 * only if both pass; otherwise it posts message 0 or 1 and returns false. The second check can
	 * block for up to 15 seconds.
	 */
	public boolean testHttp(Activity mActivity) {
		boolean flag = false;
		// 首先判断当前系统有没有打开网络
		if (!CommonUtil.isNetworkAvailable(mActivity)) {
			mHandler.sendEmptyMessage(0);
			// 判断服务器是否是无效的
		} else if (!isNetworkInvoice(context, context.getResources().getString(R.string.apkpath) + VERSIONFILE)) {
			mHandler.sendEmptyMessage(1);
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Uses the shared dialoghint layout with the cancel button and divider hidden, leaving only a
	 * confirm button that closes it.
	 */
	protected void noConnectionInvoicedialog() {
		final Dialog dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setCancelable(false);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialoghint);
		RelativeLayout confirm = (RelativeLayout) window.findViewById(R.id.relativeconfirm);
		RelativeLayout cancle = (RelativeLayout) window.findViewById(R.id.relativecancle);
		ImageView line = (ImageView) window.findViewById(R.id.imagedialoghint);
		cancle.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
		TextView title = (TextView) window.findViewById(R.id.dialoghinttitle);
		title.setText("无法连接到服务器,请联系系统管理员");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Same single-button dialog as above, shown when the device itself has no network.
	 */
	protected void noConnectiondialog() {
		final Dialog dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setCancelable(false);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialoghint);
		RelativeLayout confirm = (RelativeLayout) window.findViewById(R.id.relativeconfirm);
		RelativeLayout cancle = (RelativeLayout) window.findViewById(R.id.relativecancle);
		ImageView line = (ImageView) window.findViewById(R.id.imagedialoghint);
		cancle.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
		TextView title = (TextView) window.findViewById(R.id.dialoghinttitle);
		title.setText("无法连接网络");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Returns true once a prompt has been posted, before the user answers. It returns false when
	 * the server is unreachable or the state is "0".
	 */
	public boolean isAutoUpdate() {
		boolean flag = false;
		if (isNetworkInvoice(context, context.getResources().getString(R.string.apkpath) + VERSIONFILE)) {
			HashMap<String, String> versionInfo = isNeedUpdateInstructions(context.getResources().getString(R.string.apkpath) + VERSIONFILE);
			final String state = versionInfo.get("state");
			final String instructions = versionInfo.get("INSTRUCTIONS");
			final String version_name = versionInfo.get("VERSION_NAME");
			LogUtil.v("是否强制升级：" + state + "\t" + instructions);
			// 需要更新
			if (!TextUtils.isEmpty(state)) {
				// isNeedUpdateInstructions always fills "state", using "0" after any error, so
				// only a real "1" or "2" reaches the prompt.
				if (!IS_NOT_NEED.equals(state)) {
					Log.d(TAG, "\u663e\u793a\u5bf9\u8bdd\u6846\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							String message;
							// Only "2" gets the optional wording; any other state, including "1",
							// gets the forced wording.
							if ("2".equals(state)) {
								message = "发现新版本更新，请升级！";
							} else {
								message = "发现重大版本更新，必须升级才能继续使用！";
							}
							Log.d(TAG, "\u4e0b\u8f7d\u7ebf\u7a0b\u5185\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");

							final Dialog dialog = new Dialog(context, R.style.loading_dialog);
							dialog.setCancelable(false);
							dialog.show();
							Window window = dialog.getWindow();
							window.setContentView(R.layout.dialoghint);
							RelativeLayout confirm = (RelativeLayout) window.findViewById(R.id.relativeconfirm);
							RelativeLayout cancle = (RelativeLayout) window.findViewById(R.id.relativecancle);
							TextView title = (TextView) window.findViewById(R.id.dialoghinttitle);
							TextView version = (TextView) window.findViewById(R.id.dialoghinVersion);
							title.setText(message);
							if (instructions != null) {
								// The instructions text uses "|" as a line break, so "Fix A|Fix B"
								// is shown on two lines under the version number.
								version.setText("版本号：" + version_name + "\n" + instructions.replace("|", "\n"));
							} else {
								version.setText("版本号：" + version_name);
							}
							confirm.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									showDownloadDialog(state);

								}
							});
							cancle.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Cancel closes the prompt for an optional upgrade and exits
									// the app for a forced one; any other state leaves the prompt
									// open.
									if ("2".equals(state)) {
										dialog.dismiss();
									} else if (IS_NEED.equals(state)) {
										app.exit();
									}
								}
							});
						}
					});
					flag = true;
				} else {
					LogUtil.v("无需升级：" + state);
				}
			}
		}
		return flag;
	}

	/**
	 * 验证版本是否需要更新
	 */

	public String isNeedUpdate(String path) {
		Log.d(TAG, "isNeedUpdate");
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(Config.serverUrl(path));
		InputStream is = null;
		try {
			// 执行请求
			HttpResponse response = client.execute(get);
			// 得到应答内容
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			if (is != null) {
				String value = "";
				byte[] buf = new byte[256];
				int ch;
				while ((ch = is.read(buf)) != -1) {
					// Each 256-byte chunk is decoded separately with the platform default charset.
					value += new String(buf, 0, ch);
				}
				Log.d(TAG, "value=" + value);
				// 当前应用的版本信息
				String versionName = CommonUtil.getAppVersionName(context);
				Log.d(TAG, "versionName=" + versionName);
				// 判断当前版本与服务器上最新的版本是否一致
				if (!versionName.equals(value)) {
					Object[] versionnames = getVersionnameArray(versionName);
					Object[] values = getVersionnameArray(value);
					LogUtil.v("versionnames：" + versionnames.toString());
					LogUtil.v("values：" + values.toString());
					// Only the first two dot-separated parts are compared. With "1.2.3" installed,
					// server "1.3.0" gives "1" and "1.2.4" gives "2". Only inequality is tested,
					// not order. A version with fewer than two parts makes the index throw, which
					// the catch turns into "0".
					if (!versionnames[0].equals(values[0]) || !versionnames[1].equals(values[1])) {
						return "1";
					} else {
						return "2";
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "异常" + e.fillInStackTrace() + "");
		} finally {
			try {
				is.close();
			} catch (Exception e1) {
			}
		}
		return "0";
	}

	/**
	 * Returns a map with "state", "VERSION_NAME" and, for an XML body, "INSTRUCTIONS"; the XML
	 * path also stores the instructions in returnStr.
	 */
	public HashMap<String, String> isNeedUpdateInstructions(String path) {
		Log.d(TAG, "isNeedUpdate");
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(Config.serverUrl(path));
		InputStream is = null;
		HashMap<String, String> versionInfo = new HashMap<String, String>();
		try {
			// 执行请求
			HttpResponse response = client.execute(get);
			// 得到应答内容
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			String value = "";
			if (is != null) {
				value = getString(is);
				LogUtil.v("getString ----------------->：" + value);
			}

			// 内容以数字开头时为纯版本号，否则按XML解析
			if (StringFilters.isPhoneNum(value.substring(0, 1))) {
				// Trimming happens after the first-character test, so a body with leading
				// whitespace goes to the XML branch.
				value = value.trim();
				versionInfo.put("VERSION_NAME", value);
			} else {
				LogUtil.v(value + "--------" + value.substring(0, 3));
				HashMap<String, String> pvInfo = new XmlPacket().parseVersionInfo(value);
				versionInfo.put("INSTRUCTIONS", pvInfo.get("INSTRUCTIONS"));
				versionInfo.put("VERSION_NAME", pvInfo.get("VERSION_NAME"));
				// getReturnStr later returns this value; a plain-text response leaves the earlier
				// value in place.
				returnStr = pvInfo.get("INSTRUCTIONS");
				value = pvInfo.get("VERSION_NAME");
				Log.d(TAG, "value=" + value);
			}
			// 当前应用的版本信息
			String versionName = CommonUtil.getAppVersionName(context);
			Log.d(TAG, "versionName=" + versionName);
			// 判断当前版本与服务器上最新的版本是否一致
			if (!versionName.equals(value)) {
				Object[] versionnames = getVersionnameArray(versionName);
				Object[] values = getVersionnameArray(value);
				LogUtil.v("versionnames：" + versionnames.toString());
				LogUtil.v("values：" + values.toString());
				// Same rule as isNeedUpdate: a difference in the first or second part means forced
				// ("1"), a difference only in later parts means optional ("2").
				if (!versionnames[0].equals(values[0]) || !versionnames[1].equals(values[1])) {
					versionInfo.put("state", "1");
					return versionInfo;
				} else {
					versionInfo.put("state", "2");
					return versionInfo;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "异常" + e.fillInStackTrace() + "");
		} finally {
			try {
				is.close();
			} catch (Exception e1) {
			}
		}
		// Reached when the versions are equal or after any exception, so every failure means "no
		// upgrade"; VERSION_NAME may already be set.
		versionInfo.put("state", "0");
		return versionInfo;
	}

	/**
	 * 截取版本号
	 */
	private Object[] getVersionnameArray(String versionName) {
		// Splits on the literal "." and keeps empty parts: "2.10" gives ["2","10"], "3..1" gives
		// ["3","","1"], and "5" gives ["5"].
		ArrayList<String> nams = new ArrayList<String>();
		String tag = ".";
		int prei = 0;
		while (true) {
			int index = versionName.indexOf(tag, prei);
			if (index == -1) {
				nams.add(versionName.substring(prei));
				break;
			} else {
				nams.add(versionName.substring(prei, index));
				prei = index + 1;
			}
		}
		return nams.toArray();
	}

	/**
	 * 显示下载进度条
	 */
	private void showDownloadDialog(final String state) {
		// Builds the progress dialog and publishes its bar and size label for the handler before
		// downFile starts the thread that reports into them.
		final Dialog dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setCancelable(false);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.update_prgress);
		RelativeLayout cancle = (RelativeLayout) window.findViewById(R.id.updaterelativecancle);
		progressBar = (ProgressBar) window.findViewById(R.id.pb_update_progress);
		tv_fileSize = (TextView) window.findViewById(R.id.tv_fileSize);
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Cancel stops the download loop after its current chunk; for a forced upgrade it
				// also exits the app.
				isInterceptDownload = true;
				if (IS_NEED.equals(state)) {
					app.exit();
				}
			}
		});
		downFile(context.getResources().getString(R.string.apkpath) + DOWNFILE, dialog);
	}

	// 通过handler更新下载进度，下载完成后安装
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0: // 下载完成
					progressBar.setVisibility(View.GONE);
					update();
					break;
				case 1: // 下载中
					progressBar.setProgress(progress);
					DecimalFormat df = new DecimalFormat("#.00");
					// With a fileSize of 5242880 this shows "5.00MB"; the "#.00" pattern shows a
					// 0.5 MB file as ".50MB".
					String fileSizeString = df.format(fileSize / (1024 * 1024.0)) + "MB";
					tv_fileSize.setText("文件大小：" + fileSizeString);
					break;
				case 3:
					Toast.makeText(context, "下载异常，请重试", Toast.LENGTH_SHORT).show();
					final Dialog dialog = new Dialog(context, R.style.loading_dialog);
					dialog.setCancelable(false);
					dialog.show();
					Window window = dialog.getWindow();
					window.setContentView(R.layout.dialoghint);
					RelativeLayout confirm = (RelativeLayout) window.findViewById(R.id.relativeconfirm);
					RelativeLayout cancle = (RelativeLayout) window.findViewById(R.id.relativecancle);
					ImageView line = (ImageView) window.findViewById(R.id.imagedialoghint);
					cancle.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
					TextView title = (TextView) window.findViewById(R.id.dialoghinttitle);
					title.setText("系统更新失败！");
					confirm.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					break;
			}
		}
	};

	/**
	 * 开一个线程下载新版本
	 */
	void downFile(final String path, final Dialog alertdia) {
		new Thread() {
			@Override
			public void run() {
				Log.d("info", "下载线程。。。。");
				// 检查外部存储器
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// 提示框需在主线程中创建
					handler.post(new Runnable() {
						@Override
						public void run() {
							final Dialog dialog = new Dialog(context, R.style.loading_dialog);
							dialog.setCancelable(false);
							dialog.show();
							Window window = dialog.getWindow();
							window.setContentView(R.layout.dialoghint);
							RelativeLayout confirm = (RelativeLayout) window.findViewById(R.id.relativeconfirm);
							RelativeLayout cancle = (RelativeLayout) window.findViewById(R.id.relativecancle);
							ImageView line = (ImageView) window.findViewById(R.id.imagedialoghint);
							cancle.setVisibility(View.GONE);
							line.setVisibility(View.GONE);
							TextView title = (TextView) window.findViewById(R.id.dialoghinttitle);
							title.setText("当前设备无SD卡");
							confirm.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
						}
					});
				} else {
					try {
						// conn是通过与URL建立连接之后返回的对象。
						HttpURLConnection conn = (HttpURLConnection) new URL(Config.serverUrl(path)).openConnection();
						conn.setConnectTimeout(15000);// 设置连接时间
						conn.setReadTimeout(6000);// 设置读取时间
						conn.setDoInput(true);// 设置可以输入/输出
						conn.setDoOutput(true);
						conn.setUseCaches(false);
						conn.setRequestMethod("POST");// 设置请求方式
						conn.setRequestProperty("Charset", "UTF-8");
						// Asking for identity encoding keeps Content-Length equal to the bytes
						// actually read, so the progress percentage matches the download.
						conn.setRequestProperty("Accept-Encoding", "identity");

						conn.connect();
						// getContentLength returns -1 when the server sends no length.
						fileSize = conn.getContentLength();
						LogUtil.v("文件大小：" + fileSize);
						InputStream is = conn.getInputStream();
						File file = new File(pathsave);
						if (!file.exists()) {
							file.mkdir();
						}// 存放文件的路径

						File dataFile = new File(pathsave + DOWNFILE);
						// The file is written by name into the app's private files directory,
						// which is the path update hands to the installer.
						FileOutputStream fos = context.openFileOutput(DOWNFILE, Context.MODE_WORLD_READABLE);
						int total = 0;
						byte[] buf = new byte[1024];
						// Each pass sends message 1 before checking for end of stream, so the last
						// pass sends 1 and then 0. For a 2048-byte file the passes report 50 and
						// then 100. A cancel leaves the loop without sending 0, so nothing is
						// installed.
						do {
							int con = is.read(buf);
							total += con;
							progress = (int) (((float) total / fileSize) * 100);
							handler.sendEmptyMessage(1);
							if (con <= 0) {
								handler.sendEmptyMessage(0);
								break;
							}
							fos.write(buf, 0, con);
						} while (!isInterceptDownload);
						fos.flush();
						if (fos != null) {
							fos.close();
							is.close();
						}
					} catch (Exception e) {
						Log.d("info", "下载异常");
						e.printStackTrace();
						handler.sendEmptyMessage(3);
					} finally {
						// The progress dialog is dismissed whether the download finished, was
						// cancelled or failed.
						alertdia.dismiss();
					}
				}
			}
		}.start();
	}

	/**
	 * Opens the downloaded package with the system installer, then finishes the activity, calls
	 * app.exit() and ends the process, so nothing after this call runs.
	 */
	void update() {
		Log.d(TAG, "\u5b89\u88c5apk\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
		// 安装应用程序
		Uri uri = Uri.fromFile(new File("/data/data/com.peltenor.mobileclient/files/" + DOWNFILE));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
		((Activity) context).finish();
		app.exit();
		System.exit(0);
	}

	/**
	 * Reads the stream to the end, closes it and decodes the bytes with the platform default
	 * charset. It returns null if reading fails.
	 */
	public String getString(InputStream inputStream) {
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		String content = null;
		try {
			while (true) {
				int length = inputStream.read(buffer);
				if (length == -1)
					break;
				bao.write(buffer, 0, length);
			}
			inputStream.close();
			bao.close();
			byte[] connet = bao.toByteArray();
			content = new String(connet);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * Holds the instructions from the last XML version response, and null until one has been
	 * parsed.
	 */
	public String getReturnStr() {
		return returnStr;
	}

	private String returnStr;
}
