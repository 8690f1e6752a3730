/*
 * Shows nearby search results for a keyword on a Baidu map, with a swipeable strip of cards below
 * it. onCreate reads the keyword and page, sets up the title, list button and route planner, then
 * runs a nearby POI search around Constant.gCurrentLat/gCurrentLon. The result callback draws the
 * POI markers, stores one map per POI (name, address, distance, location) in mDatas, and initDatas
 * inflates one flipper card per entry. Swiping the flipper, tapping a marker or restarting the
 * screen keeps the displayed card and the highlighted marker in step through moveSelectedPoi,
 * which also sets mTargetLatLng for the route button. Public static fields hold the keyword,
 * result, list data and page counters, so they outlive a single instance.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.velbetia.base.BaseMapActivity;
import com.velbetia.base.Constant;
import com.velbetia.util.BaiduMapUtil;
import com.velbetia.util.UIHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 周边搜索主界面
 *
 */
public class BaiduNearByMapActivity extends BaseMapActivity implements View.OnTouchListener{

	/**
	 * Assigned in onCreate before the search starts, so the POI callback that builds the adapter
	 * can rely on it.
	 */
	Context mContext = null;

	// POI搜索模块
	private PoiSearch mPoiSearch = null;
	// 关键字
	public static String mKeyword = "";
	// POIResult
	public static PoiResult mPoiResult;

	/**
	 * Holds one card per mDatas entry, in the same order as getAllPoi(), so the displayed child
	 * index also serves as the POI index.
	 */
	private ViewFlipper mViewFlipper;
	/**
	 * Touch X positions; onTouch compares them to decide the swipe direction.
	 */
	private float touchDownX;
	private float touchUpX;
	private ViewFlipperAdapter mAdapter;
	/**
	 * Each successful POI result appends to this list without clearing it first; onRestart rebinds
	 * it to the static copy.
	 */
	private List<Map<String, Object>> mDatas = new ArrayList<Map<String, Object>>();
	
	// 周边数据
	public static List<Map<String, Object>> mNearByDataList;

	// 总页数
	public static int mTotalPage = 0;
	// 当前页
	public static int mCurrentPageNum = 0;
	// 当前页显示的poi
	public static int mCurrentItem = 0;

	/**
	 * Only the highlighted marker is kept, so it can be removed before the next one is added.
	 */
	private Marker mPoiMarker;

	/**
	 * Becomes non-null once a driving route is found; getView checks it when inflating a card.
	 */
	private DrivingRouteResult mDrivingRouteResult;
	private List<DrivingRouteOverlay> mRouteOverlays;
	private List<DrivingRouteLine> mRouteLines;
	
	/**
	 * Static, created in initMapView and destroyed and nulled in onDestroy.
	 */
	public static RoutePlanSearch mRoutePlanSearch = null;
	private LatLng mTargetLatLng;

	/**
	 * The keyword must be read before initMapView, because the title shows it. The intent must
	 * carry extras, since getExtras() is used without a check.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		mKeyword = bundle.getString("keyword");

		setContentView(R.layout.baidu_nearby_main);

		// 初始化View
		initMapView();

		mContext = this;

		// 初始化百度算路引擎
		BaiduMapUtil.initNaviEngin(mContext);
		// With an empty or missing keyword, no search runs and the loading dialog is closed
		// straight away.
		if (mKeyword != null && !"".equals(mKeyword)) {
			// Used as the zero-based page index of the nearby search.
			mCurrentPageNum = bundle.getInt("pageNum");
			// 初始化POI搜索
			poiSearchInit();
		} else {
			UIHelper.hideDialogForLoading();
		}

		// The flipper can only be looked up after setContentView; this also attaches the swipe
		// handler.
		getPoiGallery();
	}

	/**
	 * 初始化View
	 */
	@Override
	protected void initMapView() {
		super.initMapView();

		TextView titleTxt = (TextView) findViewById(R.id.title_name);
		titleTxt.setText(mKeyword);

		Button topRightBtn = (Button) findViewById(R.id.top_right_btn);
		Drawable drawable = getResources().getDrawable(2130837789);
		// setCompoundDrawables draws with the bounds exactly as set, so without this the icon
		// would have an empty size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		topRightBtn.setCompoundDrawables(drawable, null, null, null);
		topRightBtn.setText(getResources().getString(R.string.search_list));
		topRightBtn.setVisibility(View.VISIBLE);
		topRightBtn.setOnClickListener(this);
		
		// 初始化百度地图路线规划
		mRoutePlanSearch = RoutePlanSearch.newInstance();
		// The listener is registered here, before any drivingSearch call can deliver results.
		mRoutePlanSearch.setOnGetRoutePlanResultListener(onGetRoutePlanResultListener);

		// 显示waiting dialog
		UIHelper.showDialogForLoading(BaiduNearByMapActivity.this, "正在加载...", true);
	}

	private void getPoiGallery() {
		mViewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
		mViewFlipper.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.routeBtn:
			// mTargetLatLng is set by moveSelectedPoi, so it stays null until a POI result has
			// arrived.
			if(mTargetLatLng != null)
				// 目的地坐标
				mRoutePlanSearch.drivingSearch(new DrivingRoutePlanOption()
					.from(PlanNode.withLocation(new LatLng(Constant.gCurrentLat, Constant.gCurrentLon)))
						.to(PlanNode.withLocation(mTargetLatLng)));
			else
				Toast.makeText(getApplicationContext(), "请先选择目的地", Toast.LENGTH_SHORT).show();
			break;
		case R.id.top_right_btn:
			final Intent intent2 = new Intent();
			// Opens the list screen without extras.
			intent2.setClass(this, BaiduNearbyListActivity.class);
			startActivity(intent2);
			break;
		case R.id.top_left_btn:
			finish();
			break;
		}
	}

	/**
	 * 初始化POI搜索
	 */
	private void poiSearchInit() {
		// 初始化百度poi搜索
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(onGetPoiSearchResultListener);
		// Searches within 5000 m, 10 POIs per page. The page size of 10 matches the ten numbered
		// icons in getMarkerBitmap.
		mPoiSearch.searchNearby(new PoiNearbySearchOption()
				.keyword(mKeyword)
				.location(new LatLng(Constant.gCurrentLat, Constant.gCurrentLon))
				.radius(5000).pageCapacity(10).pageNum(mCurrentPageNum));
	}

	// POI 搜索判断
	OnGetPoiSearchResultListener onGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {

		@Override
		public void onGetPoiResult(final PoiResult result) {
			// The dialog is closed for every outcome, failures included.
			UIHelper.hideDialogForLoading();
			// Only "not found" shows a toast. An error other than NO_ERROR passes both checks and
			// does nothing.
			if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				Toast.makeText(BaiduNearByMapActivity.this, "未找到结果", Toast.LENGTH_LONG)
						.show();
				return;
			}
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				mPoiResult = result;
				// 清除原图层
				mBaiduMap.clear();
				// 创建图层
				overlay = new MyPoiOverlay(mBaiduMap);
				// Marker taps then reach MyPoiOverlay.onPoiClick, which syncs the flipper.
				mBaiduMap.setOnMarkerClickListener(overlay);
				// 设置poi数据
				overlay.setData(result);
				// 添加poi到地图显示
				overlay.addToMap();
				// 缩放
				overlay.zoomToSpan();
				
				List<PoiInfo> poiInfos = result.getAllPoi();
				Map<String, Object> map;
				// Numbering starts at 1, so the third POI is labelled "3.Name".
				int i = 1;
				
				LatLng latLng = new LatLng(Constant.gCurrentLat, Constant.gCurrentLon);
				for( PoiInfo poiInfo : poiInfos ){
					map = new HashMap<String, Object>();
					map.put("poiName", i + "." + poiInfo.name);
					map.put("poiAddress", poiInfo.address);
					// The raw distance from the current position is stored here and formatted only
					// in getView.
					map.put("distance", DistanceUtil.getDistance(latLng, poiInfo.location));
					map.put("poiLatLng", poiInfo.location);
					mDatas.add(map);
					i++;
				}

				// The total page count is taken only from the first successful result of this
				// instance.
				if (isFirstCnt) {
					mTotalPage = result.getTotalPageNum();
					isFirstCnt = false;
				}

				// This shares the same list object with the static field rather than copying it,
				// so later appends to mDatas show up there as well.
				mNearByDataList = mDatas;

				mAdapter = new ViewFlipperAdapter(mContext, mDatas);
				initDatas(mAdapter);
				
				// Highlights the POI that matches the card currently shown.
				moveSelectedPoi(mViewFlipper.getDisplayedChild());
			}
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {

		}
	};

	/**
	 * 根据poi点移动选中的图标
	 * @param index
	 */
	private void moveSelectedPoi(int index) {
		// The index must be below the size of getAllPoi(). Flipper positions and marker indexes
		// both stay within that range.
		if (mPoiResult != null) {
			PoiInfo poi = mPoiResult.getAllPoi().get(index);
			mTargetLatLng = poi.location;
			if (mPoiMarker != null) {
				// Removing the old marker keeps at most one highlighted marker on the map.
				mPoiMarker.remove();
			}
			BitmapDescriptor bitmap = getMarkerBitmap(index);
			OverlayOptions option = new MarkerOptions().position(
					poi.location).icon(bitmap);
			mPoiMarker = (Marker) (mBaiduMap.addOverlay(option));
			MapStatus mMapStatus = new MapStatus.Builder().target(poi.location)
					.build();
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(mMapStatus);
			mBaiduMap.animateMapStatus(mMapStatusUpdate);
		}
	}

	/**
	 * 获取图标
	 * @param index
	 * @return
	 */
	private BitmapDescriptor getMarkerBitmap(int index) {
		BitmapDescriptor bitmap = null;
		// Indexes 0 to 9 pick the matching numbered icon; any other index returns null.
		switch (index) {
		case 0:
			bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.poi_marker_pressed);
			break;

		case 1:
			bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.poi_marker_pressed1);
			break;

		case 2:
			bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.poi_marker_pressed2);
			break;

		case 3:
			bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.poi_marker_pressed3);
			break;

		case 4:
			bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.poi_marker_pressed4);
			break;

		case 5:
			bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.poi_marker_pressed5);
			break;

		case 6:
			bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.poi_marker_pressed6);
			break;

		case 7:
			bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.poi_marker_pressed7);
			break;

		case 8:
			bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.poi_marker_pressed8);
			break;

		case 9:
			bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.poi_marker_pressed9);
			break;
		}

		return bitmap;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// When the screen comes back, the cards and overlay are rebuilt from the static data,
		// since only the static fields are read here.
		if (mNearByDataList != null && mNearByDataList.size() > 0) {
			mDatas = mNearByDataList;
			mAdapter = new ViewFlipperAdapter(mContext, mDatas);
			initDatas(mAdapter);
			
			// 展示poi结果
			if (mPoiResult != null) {
				mBaiduMap.clear();
				overlay = new MyPoiOverlay(mBaiduMap);
				mBaiduMap.setOnMarkerClickListener(overlay);
				overlay.setData(mPoiResult);
				overlay.addToMap();
				overlay.zoomToSpan();
			}
			
			// The card is restored before the marker, so both point at the same POI.
			mViewFlipper.setDisplayedChild(mCurrentItem);
			moveSelectedPoi(mCurrentItem);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the stored intent is replaced; onCreate does not run again, so no new search
		// starts.
		setIntent(intent);
	}

	private class ViewFlipperAdapter {

		private Context mContext;
		private List<Map<String, Object>> mDataList;
		private LayoutInflater mInflater;

		public ViewFlipperAdapter(Context context,
				List<Map<String, Object>> dataList) {
			this.mContext = context;
			this.mInflater = LayoutInflater.from(mContext);
			this.mDataList = dataList;
		}

		/**
		 * initDatas always passes a null convertView, so every card is inflated fresh and its
		 * click listeners capture that card's own mLatLng.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, Object> map = mDataList.get(position);
			final LatLng mLatLng = (LatLng) map.get("poiLatLng");//目的地点
			// 列表项
			ViewHolder holder;

			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();

				convertView = mInflater.inflate(
						R.layout.baidu_nearby_main_viewflipper_item, null);

				holder.mMin = (TextView) convertView
						.findViewById(R.id.myRoute_item_min);
				holder.mDache = (TextView) convertView
						.findViewById(R.id.myRoute_item_dache);
				holder.routeItembottomLL = (LinearLayout)convertView.findViewById(R.id.route_item_bottom);
				holder.myLocalGoRL = (RelativeLayout)convertView.findViewById(R.id.myLocal_go_RL);
				holder.startNaviRL = (RelativeLayout)convertView.findViewById(R.id.start_navi_RL);
				
				// Visibility is decided only at inflation time, which is why the route callback
				// rebuilds every card.
				if(mDrivingRouteResult != null)
					holder.routeItembottomLL.setVisibility(View.VISIBLE);
				
				//点击跳转到路线查询的地址
				holder.myLocalGoRL.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final Intent intent = new Intent();
							intent.setClass(mContext, BaiduRoutePlanActivity.class);
							Bundle bundle = new Bundle();  
							// The destination is passed as separate latitude and longitude
							// doubles.
							bundle.putDouble("target_lat", mLatLng.latitude);
							bundle.putDouble("target_lon", mLatLng.longitude);
							bundle.putInt("curStep", -1);
							bundle.putString("keyword", "路线规划");
							intent.putExtras(bundle);  
							startActivity(intent);
						}
					});
				
				//开启导航
				holder.startNaviRL.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Both ends are converted first. Navigation starts only if both
						// conversions return non-null; otherwise the tap does nothing.
						BDLocation sLocation = BaiduMapUtil.convertTONaviPoint( new LatLng(Constant.gCurrentLat, Constant.gCurrentLon));
						BDLocation eLocation = BaiduMapUtil.convertTONaviPoint(mLatLng);
						
						if(sLocation != null && eLocation != null){
							// The constructor takes longitude before latitude.
							BNRoutePlanNode sNode = new BNRoutePlanNode(sLocation.getLongitude(),
									sLocation.getLatitude(), "起点", null, BNRoutePlanNode.CoordinateType.GCJ02);
							BNRoutePlanNode eNode = new BNRoutePlanNode(eLocation.getLongitude(),
									eLocation.getLatitude(), "终点", null, BNRoutePlanNode.CoordinateType.GCJ02);
							List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
						    list.add(sNode);
						    list.add(eNode);
						    BaiduMapUtil.launchNavigator(ViewFlipperAdapter.this.mContext,list, sNode);
						}
					}
				});
				
				convertView.setTag(holder);
			}

			String poiName = map.get("poiName").toString();
			String poiAddress = map.get("poiAddress").toString();
			// Distance is treated as metres. For example, 2345.6 becomes 2.3456 and formats as
			// "2.3", because DecimalFormat rounds half-even by default.
			double distance = Double.valueOf(map.get("distance").toString());
			DecimalFormat df = new DecimalFormat("0.0");
			String distanceDF = df.format(distance/1000);
			
			holder.mMin.setText(poiName);
			// Produces text such as "约2.3km | address附近".
			holder.mDache.setText("约" + distanceDF + "km" + " | " + poiAddress + "附近");

			return convertView;
		}

		private class ViewHolder {
			TextView mMin;
			TextView mDache;
			LinearLayout routeItembottomLL;
			RelativeLayout myLocalGoRL;
			RelativeLayout startNaviRL;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared static list so that it no longer holds this screen's results.
		mNearByDataList = null;
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
		}
		if (mRoutePlanSearch != null) {
			mRoutePlanSearch.destroy();
			// Nulled because the field is static and would otherwise still reference a destroyed
			// search object.
			mRoutePlanSearch = null;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consuming ACTION_DOWN is what makes Android deliver the matching ACTION_UP to this
		// listener.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchDownX = event.getX();
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			touchUpX = event.getX();
			// The swipe must travel more than 100 px. For example, down at 300 and up at 450 gives
			// 150, so the previous card is shown; a move of 80 changes nothing.
			if (touchUpX - touchDownX > 100) {
				mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
						android.R.anim.slide_in_left));
				mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
						android.R.anim.slide_out_right));
				mViewFlipper.showPrevious();
				changePoiPosition();
			} else if (touchDownX - touchUpX > 100) {
				mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
						R.anim.push_left_in));
				mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
						R.anim.push_left_out));
				mViewFlipper.showNext();
				changePoiPosition();
			}
			return true;
		}

		// Moves and other actions are not consumed.
		return false;
	}

	/**
	 * 改变选中的poi
	 */
	private void changePoiPosition(){
		// Each swipe replaces the listener on the outgoing animation, so the marker moves only
		// once the flip has finished.
		mViewFlipper.getOutAnimation().setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				moveSelectedPoi(mViewFlipper.getDisplayedChild());
			}
		});
	}
	
	/**
	 * 初始化Poi列表
	 * 
	 * @param adapter
	 */
	public void initDatas(ViewFlipperAdapter adapter) {
		// Clearing first stops a rebuild from adding a second set of cards.
		mViewFlipper.removeAllViews();
		mAdapter = adapter;
		for (int i = 0; i < mDatas.size(); i++) {
			View view = mAdapter.getView(i, null, mViewFlipper);
			mViewFlipper.addView(view);
		}
	}

	/**
	 * Ensures mTotalPage is written only once per instance.
	 */
	private boolean isFirstCnt = true;

	private class MyPoiOverlay extends PoiOverlay {

		public MyPoiOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public boolean onPoiClick(int index) {
			super.onPoiClick(index);
			// The marker index matches the card index, so the same value selects both.
			moveSelectedPoi(index);
			mViewFlipper.setDisplayedChild(index);
			return true;
		}
	}

	/**
	 * The current POI overlay; the route callback gives marker clicks back to it.
	 */
	private PoiOverlay overlay;

	OnGetRoutePlanResultListener onGetRoutePlanResultListener = new OnGetRoutePlanResultListener() {
		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {
		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {
		}

		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			// Any error, or a null result, ends with a toast and leaves the map unchanged.
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(BaiduNearByMapActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
				return;
			}
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				mDrivingRouteResult = result;
				//将所有的线路都打印到地图上
				int lineNum = result.getRouteLines().size();
				// 路线图层
				mRouteOverlays = new ArrayList<DrivingRouteOverlay>();
				mRouteLines = new ArrayList<DrivingRouteLine>();
				for (int i = 0; i < lineNum; i++) {
					DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
					// Each pass replaces the map's single marker click listener; the POI overlay
					// gets it back after this loop.
					mBaiduMap.setOnMarkerClickListener(overlay);
					// 设置路线数据
					overlay.setData(result.getRouteLines().get(i));
					// 显示路线图层并放大到最下视角
					if(i == 0){
						// Only the first route is drawn and zoomed to; the other overlays are only
						// kept in mRouteOverlays.
						overlay.addToMap();
						overlay.zoomToSpan();
					}
					mRouteOverlays.add(overlay);
					DrivingRouteLine routeLines = result.getRouteLines().get(i);
					
					List<DrivingRouteLine.DrivingStep> drivingSteps = routeLines.getAllStep();
					drivingSteps.get(0).getTrafficList();
					
					mRouteLines.add(routeLines);
				}
				// Restores POI marker taps after the loop has handed the listener to the route
				// overlays.
				if (BaiduNearByMapActivity.this.overlay != null) {
					mBaiduMap.setOnMarkerClickListener(BaiduNearByMapActivity.this.overlay);
				}
				
				// Rebuilds the cards now that mDrivingRouteResult is set, so each card shows its
				// route controls.
				mAdapter = new ViewFlipperAdapter(mContext, mDatas);
				initDatas(mAdapter);
			}
		}
	};
	
}
