/*
 * Declares the text and drawable setters a loading layout exposes: labels for the pull, refreshing
 * and release states, a loading drawable and a last-updated label.
 */
package com.velbetia.pulltorefresh;

import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
	
	public void setPullLabel(CharSequence pullLabel);
	
	/**
	 * 设置刷新时显示的文字标签
	 * @param refreshingLabel
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * 设置释放刷新时显示的文字标签
	 * @param releaseLabel
	 */
	public void setReleaseLabel(CharSequence releaseLabel);
	
	public void setLoadingDrawable(Drawable drawable);
	
	/**
	 * 设置最后刷新时间
	 * @param label
	 */
	public void setLastUpdatedLabel(CharSequence label);
}
