// Stand-in for Luban (image compression, not served): scales a picture down with BitmapFactory and
// writes it again with Bitmap.compress into the target folder, on a background thread, telling
// the listener on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Luban {

	/** The longer side a compressed picture keeps at most. */
	private static final int MAX_SIDE = 1280;
	private static final int QUALITY = 60;

	private Luban() {
	}

	public static Builder with(Context context) {
		return new Builder(context);
	}

	public static class Builder {

		private final Context context;
		private final List<String> paths = new ArrayList<String>();
		private int ignoreByKb = 100;
		private String targetDir;
		private boolean focusAlpha;
		private CompressionPredicate predicate;
		private OnRenameListener renameListener;
		private OnCompressListener compressListener;

		Builder(Context context) {
			this.context = context;
		}

		public Builder load(String path) {
			paths.add(path);
			return this;
		}

		/** Files no bigger than this many KB are handed back as they are. */
		public Builder ignoreBy(int kb) {
			this.ignoreByKb = kb;
			return this;
		}

		public Builder setTargetDir(String targetDir) {
			this.targetDir = targetDir;
			return this;
		}

		/** Keeps transparency (PNG) where the picture has it. */
		public Builder setFocusAlpha(boolean focusAlpha) {
			this.focusAlpha = focusAlpha;
			return this;
		}

		public Builder filter(CompressionPredicate predicate) {
			this.predicate = predicate;
			return this;
		}

		public Builder setRenameListener(OnRenameListener listener) {
			this.renameListener = listener;
			return this;
		}

		public Builder setCompressListener(OnCompressListener listener) {
			this.compressListener = listener;
			return this;
		}

		/** Compresses each loaded file in the background; each result goes to the listener. */
		public void launch() {
			final Handler main = new Handler(Looper.getMainLooper());
			final List<String> work = new ArrayList<String>(paths);
			final OnCompressListener listener = compressListener;
			new Thread(new Runnable() {
				@Override
				public void run() {
					for (final String path : work) {
						post(main, new Runnable() {
							@Override
							public void run() {
								if (listener != null) {
									listener.onStart();
								}
							}
						});
						try {
							final File result = compressOrKeep(path);
							post(main, new Runnable() {
								@Override
								public void run() {
									if (listener != null) {
										listener.onSuccess(result);
									}
								}
							});
						} catch (final Exception e) {
							post(main, new Runnable() {
								@Override
								public void run() {
									if (listener != null) {
										listener.onError(e);
									}
								}
							});
						}
					}
				}
			}, "Luban").start();
		}

		private static void post(Handler main, Runnable r) {
			main.post(r);
		}

		private File compressOrKeep(String path) throws IOException {
			File source = new File(path);
			if (predicate != null && !predicate.apply(path)) {
				return source;
			}
			if (!source.exists()) {
				throw new IOException("no such file: " + path);
			}
			if (source.length() <= ignoreByKb * 1024L) {
				return source;
			}
			return compress(source, targetFile(path));
		}

		private File targetFile(String path) {
			File dir = TextUtils.isEmpty(targetDir) ? new File(context.getCacheDir(), "luban_disk_cache") : new File(targetDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String name = renameListener != null ? renameListener.rename(path) : null;
			if (TextUtils.isEmpty(name)) {
				name = System.currentTimeMillis() + "" + (int) (Math.random() * 1000) + (focusAlpha ? ".png" : ".jpg");
			}
			return new File(dir, name);
		}

		private File compress(File source, File target) throws IOException {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
			if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
				throw new IOException("not a picture: " + source);
			}
			int sample = 1;
			// The sample doubles while the longer side, divided by twice the sample, is still at
			// least 1280; a 4000 px side gives sample 2 and a 2000 px result. Luban itself works
			// the sample out from the picture's aspect ratio and sides instead.
			while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
				sample *= 2;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			// The picture is decoded without being turned by its EXIF orientation, which Luban
			// applies to JPEGs.
			Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
			if (bitmap == null) {
				throw new IOException("cannot decode " + source);
			}
			boolean png = focusAlpha && bitmap.hasAlpha();
			FileOutputStream out = new FileOutputStream(target);
			try {
				bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, QUALITY, out);
			} finally {
				out.close();
				bitmap.recycle();
			}
			return target;
		}
	}
}
