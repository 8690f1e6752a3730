/*
 * Vertical container that places a subclass-built list or grid between a header label and a footer
 * label, and turns vertical drags at either edge into refresh or load-more requests. Touch
 * handling works in two steps: onInterceptTouchEvent watches moves and takes over the gesture once
 * pullDirection finds a drag past touch slop at an edge that is ready, then onTouchEvent updates
 * the labels and, on a release past the threshold, calls setRefreshing. mPullState lasts for one
 * gesture, while mRefreshState blocks new pulls and footer taps until onRefreshComplete is called.
 */
package com.velbetia.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.velbetia.R;

/**
 * 下拉刷新/上拉加载的容器: wraps a list or grid (the refreshable view, made by the subclass from
 * the same XML attributes) between a header loading layout and a footer "加载更多".
 * Pulling down at the top past a distance and releasing calls onPullDownToRefresh; pulling up
 * at the end past it, or tapping the footer, calls onPullUpToRefresh. The caller ends either with
 * {@link #onRefreshComplete()}.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

	/** 下拉、上拉的回调 */
	public interface OnRefreshListener2<V extends AbsListView> {
		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * These codes are shared by mPullState, the direction of the current gesture, and
	 * mRefreshState, the request now running; NONE means idle in both.
	 */
	private static final int NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;
	/** dp to pull past before a release refreshes or loads */
	private static final int PULL_DISTANCE = 50;

	private T mRefreshableView;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private int mPullState = NONE;
	private int mRefreshState = NONE;
	/**
	 * Y position of the last ACTION_DOWN; every drag distance is measured from it.
	 */
	private float mInitialY;
	/**
	 * Platform touch slop in pixels; a drag shorter than this decides no direction.
	 */
	private int mTouchSlop;
	private int mThreshold;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The cast truncates: density 1.5 gives 75 px, and density 2.75 gives 137 px from 137.5.
		mThreshold = (int) (PULL_DISTANCE * context.getResources().getDisplayMetrics().density);
		// The subclass receives the same attrs so the list's XML attributes apply to the inner
		// view. The method is called during this constructor, so it must not rely on the
		// subclass's own fields, which are not yet initialised.
		mRefreshableView = createRefreshableView(context, attrs);
		// the refreshable view reads the same attributes, but must not take the container's id or visibility
		mRefreshableView.setId(View.NO_ID);
		mRefreshableView.setVisibility(View.VISIBLE);
		// A height of 0 with weight 1 lets the list fill whatever space the header and footer
		// leave.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		// The header hides its label while idle; the footer keeps its label visible so it can be
		// tapped.
		mHeaderLayout = new LoadingLayout(context, true, R.string.pull_refresh_hint_normal,
				R.string.pull_refresh_hint_ready, R.string.pull_loading);
		mFooterLayout = new LoadingLayout(context, false, R.string.pull_load_more,
				R.string.pull_load_more_ready, R.string.pull_loading);
		mFooterLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap starts a load only when nothing is running, so repeated taps during a load
				// send no further requests.
				if (mRefreshState == NONE) {
					setRefreshing(PULL_UP);
				}
			}
		});
		addLoadingLayouts(mRefreshableView, mHeaderLayout, mFooterLayout);
	}

	/**
	 * 创建被包裹的列表/网格
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * Puts the header above and the footer below the refreshable view; the list variant puts
	 * them into the list as rows instead.
	 */
	protected void addLoadingLayouts(T refreshableView, LoadingLayout header, LoadingLayout footer) {
		// Index 0 puts the header before the list, which was added first; the footer is appended
		// after the list.
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	/**
	 * Only one listener is kept, and each call replaces the previous one. With null, the labels
	 * still change but no callback runs.
	 */
	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	/**
	 * 刷新/加载结束, 恢复表头和表尾
	 */
	public final void onRefreshComplete() {
		// Clearing mRefreshState enables pulls and footer taps again; until this is called, the
		// label stays on the loading text and new pulls are ignored.
		mRefreshState = NONE;
		mHeaderLayout.reset();
		mFooterLayout.reset();
	}

	private void setRefreshing(int state) {
		// The state and label are set before the listener runs, so a listener that calls
		// onRefreshComplete synchronously leaves the view idle.
		mRefreshState = state;
		if (state == PULL_DOWN) {
			mHeaderLayout.refreshing();
		} else {
			mFooterLayout.refreshing();
		}
		if (mOnRefreshListener2 != null) {
			if (state == PULL_DOWN) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	private boolean isReadyForPullStart() {
		T view = mRefreshableView;
		// A missing or empty adapter, or no laid-out rows, counts as being at the top, so an empty
		// list can still be pulled to refresh.
		if (view.getAdapter() == null || view.getAdapter().isEmpty() || view.getChildCount() == 0) {
			return true;
		}
		// At the top only if row 0 is visible and not scrolled under the top padding; with padding
		// 0, a first child top of 0 passes and -5 fails.
		return view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() >= view.getPaddingTop();
	}

	private boolean isReadyForPullEnd() {
		T view = mRefreshableView;
		// The same empty cases count as being at the end, so the footer can be pulled on an empty
		// list too.
		if (view.getAdapter() == null || view.getAdapter().isEmpty() || view.getChildCount() == 0) {
			return true;
		}
		View last = view.getChildAt(view.getChildCount() - 1);
		// At the end when the last item is visible and its bottom sits within the padded height;
		// with height 800 and bottom padding 0, a bottom of 800 passes and 801 fails.
		return view.getLastVisiblePosition() >= view.getCount() - 1
				&& last.getBottom() <= view.getHeight() - view.getPaddingBottom();
	}

	/** which way a drag from mInitialY to y pulls, if the view is at that edge */
	private int pullDirection(float y) {
		// A positive dy is a drag down, and down is tested first. With slop 16, dy 30 at the top
		// gives PULL_DOWN, dy -30 at the end gives PULL_UP, and a drag within ±16 or away from
		// both edges gives NONE.
		float dy = y - mInitialY;
		if (dy > mTouchSlop && isReadyForPullStart()) {
			return PULL_DOWN;
		}
		if (dy < -mTouchSlop && isReadyForPullEnd()) {
			return PULL_UP;
		}
		return NONE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A down is recorded but never intercepted, so the list still receives taps and starts its
		// own scrolling.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mInitialY = ev.getY();
			mPullState = NONE;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && mRefreshState == NONE) {
			mPullState = pullDirection(ev.getY());
			// Returning true takes the rest of the gesture from the list; later events come to
			// onTouchEvent, which keeps the mPullState already set here.
			return mPullState != NONE;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// dy is measured for every action against the Y of the last down.
		float dy = ev.getY() - mInitialY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = ev.getY();
			mPullState = NONE;
			// A down reaches this method only when no child handled it, for example a touch on
			// empty space; claiming it while idle lets the later moves arrive here.
			return mRefreshState == NONE;
		case MotionEvent.ACTION_MOVE:
			// The direction is decided here when the gesture did not pass through interception;
			// once set, it stays for the rest of the gesture even if the finger moves back.
			if (mPullState == NONE && mRefreshState == NONE) {
				mPullState = pullDirection(ev.getY());
			}
			if (mPullState == PULL_DOWN) {
				// The label switches to the release text while dy is past the threshold. With a
				// threshold of 100, dy 120 shows the release text and dy 80 shows the pull text.
				mHeaderLayout.pulling(dy > mThreshold);
			} else if (mPullState == PULL_UP) {
				mFooterLayout.pulling(-dy > mThreshold);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// ACTION_CANCEL never starts a request; it only resets the labels, as a short release
			// would.
			boolean released = ev.getAction() == MotionEvent.ACTION_UP;
			// The threshold is checked again on release, so dragging past it and back below it
			// releases without refreshing.
			if (mPullState == PULL_DOWN && released && dy > mThreshold) {
				setRefreshing(PULL_DOWN);
			} else if (mPullState == PULL_UP && released && -dy > mThreshold) {
				setRefreshing(PULL_UP);
			} else if (mRefreshState == NONE) {
				mHeaderLayout.reset();
				mFooterLayout.reset();
			}
			// Cleared here so the next gesture starts with no direction decided.
			mPullState = NONE;
			return true;
		}
		// Any other action, such as a second finger going down, is not handled.
		return false;
	}

	/**
	 * 加载提示: a label (pull / release / refreshing text). The header one shows only while
	 * pulled or refreshing; the footer one always shows.
	 */
	protected static class LoadingLayout extends LinearLayout {

		/**
		 * True for the header, whose label is hidden while idle.
		 */
		private final boolean mHideWhenIdle;
		private final TextView mLabel;
		private final CharSequence mPullLabel;
		private final CharSequence mReleaseLabel;
		private final CharSequence mRefreshingLabel;

		LoadingLayout(Context context, boolean hideWhenIdle, int pullLabel, int releaseLabel, int refreshingLabel) {
			super(context);
			mHideWhenIdle = hideWhenIdle;
			setOrientation(VERTICAL);
			setGravity(Gravity.CENTER);
			// 12 dp of padding converted to pixels, for example 24 px at density 2.0.
			int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
			int color = context.getResources().getColor(R.color.pull_hint_text);
			mLabel = new TextView(context);
			mLabel.setPadding(padding, padding, padding, padding);
			mLabel.setTextColor(color);
			mLabel.setGravity(Gravity.CENTER);
			addView(mLabel);
			mPullLabel = context.getString(pullLabel);
			mReleaseLabel = context.getString(releaseLabel);
			mRefreshingLabel = context.getString(refreshingLabel);
			// Calling reset last sets the starting text and visibility, so the header starts
			// hidden and the footer starts showing its pull text.
			reset();
		}

		void reset() {
			mLabel.setText(mPullLabel);
			// The header's label becomes GONE and the footer's stays VISIBLE.
			showContent(!mHideWhenIdle);
		}

		void pulling(boolean readyToRelease) {
			mLabel.setText(readyToRelease ? mReleaseLabel : mPullLabel);
			showContent(true);
		}

		void refreshing() {
			mLabel.setText(mRefreshingLabel);
			showContent(true);
		}

		private void showContent(boolean show) {
			// GONE rather than INVISIBLE, so a hidden label takes up no height in the layout.
			mLabel.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
}
