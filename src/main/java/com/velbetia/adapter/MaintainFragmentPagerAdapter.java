/*
 * Identical to ListFragmentPagerAdapter apart from requiring an ArrayList; the tab order is the
 * list's order.
 */
package com.velbetia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * 保养项目详情页的两个标签页（项目详情、项目评价）
 */
public class MaintainFragmentPagerAdapter extends ListFragmentPagerAdapter {

	public MaintainFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm, fragments);
	}
}
