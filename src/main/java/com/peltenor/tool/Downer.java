/*
 * A thread that downloads a URL into Tool.downpath, naming the file after the URL's last path
 * segment, and reports through the handler. While data arrives, each message's what holds the
 * percentage done. At the end of the stream it sends DOWN_SUCCESS with the file path in obj. It
 * sends NO_SDCRAD when Tool.hasStorage() is false and NET_ERROR on an IOException. Call start() so
 * that run executes off the calling thread.
 */
package com.peltenor.tool;

import android.os.Handler;
import android.os.Message;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

//主线程运行的子线程,通过handler和主线程交互
public class Downer extends Thread {
	int count = 0;
	private int size = 1;
	private String fileName = "";
	private String path = "";

	private Handler pro_handler = null;

	public Downer(String path, Handler pro_handler) {
		// Everything after the last '/', so a path ending in "/files/app.apk" saves as "app.apk".
		this.fileName = path.substring(path.lastIndexOf("/") + 1);
		this.pro_handler = pro_handler;
		this.path = path;
	}

	public void run() {
		doDownloadTheFile(path);
	}

	private void doDownloadTheFile(String strPath) {

		try { // 访问本地SDCard的时候，一般要加上这个异常处理的
			if (Tool.hasStorage()) {

				URL myURL = new URL(strPath);
				URLConnection conn = myURL.openConnection();
				conn.connect();
				
				InputStream is = conn.getInputStream();
				if (is == null) {
					throw new RuntimeException("stream is null");
				}
				
				// 把数据存入路径+文件名
				if (!Tool.exitFile(Tool.downpath)) {
					Tool.createFile(Tool.downpath);
				} else {
					Tool.delFile(Tool.downpath + fileName);
				}
				FileOutputStream fos = new FileOutputStream(Tool.downpath + "/"
						+ fileName);
				try {
				// The length reported by the server becomes the denominator for the progress
				// percentage.
				size = conn.getContentLength();
				byte buf[] = new byte[1024];

				do {
					int numread = is.read(buf);
					// read returns -1 at end of stream; the output is closed before success is
					// reported.
					if (numread <= 0) {
						// 下载完成之后，关闭流
						fos.close();
						Message msg = new Message();
						msg.what = Tool.DOWN_SUCCESS;
						msg.obj = Tool.downpath + "/" + fileName;
						pro_handler.sendMessage(msg);
						break;
					}
					count += numread;

					// 更新进度条
					Message msg = new Message();
					// Percent done; 512 of 2048 bytes gives 25. The product is computed as a
					// long.
					msg.what = (int) (count * 100L / size);
					pro_handler.sendMessage(msg);
					// Progress for a chunk is sent before that chunk is written to the file.
					fos.write(buf, 0, numread);
				} while (true);
				} finally {
					fos.close();
				}
				is.close();
			} else {
				// Without storage nothing is fetched, and only this one message is sent.
				pro_handler.sendEmptyMessage(Tool.NO_SDCRAD);
			}
		} catch (IOException e) { 
			// 错误处理
			Message msg = new Message();
			// Only IOException is caught here; the RuntimeException thrown for a null stream
			// leaves run unreported to the handler.
			msg.what = Tool.NET_ERROR;
			pro_handler.sendMessage(msg);
			e.printStackTrace();
		}
	}
}
