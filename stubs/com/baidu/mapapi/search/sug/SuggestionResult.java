// Stand-in for the Baidu Map SDK (not the real SDK): place names suggested for typed text.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {
	public static class SuggestionInfo {
		public String key;
		public String city;
		public String district;
	}

	List<SuggestionInfo> suggestions;

	public List<SuggestionInfo> getAllSuggestions() {
		return suggestions;
	}
}
