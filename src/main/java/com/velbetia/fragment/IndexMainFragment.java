/*
 * Home tab. It inflates the home layout, sets the title bar text to 首页, hides the back button and
 * sends taps on the four entry views to their activities. A news list for the 行业资讯 category is
 * placed in the news container as a child fragment, and only when the container is empty.
 */
package com.velbetia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.activity.BaiduMapActivity;
import com.velbetia.activity.CarInsureMainActivity;
import com.velbetia.activity.CarMaintainMainActivity;
import com.velbetia.activity.UsedCarIndexActivity;
import com.velbetia.base.BaseFragment;

/**
 * 首页：车险、保养、地图导航、二手车四个入口，下方为新闻资讯列表
 */
public class IndexMainFragment extends BaseFragment implements View.OnClickListener {
	/** 首页新闻资讯的类别 */
	private static final String NEWS_CLASSIFY_NAME = "行业资讯";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_index_main, container, false);
	}

	@Override
	protected void initView(View view) {
		((TextView) view.findViewById(R.id.txt_title)).setText("首页");
		view.findViewById(R.id.btn_back).setVisibility(View.GONE);
		view.findViewById(R.id.index_insure).setOnClickListener(this);
		view.findViewById(R.id.index_maintain).setOnClickListener(this);
		view.findViewById(R.id.index_map).setOnClickListener(this);
		view.findViewById(R.id.index_used_car).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// After the fragment is recreated, the restored child is already in the container; without
		// this check a second news list would be added on top of it.
		if (getChildFragmentManager().findFragmentById(R.id.index_news_layout) == null) {
			getChildFragmentManager().beginTransaction()
					.add(R.id.index_news_layout, NewsFragment.newInstance(NEWS_CLASSIFY_NAME)).commit();
		}
	}

	@Override
	public void onClick(View v) {
		// One listener serves all four entries and picks the target by view id; any other id is
		// ignored.
		switch (v.getId()) {
		case R.id.index_insure:
			startActivity(new Intent(mContext, CarInsureMainActivity.class));
			break;
		case R.id.index_maintain:
			startActivity(new Intent(mContext, CarMaintainMainActivity.class));
			break;
		case R.id.index_map:
			startActivity(new Intent(mContext, BaiduMapActivity.class));
			break;
		case R.id.index_used_car:
			startActivity(new Intent(mContext, UsedCarIndexActivity.class));
			break;
		default:
			break;
		}
	}
}
