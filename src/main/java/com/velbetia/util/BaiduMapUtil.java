/*
 * Wraps the navigation and map SDK. initNaviEngin prepares a "vendorapp" folder on external
 * storage through initDirs and initialises the navigation manager with it. launchNavigator plans a
 * route over a node list and, once the SDK jumps to guidance, opens BaiduNaviGuideActivity with
 * the start node. The remaining helpers are stateless conversions: exact LatLng comparison,
 * mapping a policy label to a driving policy, formatting a duration and converting a map point.
 * mSDCardPath is the only shared state; initDirs writes it and the init call reads it.
 */
package com.velbetia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.velbetia.activity.BaiduNaviGuideActivity;

import java.io.File;
import java.util.List;

public class BaiduMapUtil {

	private static String mSDCardPath = null;

	/**
	 * The context must be an Activity because it is cast before being handed to the SDK. When
	 * storage is unmounted or the folder cannot be created, the engine is not initialised at all.
	 */
	public static void initNaviEngin(final Context mContext) {
		if (initDirs()) {
			BaiduNaviManager.getInstance().init((Activity) mContext,
					mSDCardPath, "vendorapp", new BaiduNaviManager.NaviInitListener() {

						@Override
						public void onAuthResult(int status, String msg) {
							if (0 != status) {
								String result = "key校验失败, " + msg;
							}
						}

						@Override
						public void initSuccess() {
						}

						@Override
						public void initStart() {
						}

						@Override
						public void initFailed() {
						}
					}, null);
		}
	}

	/**
	 * This also requires an Activity context. The guide activity receives sNode under
	 * "routePlanNode" rather than any element of nodeList.
	 */
	public static void launchNavigator(final Context mContext,
			List<BNRoutePlanNode> nodeList, final BNRoutePlanNode sNode) {
		BaiduNaviManager.getInstance().launchNavigator(
				(Activity) mContext, nodeList,
				16,
				true, new BaiduNaviManager.RoutePlanListener() {

					@Override
					public void onRoutePlanFailed() {
					}

					@Override
					public void onJumpToNavigator() {
						Intent intent = new Intent(mContext,
								BaiduNaviGuideActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("routePlanNode", sNode);
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}

				});
	}

	/**
	 * Returns true when the storage root exists and the folder either already exists or mkdir
	 * succeeds. Returns false when storage is unmounted, or when mkdir fails or throws.
	 */
	private static boolean initDirs() {
		boolean result = false;
		mSDCardPath = FileUtils.getSdcardDir();
		if (mSDCardPath != null) {
			File file = new File(mSDCardPath, "vendorapp");
			if (!file.exists()) {
				try {
					if (!file.mkdir()) {
						return result;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
			}
			result = true;
		}
		return result;
	}

	/**
	 * Uses exact double equality, so two points that differ only by rounding are unequal. A null
	 * on either side gives false.
	 */
	public static boolean latLngEquals(LatLng first, LatLng second) {
		if (first != null && second != null) {
			if (first.latitude == second.latitude
					&& first.longitude == second.longitude) {
				return true;
			}
		}
		return false;
	}

	public static DrivingRoutePlanOption.DrivingPolicy getDrivingPolicy(String drivingPolicyName) {
		// Empty, null and unrecognised labels all fall back to ECAR_DIS_FIRST.
		if (!"".equals(drivingPolicyName) && drivingPolicyName != null) {
			if ("躲避拥堵".equals(drivingPolicyName)) {
				return DrivingRoutePlanOption.DrivingPolicy.ECAR_AVOID_JAM;
			} else if ("最短距离".equals(drivingPolicyName)) {
				return DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST;
			} else if ("较少费用".equals(drivingPolicyName)) {
				return DrivingRoutePlanOption.DrivingPolicy.ECAR_FEE_FIRST;
			} else if ("时间优先".equals(drivingPolicyName)) {
				return DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST;
			} else {
				return DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST;
			}
		} else {
			return DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST;
		}
	}

	/**
	 * @return 预计耗时
	 */
	public static String getFormatDrivingDuritation(int duration) {
		String dur = "";
		// Duration is in seconds and leftover seconds are dropped. Under 60 gives an empty string,
		// and exactly 3600 takes this branch as "60分钟". For 3725: 3725/3600 = 1 hour, 3725/60 =
		// 62, and 62 - 60 = 2 minutes.
		if (duration >= 60 && duration <= 3600) {
			dur = (duration / 60) + "分钟    ";
		} else if (duration > 3600) {
			dur = (duration / 3600) + "小时"
					+ ((duration / 60) - (duration / 3600) * 60) + "分钟    ";
		}
		return dur;
	}

	public static BDLocation convertTONaviPoint(LatLng latLng) {
		BDLocation location = null;
		// A null latLng throws inside the try, and that exception is swallowed like any conversion
		// failure, so the method returns null.
		try {
			BDLocation sourceLocation = new BDLocation();
			sourceLocation.setLatitude(latLng.latitude);
			sourceLocation.setLongitude(latLng.longitude);
			location = LocationClient.getBDLocationInCoorType(sourceLocation,
					"bd09ll2gcj");
		} catch (Exception e) {
		}
		return location;
	}

}
