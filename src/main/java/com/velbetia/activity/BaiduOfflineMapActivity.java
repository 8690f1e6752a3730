/*
 * Lists the cities available for offline maps in an expandable list and starts or pauses their
 * downloads on tap. initData builds the rows in mDatas from the offline map's city list and its
 * saved download progress. Clicks go through addToDownloadQueue and removeTaskFromQueue, which
 * keep mCityCodes and each row's flag in step with the start and pause calls. The offline map
 * listener feeds progress back into the same model objects and refreshes the adapter, and
 * MyOfflineCityBeanAdapter renders each row's state as a size, a percentage and a status label.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.velbetia.base.BaseActivity;
import com.velbetia.model.OfflineMapCityModel;
import com.velbetia.model.OfflineMapCityModel.Flag;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BaiduOfflineMapActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Top-level rows in the order the offline city list returns them; entries with cityType 1
	 * carry their child cities, filled in by initData.
	 */
	private List<OfflineMapCityModel> mDatas = new ArrayList<OfflineMapCityModel>();
	private MKOfflineMap mOfflineMap;
	private Button mBtnBack;
	private ExpandableListView mExpandListView;
	private MyOfflineCityBeanAdapter adapter;
	private Context mContext;
	/**
	 * Ids of the cities started from this screen; a tap on a city in this list pauses it, and a
	 * tap on any other city starts it.
	 */
	private List<Integer> mCityCodes = new ArrayList<Integer>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidu_offline_map);
		mContext = this;
		// initOfflineMap must run first because initData reads the city list from mOfflineMap; the
		// adapter is created last, after mDatas is filled.
		initOfflineMap();
		initData();
		initListView();
	}

	private void initListView() {
		mExpandListView = (ExpandableListView) findViewById(R.id.lv_offline_map);
		mBtnBack = (Button) findViewById(R.id.btn_top_left);
		adapter = new MyOfflineCityBeanAdapter();
		mExpandListView.setAdapter(adapter);
		
		mBtnBack.setOnClickListener(this);
		
		mExpandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {
				// Only groups of type 2 or 0 start or pause a download themselves; groups that
				// hold children only expand.
				if (mDatas.get(groupPosition).getCityType() == 2 || mDatas.get(groupPosition).getCityType() == 0 ) {
					int cityId = mDatas.get(groupPosition).getCityCode();
					// A finished city at progress 100 ignores taps.
					if(mDatas.get(groupPosition).getProgress() < 100){
						// A click pauses a city already started here; otherwise it starts the
						// download. Pausing removes the city from mCityCodes.
						if(mCityCodes.contains(cityId)){
							removeTaskFromQueue(groupPosition, -1, cityId);
						}else{
							addToDownloadQueue(groupPosition, -1, cityId);
						}
					}
				}
				// Returning false lets the list still expand or collapse the group after this
				// handler.
				return false;
			}
		});
		
		/**
		 * 二级列表项点击事件
		 */
		mExpandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				int cityId = mDatas.get(groupPosition).getChildCityModels().get(childPosition).getCityCode();
				if(mDatas.get(groupPosition).getChildCityModels().get(childPosition).getProgress() < 100){
					if(mCityCodes.contains(cityId)){
						removeTaskFromQueue(groupPosition, childPosition, cityId);
					}else{
						addToDownloadQueue(groupPosition, childPosition, cityId);
					}
				}
				// Returning true marks the child tap as handled.
				return true;
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_top_left:
			finish();
			break;
		default:
			break;
		}
		
	}
	
	private void initOfflineMap() {
		mOfflineMap = new MKOfflineMap();
		mOfflineMap.init(new MKOfflineMapListener() {
			// 离线地图回调 通知更新状态
			@Override
			public void onGetOfflineMapState(int type, int state) {
				switch (type) {
				case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
					// For download updates the state argument carries a city id, which is used
					// here to look up that city's ratio.
					MKOLUpdateElement update = mOfflineMap.getUpdateInfo(state);
					// Checks each top-level row, then the children of rows of type 1; a match
					// stores the ratio and switches the label from waiting to downloading.
					for (OfflineMapCityModel bean : mDatas) {
						if (bean.getCityCode() == state) {
							bean.setProgress(update.ratio);
							bean.setFlag(Flag.DOWNLOADING);
							break;
						}
						if (bean.getCityType() == 1) {
							for (OfflineMapCityModel beanChild : bean.getChildCityModels()) {
								if (beanChild.getCityCode() == state) {
									beanChild.setProgress(update.ratio);
									beanChild.setFlag(Flag.DOWNLOADING);
									break;
								}
							}
						}
					}
					adapter.notifyDataSetChanged();
				}
					break;
				}
			}
		});
	}
	/**
	 * 加载离线列表数据
	 */
	private void initData() {
		ArrayList<MKOLSearchRecord> offlineCityList = mOfflineMap.getOfflineCityList();
		ArrayList<MKOLUpdateElement> allUpdateInfo = mOfflineMap.getAllUpdateInfo();
		for (MKOLSearchRecord provinceRecord : offlineCityList) {
			OfflineMapCityModel provinceBean = new OfflineMapCityModel();
			provinceBean.setCityName(provinceRecord.cityName);
			provinceBean.setCityCode(provinceRecord.cityID);
			provinceBean.setCityType(provinceRecord.cityType);
			provinceBean.setCitySize(provinceRecord.size);
			// A null update list leaves progress at the model's default; if one id appears several
			// times, the last ratio wins.
			if(allUpdateInfo != null){
				for(MKOLUpdateElement ele : allUpdateInfo){
					if(ele.cityID == provinceRecord.cityID){
						provinceBean.setProgress(ele.ratio);
					}
				}
			}
			// Only type 1 records get child models, which is why the click and callback code look
			// for children only there.
			if (provinceBean.getCityType() == 1) {
				List<MKOLSearchRecord> childCities = provinceRecord.childCities;
				List<OfflineMapCityModel> childCityModels = provinceBean.getChildCityModels();
				for (MKOLSearchRecord childCity : childCities) {
					OfflineMapCityModel cityBean = new OfflineMapCityModel();
					cityBean.setCityName(childCity.cityName);
					cityBean.setCityCode(childCity.cityID);
					cityBean.setCityType(childCity.cityType);
					cityBean.setCitySize(childCity.size);
					if(allUpdateInfo != null){
						for(MKOLUpdateElement ele : allUpdateInfo){
							if(ele.cityID == childCity.cityID){
								cityBean.setProgress(ele.ratio);
							}
						}
					}
					childCityModels.add(cityBean);
				}
			}
			mDatas.add(provinceBean);
		}
	}
	
	public void removeTaskFromQueue(int groupPosition, int childPosition, int cityId) {
		mOfflineMap.pause(cityId);
		// Integer.valueOf makes this remove by value, since remove(int) would treat the city id as
		// a list index.
		mCityCodes.remove(Integer.valueOf(cityId));
		// A childPosition of -1 means the city is a top-level row rather than a child.
		if(childPosition == -1){
			mDatas.get(groupPosition).setFlag(Flag.NO_STATUS);
		}else{
			mDatas.get(groupPosition).getChildCityModels().get(childPosition).setFlag(Flag.NO_STATUS);
		}
		adapter.notifyDataSetChanged();
	}

	public void addToDownloadQueue(int groupPosition, int childPosition, int cityId) {
		mCityCodes.add(cityId);
		// The PAUSE flag renders as the waiting label until the first progress callback sets
		// DOWNLOADING.
		mOfflineMap.start(cityId);
		if(childPosition == -1){
			mDatas.get(groupPosition).setFlag(Flag.PAUSE);
		}else{
			mDatas.get(groupPosition).getChildCityModels().get(childPosition).setFlag(Flag.PAUSE);
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onDestroy() {
		mOfflineMap.destroy();
		super.onDestroy();
	}
	
	@SuppressLint("UseSparseArrays")
	class MyOfflineCityBeanAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Returns null for groups without children instead of indexing an empty list.
			return (mDatas.get(groupPosition).getChildCityModels() != null && mDatas.get(groupPosition).getChildCityModels().size() > 0) ? mDatas.get(groupPosition).getChildCityModels().get(childPosition) : null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			// 设置二级目录
			View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_offline_map_child, null);
			TextView childTextView = (TextView) view.findViewById(R.id.child_city_name);
			TextView childCitySize = (TextView) view.findViewById(R.id.child_city_size);
			TextView progressTV = (TextView) view.findViewById(R.id.child_city_status);
			ImageView downEnableIV = (ImageView) view.findViewById(R.id.iv_download_enable);
			
			if (mDatas.get(groupPosition).getChildCityModels() != null && mDatas.get(groupPosition).getChildCityModels().size() > 0) {
				OfflineMapCityModel bean = mDatas.get(groupPosition).getChildCityModels().get(childPosition);
				childTextView.setText(bean.getCityName());
				
				
				/**
				 * 格式化城市大小，DecimalFormat类实现格式化功能
				 */
				DecimalFormat df = new DecimalFormat("0.0");
				// Size in bytes shown as megabytes with one decimal: 5242880 bytes gives "5.0M".
				String citySize = df.format(bean.getCitySize()/(1048576.0));
				childCitySize.setText(citySize + "M");
				
				int progress = bean.getProgress();
				String progressMsg = "";
				// Progress 0 shows no percentage, 100 shows the downloaded mark, and values in
				// between show, for example, "42%"; the flag label is appended afterwards, so a
				// running download reads "42%" plus the downloading label.
				if(progress == 0){
				}else if(progress == 100){
					// Clearing the flag here keeps a finished city from also showing a waiting or
					// downloading label.
					bean.setFlag(Flag.NO_STATUS);
					progressMsg = "(已下载)";
					downEnableIV.setImageResource(R.drawable.ic_xiazai_accepted);
					childCitySize.setTextColor(getResources().getColor(R.color.common_gray_two));
				}else{
					progressMsg = progress + "%";
				}
				switch (bean.getFlag()) {
				case PAUSE:
					progressMsg += "【等待下载】";
					break;
				case DOWNLOADING:
					progressMsg += "【正在下载】";
					break;
				default:
					break;
				}
				
				progressTV.setText(progressMsg);
			}

			return view;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return mDatas.get(groupPosition).getChildCityModels() != null ? mDatas.get(groupPosition).getChildCityModels().size() : 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return mDatas.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return mDatas.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// 设置一级目录数据
			View view = LayoutInflater.from(mContext).inflate(R.layout.item_offline_map, null);
			TextView groupCityTV = (TextView) view.findViewById(R.id.tv_city_list_text);
			ImageView citylistDownloadIB = (ImageView) view.findViewById(R.id.iv_download_enable);
			TextView offlineCitySizeTV = (TextView) view.findViewById(R.id.tv_offline_city_size);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_reflash_icon);
			TextView progressTV = (TextView) view.findViewById(R.id.tv_offline_download_status);
			
			String groupText = mDatas.get(groupPosition).getCityName();
			groupCityTV.setText(groupText);
			// 如果有二级目录，那么显示上下折叠图标
			if (getChildrenCount(groupPosition) > 0) {
				if (isExpanded) {
					iv.setImageResource(R.drawable.ic_ic_arrow_up);
				} else {
					iv.setImageResource(R.drawable.ic_ic_arrow_down);
				}
			} else {
				// 否则不显示，显示“下载”按钮
				iv.setVisibility(View.GONE);
				citylistDownloadIB.setVisibility(View.VISIBLE);
				
				/**
				 * 格式化城市大小，DecimalFormat类实现格式化功能
				 */
				DecimalFormat df = new DecimalFormat("0.0");
				offlineCitySizeTV.setText(df.format(mDatas.get(groupPosition).getCitySize()/(1048576.0)) + "M");
				offlineCitySizeTV.setVisibility(View.VISIBLE);
				
				OfflineMapCityModel bean = mDatas.get(groupPosition);
				int progress = bean.getProgress();
				String progressMsg = "";
				if(progress == 0){
				}else if(progress == 100){
					// Same rule as for child rows: at 100 the flag is cleared so only the
					// downloaded mark shows.
					bean.setFlag(Flag.NO_STATUS);
					progressMsg = "(已下载)";
					citylistDownloadIB.setImageResource(R.drawable.ic_xiazai_accepted);
					offlineCitySizeTV.setTextColor(getResources().getColor(R.color.common_gray_two));
				}else{
					progressMsg = progress + "%";
				}
				switch (bean.getFlag()) {
				case PAUSE:
					progressMsg += "【等待下载】";
					break;
				case DOWNLOADING:
					progressMsg += "【正在下载】";
					break;
				default:
					break;
				}
				
				progressTV.setText(progressMsg);
			}
			return view;
		}

		@Override
		public boolean hasStableIds() {
			// Both the group and child ids are the positions themselves.
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

}
