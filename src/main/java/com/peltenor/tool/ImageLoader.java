/*
 * Loads network images into ImageView widgets off the main thread. showImageByThread downloads on
 * a new thread per call and posts the bitmap back through the static handler, without caching.
 * showImageByAsyncTask tries an in-memory LRU cache, then file storage named by the URL's last
 * path segment, then MyAsyncTask, which downloads and fills both stores. On that path a view gets
 * a bitmap only if its tag equals the URL.
 */
package com.peltenor.tool;

import com.peltenor.util.LogUtil;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoader {

	private LruCache<String, Bitmap> mLruCaches;
	private Context mContext;
	private  static ImageView iv;//需要设置图片的ImageView
	private static  String  mUrl;//图片的地址


	/**
	 * Runs on the thread that loads this class. It sets a message's bitmap on the shared static iv.
	 */
	static  Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj!=null) {
				/**
				 * 把图片设置到imageview上
				 */
				LogUtil.e("设置了图像"+ iv.toString());
				Bitmap b = (Bitmap) msg.obj;
				iv.setImageBitmap(b);
			}
		}
	};

	/**
	 * The cache budget is a quarter of maxMemory in bytes, which matches the byte counts sizeOf
	 * returns. A 256 MB heap gives 64 MB before least recently used bitmaps are evicted.
	 */
	public ImageLoader(Context context) {
		this.mContext=context;
		// 获取系统赋予我们程序的运行内存
		int instanceOfMemory = (int) Runtime.getRuntime().maxMemory();
		// 确定 缓存的最大值
		int cacheMemory = instanceOfMemory / 4;
		// 初始化 缓存对象
		mLruCaches = new LruCache<String, Bitmap>(cacheMemory) {

			/**
			 * 计算每张图片占用的缓存大小
			 */
			@Override
			@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
			protected int sizeOf(String key, Bitmap value) {
				/**
				 * 使用 getByteCount() 来获取 Bitmap 的内存占用情况
				 */
				return value.getByteCount();
			}
		};
	}

	private void addCache(String url, Bitmap bitmap) {
		// Keeps the first bitmap stored for a URL; later puts for the same URL are skipped.
		if (getBitmapFromUrlCache(url) == null) {
			mLruCaches.put(url, bitmap);
		}
	}

	private Bitmap getBitmapFromUrlCache(String url) {
		return mLruCaches.get(url);
	}
	
	/**
	 * Thread
	 */
	public void showImageByThread(final ImageView iv,final String imageThumbUrl){
		// The runnable below uses the iv parameter, which shadows this static field, so it updates
		// the view passed to this call.
		ImageLoader.iv=iv;//拿到View
		mUrl=imageThumbUrl;
		new Thread(new Runnable() {
			@Override
			public void run() {
			     final Bitmap b=getBitmapFromUrl(imageThumbUrl);
				if (b!=null) {
					   LogUtil.e("获得了图像"   +    iv.toString());
					// A null download posts nothing and leaves the view unchanged; handleMessage
					// plays no part on this path.
					handler.post(new Runnable() {
						@Override
						public void run() {
							iv.setImageBitmap(b);
						}
					});
				}
				
			}
		}).start();
	}
	
	
	
	/**
	 * Blocks for the download plus a one-second sleep. Returns null when the URL is malformed, the
	 * connection fails or the data does not decode; errors are printed, not thrown.
	 */
	public Bitmap getBitmapFromUrl(String imageThumbUrl) {
		InputStream is = null;
		Bitmap b=null;
		try {
			URL imgUrl = new URL(imageThumbUrl);

			/**
			 * 建立连接，通过stream获取网络中的图片
			 */
			HttpURLConnection connection = (HttpURLConnection) imgUrl.openConnection();
			is = new BufferedInputStream(connection.getInputStream());
			b = BitmapFactory.decodeStream(is);
			connection.disconnect();
			SystemClock.sleep(1000);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return b;
	}

	/**
	 * 显示图片
	 * 
	 * @param url
	 *            图片的网络地址
	 * @param imageView
	 *            展示图片的ImageView
	 */
	public void showImageByAsyncTask(final String url, ImageView imageView) {
	
		Bitmap bitmap = getBitmapFromUrlCache(url);
		if (bitmap == null) {

			// 在缓存中没找到图片，去SD卡中寻找
			final int endIndex = url.lastIndexOf("/");
			// Keeps the text after the last slash, e.g. pics/cat.png gives cat.png; with no slash,
			// index -1 yields the whole URL.
			String fileName=url.substring(endIndex + 1);
			// A file hit is shown but not added to the memory cache.
			bitmap = getBitmapFromSD(fileName);
			// SD卡中也没有该图片，去访问网络
			if (bitmap == null) {
				 MyAsyncTask tasks=new MyAsyncTask(url, imageView);
				   // Above API level 11 each call gets its own 10-thread pool with a 5-slot queue.
				   // Shutdown right after submitting lets the task finish, then ends the pool;
				   // older levels use the default execute.
				   if(Build.VERSION.SDK_INT > 11){
				    // 使用自定义线程池并行执行任务
				    ThreadPoolExecutor mPoolExecutor = new ThreadPoolExecutor(10, 10, 1, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(5));  
				    tasks.executeOnExecutor(mPoolExecutor);  
				    mPoolExecutor.shutdown();
				   }else{  
				  tasks.execute();  
				   
				   }
			} else {
				/**
				 * 比对存入ImageView中的Tag标签是否和自己的地址一致
				 */
				if (url.equals(imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}
			}
		} else {
			/**
			 * 比对存入ImageView中的Tag标签是否和自己的地址一致
			 */
			if (url.equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * 根据地址去SD卡访问图片
	 * 
	 * @param url
	 * @return
	 */
	private Bitmap getBitmapFromSD(String url) {
		FileUtil fileUtil=new FileUtil(mContext);
		return fileUtil.getBitmap(url);
	}

	/**
	 * Holds one URL and view so the worker step and the main-thread step use the same pair.
	 */
	private class MyAsyncTask extends AsyncTask<Void, Void, Bitmap> {
		private String mUrl;
		private ImageView mImageView;

		/**
		 * 初始化参数属性，目的是使 doInBackground() 和 onPostExecute() 使用相同资源数据
		 */
		public MyAsyncTask(String url, ImageView imageView) {
			this.mUrl = url;
			this.mImageView = imageView;
			
		}

		/**
		 * 
		 * 从网络获取图片，并缓存到mLruCache和SD卡中
		 */
		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bitmap = getBitmapFromUrl(mUrl); // 耗时操作
			if (bitmap != null) {
				// Both stores are filled on the worker thread before the result is returned.
				addCache(mUrl, bitmap);
				final int endIndex = mUrl.lastIndexOf("/");
				String fileName=mUrl.substring(endIndex + 1);
				setBitmapFromSD(fileName,bitmap);
			}
			return bitmap;
		}

		/**
		 * 设置图片
		 */
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			/**
			 * 判断，是否和自己的地址一致
			 */
			if (mUrl.equals(mImageView.getTag())) {
				LogUtil.e("设置了图像"   +    mImageView.toString());
				// A null result clears the image.
				mImageView.setImageBitmap(result);
			}
		}

	}

	/**
	 * Its mUrl parameter receives the file name derived by the caller; a failed save is only
	 * printed.
	 */
	private	void setBitmapFromSD(String mUrl,Bitmap bitmap) {
		FileUtil fileUtil=new FileUtil(mContext);
		try {
			fileUtil.savaBitmap(mUrl, bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
