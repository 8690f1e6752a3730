/*
 * Base activity that, in onCreate, stores itself as mContext and records the display's pixel width
 * and height, so subclasses can read all three after calling super.onCreate.
 */
package com.velbetia.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

/**
 * 所有界面的基类：保存当前 Context 和屏幕宽高
 */
public class BaseActivity extends FragmentActivity {
	/** 当前界面自身 */
	protected Context mContext;
	/** 屏幕宽度（像素） */
	protected int mScreenWidth;
	/** 屏幕高度（像素） */
	protected int mScreenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		mScreenWidth = metrics.widthPixels;
		mScreenHeight = metrics.heightPixels;
	}
}
