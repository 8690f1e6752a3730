/*
 * Shows a plain list of name strings, one per row, in the order given.
 */
package com.velbetia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velbetia.R;

import java.util.List;

/**
 * 省、市、区名称列表
 */
public class PersonalSelectAddressAdapter extends BaseAdapter {

	private List<String> mNames;
	private Context mContext;

	/**
	 * Names come first and context second, the reverse of the argument order of the other adapters
	 * here.
	 */
	public PersonalSelectAddressAdapter(List<String> names, Context context) {
		mNames = names;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mNames.size();
	}

	@Override
	public String getItem(int position) {
		return mNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row layout's root must itself be a TextView, because getView casts the inflated
			// view to TextView directly.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.personal_select_address_item, parent, false);
		}
		((TextView) convertView).setText(mNames.get(position));
		return convertView;
	}
}
