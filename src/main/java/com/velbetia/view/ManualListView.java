package com.velbetia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 可横向滑动的表格列表: a ListView whose rows scroll sideways together with a header strip.
 * The caller sets {@link #mListHead} (the header's scrolling columns) and the full width of the
 * columns ({@link #setActualWidth(int)}). A sideways drag scrolls the header and child 1 of every
 * shown row by the same amount; adapters align new rows with {@link #getHeadScrollX()}.
 */
public class ManualListView extends ListView {

	/** 表头中可横向滚动的部分 */
	public LinearLayout mListHead;

	private int mActualWidth;
	private float mStartX, mStartY, mLastX;
	private boolean mHorizontal;
	private int mTouchSlop;

	public ManualListView(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public ManualListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 设置所有列的总宽度, 横向滚动不超过它
	 */
	public void setActualWidth(int actualWidth) {
		mActualWidth = actualWidth;
	}

	/**
	 * 查询选中的列: the caller has already scrolled the header and the rows to it, so nothing is left to do
	 */
	public void setColumnNumber(int columnNumber) {
	}

	/**
	 * 表头当前的横向滚动位置
	 */
	public int getHeadScrollX() {
		return mListHead.getScrollX();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mStartX = mLastX = ev.getX();
			mStartY = ev.getY();
			mHorizontal = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && isSidewaysDrag(ev)) {
			mHorizontal = true;
			mLastX = ev.getX();
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartX = mLastX = ev.getX();
			mStartY = ev.getY();
			mHorizontal = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mHorizontal && isSidewaysDrag(ev)) {
				mHorizontal = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			break;
		}
		if (!mHorizontal) {
			return super.onTouchEvent(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			scrollColumnsTo(getHeadScrollX() + (int) (mLastX - ev.getX()));
			mLastX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			mHorizontal = false;
		}
		return true;
	}

	private boolean isSidewaysDrag(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - mStartX);
		return dx > mTouchSlop && dx > Math.abs(ev.getY() - mStartY);
	}

	/**
	 * 表头和所有显示中的行滚到同一位置 (0 .. 总宽度 - 表头宽度)
	 */
	private void scrollColumnsTo(int x) {
		int max = Math.max(0, mActualWidth - mListHead.getWidth());
		x = Math.max(0, Math.min(x, max));
		mListHead.scrollTo(x, 0);
		for (int i = 0; i < getChildCount(); i++) {
			View row = getChildAt(i);
			if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
				((ViewGroup) row).getChildAt(1).scrollTo(x, 0);
			}
		}
	}
}
