package com.peltenor.tool.cache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The file cache on its own: nothing in the app removes an entry (UrlHttpConnection only puts and
 * reads), so no screen reaches remove.
 */
public class FileCacheTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aRemovedEntryThatWentToDiskIsGone() throws Exception {
		// One entry is kept in memory; the next goes to a file.
		FileCache cache = new FileCache(60000, folder.getRoot().getPath(), 1, true, 0);
		cache.put("a", "first");
		cache.put("b", "second");
		assertEquals("second", cache.getCache("b"));

		cache.remove("b");
		assertNull(cache.getCache("b"));
	}
}
