/*
 * Binds a list of string-keyed maps to suggestion rows, looking up both text views on every bind.
 */
package com.velbetia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velbetia.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 检索结果列表：每行显示地点名称（poiName）和地址（poiAddress）
 */
public class SuggestDetailBaseAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<Map<String, Object>> mData;

	public SuggestDetailBaseAdapter(Context context, ArrayList<Map<String, Object>> data) {
		mInflater = LayoutInflater.from(context);
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null root drops the layout params declared on the row's own root.
			convertView = mInflater.inflate(R.layout.list_item_suggest_detail, null);
		}
		// The type argument of ViewHolder.get is inferred here from the variable it is assigned
		// to.
		TextView nameTV = ViewHolder.get(convertView, R.id.suggest_detail_name);
		TextView addressTV = ViewHolder.get(convertView, R.id.suggest_detail_address);
		Map<String, Object> map = mData.get(position);
		// Both values are cast to String, so each map must hold a String or null under these keys;
		// any other type throws ClassCastException when the row is bound.
		nameTV.setText((String) map.get("poiName"));
		addressTV.setText((String) map.get("poiAddress"));
		return convertView;
	}
}
