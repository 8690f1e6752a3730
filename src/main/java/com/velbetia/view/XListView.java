/*
 * Adds a fixed header row and a footer row, then tracks vertical finger travel in onTouchEvent.
 * Downward pull while the list is at its top builds up in mPullDown, and upward pull at its end
 * builds up in mPullUp; the hint texts switch once either passes mThreshold. On release past the
 * threshold, startRefresh or startLoadMore sets its busy flag and calls the listener once, and
 * further pulls are ignored until stopRefresh or stopLoadMore clears that flag. Every event still
 * reaches ListView, so normal scrolling goes on.
 */
package com.velbetia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetia.R;

/**
 * 下拉刷新、上拉加载的列表: a ListView with one header row (so item positions start at 1) and
 * one footer row "加载更多". Pulling down at the top past a distance and releasing calls
 * {@link IXListViewListener#onRefresh()}; tapping the footer, or pulling up at the end past the
 * distance and releasing, calls {@link IXListViewListener#onLoadMore()} (only while pull-load is
 * enabled). The caller ends both with {@link #stopRefresh()} / {@link #stopLoadMore()}.
 */
public class XListView extends ListView {

	/** 刷新和加载更多的回调 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/** dp to pull past before a release refreshes or loads */
	private static final int PULL_DISTANCE = 50;

	private IXListViewListener mListener;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private TextView mFooterHint;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	/**
	 * A value of -1 means no position has been recorded since the last up or cancel, so the next
	 * move measures from its own position.
	 */
	private float mLastY = -1;
	private float mPullDown;
	private float mPullUp;
	private int mThreshold;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// Example: 50 dp at density 3 gives a threshold of 150 pixels.
		mThreshold = (int) (PULL_DISTANCE * context.getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// Added as not selectable inside the constructor, before any adapter can be set, so list
		// position 0 is always this header.
		addHeaderView(header, null, false);
		View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		// A tap goes through startLoadMore, so it does nothing while pull-load is off or a load is
		// already running.
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/**
	 * 启用/禁用下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// While a refresh is running, the header stays visible until stopRefresh hides it.
		if (!enable && !mPullRefreshing) {
			mHeaderContent.setVisibility(View.GONE);
		}
	}

	/**
	 * 启用/禁用加载更多 (shows or hides the footer)
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
		// A load that is running keeps its loading text.
		if (!mPullLoading) {
			mFooterHint.setText(R.string.pull_load_more);
		}
	}

	/**
	 * 停止刷新, 隐藏表头
	 */
	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderHint.setText(R.string.pull_refresh_hint_normal);
		mHeaderContent.setVisibility(View.GONE);
	}

	/**
	 * 停止加载更多
	 */
	public void stopLoadMore() {
		mPullLoading = false;
		mFooterHint.setText(R.string.pull_load_more);
	}

	/**
	 * 设置上次更新时间 (shown under the header hint)
	 */
	public void setRefreshTime(String time) {
		// The given time is appended unchanged after the localized prefix.
		mHeaderTime.setText(getContext().getString(R.string.pull_refresh_last_time) + time);
		mHeaderTime.setVisibility(View.VISIBLE);
	}

	private void startRefresh() {
		// The busy flag means repeated triggers call onRefresh only once per refresh.
		if (mPullRefreshing) {
			return;
		}
		mPullRefreshing = true;
		mHeaderHint.setText(R.string.pull_loading);
		mHeaderContent.setVisibility(View.VISIBLE);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setText(R.string.pull_loading);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	private boolean isAtEnd() {
		// True when the last row, footer included, is on screen.
		return getLastVisiblePosition() >= getCount() - 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullDown = 0;
			mPullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Once a pull has started (mPullDown > 0), moving back up still feeds it, shrinking it
			// to no less than 0 and hiding the header at 0. When both branches could apply,
			// refresh is checked first.
			if (mEnablePullRefresh && !mPullRefreshing && (mPullDown > 0 || dy > 0) && isAtTop()) {
				mPullDown = Math.max(0, mPullDown + dy);
				mHeaderContent.setVisibility(mPullDown > 0 ? View.VISIBLE : View.GONE);
				mHeaderHint.setText(mPullDown > mThreshold ? R.string.pull_refresh_hint_ready
						: R.string.pull_refresh_hint_normal);
			} else if (mEnablePullLoad && !mPullLoading && (mPullUp > 0 || dy < 0) && isAtEnd()) {
				// dy is negative when pulling up, so subtracting it makes mPullUp grow.
				mPullUp = Math.max(0, mPullUp - dy);
				mFooterHint.setText(mPullUp > mThreshold ? R.string.pull_load_more_ready : R.string.pull_load_more);
			}
			break;
		default:
			// Only ACTION_UP can trigger work; a cancel just resets the hints of whatever is not
			// running.
			boolean released = ev.getAction() == MotionEvent.ACTION_UP;
			mLastY = -1;
			if (released && mPullDown > mThreshold) {
				startRefresh();
			} else if (!mPullRefreshing) {
				mHeaderContent.setVisibility(View.GONE);
			}
			if (released && mPullUp > mThreshold) {
				startLoadMore();
			} else if (!mPullLoading) {
				mFooterHint.setText(R.string.pull_load_more);
			}
			// Resetting here makes the next gesture start its pull from zero.
			mPullDown = 0;
			mPullUp = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
