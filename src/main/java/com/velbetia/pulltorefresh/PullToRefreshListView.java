package com.velbetia.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 下拉刷新的 ListView. The loading header and footer are rows of the list (not selectable), so
 * item positions given to item listeners start at 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context, attrs);
	}

	@Override
	protected void addLoadingLayouts(ListView refreshableView, LoadingLayout header, LoadingLayout footer) {
		refreshableView.addHeaderView(header, null, false);
		refreshableView.addFooterView(footer, null, false);
	}
}
