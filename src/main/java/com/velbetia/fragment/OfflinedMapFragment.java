/*
 * Shows the cities that the Baidu offline map SDK reports as stored or downloading, one inflated
 * row per city in a LinearLayout. initData copies each MKOLUpdateElement into an
 * OfflineMapCityModel in mDatas and builds the rows from that list. The MKOfflineMap listener
 * later writes progress into the same models and rebuilds every row. Rows come from an inner
 * adapter-style helper that reads mDatas by position, so mDatas and the row container must stay in
 * step. A row's delete button removes the city, posts to mHandler, which reruns initData, and also
 * sends a message to another fragment.
 */
package com.velbetia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.velbetia.R;
import com.velbetia.base.BaseFragment;
import com.velbetia.model.OfflineMapCityModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @TODO 离线下载
 */
public class OfflinedMapFragment extends BaseFragment {

	/**
	 * Set from getActivity() in onCreateView; initData builds the row helper with it, so it must
	 * already be set when initData runs.
	 */
	private Context mContext;
	private LinearLayoutAdapter mAdapter;
	// 下载中
	private LinearLayout mMapDownloading;
	// 下载完成
	private LinearLayout mMapDownloaded;
	// 下载中集合
	private List<OfflineMapCityModel> mDatas = new ArrayList<OfflineMapCityModel>();
	private List<Map<String, Object>> mDownLoadingDatas = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> mDownLoadedDatas = new ArrayList<Map<String, Object>>();
	/**
	 * Created lazily; initOfflineMap destroys and replaces it, so listener callbacks and delete
	 * clicks use whichever instance is current at that moment.
	 */
	private MKOfflineMap mOfflineMap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		return inflater.inflate(R.layout.fragment_offlined_map, null);
	}

	@Override
	protected void initView(View view) {
		mMapDownloading = (LinearLayout) view
				.findViewById(R.id.ll_offlined_map_item_downloading);
		mMapDownloaded = (LinearLayout) view
				.findViewById(R.id.ll_offlined_map_item_downloaded);
	}

	@Override
	protected void initData() {
		// A new helper on each call; it holds no row state of its own and reads mDatas directly.
		mAdapter = new LinearLayoutAdapter(mContext);
		// Cleared first so that repeated calls, such as the one after a delete, do not add each
		// city a second time.
		mDatas.clear();
		if (mOfflineMap == null) {
			initOfflineMap();
		}
		ArrayList<MKOLUpdateElement> allUpdateInfo = mOfflineMap
				.getAllUpdateInfo();
		// When getAllUpdateInfo gives null or an empty list, mDatas stays empty and no rows are
		// built.
		if (allUpdateInfo != null && allUpdateInfo.size() > 0) {
			for (MKOLUpdateElement ele : allUpdateInfo) {
				OfflineMapCityModel provinceBean = new OfflineMapCityModel();
				provinceBean.setCityCode(ele.cityID);
				provinceBean.setCityName(ele.cityName);
				provinceBean.setCitySize(ele.size);
				provinceBean.setProgress(ele.ratio);
				mDatas.add(provinceBean);
			}
		}
		// Old rows are removed before the rebuild, so the container ends up with one row per
		// mDatas entry.
		mMapDownloading.removeAllViews();
		if (mDatas != null && mDatas.size() > 0) {
			for (int i = 0; i < mDatas.size(); i++) {
				View childView = mAdapter.getView(i, null, mMapDownloading);
				mMapDownloading.addView(childView);
			}
		}
		// Runs after the rows are built; it destroys the instance just queried and registers a
		// fresh listener on a new one.
		initOfflineMap();
	}

	/**
	 * Destroys any previous MKOfflineMap, then creates and initializes a new one. Its listener
	 * writes download progress into mDatas and rebuilds the row views.
	 */
	private void initOfflineMap() {
		if (mOfflineMap != null) {
			mOfflineMap.destroy();
		}
		mOfflineMap = new MKOfflineMap();
		mOfflineMap.init(new MKOfflineMapListener() {

			@Override
			public void onGetOfflineMapState(int type, int state) {
				switch (type) {
				case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
					// 离线地图下载更新事件
					MKOLUpdateElement update = mOfflineMap.getUpdateInfo(state);
					// An update that is null or reports size 0 changes nothing and leaves the rows
					// as they are.
					if (update != null && update.size > 0) {
						for (OfflineMapCityModel bean : mDatas) {
							if(bean.getCityCode() == state){
								bean.setProgress(update.ratio);
								bean.setFlag(OfflineMapCityModel.Flag.DOWNLOADING);
								break;
							}
							else if (bean.getCityType() == 1) {
								for (OfflineMapCityModel beanChild : bean.getChildCityModels()) {
									if(beanChild.getCityCode() == state){
										beanChild.setProgress(update.ratio);
										beanChild.setFlag(OfflineMapCityModel.Flag.DOWNLOADING);
										break;
									}
								}
							}
						}
						// All rows are rebuilt from mDatas, not just the one that changed; only
						// top-level models get rows, so a child's new progress appears in none of
						// them.
						mMapDownloading.removeAllViews();
						for (int i = 0; i < mDatas.size(); i++) {
							mMapDownloading.addView(mAdapter.getView(i, null, mMapDownloading));
						}
					}
				}
				}
			}
		});
	}

	/**
	 * Builds row views in the manner of a list adapter but is called directly; each call inflates
	 * a new row, since every caller passes a null convertView.
	 */
	private class LinearLayoutAdapter {
		private LayoutInflater mInflater;
		private Context mContext;

		// 关联数据源
		public LinearLayoutAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			OfflineMapCityModel model = mDatas.get(position);
			final int cityId = model.getCityCode();
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.fragment_offlined_map_item_downloading, null);
				viewHolder.tv_child_city = (TextView) convertView
						.findViewById(R.id.tv_child_city);
				viewHolder.tv_child_city_down = (TextView) convertView
						.findViewById(R.id.tv_child_city_down);
				viewHolder.iv_child_city_update = (ImageView) convertView
						.findViewById(R.id.iv_child_city_update);
				viewHolder.ib_citylist_delete = (ImageView) convertView
						.findViewById(R.id.ib_citylist_delete);
				viewHolder.tv_offline_city_size = (TextView) convertView
						.findViewById(R.id.tv_offline_city_size);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_child_city.setText(model.getCityName());
			// Below 100 the row shows the percentage, so progress 42 gives "42%"; at 100 or more
			// it shows the downloaded label instead.
			if (model.getProgress() < 100) {
				viewHolder.tv_child_city_down.setText(new StringBuilder(String
						.valueOf(model.getProgress())).append("%").toString());
			} else {
				viewHolder.tv_child_city_down.setText("(已下载)");
			}
			DecimalFormat df = new DecimalFormat("0.0");
			// The size is divided by 1048576 (1024 × 1024) and formatted with one decimal, so
			// 5242880 gives 5.0 and the row shows "5.0M".
			String citySize = df.format(model.getCitySize() / 1048576.0);
			viewHolder.tv_offline_city_size.setText(new StringBuilder(citySize).append("M").toString());
			viewHolder.ib_citylist_delete
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Removes the city's offline data; the message with arg1 1 then makes
							// mHandler rerun initData and rebuild this list.
							mOfflineMap.remove(cityId);
							Message msg = new Message();
							msg.arg1 = 1;
							mHandler.sendMessage(msg);
							FragmentManager fm = getActivity().getSupportFragmentManager();
							// Takes the fragment at index 1 of the activity's fragment list and
							// casts it, so this throws if that slot holds another type or the list
							// is shorter; that fragment gets arg1 1 and the removed city id in
							// arg2.
							OfflineMapFragment fragment = (OfflineMapFragment) fm.getFragments().get(1);
							Message msg2 = new Message();
							msg2.arg1 = 1;
							msg2.arg2 = cityId;
							fragment.mHandler.sendMessage(msg2);
						}
					});
			return convertView;
		}

		private class ViewHolder {
			TextView tv_child_city;
			TextView tv_child_city_down;
			ImageView iv_child_city_update;
			ImageView ib_citylist_delete;
			TextView tv_offline_city_size;
		}
	}
	
	/**
	 * Bound to the Looper of the thread that creates the fragment; only messages with arg1 equal
	 * to 1 do anything, and they rerun initData.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.arg1 == 1){
				initData();
			}
		}
	};
}
