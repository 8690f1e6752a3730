// Stand-in for the Baidu Map SDK (not the real SDK): the outcome of a search, with its error code.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR, ST_EN_TOO_NEAR
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
