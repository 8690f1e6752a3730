/*
 * Takes any List of fragments and adds nothing to ListFragmentPagerAdapter beyond this
 * constructor.
 */
package com.velbetia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 离线地图两个标签页：已下载、城市列表，按传入的顺序排列
 */
public class OfflineMapFragmentPagerAdapter extends ListFragmentPagerAdapter {

	public OfflineMapFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}
}
