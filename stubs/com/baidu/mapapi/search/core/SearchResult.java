// Stand-in for Baidu search's SearchResult (the map service cannot be had here): what every
// search result carries, whether the search found something.
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
