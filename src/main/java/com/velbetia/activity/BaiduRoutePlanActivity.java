/*
 * Shows driving routes from the stored current position (Constant.gCurrentLat/gCurrentLon) to a
 * target passed in the intent extras. The user can swipe between the returned route lines, browse
 * one route step by step, or start turn-by-turn navigation. init() fires the first search.
 * onGetDrivingRouteResult fills mRouteList, draws route 0 and calls initDatas, whose adapter
 * builds one page per route and appends that route's steps to mDrivingSteps, so page index, route
 * index and step-list index line up. Mode switches go through mHandler messages, isPerRouteMode
 * decides whether swipes move between steps or routes, and the map camera moves only after each
 * flip's out-animation ends.
 */
package com.velbetia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine.DrivingStep;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNRoutePlanNode.CoordinateType;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.velbetia.R;
import com.velbetia.base.BaseMapActivity;
import com.velbetia.base.Constant;
import com.velbetia.util.BaiduMapUtil;
import com.velbetia.view.CustomViewFlipper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BaiduRoutePlanActivity extends BaseMapActivity implements
OnTouchListener, OnGetRoutePlanResultListener {

	private Context mContext;
	/** 线路规划 */
	private RoutePlanSearch mRoutePlanSearch;
	/** 线路方案 */
	private Button mDrivingPolicyBtn;
	/**
	 * Holds one centered TextView per step of the current route, in the same order as
	 * mCurDrivingSteps, so getDisplayedChild() is directly an index into that list.
	 */
	private CustomViewFlipper mViewFlipper;
	/** 点击准备屏幕滑动的时候，x开始坐标 */
	private float touchDownX;
	/** 点击后准备屏幕滑动的时候，x结束坐标 */
	private float touchUpX;
	/** 用来查看逐路的ViewFlipper 的上一步按钮 */
	private Button mPreviousBtn;
	/** 用来查看逐路的ViewFlipper 的下一步按钮 */
	private Button mNext;
	/** 进入逐路浏览模式 */
	private final int ENTER_PER_ROUTE_MODE = 1;
	/** 退出逐路浏览模式 */
	private final int EXIT_PER_ROUTE_MODE = 2;
	/** 回到逐路浏览模式，保持上一个步骤 */
	private final int BACK_TO_PER_ROUTE_MODE = 3;
	/** 搜索到的多路线数据 */
	private List<DrivingRouteLine> mRouteList = new ArrayList<DrivingRouteLine>();
	/**
	 * Recreated for every successful search result; initDatas calls it once per route.
	 */
	private ViewFlipperAdapter mRouteViewAdapter;
	/** 去哪 */
	private LatLng mTargetPosition;
	/** ViewFlipper 管理路线方案的 */
	private ViewFlipper mRouteViewFlipper;
	/**
	 * These labels are both shown text and keys: BaiduMapUtil.getDrivingPolicy turns a label into
	 * the search policy, and showPopupWindow checks the radio child at the same index, so this
	 * order has to match the radio buttons in popup_radio.
	 */
	private String[] mDrivingPolicyStrings = new String[] { "时间优先", "最短距离",
	"较少费用" };
	/** 当前路线默认规划方案 */
	private String mCurrentPolicy = mDrivingPolicyStrings[0];
	/** 保存所有的行车步骤数据，【方案0的所有行车步骤】、【方案1的所有行车步骤】等等 */
	private List<List<DrivingStep>> mDrivingSteps = new ArrayList<List<DrivingStep>>();
	/** 当前行车步骤信息，无论切换方案还是浏览，都用这个替换这个，不停动态改变 */
	public static List<DrivingStep> mCurDrivingSteps;
	private RelativeLayout mSeePerRoadRL;
	/**
	 * True while the step panel is shown; set right after posting the handler message, so touches
	 * and the back key see the new mode before the handler has updated the views.
	 */
	private boolean isPerRouteMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_from_point_to_point);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// Bundle.getDouble yields 0.0 for a missing key, so a bundle without target_lat or
			// target_lon gives a target at that coordinate.
			mTargetPosition = new LatLng(bundle.getDouble("target_lat"),
					bundle.getDouble("target_lon"));
			mKeyword = bundle.getString("keyword");
		}
		// Runs before init(), which starts the route search whose result is later drawn on
		// mBaiduMap.
		initMapView();
		init();
		// Assigned only after init(); init does not read it, while the popup, the search callback
		// and the adapter use it later.
		this.mContext = this;
		// Starts the navigation engine; the start-navigation button checks
		// BaiduNaviManager.isNaviInited() and shows a toast if it is not ready.
		BaiduMapUtil.initNaviEngin(this.mContext);
	}

	@Override
	protected void onRestart() {
		// When the activity comes back with a curStep extra, the map zooms to that step and step
		// mode is restored at it. For example, curStep 4 fits step 4's entrance and exit on the
		// map and sends BACK_TO_PER_ROUTE_MODE with arg1 = 4, so the flipper reopens on child 4.
		super.onRestart();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// 当前步骤
		if (bundle != null && bundle.getInt("curStep", -1) >= 0 && mCurDrivingSteps != null) {
			DrivingStep step = mCurDrivingSteps.get(bundle.getInt("curStep"));
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			builder.include(step.getEntrance().getLocation())
			.include(step.getExit().getLocation());
			LatLngBounds bounds = builder.build();
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds,
					mScreenWidth * 2 / 3, mScreenHeight * 2 / 3);
			mBaiduMap.animateMapStatus(u);
			Message msg = new Message();
			msg.what = BACK_TO_PER_ROUTE_MODE;
			msg.arg1 = bundle.getInt("curStep");
			mHandler.sendMessage(msg);
			isPerRouteMode = true;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so the following onRestart reads the new extras, such as
		// curStep, rather than the launching intent's.
		setIntent(intent);
	}

	@Override
	protected void onDestroy() {
		// Releases the search object before the base class tears down the activity.
		mRoutePlanSearch.destroy();
		super.onDestroy();
	}

	/**
	 * Built on the main thread, so every mode change runs on the UI thread. ENTER takes the route
	 * index in arg2; BACK takes the step index in arg1 and reuses mCurDrivingSteps.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ENTER_PER_ROUTE_MODE:
				// Returns before touching any view if no search result has arrived yet.
				if (mDrivingSteps == null || mDrivingSteps.size() <= 0) {
					return;
				}
				// arg2 is the adapter position of the tapped page, which matches the index of that
				// route's list in mDrivingSteps.
				mCurDrivingSteps = mDrivingSteps.get(msg.arg2);
				mViewFlipper.removeAllViews();
				for (DrivingStep drivingStep : mCurDrivingSteps) {
					mViewFlipper.addView(addTextView(drivingStep
							.getInstructions()));
				}
				// 将【方案】按钮隐藏提供空间给逐步浏览显示
				mDrivingPolicyBtn.setVisibility(View.GONE);
				// 将行车路线规划方案隐藏给逐步浏览显示
				mRouteViewFlipper.setVisibility(View.GONE);
				// 将浏览前进后退的ViewFlipper显示出
				mSeePerRoadRL.setVisibility(View.VISIBLE);

				break;
			case EXIT_PER_ROUTE_MODE:
				// 点击退出按钮的时候，隐藏【逐路浏览】
				mSeePerRoadRL.setVisibility(View.GONE);
				// 打开【路线方案】按钮
				mDrivingPolicyBtn.setVisibility(View.VISIBLE);
				// 将【路线】显示出来
				mRouteViewFlipper.setVisibility(View.VISIBLE);
				break;
			case BACK_TO_PER_ROUTE_MODE:
				if (mDrivingSteps == null || mDrivingSteps.size() <= 0) {
					return;
				}
				// Rebuilds the step views from mCurDrivingSteps instead of from a route index, so
				// the route chosen before leaving the screen is kept.
				mViewFlipper.removeAllViews();
				for (DrivingStep drivingStep : mCurDrivingSteps) {
					mViewFlipper.addView(addTextView(drivingStep
							.getInstructions()));
				}
				// 将【方案】按钮隐藏提供空间给逐步浏览显示
				mDrivingPolicyBtn.setVisibility(View.GONE);
				// 将行车路线规划方案隐藏给逐步浏览显示
				mRouteViewFlipper.setVisibility(View.GONE);
				// 将浏览前进后退的ViewFlipper显示出
				mSeePerRoadRL.setVisibility(View.VISIBLE);
				// Jumps straight to the saved step without an animation; onRestart only sends
				// values of 0 or more.
				if (msg.arg1 >= 0) {
					mViewFlipper.setDisplayedChild(msg.arg1);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Finds the views and wires the listeners, then fires the first driving search with the
	 * default policy; the result arrives later in onGetDrivingRouteResult.
	 */
	private void init() {
		TextView titleTxt = (TextView) findViewById(R.id.topbar_title_txt);
		mDrivingPolicyBtn = (Button) findViewById(R.id.topbar_righttxt_btn);
		titleTxt.setText("线路规划");
		mDrivingPolicyBtn.setText("方案");
		mDrivingPolicyBtn.setVisibility(View.VISIBLE);
		mSeePerRoadRL = (RelativeLayout) findViewById(R.id.router_perroad_view_rl);
		mRouteViewFlipper = (ViewFlipper) findViewById(R.id.router_viewflipper);
		// The click is handled by this activity's onClick override, which also calls the base
		// class's handler.
		mDrivingPolicyBtn.setOnClickListener(this);
		mRoutePlanSearch = RoutePlanSearch.newInstance();
		mRoutePlanSearch.setOnGetRoutePlanResultListener(this);
		mViewFlipper = (CustomViewFlipper) findViewById(R.id.perroad_viewflipper);
		mViewFlipper.setOnTouchListener(this);
		mPreviousBtn = (Button) findViewById(R.id.router_previous);
		mNext = (Button) findViewById(R.id.router_next);
		mPreviousBtn.setOnClickListener(this);
		mNext.setOnClickListener(this);
		mRouteViewFlipper.setOnTouchListener(this);
		// The step panel stays hidden until an ENTER_PER_ROUTE_MODE message shows it.
		mSeePerRoadRL.setVisibility(View.GONE);
		// Asks for path plus traffic data; ViewFlipperAdapter reads each step's traffic list to
		// add up the congested length.
		mRoutePlanSearch
		.drivingSearch(new DrivingRoutePlanOption()
		.from(PlanNode.withLocation(new LatLng(
				Constant.gCurrentLat, Constant.gCurrentLon)))
				.to(PlanNode.withLocation(mTargetPosition))
				.trafficPolicy(
						DrivingRoutePlanOption.DrivingTrafficPolicy.ROUTE_PATH_AND_TRAFFIC)
						.policy(BaiduMapUtil.getDrivingPolicy(mCurrentPolicy)));
	}

	/**
	 * 添加详细的步骤到ViewFlipper中；
	 */
	private TextView addTextView(String text) {
		TextView tv = new TextView(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		tv.setLayoutParams(params);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consumes only DOWN and UP; every other action returns false. Both flippers share this
		// listener, and isPerRouteMode, not the view that was touched, decides which flipper
		// moves.
		boolean result = true;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchDownX = event.getX();
		} else
			if (event.getAction() == MotionEvent.ACTION_UP) {
				touchUpX = event.getX();
				// Horizontal moves of 100 px or less are ignored. For example, down at x=300 and
				// up at x=450 is a 150 px swipe to the right and shows the previous page; up at
				// x=360 does nothing.
				if (touchUpX - touchDownX > 100) { // 手势从左往右滑动，手势可根据实际修改
					if (this.isPerRouteMode) {
						mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(
								this, android.R.anim.slide_in_left));
						mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(
								this, android.R.anim.slide_out_right));
						mViewFlipper.showPrevious();
						// The listener is attached just after the flip starts, and the map moves
						// when the out-animation ends.
						changeRoute();
					} else {
						// With a single route there is nothing to flip to, so the swipe is
						// ignored.
						if (mRouteList.size() > 1) {
							mRouteViewFlipper.setInAnimation(AnimationUtils.loadAnimation(
									this, android.R.anim.slide_in_left));
							mRouteViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(
									this, android.R.anim.slide_out_right));
							mRouteViewFlipper.showPrevious();
							changeRouteLine();
						}
					}
				} else if (touchDownX - touchUpX > 100) {
					// 手势从右往左滑动，手势可根据实际修改
					if (isPerRouteMode) {
						mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
						mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
						mViewFlipper.showNext();
						changeRoute();
					} else {
						if (mRouteList.size() > 1) {
							mRouteViewFlipper.setInAnimation(AnimationUtils.loadAnimation(
									this, R.anim.push_left_in));
							mRouteViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(
									this, R.anim.push_left_out));
							mRouteViewFlipper.showNext();
							changeRouteLine();
						}
					}
				}
			} else {
				result = false;
			}
		return result;
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.router_previous: // ViewFlipper 翻页上一步
			mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					android.R.anim.slide_in_left));
			mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					android.R.anim.slide_out_right));
			mViewFlipper.showPrevious();
			changeRoute();
			break;
		case R.id.router_next: // ViewFlipper 翻页下一步
			mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_in));
			mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_out));
			mViewFlipper.showNext();
			changeRoute();
			break;
		case R.id.topbar_righttxt_btn: // 出现方案选择框
			showPopupWindow(view);
			break;
		case R.id.topbar_back_btn: // 退出
			// In step mode, the back button returns to the route pages instead of closing the
			// screen.
			if (isPerRouteMode) {
				Message message = new Message();
				message.what = EXIT_PER_ROUTE_MODE;
				mHandler.sendMessage(message);
				isPerRouteMode = false;
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}

	/** 切换路线上的所有行车步骤详情并动画更新地图 */
	private void changeRoute() {
		// Replaces the listener on every flip, so only the latest one acts. When the out-animation
		// ends, the displayed child index selects the step, and its entrance and exit are fitted
		// into two-thirds of the screen; on a 1080x1920 screen that is a 720x1280 area.
		mViewFlipper.getOutAnimation().setAnimationListener(
				new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Returns before a step is looked up if no search result has arrived yet.
						if (mDrivingSteps == null || mDrivingSteps.size() <= 0) {
							return;
						}
						int currentViewIndex = mViewFlipper.getDisplayedChild();
						DrivingStep step = mCurDrivingSteps.get(currentViewIndex);
						LatLngBounds.Builder builder = new LatLngBounds.Builder();
						builder.include(step.getEntrance().getLocation())
						.include(step.getExit().getLocation());
						LatLngBounds bounds = builder.build();
						MapStatusUpdate u = MapStatusUpdateFactory
								.newLatLngBounds(bounds, mScreenWidth * 2 / 3,
										mScreenHeight * 2 / 3);
						// 更新状态到百度地图
						mBaiduMap.animateMapStatus(u);
					}
				});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back pressed in step mode only leaves step mode and consumes the key; every other key
		// goes to the base class.
		if (isPerRouteMode && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			Message message = new Message();
			message.what = EXIT_PER_ROUTE_MODE;
			mHandler.sendMessage(message);
			isPerRouteMode = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * 显示选择规划策略对话框
	 */
	private void showPopupWindow(View view) {
		// Inflates the policy popup, pre-checks the radio child whose index matches
		// mCurrentPolicy, and on confirm stores the checked label and reruns the search; the new
		// result replaces the routes through onGetDrivingRouteResult.
		final View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_radio, null);
		// The last argument makes the popup focusable, so it takes input while it is open.
		final PopupWindow popWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		Button mEnsureDrivingPolicyBtn = (Button) contentView.findViewById(R.id.driving_plan_btn_ensure_id);
		final RadioGroup radioGroup = (RadioGroup) contentView.findViewById(R.id.popup_radio_rg);
		for (int i = 0; i < mDrivingPolicyStrings.length; i++) {
			if (mCurrentPolicy.equals(mDrivingPolicyStrings[i])) {
				RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
				radioButton.setChecked(true);
				break;
			}
		}
		mEnsureDrivingPolicyBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				RadioButton radioButton = (RadioButton) contentView.findViewById(radioGroup.getCheckedRadioButtonId());
				/** 路线策略改变 */
				BaiduRoutePlanActivity.this.mCurrentPolicy = radioButton.getText().toString();
				// 重新搜索路线规划
				BaiduRoutePlanActivity.this.mRoutePlanSearch
				.drivingSearch(new DrivingRoutePlanOption()
				.from(PlanNode.withLocation(new LatLng(
						Constant.gCurrentLat, Constant.gCurrentLon)))
						.to(PlanNode.withLocation(BaiduRoutePlanActivity.this.mTargetPosition))
						.trafficPolicy(
								DrivingRoutePlanOption.DrivingTrafficPolicy.ROUTE_PATH_AND_TRAFFIC)
								.policy(BaiduMapUtil.getDrivingPolicy(radioButton.getText().toString())));
				// 关闭选择框
				popWindow.dismiss();
			}
		});
		popWindow.setTouchable(true);
		popWindow.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
				return false;
			}
		});
		popWindow.setBackgroundDrawable(new ColorDrawable(0));
		// 显示在下方
		popWindow.showAsDropDown(view);
	}

	// 线路规划相关
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// Any error, or a null result, shows a toast and leaves the routes already shown
		// untouched.
		if ((result == null) || result.error != ERRORNO.NO_ERROR) {
			Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == ERRORNO.AMBIGUOUS_ROURE_ADDR) {
		} else if (result.error == ERRORNO.NO_ERROR) {
			// Clears the map and the old routes, copies the new lines, draws route 0, then creates
			// the adapter before initDatas, which needs it to build the pages.
			mBaiduMap.clear();
			mRouteList.clear();
			for (DrivingRouteLine routeLine : result.getRouteLines()) {
				mRouteList.add(routeLine);
			}
			moveToSelectedRouteLine(0); // 初始化默认显示路线0
			mRouteViewAdapter = new ViewFlipperAdapter();
			// 初始化Datas
			initDatas();
		}
	}

	/**
	 * 根据当前选中响应的路线索引号，显示对应的路径,index：路线的索引号
	 */
	private void moveToSelectedRouteLine(int index) {
		// Does nothing when there are no routes. Otherwise it clears the map and draws only the
		// chosen line, zoomed to its span, with the overlay as the marker click listener.
		if (mRouteList.size() > 0) {
			DrivingRouteLine routeLine = mRouteList.get(index);
			// 清空地图和InfoWindow
			mBaiduMap.clear();
			MyDrivingRouteOverlay drivingRouteOverlay = new MyDrivingRouteOverlay(
					BaiduRoutePlanActivity.this.mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(drivingRouteOverlay);
			drivingRouteOverlay.setData(routeLine);
			drivingRouteOverlay.addToMap();
			drivingRouteOverlay.zoomToSpan();
		}
	}

	/**
	 * Adds no behaviour; it uses the overlay's default drawing.
	 */
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {
		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}
	}

	private void changeRouteLine() {
		// When the route page's out-animation ends, the displayed child index selects both the
		// step list and the line drawn on the map, which relies on the page order matching
		// mDrivingSteps.
		mRouteViewFlipper.getOutAnimation().setAnimationListener(
				new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						mCurDrivingSteps = mDrivingSteps.get(mRouteViewFlipper
								.getDisplayedChild());
						moveToSelectedRouteLine(mRouteViewFlipper
								.getDisplayedChild());
					}
				});
	}

	// 线路规划相关
	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {
	}

	// 线路规划相关
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
	}

	public void initDatas() {
		// Clears the pages and the step lists together, because each getView call appends one
		// list; after the loop, mDrivingSteps.get(i) holds route i's steps.
		mRouteViewFlipper.removeAllViews();
		mDrivingSteps.clear();
		// 填充数据到路线方案中，添加到ViewFlipper中
		for (int i = 0; i < mRouteList.size(); i++) {
			View view = mRouteViewAdapter.getView(i, null, mRouteViewFlipper);
			mRouteViewFlipper.addView(view);
		}
		// 保存默认路线方案0的所有行车步骤
		mCurDrivingSteps = mDrivingSteps.get(0);
	}

	// 每个路线方案的ViewFlipper 的Adapter，包含【步骤详情】、【逐路浏览】、【开始导航】
	private class ViewFlipperAdapter {
		/**
		 * initDatas always passes a null convertView, so each call inflates a new page. Besides
		 * filling the page, each call appends the route's steps to mDrivingSteps, so calling it
		 * again for the same position adds a second list.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			ClickListener clickListener = null;
			RouteLine<DrivingStep> routeLine = mRouteList.get(position);
			if (convertView == null) { // ViewFlipper里面的要被展示的视图
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.vp_driving_route_item, null);
				viewHolder.routeTimeDistance = ((TextView) convertView
						.findViewById(R.id.time_distance_id));
				viewHolder.routeScheme = ((TextView) convertView
						.findViewById(R.id.scheme_overall_id));
				viewHolder.stepDetail = ((ImageView) convertView
						.findViewById(R.id.step_detail_id));
				viewHolder.routeStatus = ((TextView) convertView
						.findViewById(R.id.tv_realtime_route_status_id));
				viewHolder.browserPerroad = (RelativeLayout) convertView.findViewById(R.id.viewflipper_browser_policy_btn_id);
				viewHolder.naviStart = (RelativeLayout) convertView.findViewById(R.id.driving_start_navi_btn_id);
				clickListener = new ClickListener();
				viewHolder.stepDetail.setOnClickListener(clickListener);
				viewHolder.browserPerroad.setOnClickListener(clickListener);
				viewHolder.naviStart.setOnClickListener(clickListener);
				convertView.setTag(viewHolder);
				// A keyed tag stores the listener next to the holder, so a reused view can get
				// both back.
				convertView.setTag(viewHolder.browserPerroad.getId(),
						clickListener);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
				clickListener = (ClickListener) convertView.getTag(viewHolder.browserPerroad.getId());
			}
			// Updated on every bind, so a reused page's buttons act on the route now shown.
			clickListener.setPosition(position);
			clickListener.setViewHolder(viewHolder);
			// 路线距离 单位公里
			DecimalFormat df = new DecimalFormat("0.0");
			// The distance in metres becomes kilometres with one decimal; for example, 12345 m is
			// shown as "12.3".
			String distanceDF = df.format(routeLine.getDistance()/1000.0);
			// 总预览
			SpannableStringBuilder builder = new SpannableStringBuilder("路线："
					+ (position + 1) + "/"
					+ mRouteList.size());
			// The span starts at offset 3, just after the three-character prefix, so only the
			// "2/3" part is colored for the second of three routes.
			builder.setSpan(new ForegroundColorSpan(Color
					.parseColor("#3889FE")),
					+3,
					builder.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.routeTimeDistance.setText(BaiduMapUtil
					.getFormatDrivingDuritation(routeLine.getDuration())
					+ distanceDF
					+ "公里");
			viewHolder.routeScheme.setText(new SpannableStringBuilder(mCurrentPolicy + "  ").append(builder));
			List<LatLng> points = new ArrayList<LatLng>();
			double trafficJam = 0;
			// 遍历路线方案下的每一个行车步骤，统计拥堵距离
			StringBuffer sb = new StringBuffer();
			List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
			for (DrivingRouteLine.DrivingStep drivingStep : routeLine
					.getAllStep()) {
				steps.add(drivingStep);
				sb.append(drivingStep.getInstructions() + "--");
				int[] states = drivingStep.getTrafficList();
				List<LatLng> wayPoints = drivingStep.getWayPoints();
				for (int i = 0; i < wayPoints.size() - 1; i++) {
					points.clear();
					points.add(wayPoints.get(i));
					points.add(wayPoints.get(i + 1));
					// Only waypoint pairs whose traffic state at index i equals 3 add their
					// straight-line distance to the congested total; steps without a traffic list
					// add nothing.
					if (states != null && states[i] == 3) {
						// 获取两点间距离
						trafficJam += DistanceUtil.getDistance(
								wayPoints.get(i), wayPoints.get(i + 1));
					}
				}
			}
			// 将路线方案下的详细行车步骤信息保存到mDrivingSteps中
			mDrivingSteps.add(steps);
			// The congested length is cut to whole metres.
			viewHolder.routeStatus.setText("拥堵"
					+ (int)trafficJam + "米");
			return convertView;
		}

		private class ViewHolder {
			TextView routeTimeDistance;
			TextView routeScheme;
			ImageView stepDetail;
			TextView routeStatus;
			RelativeLayout browserPerroad;
			RelativeLayout naviStart;
		}

		// 给一个ViewFlipper的view 对应的实现Click 回调
		private class ClickListener implements android.view.View.OnClickListener {
			private int position;
			private ViewHolder viewHolder;

			public void setPosition(int position) {
				this.position = position;
			}

			public void setViewHolder(ViewHolder viewHolder) {
				this.viewHolder = viewHolder;
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// Passes the page's three visible texts to the step-detail screen.
				case R.id.step_detail_id: // 当前路线下的所有步骤详情
					Intent intent = new Intent();
					intent.setClass(mContext, BaiduDrivingStepDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("routeScheme", this.viewHolder.routeScheme
							.getText().toString());
					bundle.putString("timeDistance",
							this.viewHolder.routeTimeDistance.getText()
							.toString());
					bundle.putString("routeStatus", this.viewHolder.routeStatus
							.getText().toString());
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case R.id.viewflipper_browser_policy_btn_id: // 当前路线下的逐路浏览数据
					Message msg = new Message();
					msg.what = ENTER_PER_ROUTE_MODE;
					// The tapped page's position becomes the route index that the handler uses to
					// pick the step list.
					msg.arg2 = this.position;
					mHandler.sendMessage(msg);
					isPerRouteMode = true;
					break;
				case R.id.driving_start_navi_btn_id: // 开始导航
					// Both ends are converted for the navigator and passed longitude first, as
					// GCJ02 nodes. Navigation starts only if both conversions return a location;
					// otherwise nothing happens.
					if (BaiduNaviManager.isNaviInited()) {
						// 转换经纬度坐标
						BDLocation sLocation = BaiduMapUtil
								.convertTONaviPoint(new LatLng(
										Constant.gCurrentLat,
										Constant.gCurrentLon));
						BDLocation eLocation = BaiduMapUtil
								.convertTONaviPoint(mTargetPosition);
						if (sLocation != null && eLocation != null) {
							BNRoutePlanNode sNode = new BNRoutePlanNode(
									sLocation.getLongitude(), sLocation
									.getLatitude(), "起点", null,
									CoordinateType.GCJ02);
							BNRoutePlanNode eNode = new BNRoutePlanNode(
									eLocation.getLongitude(), eLocation
									.getLatitude(), "终点", null,
									CoordinateType.GCJ02);
							List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
							list.add(sNode);
							list.add(eNode);
							BaiduMapUtil.launchNavigator(mContext, list, sNode);
						}
					} else {
						Toast.makeText(mContext, "初始化失败", Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
		}
	}
}
