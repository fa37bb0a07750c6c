/*
 * Stores each cache entry as a Java-serialized file named key plus .cache under the cache root,
 * implementing the disk methods that AbstractCache's put, getCache and checklive call. Failures
 * other than a missing root are printed and swallowed. A write may therefore not happen without
 * any error reaching the caller, and a later read then returns null.
 */
package com.peltenor.tool.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileCache extends AbstractCache {

	public FileCache(long liveTime, String cacheFileRoot, int MAP_SAVE_type,
			boolean writerToDisk, int MEMORY_MAX) {
		super(liveTime, cacheFileRoot, MAP_SAVE_type, writerToDisk, MEMORY_MAX);
	}

	@Override
	public void writerToDisk(String key, CacheObject co)
			throws CacheException {
		if (this.cacheFileRoot == null || this.cacheFileRoot.equals("")) {
			throw new CacheException("见缓存数据写入sd卡出差,指定的缓存文件为null");
		}
		// Appends the separator to the shared root once, so later paths join correctly: root
		// /tmp/c and key a give /tmp/c/a.cache.
		if (!this.cacheFileRoot.endsWith("" + File.separatorChar)) {
			this.cacheFileRoot = this.cacheFileRoot + File.separatorChar;
		}
		String cacheFile = this.cacheFileRoot + key + ".cache";
		ObjectOutputStream out = null;
		try {
			File file = new File(cacheFile);
			if (!file.exists()) {
				// The output stream truncates an existing file, so a rewrite replaces the old
				// entry.
				file.createNewFile();
			}
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(co);
			out.close();
			// Nulled after closing so the finally block does not close it again.
			out = null;
		} catch (IOException e) {
			System.out.println("将缓存数据写入磁盘异常");
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public CacheObject readToDisk(String key)
			throws CacheException {
		if (!this.cacheFileRoot.endsWith("" + File.separatorChar)) {
			this.cacheFileRoot = this.cacheFileRoot + File.separatorChar;
		}
		String cacheFile = this.cacheFileRoot + key + ".cache";
		CacheObject obj = null;
		File file = new File(cacheFile);
		// A missing file yields null, which getCache reports as a miss.
		if (!file.exists()) {
			return obj;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			obj = (CacheObject) in.readObject();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

	/**
	 * Used by checklive's directory scan, so any file there is attempted. Files that are not
	 * serialized entries fail, are printed and give null.
	 */
	@Override
	public CacheObject readToDisk(File cacheFile)
			throws CacheException {
		if (!this.cacheFileRoot.endsWith("" + File.separatorChar)) {
			this.cacheFileRoot = this.cacheFileRoot + File.separatorChar;
		}
		CacheObject obj = null;
		if (!cacheFile.exists()) {
			return obj;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(cacheFile));
			obj = (CacheObject) in.readObject();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

}
