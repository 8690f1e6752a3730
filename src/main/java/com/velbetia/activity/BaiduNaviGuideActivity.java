/*
 * Shows the route-guidance view built by the navigation SDK's BNRouteGuideManager singleton, and
 * finishes itself when the SDK reports that guidance has ended.
 */
package com.velbetia.activity;

import android.os.Bundle;
import android.view.View;

import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.velbetia.base.BaseActivity;

/**
 * 导航引导界面：BaiduMapUtil.launchNavigator 算路成功后打开，
 * 显示导航 SDK 给出的引导视图，结束导航即关闭
 */
public class BaiduNaviGuideActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View guideView = BNRouteGuideManager.getInstance().onCreate(this, new BNRouteGuideManager.OnNavigationListener() {
			@Override
			public void onNaviGuideEnd() {
				finish();
			}
		});
		setContentView(guideView);
	}

	@Override
	protected void onDestroy() {
		// Tears down the SDK guide manager before the activity goes, matching the onCreate call
		// that built the view.
		BNRouteGuideManager.getInstance().onDestroy();
		super.onDestroy();
	}
}
