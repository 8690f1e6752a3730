/*
 * Looks up each child view of a list row once and caches it by id in a SparseArray stored as the
 * row view's tag.
 */
package com.velbetia.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项控件缓存：按 id 查找一次后保存在 convertView 的 tag 中
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		// The row's tag must not be used for anything else, because it is cast straight to
		// SparseArray; a lookup that finds nothing stores null and is searched again on the next
		// call.
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
