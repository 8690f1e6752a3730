/*
 * Lists rows where each String array holds an optional section header at index 0, a kind name at
 * index 1, and four flags at indices 2 to 5 that are drawn as true or false icons. getView reuses
 * row views through a ViewHolder stored as the view's tag. Because of that reuse, every holder
 * field is set again on each bind, so no state is left over from the row that view showed before.
 */
package com.velbetia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbetia.R;

import java.util.List;

public class ChexianServiceListAdapter extends BaseAdapter {

	/**
	 * Each array needs at least six non-null entries, or getView throws.
	 */
	private List<String[]> mDate;
	LayoutInflater inflater = null;

	public ChexianServiceListAdapter(Context mContext, List<String[]> date) {
		mDate = date;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mDate.size();
	}

	@Override
	public Object getItem(int position) {
		return mDate.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// A new row is inflated and its widgets are looked up only once. A reused row gets them
		// back from its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.chexian_kancheng_list_item, null);
			mHolder = new ViewHolder();
			mHolder.topLayout = (LinearLayout) convertView
					.findViewById(R.id.kancheng_list_item_top_linear);
			mHolder.top = (TextView) convertView.findViewById(R.id.kancheng_list_item_top);
			mHolder.kinds = (TextView) convertView.findViewById(R.id.kancheng_list_item_kinds);
			mHolder.has1 = (ImageView) convertView.findViewById(R.id.kancheng_list_item_has1);
			mHolder.has2 = (ImageView) convertView.findViewById(R.id.kancheng_list_item_has2);
			mHolder.has3 = (ImageView) convertView.findViewById(R.id.kancheng_list_item_has3);
			mHolder.has4 = (ImageView) convertView.findViewById(R.id.kancheng_list_item_has4);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		String[] mstring=mDate.get(position);
		// Both header views are hidden first and then shown only when index 0 is non-empty. This
		// way a recycled row that had a header loses it.
		mHolder.topLayout.setVisibility(View.GONE);
		mHolder.top.setVisibility(View.GONE);
		if (mstring[0].length() != 0) {
			mHolder.top.setText(mstring[0]);
			mHolder.topLayout.setVisibility(View.VISIBLE);
			mHolder.top.setVisibility(View.VISIBLE);
		} else {
			mHolder.topLayout.setVisibility(View.GONE);
			mHolder.top.setVisibility(View.GONE);
		}
		mHolder.kinds.setText(mstring[1]);
		// Only the exact string "1" counts as true. Any other value, such as "0" or "true", gets
		// the false icon.
		if (mstring[2].equals("1")) {
			mHolder.has1.setImageResource(R.drawable.chexian_kancheng_list_item_true);
		} else
			mHolder.has1.setImageResource(R.drawable.chexian_kancheng_list_item_false);

		if (mstring[3].equals("1")) {
			mHolder.has2.setImageResource(R.drawable.chexian_kancheng_list_item_true);
		} else
			mHolder.has2.setImageResource(R.drawable.chexian_kancheng_list_item_false);

		if (mstring[4].equals("1")) {
			mHolder.has3.setImageResource(R.drawable.chexian_kancheng_list_item_true);
		} else
			mHolder.has3.setImageResource(R.drawable.chexian_kancheng_list_item_false);

		if (mstring[5].equals("1")) {
			mHolder.has4.setImageResource(R.drawable.chexian_kancheng_list_item_true);
		} else
			mHolder.has4.setImageResource(R.drawable.chexian_kancheng_list_item_false);
		return convertView;
	}

	static class ViewHolder {
		LinearLayout topLayout;
		TextView top;
		TextView kinds;
		ImageView has1;
		ImageView has2;
		ImageView has3;
		ImageView has4;
	}

}
