/*
 * Runs a city-scoped place search for a keyword taken from the intent extras, and lists the
 * results behind a spinning loading image. onCreate calls init first, which creates the PoiSearch
 * and attaches the result listener, so both exist before searchInCity is called. Each result is
 * copied into mData as a map keyed poiName, poiAddress, poiLatLng and poiCity; the list adapter
 * and the item-click handler both read from it. A tap may record the place through PointModelDao,
 * which is opened on first use and closed in onDestroy, and then opens BaiduPointInMapActivity for
 * that place. A missing, empty or failed result closes the screen.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.velbetia.adapter.SuggestDetailBaseAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.model.PointModel;
import com.velbetia.model.PointModelDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 检索建议详情列表，按关键词在城市内检索地点，点击后在地图中显示该地点
 */
public class BaiduSuggestDetailActivity extends BaseActivity {

    /**
     * True when the screen was opened from a history entry; it controls whether a tapped result is
     * written to history.
     */
    private boolean isClickHistory;
    private String mKeyword;
    private PoiSearch mPoiSearch;
    private ListView suggestDetailList;
    private SuggestDetailBaseAdapter adapter;
    private ArrayList<Map<String, Object>> mData;
    private PointModelDao mPointModelDao;
    private RelativeLayout suggestDetailRL;
    private ImageView loadingCircleIV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_suggest_detail);

        isClickHistory = false;
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();

        init();

        // Boolean.valueOf gives true only for the text "true" in any letter case; null or any
        // other text gives false.
        isClickHistory = Boolean.valueOf(bundle.getString("isHistory"));
        // Kept so the click handler can compare the tapped name with the search keyword.
        mKeyword = bundle.getString("keyword");
        // 发起检索请求
        mPoiSearch.searchInCity(new PoiCitySearchOption().city(bundle.getString("city"))
                .keyword(bundle.getString("keyword")));
    }

    private void init() {
        loadingCircleIV = (ImageView) findViewById(R.id.loadingCircle);
        suggestDetailRL = (RelativeLayout) findViewById(R.id.suggestDetailRL);
        suggestDetailList = (ListView) findViewById(R.id.suggestDetailLV);

        ImageView iconCloseIV = (ImageView) findViewById(R.id.SuggestDetailIconClose);
        iconCloseIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BaiduSuggestDetailActivity.this.finish();

            }
        });

        // The list stays hidden, with the spinner turning, until a successful non-empty result
        // arrives.
        suggestDetailRL.setVisibility(View.GONE);
        Animation loadingAnim = AnimationUtils.loadAnimation(this, R.anim.anim_loading_circle);
        loadingCircleIV.startAnimation(loadingAnim);
        // Created before the search starts, because the result callback appends into it.
        mData = new ArrayList<Map<String, Object>>();
        suggestDetailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> map;
                LatLng latLng;
                map = mData.get(position);
                latLng = (LatLng) map.get("poiLatLng");

                // A tap is saved to history unless the screen came from history and the tapped
                // name equals the keyword. Any other tap is saved, including a differently named
                // result in a history search.
                if ((!isClickHistory) || (!mKeyword.equals(map.get("poiName")))) {
                    // The DAO is opened on the first saving tap only and reused after that;
                    // onDestroy closes it if it was opened.
                    if (mPointModelDao == null) {
                        mPointModelDao = new PointModelDao(mContext);
                        mPointModelDao.openDbase();
                    }

                    PointModel point = new PointModel();
                    // Each stored value is turned into text with toString, so name, address and
                    // city must be non-null in the map.
                    point.setPointName(map.get("poiName").toString());
                    point.setPointAddress(map.get("poiAddress").toString());
                    point.setPointCity(map.get("poiCity").toString());
                    point.setPointLat(latLng.latitude);
                    point.setPointLng(latLng.longitude);
                    mPointModelDao.insertHistoryInfo(point);
                }

                // Passes the same extra keys that BaiduPointInMapActivity reads in its onCreate.
                Intent intent = new Intent();
                intent.setClass(mContext, BaiduPointInMapActivity.class);

                Bundle bundle = new Bundle();
                bundle.putDouble("poiLat", latLng.latitude);
                bundle.putDouble("poiLng", latLng.longitude);
                bundle.putString("poiName", map.get("poiName").toString());
                bundle.putString("poiAddress", map.get("poiAddress").toString());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        // Created and given its listener here, before onCreate calls searchInCity.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(onGetPoiSearchResultListener);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放检索实例
        mPoiSearch.destroy();
        // Null only if no tap ever saved a point.
        if (mPointModelDao != null) {
            mPointModelDao.closeDbase();
        }
    }

    OnGetPoiSearchResultListener onGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // 获取POI检索结果
            if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                Toast.makeText(BaiduSuggestDetailActivity.this, "未找到结果", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                List<PoiInfo> allAddr = poiResult.getAllPoi();
                if (allAddr.size() > 0) {
                    // One map per result, in the search's order, so a list position equals the
                    // mData index used in onItemClick.
                    for (PoiInfo poi : allAddr) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("poiName", poi.name);
                        map.put("poiAddress", poi.address);
                        map.put("poiLatLng", poi.location);
                        map.put("poiCity", poi.city);
                        mData.add(map);
                    }
                    // Stops the spinner and shows the list only once it has entries.
                    loadingCircleIV.clearAnimation();
                    loadingCircleIV.setVisibility(View.GONE);
                    adapter = new SuggestDetailBaseAdapter(mContext, mData);
                    suggestDetailList.setAdapter(adapter);
                    suggestDetailRL.setVisibility(View.VISIBLE);
                } else {
                    // A successful result with no places closes the screen without a toast.
                    finish();
                }
            } else {
                // Any other error code shows a short toast and then closes the screen.
                Toast.makeText(getApplicationContext(), "没有查询到相关地点", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            // 获取Place详情页检索结果
        }
    };

}
