/*
 * Binds ListModel items to weather_list_item rows, each showing its name and an arrow whose
 * visibility depends on imageId.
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
import com.velbetia.model.ListModel;

import java.util.List;

/**
 * 地区选择列表：每行一个名称，imageId 为 1（最后一级）时不显示向右箭头
 */
public class MyListAdapter extends BaseAdapter {
	private Context mContext;
	private List<ListModel> mList;

	public MyListAdapter(Context context, List<ListModel> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ListModel getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.weather_list_item, parent, false);
		}
		ListModel model = getItem(position);
		ViewHolder.<TextView> get(convertView, R.id.textName).setText(model.getTextName());
		// Only an imageId of exactly 1 hides the arrow; any other value, including 0, shows it.
		// Visibility is set on every bind, so a recycled row never keeps the previous row's state.
		ViewHolder.<ImageView> get(convertView, R.id.imageArrow)
				.setVisibility(model.getImageId() == 1 ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
