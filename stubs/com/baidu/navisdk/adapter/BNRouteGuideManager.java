// Stand-in for the Baidu Navi SDK (not the real SDK): the guidance view of the route last launched: where it goes, how long it
// is, and its driving steps (a driving search over the place list, shown once it answers), with a button that
// ends the guidance.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.util.List;
import java.util.Locale;

public class BNRouteGuideManager {
	public interface OnNavigationListener {
		void onNaviGuideEnd();
	}

	private static final BNRouteGuideManager sInstance = new BNRouteGuideManager();
	private RoutePlanSearch mSearch;

	private BNRouteGuideManager() {
	}

	public static BNRouteGuideManager getInstance() {
		return sInstance;
	}

	/** The guidance view, or null when no route was launched. */
	public View onCreate(Activity activity, final OnNavigationListener listener) {
		// This view lists the planned steps once and never follows the device's position; the Navi
		// SDK's guide view runs live turn-by-turn guidance.
		List<BNRoutePlanNode> route = BaiduNaviManager.getInstance().getRoute();
		if (route == null) {
			return null;
		}
		BNRoutePlanNode start = route.get(0), end = route.get(route.size() - 1);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(24, 24, 24, 24);
		TextView title = text(activity, root, "导航中：" + start.getName() + " → " + end.getName(), 22);
		title.setTag("navi_title");
		final TextView summary = text(activity, root, "正在规划路线...", 18);
		summary.setTag("navi_summary");
		ScrollView scroll = new ScrollView(activity);
		final LinearLayout steps = new LinearLayout(activity);
		steps.setOrientation(LinearLayout.VERTICAL);
		steps.setTag("navi_steps");
		scroll.addView(steps);
		root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		Button endButton = new Button(activity);
		endButton.setText("退出导航");
		endButton.setTag("navi_end");
		endButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onNaviGuideEnd();
				}
			}
		});
		root.addView(endButton);

		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
			public void onGetWalkingRouteResult(WalkingRouteResult result) {
			}

			public void onGetTransitRouteResult(TransitRouteResult result) {
			}

			public void onGetDrivingRouteResult(DrivingRouteResult result) {
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getRouteLines().isEmpty()) {
					summary.setText("路线规划失败");
					return;
				}
				DrivingRouteLine line = result.getRouteLines().get(0);
				summary.setText(String.format(Locale.ROOT, "全程%.1f公里，约%d分钟", line.getDistance() / 1000.0,
						Math.max(1, line.getDuration() / 60)));
				for (DrivingRouteLine.DrivingStep step : line.getAllStep()) {
					text(steps.getContext(), steps, step.getInstructions(), 16);
				}
			}
		});
		mSearch.drivingSearch(new DrivingRoutePlanOption().from(PlanNode.withLocation(toBd09(start)))
				.to(PlanNode.withLocation(toBd09(end))).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_AVOID_JAM));
		return root;
	}

	public void onDestroy() {
		if (mSearch != null) {
			mSearch.destroy();
			mSearch = null;
		}
	}

	private static TextView text(android.content.Context context, LinearLayout parent, String text, float sp) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(sp);
		tv.setTextColor(Color.BLACK);
		parent.addView(tv);
		return tv;
	}

	/** Back from the node's GCJ02 to the BD09LL of the place list (the inverse of the usual offset, near enough). */
	private static LatLng toBd09(BNRoutePlanNode node) {
		double x = node.getLongitude(), y = node.getLatitude();
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
		return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
	}
}
