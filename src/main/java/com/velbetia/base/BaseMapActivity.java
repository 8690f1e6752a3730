/*
 * Base for map screens. onCreate configures and starts a location client, and its accepted fixes
 * update the shared current position in Constant and the map's my-location marker. Subclasses must
 * call initMapView in onCreate after setContentView, because onResume, onPause and onDestroy all
 * forward to mMapView and onReceiveLocation uses mBaiduMap. The click, map-status and map-loaded
 * callbacks are empty here, and subclasses override only the ones they need.
 */
package com.velbetia.base;

import android.os.Bundle;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.velbetia.R;

/**
 * 地图界面基类：定位（更新 Constant.gCurrentLat/gCurrentLon/gCurrentCity 并在地图上显示我的位置）、
 * 地图控件（布局中 id 为 bmapView 的 MapView）及其生命周期、地图回调。
 * 子类在 setContentView 之后调用 initMapView()，之后 mBaiduMap 可用。
 */
public class BaseMapActivity extends BaseActivity implements View.OnClickListener,
		BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapLoadedCallback, BDLocationListener {

	private MapView mMapView;
	protected BaiduMap mBaiduMap;
	/** 子类在 initMapView 之前设置 */
	protected String mKeyword;
	private LocationClient mLocationClient;
	/** 第一次定位时把地图移到我的位置 */
	private boolean isFirstLoc = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLocationClient = new LocationClient(getApplicationContext());
		// Turns GPS on, asks for bd09ll coordinates to match the system used by Constant's
		// position fields, and asks for addresses so that getCity can return a city name.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(this);
		// 先用最近一次定位结果，子类 onCreate 中即可使用当前位置
		saveLocation(mLocationClient.getLastKnownLocation());
		mLocationClient.start();
	}

	/**
	 * 初始化地图：必须在 setContentView 之后调用
	 */
	protected void initMapView() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setOnMapLoadedCallback(this);
	}

	/**
	 * Copies one fix into Constant's shared fields. A null fix changes nothing, and a null city
	 * keeps the previous city.
	 */
	private void saveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		Constant.gCurrentLat = location.getLatitude();
		Constant.gCurrentLon = location.getLongitude();
		if (location.getCity() != null) {
			Constant.gCurrentCity = location.getCity();
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		int locType = location.getLocType();
		// Only these four result types are accepted; any other type returns early without touching
		// Constant or the map.
		if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
				&& locType != BDLocation.TypeOffLineLocation && locType != BDLocation.TypeCacheLocation) {
			return;
		}
		saveLocation(location);
		// This depends on initMapView having run, since mBaiduMap is assigned only there.
		mBaiduMap.setMyLocationData(new MyLocationData.Builder().accuracy(location.getRadius())
				.latitude(location.getLatitude()).longitude(location.getLongitude()).build());
		// Only the first accepted fix moves the camera, centring it at zoom 16; later fixes move
		// only the marker, so the user's own panning is not undone.
		if (isFirstLoc) {
			isFirstLoc = false;
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
					.target(new LatLng(location.getLatitude(), location.getLongitude())).zoom(16).build()));
		}
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus) {
	}

	@Override
	public void onMapStatusChange(MapStatus mapStatus) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
	}

	@Override
	public void onMapLoaded() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		// The MapView pauses before the activity does, the reverse of onResume, where it resumes
		// after.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The listener is removed and the client stopped before the map is destroyed, so no fix
		// can arrive for a destroyed map.
		mLocationClient.unRegisterLocationListener(this);
		mLocationClient.stop();
		mMapView.onDestroy();
		super.onDestroy();
	}
}
