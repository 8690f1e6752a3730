/*
 * Base fragment that, once its view exists, stores the host activity as mContext and then calls
 * initView before initData, so subclasses find their views before they fill them.
 */
package com.velbetia.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment 基类：视图创建后依次调用 initView(View) 和 initData()
 */
public abstract class BaseFragment extends Fragment {
	protected Context mContext;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mContext = getActivity();
		initView(view);
		initData();
	}

	/** 查找并设置控件 */
	protected abstract void initView(View view);

	/** 加载数据 */
	protected abstract void initData();
}
