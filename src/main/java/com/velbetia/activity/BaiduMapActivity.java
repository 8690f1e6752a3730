/*
 * Hosts a Baidu map screen where the user picks a destination by typing, by speech, or by dragging
 * the map under a centre pin, then passes that point to a route-planning screen. Taps from every
 * registered control go through one onClick switch. Choosing or cancelling a point flips the
 * header between the search box and a destination label, using a two-stage 3D rotation built from
 * applyRotation, DisplayNextView and SwapViews. While pin mode is on, each finished map move
 * stores the map centre, bounces the pin and asks the GeoCoder for an address, whose callback
 * fills the label. GeoCoder and RoutePlanSearch are created in initMapView and released in
 * onDestroy.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.baidu.voicerecognition.android.ui.DialogRecognitionListener;
import com.velbetia.base.BaseMapActivity;
import com.velbetia.util.BaiduMapUtil;
import com.velbetia.util.Rotate3d;

import java.util.ArrayList;
import java.util.List;

public class BaiduMapActivity extends BaseMapActivity {

	private Button mChoosePointBtn; //选择终点
	private Button mCanclePointBtn; //取消按钮
	private Button mStartNaviBtn; //开始导航
	private LinearLayout mStartNaviLayout;
	private TextView mSearchboxHomeTv; //输入框
	private TextView mDestinationName; //目的地
	private FrameLayout mPinFrLayout;
	private ImageView mPinShadowImageView;
	private ImageView mPinImageView;
	/**
	 * True from the choose-point tap until the cancel tap; it gates pin animation and reverse
	 * geocoding in onMapStatusChangeFinish.
	 */
	private boolean mChoosePointIsClick = false;
	/**
	 * Map centre from the last finished move in pin mode; null until the first such move, and
	 * cancel leaves it as it was, so start-navigation reads whatever was stored last.
	 */
	private LatLng mTargetLatLng;
	private FrameLayout mHeaderContainer;
	private RelativeLayout mSearchboxRL;
	private RelativeLayout mDestinationTextRL;
	private FrameLayout mRoadConditionFL; //实时路况
	private ImageButton mOfflineMapIB; //离线地图

	private GeoCoder mGeoCoder = null;
	private ImageView mVoiceSearchIv;

	//路线规划
	private RoutePlanSearch mRoutePlanSearch;
	/**
	 * Filled in parallel with mRouteOverlays by the driving-route callback, so index i of both
	 * lists refers to the same route line.
	 */
	private List<DrivingRouteLine> mRouteLines;
	private List<DrivingRouteOverlay> mRouteOverlays;

	/**
	 * Order matters: views must be found before listeners are attached, and initListener1 must
	 * build mRecognitionListener before the first voice tap hands it to the dialog.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidu_activity_map);
		init();
		initMapView();
		BaiduMapUtil.initNaviEngin(mContext);
		initListener();
		initListener1();
	}

	private void init() {
		((TextView)findViewById(R.id.title_center_text)).setText("导航");
		mChoosePointBtn = (Button) findViewById(R.id.choose_point_btn);
		mStartNaviLayout = (LinearLayout) findViewById(R.id.start_navi_layout);
		mStartNaviBtn = (Button) findViewById(R.id.start_navi_btn);
		mCanclePointBtn = (Button) findViewById(R.id.cancle_point_btn);
		mSearchboxHomeTv = (TextView) findViewById(R.id.searchbox_home_tv);
		mVoiceSearchIv = (ImageView) findViewById(R.id.voice_search_iv);
		mPinFrLayout = (FrameLayout) findViewById(R.id.pin_fr_layout);
		mPinImageView = (ImageView) findViewById(R.id.ic_position);
		mPinShadowImageView = (ImageView) findViewById(R.id.bounce_position);
		mHeaderContainer = (FrameLayout) findViewById(R.id.header_container);
		mDestinationName = (TextView) findViewById(R.id.destination_name_tv);
		mSearchboxRL = (RelativeLayout) findViewById(R.id.searchbox_container_rl);
		mDestinationTextRL = (RelativeLayout) findViewById(R.id.destination_text_rl);
		mRoadConditionFL = (FrameLayout) findViewById(R.id.road_condition_fl);
		mOfflineMapIB = (ImageButton) findViewById(R.id.offline_map_ib);
	}

	@Override
	protected void initMapView() {
		super.initMapView();
		// The activity itself receives map moves, which is how onMapStatusChangeFinish below gets
		// called.
		mBaiduMap.setOnMapStatusChangeListener(this);
		
		//地址反编码
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(onGetGeoCoderResultListener);
		
		//路线规划初始化
		mRoutePlanSearch = RoutePlanSearch.newInstance();
		mRoutePlanSearch.setOnGetRoutePlanResultListener(onGetRoutePlanResultListener);
	}

	@Override
	protected void onDestroy() {
		// Both objects come from initMapView, so this assumes onCreate finished; they are released
		// before the base class tears down the map.
		mGeoCoder.destroy();
		mRoutePlanSearch.destroy();
		super.onDestroy();
	}
	
	private void initListener() {
		mChoosePointBtn.setOnClickListener(this);
		mStartNaviBtn.setOnClickListener(this);
		mCanclePointBtn.setOnClickListener(this);
		mSearchboxHomeTv.setOnClickListener(this);
		mVoiceSearchIv.setOnClickListener(this);
		mDestinationName.setOnClickListener(this);
		mRoadConditionFL.setOnClickListener(this);
		mOfflineMapIB.setOnClickListener(this);
		mDestinationTextRL.setOnClickListener(this);
	}

	/**
	 * The base handler runs first, then this switch acts on the view id; ids with no case fall
	 * through with no effect here.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.searchbox_home_tv:
			Intent intent = new Intent(this,BaiduChooseDestinationActivity.class);
			startActivity(intent);
			break;
		case R.id.voice_search_iv:
			if (mDialog == null) {
				if (mDialog != null) {
					mDialog.dismiss();
				}
				Bundle params = new Bundle();
				params.putString("open_api_key", "YOUR_API_KEY");
				params.putString("open_secret_key", "YOUR_SECRET_KEY");
				params.putInt("BaiduASRDigitalDialog_theme", 16777217);
				mDialog = new BaiduASRDigitalDialog(mContext, params);
				mDialog.setDialogRecognitionListener(mRecognitionListener);
			}

			// These parameters are written on every tap, so they apply both to a newly built
			// dialog and to one reused from an earlier tap.
			mDialog.getParams().putInt("prop", 20000);

			mDialog.getParams().putString("language", "cmn-Hans-CN");
			mDialog.getParams().putBoolean("start_tone_enable", true);
			mDialog.getParams().putBoolean("end_tone_enable", true);
			mDialog.getParams().putBoolean("tips_tone_enable", true);
			mDialog.show();
			break;
		case R.id.destination_text_rl:
			Intent intent2 = new Intent();
			intent2.setClass(mContext, BaiduChooseDestinationActivity.class);
			// The current label is forwarded as voice_text only when it differs from the
			// placeholder search text, so the next screen opens pre-filled with a real
			// destination.
			if(!getResources().getString(R.string.search).equals(mDestinationName.getText())) {
				Bundle bundle = new Bundle();
				bundle.putString("voice_text", mDestinationName.getText().toString());
				intent2.putExtras(bundle);
			}
			startActivity(intent2);
			
			break;
		case R.id.choose_point_btn: //选择目的地点击
			//翻转顶部栏
			applyRotation(0, 0, 90);
			mPinFrLayout.setVisibility(View.VISIBLE);
			
			//选择终点消失
			mChoosePointBtn.setVisibility(View.GONE);
			
			//开始导航显示 
			mStartNaviLayout.setVisibility(View.VISIBLE);
			
			mChoosePointIsClick = true;
			break;
		case R.id.start_navi_btn: //开始导航
			// Without a stored point the tap only shows a toast; otherwise the target's latitude
			// and longitude travel as doubles in the extras.
			if(mTargetLatLng != null) {
				Intent intent3 = new Intent();
				intent3.setClass(mContext,BaiduRoutePlanActivity.class);
				Bundle bundle = new Bundle();
				bundle.putDouble("target_lat", mTargetLatLng.latitude);
				bundle.putDouble("target_lon", mTargetLatLng.longitude);
				bundle.putInt("curStep", -1);
				bundle.putString("keyword", "路线规划");
				intent3.putExtras(bundle);
				startActivity(intent3);
			} else {
				Toast.makeText(getApplicationContext(), "请先选择目的地", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.cancle_point_btn:
			//翻转顶部栏
			applyRotation(0, 0, 90);
			
			//开始导航隐藏
			mStartNaviLayout.setVisibility(View.GONE);
			
			//选择终点显示
			mChoosePointBtn.setVisibility(View.VISIBLE);
			
			//隐藏选点图标
			mPinFrLayout.setVisibility(View.GONE);
			
			// Turning this off stops pin animation and geocoding on later map moves.
			mChoosePointIsClick = false;
			break;
		case R.id.road_condition_fl:  //实时路况
			// Each tap turns the real-time traffic layer off if it is on and on if it is off.
			if(mBaiduMap.isTrafficEnabled()) {
				mBaiduMap.setTrafficEnabled(false);
			} else {
				mBaiduMap.setTrafficEnabled(true);
			}
			break;
		case R.id.offline_map_ib:  //离线地图
			Intent offlineMapIntent = new Intent(mContext,BaiduOfflineMapTabActivity.class);
			startActivity(offlineMapIntent);
			break;
		}
	}
	
	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus) {
		super.onMapStatusChangeStart(mapStatus);
	}
	
	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
		super.onMapStatusChangeFinish(mapStatus);
		// Work happens only in pin mode and only when the new centre differs from the stored one,
		// so a move that ends at the same point does not trigger another geocode request.
		if(mChoosePointIsClick && !BaiduMapUtil.latLngEquals(mTargetLatLng, mapStatus.target)) {
			mTargetLatLng = mapStatus.target;
			Animation customAnimation = AnimationUtils.loadAnimation(this,R.anim.bounce);  
			Animation customAnimationShadow = AnimationUtils.loadAnimation(this,R.anim.shadow_pin);  
	        mPinImageView.startAnimation(customAnimation);  
	        mPinShadowImageView.startAnimation(customAnimationShadow);
	      //反地址编码
	        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mTargetLatLng));
		}
	}
	
	@Override
	public void onMapStatusChange(MapStatus mapStatus) {
		super.onMapStatusChange(mapStatus);
		
	}
	
	/**
	 * True while the search box is the header face in view; flipped at the end of each second
	 * half-turn in DisplayNextView.
	 */
	private boolean now_zhengfan = true;
	private void applyRotation(int position, float start, float end) {
		// The pivot is the header's centre, e.g. a 720 by 96 header gives centerX 360 and centerY
		// 48.
		final float centerX = mHeaderContainer.getWidth() / 2.0f;
		final float centerY = mHeaderContainer.getHeight() / 2.0f;
		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Rotate3d rotation = new Rotate3d(start, end, centerX, centerY, 310.0f, false);
		rotation.setDuration(500);
		// With fill-after off the header drops the 90 degree pose once this half ends, and the
		// next stage starts its own rotation.
		rotation.setFillAfter(false);
		rotation.setInterpolator(new AccelerateInterpolator());
		// isFirstHalf true makes this listener start the second stage when the first quarter-turn
		// ends.
		rotation.setAnimationListener(new DisplayNextView(position, true));
		mHeaderContainer.startAnimation(rotation);
	}
	/**
	 * Listens to one stage of the flip: after the first half it hides the outgoing face and
	 * schedules SwapViews; after the second it reveals the incoming face and spins it in.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		private final int mPosition;
		private final boolean isFirstHalf ;
		private DisplayNextView(int position, boolean b) {
			mPosition = position;
			isFirstHalf = b ;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if(isFirstHalf){
				// Posting runs SwapViews from the view's message queue after this callback
				// returns, not inside it.
				mHeaderContainer.post(new SwapViews(mPosition));
				if(now_zhengfan) {
					mSearchboxRL.setVisibility(View.INVISIBLE);
				} else {
					mDestinationTextRL.setVisibility(View.INVISIBLE);
				}
			}else{
				// Trace for a choose tap with now_zhengfan true: the search box was hidden in the
				// first half, so here the destination label is shown, rotated from -90 to 0, and
				// the flag becomes false.
				if(now_zhengfan) {
					mDestinationTextRL.setVisibility(View.VISIBLE);
					final float centerX = mHeaderContainer.getWidth() / 2.0f;
					final float centerY = mHeaderContainer.getHeight() / 2.0f;
					final Rotate3d rotation = new Rotate3d(-90, 0, centerX, centerY, 310.0f, false);
					rotation.setDuration(500);
					rotation.setFillAfter(false);
					rotation.setInterpolator(new AccelerateInterpolator());
					mDestinationTextRL.startAnimation(rotation);
					now_zhengfan = false ;
				} else {
					// The reverse case for a cancel tap: the search box returns, the flag goes
					// back to true, and the box spins in the same way.
					mSearchboxRL.setVisibility(View.VISIBLE);
					now_zhengfan = true ;
					final float centerX = mHeaderContainer.getWidth() / 2.0f;
					final float centerY = mHeaderContainer.getHeight() / 2.0f;
					final Rotate3d rotation = new Rotate3d(-90, 0, centerX, centerY, 310.0f, false);
					rotation.setDuration(500);
					rotation.setFillAfter(false);
					rotation.setInterpolator(new AccelerateInterpolator());
					mSearchboxRL.startAnimation(rotation);
				}
				
				
			}
			
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}

	/**
	 * Runs the second quarter-turn of the header, 90 to 180, decelerating so it mirrors the
	 * accelerating first half.
	 */
	private final class SwapViews implements Runnable {
		private final int mPosition;

		public SwapViews(int position) {
			mPosition = position;
		}

		@Override
		public void run() {
			final float centerX = mHeaderContainer.getWidth() / 2.0f;
			final float centerY = mHeaderContainer.getHeight() / 2.0f;
			Rotate3d rotation;
			// applyRotation is called with 0 in both places, so this branch runs and chains a
			// second-half DisplayNextView; the -1 branch turns back to 0 with no listener, so no
			// faces would be swapped.
			if (mPosition > -1) {
				rotation = new Rotate3d(90, 180, centerX, centerY, 310.0f, false);
				rotation.setAnimationListener(new DisplayNextView(mPosition, false));
			} else {
				rotation = new Rotate3d(90, 0, centerX, centerY, 310.0f, false);
			}

			rotation.setDuration(500);
			rotation.setFillAfter(false);
			rotation.setInterpolator(new DecelerateInterpolator());
			mHeaderContainer.startAnimation(rotation);
			mHeaderContainer.setEnabled(false);
		}
	}
	private DialogRecognitionListener mRecognitionListener;
	/**
	 * Built lazily on the first voice tap and reused afterwards.
	 */
	private BaiduASRDigitalDialog mDialog = null;
	/**
	 * Creates the speech callback; it must run before the first voice tap, which passes
	 * mRecognitionListener to the dialog.
	 */
	private void initListener1() {
		mRecognitionListener = new DialogRecognitionListener() {

			@Override
			public void onResults(Bundle results) {
				// A null bundle and a missing key both give null, which the check below rejects.
				ArrayList<String> rs = results != null ? results
						.getStringArrayList("results_recognition") : null;
				// Only the first candidate is used, and only if it is non-empty; otherwise nothing
				// happens and the user stays on the map.
				if (rs != null && rs.size() > 0
						&& !"".equals(rs.get(0))) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					intent.setClass(mContext, BaiduChooseDestinationActivity.class);
					bundle.putString("voice_text", rs.get(0));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		};
	}
	
	//路线规划结果接口
	OnGetRoutePlanResultListener onGetRoutePlanResultListener = new OnGetRoutePlanResultListener() {
		/**
		 * 获取公交换乘路径规划结果
		 * @param result    公交换乘路线规划结果
		 */
		public void onGetTransitRouteResult(TransitRouteResult result) {

		}

		/**
		 * 获取步行路线规划结果
		 * @param result  步行路线规划结果
		 */
		public void onGetWalkingRouteResult(WalkingRouteResult result) {

		}

		/**
		 * 获取驾车路线规划结果
		 * @param result   驾车路线规划结果
		 */
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			// Any failure, including a null result, shows the toast; the next check decides
			// whether to go on.
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(BaiduMapActivity.this, "抱歉，未找到结果",
						Toast.LENGTH_SHORT).show();
			}
			// An ambiguous address returns here after the toast, with nothing drawn.
			if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
				return;
			}
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				int routeIndex = 0;
				int lineNum = result.getRouteLines().size() ;
				// Each successful result replaces both lists with fresh ones sized by the returned
				// route lines.
				mRouteOverlays = new ArrayList<DrivingRouteOverlay>();
				mRouteLines = new ArrayList<DrivingRouteLine>();
				for (routeIndex = 0 ; routeIndex < lineNum ; ++routeIndex) {
					DrivingRouteOverlay overlay = new DrivingRouteOverlay(
							mBaiduMap);
					// Each overlay is registered in turn as the map's marker-click listener while
					// the loop runs.
					mBaiduMap.setOnMarkerClickListener(overlay);
					overlay.setData(result.getRouteLines().get(routeIndex));
					// Every route gets an overlay, but only the first is drawn and zoomed to; the
					// others wait in mRouteOverlays.
					if(routeIndex == 0) { //只将规划的第一条路线展示出来
						overlay.addToMap();		//将该路线画到地图上
						overlay.zoomToSpan();  //缩放地图以显示整条路线
					}
					
					mRouteOverlays.add(overlay);
					DrivingRouteLine routeLine =  result.getRouteLines().get(routeIndex) ;
					mRouteLines.add(routeLine) ;
				}
			}
		}
	};
	
	//获取反地址编码结果
	OnGetGeoCoderResultListener onGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {
		public void onGetGeoCodeResult(GeoCodeResult result) {
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// Failed or null results leave the destination label unchanged.
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				return;
			}
			List<PoiInfo> poiInfos = result.getPoiList();
			ReverseGeoCodeResult.AddressComponent addressDetail = result.getAddressDetail();
			// Street and number are joined with no separator, e.g. street "Main Rd", number "12"
			// and first POI "Park" give the label "Main Rd12-Park".
			String location = (addressDetail.street + addressDetail.streetNumber);
			// The label changes only when at least one POI came back; an address with no POIs is
			// dropped.
			if(poiInfos != null && poiInfos.size() > 0) {
				mDestinationName.setText(location + "-" + poiInfos.get(0).name);
			}
		}
	};
}
