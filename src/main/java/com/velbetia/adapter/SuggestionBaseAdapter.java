/*
 * Renders search suggestions from a list of string maps, reading each map's "title", "info" and
 * "isHistory" keys. Titles are shown in a ColorTextView that receives the keyword and the market
 * color to mark matches when the keyword is not empty. When the last entry's title is
 * "clearHistory", that row hides its icon and text and shows only the clear-history view.
 */
package com.velbetia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.view.ColorTextView;

import java.util.ArrayList;
import java.util.Map;

/**
 * search view suggestion adapter
 */
public class SuggestionBaseAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Each map supplies "title", "info" and optionally "isHistory"; the list is kept as passed in,
	 * not copied.
	 */
	private ArrayList<Map<String, String>> mData;
	private String mkeyword;

	public SuggestionBaseAdapter(Context mContext,
			ArrayList<Map<String, String>> data,String keyword) {
		super();
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mData = data;
		this.mkeyword = keyword;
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

		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.common_listitem_widget_list, null);

			viewHolder.title = (ColorTextView) convertView
					.findViewById(R.id.listitem_widget_tv_title);
			viewHolder.info = (TextView) convertView
					.findViewById(R.id.listitem_widget_tv_info);
			viewHolder.listitem_left_image = (ImageView) convertView
					.findViewById(R.id.listitem_left_image);
			viewHolder.listitem_text = (LinearLayout) convertView
					.findViewById(R.id.listitem_text);
			viewHolder.fl_container = (FrameLayout) convertView
					.findViewById(R.id.fl_container);
			viewHolder.clearHistory = (TextView) convertView
					.findViewById(R.id.clearHistory);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		
		// Only the exact string "true" marks a history entry; a missing key or any other value
		// gets the recommendation background.
		if("true".equals(mData.get(position).get("isHistory"))){
			viewHolder.listitem_left_image.setBackgroundResource(R.drawable.search_widget_history_bg);
		}else{
			viewHolder.listitem_left_image.setBackgroundResource(R.drawable.search_widget_recommendation_bg);
		}
		
		// Visibility is set in both branches because rows are recycled; a row last used for the
		// clear-history entry would otherwise keep its icon and text hidden.
		if(position == this.getCount()-1 && "clearHistory".equals(mData.get(this.getCount()-1).get("title"))){
				viewHolder.listitem_left_image.setVisibility(View.GONE);
				viewHolder.listitem_text.setVisibility(View.GONE);
				viewHolder.fl_container.setVisibility(View.GONE);
				viewHolder.clearHistory.setVisibility(View.VISIBLE);
			} else{
				viewHolder.listitem_left_image.setVisibility(View.VISIBLE);
				viewHolder.listitem_text.setVisibility(View.VISIBLE);
				viewHolder.fl_container.setVisibility(View.VISIBLE);
				viewHolder.clearHistory.setVisibility(View.GONE);
			}
		
		Map<String, String> map = mData.get(position);
		
		// An empty keyword sets plain text; any other keyword passes the title, keyword and market
		// color to setSpecifiedTextsColor.
		if(!"".equals(mkeyword)){
			viewHolder.title.setSpecifiedTextsColor(map.get("title"), mkeyword, mContext.getResources().getColor(R.color.market));
		}else{
			viewHolder.title.setText(map.get("title"));
		}
		viewHolder.info.setText(map.get("info"));
		
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only on inflation.
	 */
	private class ViewHolder {
		ColorTextView title;
		TextView info;
		ImageView listitem_left_image;
		LinearLayout listitem_text;
		FrameLayout fl_container;
		TextView clearHistory;
	}

}
