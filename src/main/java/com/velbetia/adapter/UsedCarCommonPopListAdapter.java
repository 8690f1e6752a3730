/*
 * Lists the given strings in a popup list, each shown with "排序" appended and its icon hidden. The
 * position doubles as the item ID and the array element is the item.
 */
package com.velbetia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetia.R;

/**
 *二手车 常用popwindow
 */
public class UsedCarCommonPopListAdapter extends BaseAdapter {
	private String[] detailStrings; 
	private Context mContext = null;

	public UsedCarCommonPopListAdapter(Context context,String [] detail) {
		mContext = context;
		detailStrings=detail;
	}

	

	@Override
	public int getCount() {
		return detailStrings.length;
	}

	@Override
	public Object getItem(int position) {
		return detailStrings[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.home_news_popwindow_item, null);
			viewHolder.txt_name = (TextView) view.findViewById(R.id.txt);
			viewHolder.iv_1 = (ImageView) view.findViewById(R.id.iv_1);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Hidden on every bind, new or recycled, so each row shows text only.
		viewHolder.iv_1.setVisibility(View.GONE);
		viewHolder.txt_name.setText(detailStrings[position]+"排序");

		return view;
	}

	static final class ViewHolder {
		TextView txt_name;
		ImageView iv_1;

	}
}
