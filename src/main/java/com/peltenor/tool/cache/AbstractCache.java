/*
 * Caches values in three tiers: a concurrent map in memory, soft references to entries that have
 * aged, and files handled by the subclass's abstract disk methods. put fills memory until a shared
 * counter passes MEMORY_MAX, then spills to disk or refuses the value. getCache searches memory,
 * then the soft references, then disk. Entries move between tiers only when checklive runs.
 */
package com.peltenor.tool.cache;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractCache {
	protected int MAP_SAVE_type = 0;

	protected boolean writerToDisk = false;

	protected int MEMORY_MAX = 100;

	protected long liveTime;

	protected String cacheFileRoot;

	/**
	 * Counts every put of a key not already in memory and is decremented by every remove, whether or not an entry was in memory,
	 * so it can drift from the map size.
	 */
	protected AtomicInteger CURRENT_MEMORY_COUNT = new AtomicInteger(0);

	private ConcurrentMap<String, CacheObject> cahceMap = new ConcurrentHashMap<String, CacheObject>();

	/**
	 * Filled by checklive. The garbage collector may clear these references, after which getCache
	 * falls through to disk.
	 */
	private ConcurrentMap<String, SoftReference<CacheObject>> cacheSoftMap = null;

	/**
	 * 带参数的构造函数,数据会被写入文件夹下面
	 * 
	 * @param liveTime
	 *            持续时间 单位:毫秒
	 * @param cacheFileRoot
	 *            数据文件夹 ,不可为null,
	 * @writerToDisk 标记是否将不用的数据写入磁盘
	 * @MEMORY_MAX 内存存入数据个数,超过这个值存入磁盘,
	 */
	public AbstractCache(long liveTime, String cacheFileRoot,
			int MAP_SAVE_type,boolean writerToDisk ,int MEMORY_MAX) {
		super();
		this.liveTime = liveTime;
		this.cacheFileRoot = cacheFileRoot;
		this.MAP_SAVE_type = MAP_SAVE_type;
		this.writerToDisk = writerToDisk;
		this.MEMORY_MAX = MEMORY_MAX;
		this.cacheSoftMap = new ConcurrentHashMap<String, SoftReference<CacheObject>>();
	}

	public String getCacheFileRoot() {
		return cacheFileRoot;
	}

	/**
	 * Does nothing when no file root is set. With liveTime 60000, an entry aged 70000 ms is
	 * dropped, one aged 40000 ms moves to the soft map, and one aged 10000 ms stays.
	 */
	public void checklive() {
		if (this.cacheFileRoot == null || this.cacheFileRoot.equals("")) {
			return;
		}
		CacheObject c = null;
		long curtime = System.currentTimeMillis();
		Collection<CacheObject> it = this.cahceMap.values();
		for (CacheObject c2 : it) {
			if (c2.checkTime()) {
				try {
					this.remove(c2);
				} catch (Exception e) {
					continue;
				}
			} else if ((curtime - c2.createTime) > (liveTime / 2)) {
				cacheSoftMap.put(c2.key, new SoftReference<CacheObject>(c2));
				try {
					this.remove(c2);
				} catch (Exception e) {
				}
			}
		}

		// Files that fail to deserialize give null and stay; expired ones are deleted.
		File[] file = new File(this.cacheFileRoot).listFiles();
		if (file != null) {
			for (File f : file) {
				c = null;
				try {
					c = readToDisk(f);
				} catch (CacheException e) {
				}
				if (c != null && c.checkTime()) {
					// 删除超时文件
					try {
						f.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 
	 * @param key
	 * @param value
	 * @throws CacheException
	 */
	public synchronized boolean put(String key, Object value)
			throws CacheException {
		// The test is strict: with MEMORY_MAX 100, 101 keys fit in memory, and the 102nd goes to
		// disk or, without disk writing, is refused.
		if (!this.writerToDisk && this.CURRENT_MEMORY_COUNT.intValue() > MEMORY_MAX) {
			throw new CacheException("缓存已满!");
		}
		CacheObject co = new CacheObject(this.liveTime, value, key);
		if (this.CURRENT_MEMORY_COUNT.intValue() > MEMORY_MAX) {
			// 存入文件
			if (this.writerToDisk) {
				writerToDisk(key, co);
			}
		} else {
			// Replacing a key already in memory returns before the counter is incremented.
			if (this.cahceMap.put(key, co) != null) {
				return true;
			}
		}
		this.CURRENT_MEMORY_COUNT.getAndIncrement();
		return true;
	}

	public synchronized Object getCache(String key) throws CacheException {
		Object o = null;
		CacheObject co = null;
		if (key == null || key.equals("")) {
			return o;
		}

		if (this.cahceMap.containsKey(key)) {
			co = this.cahceMap.get(key);
		}

		// Expired soft entries are dropped here. A cleared reference gives null and falls through
		// to disk.
		if (co == null && this.cacheSoftMap != null) {
			SoftReference<CacheObject> srf = this.cacheSoftMap.get(key);
			if (srf != null) {
				co = srf.get();
				if (co != null && co.checkTime()) {
					this.cacheSoftMap.remove(key);
					co = null;
				}
			}
		}

		if (co == null && this.writerToDisk) {
			co = this.readToDisk(key);
		}
		o = co == null ? null : co.value;
		return o;
	}

	/**
	 * 清空内存中的数据
	 */
	public void clear() throws CacheException {
		// Files on disk stay, so getCache can still find them when disk writing is on.
		this.cahceMap.clear();
		this.cacheSoftMap.clear();
		this.CURRENT_MEMORY_COUNT.set(0);
	}

	public boolean remove(String key) throws CacheException {
		if (key == null || key.equals("")) {
			return true;
		}
		if (this.cahceMap.containsKey(key)) {
			this.cahceMap.remove(key);
		}
		this.cacheSoftMap.remove(key);
		// Uses the same key plus .cache name that FileCache writes.
		if (this.writerToDisk)
			new File(this.cacheFileRoot, key + ".cache").delete();
		this.CURRENT_MEMORY_COUNT.getAndDecrement();
		return true;
	}

	/**
	 * Removes by value through the values view, since checklive iterates values rather than keys.
	 */
	private void remove(CacheObject obj) throws Exception {

		if (this.cahceMap.containsValue(obj)) {
			this.cahceMap.values().remove(obj);
		}
		this.CURRENT_MEMORY_COUNT.getAndDecrement();
	}

	public abstract CacheObject readToDisk(String key) throws CacheException;

	public abstract void writerToDisk(String key, CacheObject co)
			throws CacheException;

	public abstract CacheObject readToDisk(File file) throws CacheException;

	/**
	 * Serializable so the disk methods can store it; writing succeeds only if value is
	 * serializable too.
	 */
	static class CacheObject implements Serializable {
		float readParent;
		Object value = null;// 存入的对象
		long liveTime;// 存活时间
		long createTime;// 记录创建时候的时间
		String key;// 类似文件名

		CacheObject(long liveTime) throws CacheException {
			this.liveTime = liveTime;
			this.createTime = System.currentTimeMillis();
		}

		CacheObject(long liveTime, Object value, String key)
				throws CacheException {
			this(liveTime);
			this.key = key;
			this.value = value;
			if (this.value == null)
				throw new CacheException("存入缓存的对象不能是null");
		}

		public void updateTime() {
			this.createTime = System.currentTimeMillis();
		}

		/**
		 * Strict comparison: with liveTime 1000, an entry created at 0 is still live at 1000 and
		 * expired at 1001.
		 */
		public boolean checkTime() {
			return (System.currentTimeMillis() - this.createTime) > liveTime;
		}
	}
}
