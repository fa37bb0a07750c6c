/*
 * Downloads a file on its own thread and reports progress and outcome only as messages to the
 * given Handler, so all UI work happens on the handler's thread. run checks connectivity, opens
 * the connection, streams the body into filePath and sends one progress message per chunk read.
 * The static ApkFile.downApkCancel flag, set from outside, stops the copy loop between chunks. One
 * end message follows: the no-network code, the error code, or finishWhat.
 */
package com.cysabex.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.cysabex.apk.ApkFile;
import com.peltenor.tool.Config;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Download thread: fetches url into filePath and reports to the handler. While it runs it sends
 * ApkFile.DownLoadPercent_OK with the percent done (a Double) in obj; at the end, or once
 * ApkFile.downApkCancel is set, it sends the finish code it was given. Without a network it
 * sends Config.NET_SETERROR, on a failed download Config.NET_ERROR.
 */
public class Net extends Thread {
	private Context context;
	private String url;
	private String filePath;
	private Handler handler;
	private int finishWhat;

	public Net(Context context, String url, String filePath, Handler handler, int finishWhat) {
		this.context = context;
		this.url = url;
		this.filePath = filePath;
		this.handler = handler;
		this.finishWhat = finishWhat;
	}

	@Override
	public void run() {
		if (!isNetworkConnected()) {
			handler.sendEmptyMessage(Config.NET_SETERROR);
			return;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(Config.serverUrl(url)).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				handler.sendEmptyMessage(Config.NET_ERROR);
				return;
			}
			// getContentLength gives -1 when the server sends no length, so progress messages are
			// sent only when total is positive.
			long total = conn.getContentLength();
			long done = 0;
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(filePath);
			try {
				byte[] buf = new byte[4096];
				int n;
				// Cancellation is checked before each read, so a cancelled download leaves a
				// partial file and still ends with finishWhat rather than an error.
				while (!ApkFile.downApkCancel && (n = is.read(buf)) != -1) {
					os.write(buf, 0, n);
					done += n;
					if (total > 0) {
						// The percent is a Double from 0 to 100; for example 4096 of 204800 bytes
						// gives 2.0.
						Message msg = handler.obtainMessage(ApkFile.DownLoadPercent_OK, done * 100.0 / total);
						handler.sendMessage(msg);
					}
				}
			} finally {
				os.close();
				is.close();
			}
			handler.sendEmptyMessage(finishWhat);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(Config.NET_ERROR);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
