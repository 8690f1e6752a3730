// Stand-in for the Baidu Map SDK (not the real SDK): suggestions over the place list (com.baidu.mapapi.StandInPlaces).
// The names of at most 10 places whose name or address contains the keyword, those of the given city first.
// None: RESULT_NOT_FOUND and no list. Results reach the listener on the main thread.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.StandInPlaces;
import com.baidu.mapapi.StandInPlaces.Place;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
	private OnGetSuggestionResultListener mListener;

	private SuggestionSearch() {
	}

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		mListener = listener;
	}

	public void destroy() {
		mListener = null;
	}

	public boolean requestSuggestion(SuggestionSearchOption option) {
		List<Place> found = new ArrayList<Place>();
		for (int pass = 0; pass < 2; pass++) {
			for (Place p : StandInPlaces.all()) {
				if (p.matches(option.keyword) && p.inCity(option.city) == (pass == 0) && found.size() < 10) {
					found.add(p);
				}
			}
		}
		final SuggestionResult result = new SuggestionResult();
		if (found.isEmpty()) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result.suggestions = new ArrayList<SuggestionResult.SuggestionInfo>();
			for (Place p : found) {
				SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
				info.key = p.name;
				info.city = p.city;
				info.district = p.district;
				result.suggestions.add(info);
			}
		}
		StandInPlaces.post(new Runnable() {
			public void run() {
				if (mListener != null) {
					mListener.onGetSuggestionResult(result);
				}
			}
		});
		return true;
	}
}
