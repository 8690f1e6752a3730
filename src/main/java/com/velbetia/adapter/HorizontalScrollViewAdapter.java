/*
 * Binds points of interest, held as a list of maps, into row views that show the name plus the
 * distance in kilometres and the address. Tapping a row's browse area starts a driving route
 * search from the current position to that row's point. Each row view keeps one OnClick listener,
 * whose position is updated on every bind. The class does not extend a platform adapter; it offers
 * getCount and getView for its caller to drive.
 */
package com.velbetia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.velbetia.R;
import com.velbetia.base.Constant;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class HorizontalScrollViewAdapter {

	private DrivingRouteResult mDrivingRouteResult;
	private RoutePlanSearch mRoutePlanSearch;
	
	private List<Map<String, Object>> mDataList;
	private LayoutInflater mInflater;

	public HorizontalScrollViewAdapter(Context context, List<Map<String, Object>> dataList) {
		mInflater = LayoutInflater.from(context);
		mDataList = dataList;
		// Created once and shared by the click listener of every row.
		mRoutePlanSearch = RoutePlanSearch.newInstance();
	}

	public int getCount() {
		return mDataList.size();
	}

	private class ViewHolder {
		TextView mMin;
		TextView mDache;
		RelativeLayout naviRl;
		RelativeLayout browserPerroadRL;
		LinearLayout routeBrowseLL;
		LinearLayout routeItembottomLL;
		
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		OnClick onClick;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_main_listview_item, null);
			holder.mMin = (TextView) convertView.findViewById(R.id.roadname);
			holder.mDache = (TextView) convertView.findViewById(R.id.roadcontent);
			holder.routeBrowseLL = (LinearLayout) convertView.findViewById(R.id.mainactivity_route_browse);
			holder.routeItembottomLL = (LinearLayout) convertView.findViewById(R.id.mainactivity_route_naviItem_bottom);
			
			if (mDrivingRouteResult != null){
				holder.routeBrowseLL.setVisibility(View.GONE);
				holder.routeItembottomLL.setVisibility(View.VISIBLE);
				holder.browserPerroadRL = (RelativeLayout)convertView.findViewById(R.id.mainactivity_route_browserPerroad);
				holder.naviRl = (RelativeLayout)convertView.findViewById(R.id.mainactivity_route_navi);
			}
			
			// The listener is stored as a second tag, keyed by the browse layout's id. A recycled
			// row gets the same listener back and only its position changes.
			onClick = new OnClick();
			holder.routeBrowseLL.setOnClickListener(onClick);
			convertView.setTag(holder);
			convertView.setTag(holder.routeBrowseLL.getId(), onClick);
		} else {
			holder = (ViewHolder) convertView.getTag();
			onClick = (OnClick) convertView.getTag(holder.routeBrowseLL.getId());
		}
		//为点击监听传入条目位置
		onClick.setPosition(position);
		Map<String, Object> map = mDataList.get(position);
		// Each map must hold poiName, poiAddress and distance, because toString is called on each
		// value without a null check.
		String poiName = map.get("poiName").toString();
		String poiAddress = map.get("poiAddress").toString();
		// distance is parsed from its string form, treated as metres and shown in km with one
		// decimal; for example 1234 becomes "1.2".
		double distance = Double.valueOf(map.get("distance").toString());
		DecimalFormat df = new DecimalFormat("0.0");
		String distanceDF = df.format(distance/1000);  
		
		holder.mMin.setText(poiName);
		holder.mDache.setText("约"+distanceDF+"km | "+poiAddress+"附近");
		return convertView;
	}
	
	class OnClick implements View.OnClickListener {
		int position;
		public void setPosition(int position) {
			this.position = position;
		}
		public void onClick(View v) {
			// The map is read when the tap happens, at the position stored by the last bind.
			// poiLat must hold a LatLng. The start point is the global current latitude and
			// longitude in Constant.
			Map<String, Object> map = mDataList.get(position);
			LatLng toLat = (LatLng) map.get("poiLat");
			
			mRoutePlanSearch.drivingSearch((new DrivingRoutePlanOption())  
			  .from(PlanNode.withLocation(new LatLng(Constant.gCurrentLat, Constant.gCurrentLon)))  
			  .to(PlanNode.withLocation(toLat)));  
		}
	}
}
