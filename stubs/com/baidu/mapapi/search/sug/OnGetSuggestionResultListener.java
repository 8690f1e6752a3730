// Stand-in for the Baidu Map SDK (not the real SDK): hears of suggestions.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
	void onGetSuggestionResult(SuggestionResult result);
}
