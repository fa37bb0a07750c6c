/*
 * Keeps a static registry of at most 100 caches, plus a daemon thread, started at class load, that
 * calls checklive on each of them once a minute. createCache builds a FileCache and registers it,
 * and removeCache unregisters one. stop_cache sets a flag that the thread checks at the top of
 * each pass.
 */
package com.peltenor.tool.cache;

import java.util.AbstractQueue;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingDeque;

public class CacheManage {

	public static final long CACHE_CLEAR_ITERVAL = 1 * 60000;

	public static final int CACHE_LIST_COUNT = 100;

	public static Thread CACHE_MANAGE_THREAD = null;

	public static boolean STOP_CACHE = false;

	/**
	 * Guards STOP_CACHE between stop_cache and the sweep thread.
	 */
	private static Object lock = new Object();

	protected int MAP_SAVE_type = 0;

	protected boolean writerToDisk = false;

	protected int MEMORY_MAX = 100;

	protected int CURRENT_MEMORY_COUNT = 0;

	protected long liveTime;

	protected String cacheFileRoot;
	
	public static AbstractQueue<AbstractCache> cacheDeque = new LinkedBlockingDeque<AbstractCache>(
			CacheManage.CACHE_LIST_COUNT);

	static class CacheClear implements Runnable {

		@Override
		public void run() {
			while (true) {
				synchronized (lock) {
					if (STOP_CACHE) {
						return;
					}
				}
				if (cacheDeque == null) {
					return;
				}
				try {
					Iterator<AbstractCache> it = cacheDeque.iterator();
					AbstractCache ac = null;
					// The deque iterator is weakly consistent, so caches added or removed during a
					// sweep do not break it.
					while (it.hasNext()) {
						ac = it.next();
						ac.checklive();
					}
					// A stop request is noticed only after this sleep, up to one minute later
					// unless the thread is interrupted.
					Thread.currentThread().sleep(CACHE_CLEAR_ITERVAL);
				} catch (InterruptedException e) {
				}

			}
		}

	}

	static {
		CACHE_MANAGE_THREAD = new Thread(new CacheClear());
		CACHE_MANAGE_THREAD.setDaemon(true);
		CACHE_MANAGE_THREAD.start();
	}

	public static void stop_cache() {
		synchronized (lock) {
			STOP_CACHE = true;
		}
	}

	/**
	 * 创建一个缓存 如果cacheDeque已经满了,则返回null
	 * 
	 * @param liveTime
	 *            持续时间 单位:毫秒
	 * @param cacheFileRoot
	 *            数据文件夹 ,不可为null,
	 * @param MAP_SAVE_type
	 * @param writerToDisk
	 *            标记是否将不用的数据写入磁盘
	 * @param MEMORY_MAX
	 *            内存存入数据个数,超过这个值存入磁盘
	 * @return an instance of cache or null.
	 */
	public static AbstractCache createCache(long liveTime,
			String cacheFileRoot, int MAP_SAVE_type, boolean writerToDisk,int MEMORY_MAX) {
		AbstractCache cache = null;
		// A null or empty root returns null, as does a full registry.
		if (cacheFileRoot == null || cacheFileRoot.equals("")) {
			return null;
		}
		if (cacheDeque.size() < CACHE_LIST_COUNT) {
			cache = new FileCache(liveTime, cacheFileRoot, MAP_SAVE_type,
					writerToDisk, MEMORY_MAX);
			cacheDeque.add(cache);
		}
		return cache;
	}

	public static boolean removeCache(AbstractCache cache) {
		return cacheDeque.remove(cache);
	}
}
