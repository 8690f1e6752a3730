/*
 * Adds nothing to ListFragmentPagerAdapter; it only narrows the constructor to take an ArrayList
 * of fragments.
 */
package com.velbetia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * 车险理赔页面的Fragment分页适配器
 */
public class ChexianServiceFragmentPagerAdapter extends ListFragmentPagerAdapter {

	public ChexianServiceFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm, fragments);
	}
}
