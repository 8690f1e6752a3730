/*
 * Backs a ViewPager with a list of fragments supplied by the caller, where page i is element i.
 * The list is held by reference, so page count and content follow the caller's list.
 */
package com.velbetia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 显示一组 Fragment 的 ViewPager 适配器
 */
public class ListFragmentPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> mFragments;

	public ListFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
