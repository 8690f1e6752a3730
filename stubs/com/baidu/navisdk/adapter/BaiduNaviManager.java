// Stand-in for the Baidu Navi SDK (not the real SDK): init() succeeds (reported on the main thread) when given a folder;
// launchNavigator() then keeps the route and calls onJumpToNavigator(), so the app opens its guidance screen,
// which shows BNRouteGuideManager's view. Before init, or with fewer than two nodes, onRoutePlanFailed().
package com.baidu.navisdk.adapter;

import android.app.Activity;

import com.baidu.mapapi.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

public class BaiduNaviManager {
	public interface NaviInitListener {
		void onAuthResult(int status, String msg);

		void initStart();

		void initSuccess();

		void initFailed();
	}

	public interface RoutePlanListener {
		void onJumpToNavigator();

		void onRoutePlanFailed();
	}

	/** Speaks the guidance; this stand-in speaks nothing. */
	public interface TTSPlayerCallback {
	}

	private static final BaiduNaviManager sInstance = new BaiduNaviManager();
	private static boolean sInited;
	private List<BNRoutePlanNode> mRoute;

	private BaiduNaviManager() {
	}

	public static BaiduNaviManager getInstance() {
		return sInstance;
	}

	public static boolean isNaviInited() {
		return sInited;
	}

	public boolean init(Activity activity, final String sdcardRootPath, String appFolderName, final NaviInitListener listener,
			TTSPlayerCallback ttsCallback) {
		StandInPlaces.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.initStart();
				}
				if (sdcardRootPath == null) {
					if (listener != null) {
						listener.initFailed();
					}
					return;
				}
				sInited = true;
				if (listener != null) {
					listener.onAuthResult(0, "");
					listener.initSuccess();
				}
			}
		});
		return true;
	}

	public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference, boolean isGPSNav,
			final RoutePlanListener listener) {
		final boolean ok = sInited && nodes != null && nodes.size() >= 2;
		if (ok) {
			mRoute = new ArrayList<BNRoutePlanNode>(nodes);
		}
		StandInPlaces.post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (ok) {
					listener.onJumpToNavigator();
				} else {
					listener.onRoutePlanFailed();
				}
			}
		});
		return ok;
	}

	/** The nodes of the last route launched. */
	List<BNRoutePlanNode> getRoute() {
		return mRoute;
	}
}
