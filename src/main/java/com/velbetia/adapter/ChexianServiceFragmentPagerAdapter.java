package com.velbetia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 车险理赔页面的Fragment分页适配器
 */
public class ChexianServiceFragmentPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> mFragments;

	public ChexianServiceFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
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
