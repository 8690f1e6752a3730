/*
 * Shows nearby places matching the map screen's keyword as a paged pull-to-refresh list, and
 * shares its state with BaiduNearByMapActivity through that class's static fields. Those fields
 * are the keyword, the page index, the total page count, the last result and the row list. On
 * creation the screen either reuses the rows the map screen already built or runs a nearby search.
 * Every search result comes back through onGetPoiSearchResultListener, which rebuilds the rows and
 * the adapter. Pull-down and pull-up move the shared page index one step and search again, so the
 * map screen sees the same page afterwards.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.velbetia.adapter.NearbyListAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.base.Constant;
import com.velbetia.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaiduNearbyListActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	private XListView mListView;
	/**
	 * Rows for the list, one map per place with keys poiName, poiAddress, distance and poiLatLng;
	 * onCreate may replace it with the map screen's shared list, after which both names refer to
	 * the same list object.
	 */
	private List<Map<String, Object>> mDataList = new ArrayList<Map<String, Object>>();
	private NearbyListAdapter mAdapter;

	/**
	 * Created in init and released in onDestroy; every search on this screen goes through it and
	 * reports back to onGetPoiSearchResultListener.
	 */
	private PoiSearch mPoiSearch = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidu_nearby_list);
		init();
		// Rows the map screen already built are reused; only a missing or empty shared list
		// triggers a fresh search of the current page.
		if (BaiduNearByMapActivity.mNearByDataList != null
				&& BaiduNearByMapActivity.mNearByDataList.size() > 0) {
			mDataList = BaiduNearByMapActivity.mNearByDataList;
			mAdapter = new NearbyListAdapter(this, mDataList);
			mListView.setAdapter(mAdapter);
		} else {
			poiSearch();
		}
	}

	private void init() {
		mListView = (XListView) findViewById(R.id.lv_nearby);
		mListView.setPullLoadEnable(true);

		Button btnBack = (Button) findViewById(R.id.btn_top_left);
		TextView titleTxt = (TextView) findViewById(R.id.txt_top_title);
		titleTxt.setText(BaiduNearByMapActivity.mKeyword);
		Button topRightBtn = (Button) findViewById(R.id.btn_top_right);
		Drawable drawable = getResources().getDrawable(R.drawable.icon_map);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		topRightBtn.setCompoundDrawables(drawable, null, null, null);
		topRightBtn.setText(getResources().getString(R.string.show_map));
		topRightBtn.setVisibility(View.VISIBLE);

		// Runs before onCreate may swap in the shared list, so it only empties this screen's own
		// starting list.
		mDataList.clear();

		mListView.setXListViewListener(this);
		btnBack.setOnClickListener(this);
		topRightBtn.setOnClickListener(this);

		// 初始化搜索模块，注册事件监听
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(onGetPoiSearchResultListener);
	}

	/**
	 * 发起附近搜索
	 */
	private void poiSearch() {
		// Searches within radius 5000 of the position held in Constant, ten results per page, at
		// the page index shared with the map screen; the results arrive later in onGetPoiResult.
		mPoiSearch.searchNearby(new PoiNearbySearchOption()
				.keyword(BaiduNearByMapActivity.mKeyword)
				.location(new LatLng(Constant.gCurrentLat, Constant.gCurrentLon)).radius(5000)
				.pageCapacity(10).pageNum(BaiduNearByMapActivity.mCurrentPageNum));
	}

	/**
	 * POI检索结果回调
	 */
	OnGetPoiSearchResultListener onGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {
		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {
			// 获取Place详情页检索结果
			if (result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(BaiduNearbyListActivity.this, "抱歉，未找到结果",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(
						BaiduNearbyListActivity.this,
						result.getName() + ": " + result.getAddress(),
						Toast.LENGTH_SHORT).show();
			}
		}

		public void onGetPoiResult(PoiResult result) {
			// 获取POI检索结果
			if (result == null
					|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				// A null result or a not-found error shows a toast and leaves the list unchanged;
				// other error codes fall through both checks and change nothing.
				Toast.makeText(BaiduNearbyListActivity.this, "未找到结果", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				// Stored statically so the map screen can draw the same page of results.
				BaiduNearByMapActivity.mPoiResult = result;
				// When mDataList is the map screen's shared list, this also empties that list,
				// because both are the same object.
				mDataList.clear();
				List<PoiInfo> poiInfos = result.getAllPoi();
				// Numbering restarts at 1 on every page, so the third place on any page is shown
				// as "3.name".
				int index = 1;
				LatLng myLocation = new LatLng(Constant.gCurrentLat,
						Constant.gCurrentLon);
				for (PoiInfo poiInfo : poiInfos) {
					double distance = DistanceUtil.getDistance(myLocation,
							poiInfo.location);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("poiName", index++ + "." + poiInfo.name);
					map.put("poiAddress", poiInfo.address);
					map.put("distance", distance);
					map.put("poiLatLng", poiInfo.location);
					mDataList.add(map);
				}
				mAdapter = new NearbyListAdapter(BaiduNearbyListActivity.this, mDataList);
				mListView.setAdapter(mAdapter);
			}
		}
	};

	@Override
	protected void onDestroy() {
		mPoiSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_top_left:
			// Dropping the shared list makes the next visit to this screen search again instead of
			// reusing these rows.
			BaiduNearByMapActivity.mNearByDataList = null;
			finish();
			break;
		case R.id.btn_top_right:
			Intent intent = new Intent();
			intent.setClass(BaiduNearbyListActivity.this,
					BaiduNearByMapActivity.class);
			// Hands the current rows to the map screen so it can show them without a new search.
			BaiduNearByMapActivity.mNearByDataList = mDataList;
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 停止刷新/加载更多
	 */
	private void onLoad() {
		// onRefresh and onLoadMore call this right after sending a search, so the pull indicators
		// stop before the results arrive.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Pull-down steps back one page; at page 0 it only shows a toast and resets the
		// indicators.
		if (BaiduNearByMapActivity.mCurrentPageNum > 0) {
			BaiduNearByMapActivity.mCurrentPageNum--;
			mPoiSearch.searchNearby(new PoiNearbySearchOption()
					.keyword(BaiduNearByMapActivity.mKeyword)
					.location(new LatLng(Constant.gCurrentLat, Constant.gCurrentLon))
					.radius(5000).pageCapacity(10)
					.pageNum(BaiduNearByMapActivity.mCurrentPageNum));
			onLoad();
		} else {
			Toast.makeText(getApplicationContext(), "已到第一页", Toast.LENGTH_SHORT)
					.show();
			onLoad();
		}
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		// Pages run from 0 to mTotalPage - 1; with mTotalPage 3, pulling up from page 2 only shows
		// the last-page toast.
		if (BaiduNearByMapActivity.mCurrentPageNum < BaiduNearByMapActivity.mTotalPage - 1) {
			BaiduNearByMapActivity.mCurrentPageNum++;
			mPoiSearch.searchNearby(new PoiNearbySearchOption()
					.keyword(BaiduNearByMapActivity.mKeyword)
					.location(new LatLng(Constant.gCurrentLat, Constant.gCurrentLon))
					.radius(5000).pageCapacity(10)
					.pageNum(BaiduNearByMapActivity.mCurrentPageNum));
			onLoad();
		} else {
			Toast.makeText(getApplicationContext(), "已到最后一页", Toast.LENGTH_SHORT)
					.show();
			onLoad();
		}

	}
}
