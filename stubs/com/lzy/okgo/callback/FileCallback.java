// Stand-in for OkGo 2.x's FileCallback (not served): saves the answer as a file in the given
// folder, telling downloadProgress on the main thread.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {

	private final String destFileDir;
	private final String destFileName;

	public FileCallback(String destFileDir, String destFileName) {
		this.destFileDir = destFileDir;
		this.destFileName = destFileName;
	}

	@Override
	public File convertSuccess(Response response) throws Exception {
		String name = destFileName;
		if (TextUtils.isEmpty(name)) {
			String path = response.request().url().encodedPath();
			name = path.substring(path.lastIndexOf('/') + 1);
			if (name.length() == 0) {
				name = "download";
			}
		}
		File dir = new File(destFileDir);
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot make " + dir);
		}
		File file = new File(dir, name);
		ResponseBody body = response.body();
		final long total = body.contentLength();
		Handler main = new Handler(Looper.getMainLooper());
		long start = SystemClock.elapsedRealtime();
		long done = 0;
		InputStream in = body.byteStream();
		FileOutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				done += n;
				final long current = done;
				long elapsed = Math.max(1, SystemClock.elapsedRealtime() - start);
				final long speed = current * 1000 / elapsed;
				main.post(new Runnable() {
					@Override
					public void run() {
						downloadProgress(current, total, total > 0 ? current * 1f / total : 0f, speed);
					}
				});
			}
			out.flush();
		} finally {
			out.close();
			in.close();
		}
		return file;
	}
}
