/*
 * Declares one hook for handing an empty-state View to an implementer.
 */
package com.velbetia.pulltorefresh;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyViewInternal(View emptyView);
}
