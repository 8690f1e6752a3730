package com.velbetia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 离线地图两个标签页：已下载、城市列表，按传入的顺序排列
 */
public class OfflineMapFragmentPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> mFragments;

	public OfflineMapFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
