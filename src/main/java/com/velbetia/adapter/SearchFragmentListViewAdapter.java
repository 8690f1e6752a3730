/*
 * Backs the outer list of top-level categories. Each row shows the category name, an icon picked
 * by that name and a grid of its subcategories. Tapping the name opens SearchFragmentToDianPing
 * with the name as subCategory. Each category's grid adapter is built on its first bind and kept
 * in a map, so later binds of the same model object reuse it.
 */
package com.velbetia.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.fragment.SearchFragmentToDianPing;
import com.velbetia.model.DianPingCategoriyModel;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * @类名：SearchFragmentListViewAdapter.java
 * @功能：点评界面ListView的适配器
 */
public class SearchFragmentListViewAdapter extends BaseAdapter{

	private Context mContext;
	/**数据持有者*/
	private List<DianPingCategoriyModel> listModel;
	/**
	 * Reused for every name click; only the class and the subCategory extra are set, so each click
	 * overwrites the previous value.
	 */
	private Intent intent = new Intent();
	/**每个类别的内层网格适配器*/
	private Map<DianPingCategoriyModel, SearchFragmentGridViewAdapter> gridAdapters = new IdentityHashMap<DianPingCategoriyModel, SearchFragmentGridViewAdapter>();
	/**
	 * Takes the category list by reference; getCount and getView read it at call time.
	 */
	public SearchFragmentListViewAdapter(Context cxt,List<DianPingCategoriyModel> list)
	{
		this.mContext = cxt;
		this.listModel = list;
	}
	@Override
	public int getCount() {
		return listModel == null ? 0:listModel.size();
	}

	@Override
	public Object getItem(int position) {
		return listModel == null ? null:listModel.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_outer_listview, null, false);
			holder.textView = (TextView)convertView.findViewById(R.id.listview_outer_item);
			holder.gridView = (GridView)convertView.findViewById(R.id.listview_inner_item);
			holder.categoryIcon = (ImageView)convertView.findViewById(R.id.category_icon);
			convertView.setTag(holder);
		}else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		// Captured as final so the click listener below opens the category of this bind.
		final DianPingCategoriyModel grideModel = listModel.get(position);
		if(null != listModel)
		{
			if(null != holder.textView)
			{
				holder.textView.setText(grideModel.getCategory_name());
				// A new listener replaces any listener from the recycled row on each bind.
				holder.textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mContext.startActivity(intent.setClass(mContext, SearchFragmentToDianPing.class)
								.putExtra("subCategory", grideModel.getCategory_name()));
					}
				});
			}
			if(null != holder.gridView)
			{
				// For 电影 the subcategory list is emptied in place before the grid adapter is
				// built, so its grid has no cells. Later binds clear the same list again.
				if("电影".equals(grideModel.getCategory_name()))
				{
					grideModel.getSubcategories().clear();
					Drawable drawable = mContext.getResources().getDrawable(R.drawable.dianping_jianmao);
					holder.categoryIcon.setImageDrawable(drawable);
				}
				// Icons are chosen by exact name match. A name matching none of these keeps the
				// icon the recycled row last had.
				if("美食".equals(grideModel.getCategory_name()))
				{
					Drawable drawable = mContext.getResources().getDrawable(R.drawable.dianping_meishi);
					holder.categoryIcon.setImageDrawable(drawable);
				}
				if("亲子".equals(grideModel.getCategory_name()))
				{
					Resources res = mContext.getResources();
					Drawable drawable = res.getDrawable(R.drawable.dianping_qinzi);
					holder.categoryIcon.setImageDrawable(drawable);
				}
				if("家装".equals(grideModel.getCategory_name()))
				{
					Drawable drawable = mContext.getResources().getDrawable(R.drawable.dianping_jiadei);
					holder.categoryIcon.setImageDrawable(drawable);
				}
				if("酒店".equals(grideModel.getCategory_name()))
				{
					Drawable drawable = mContext.getResources().getDrawable(R.drawable.dianping_jiudian);
					holder.categoryIcon.setImageDrawable(drawable);
				}
				if("休闲娱乐".equals(grideModel.getCategory_name()))
				{
					Drawable drawable = mContext.getResources().getDrawable(R.drawable.dianping_xiuxianyule);
					holder.categoryIcon.setImageDrawable(drawable);
				}
				if("生活服务".equals(grideModel.getCategory_name()))
				{
					Drawable drawable = mContext.getResources().getDrawable(R.drawable.dianping_shenghuoservice);
					holder.categoryIcon.setImageDrawable(drawable);
				}
				if("旅游".equals(grideModel.getCategory_name()))
				{
					Drawable drawable = mContext.getResources().getDrawable(R.drawable.dianping_lvyou);
					holder.categoryIcon.setImageDrawable(drawable);
				}
				if("结婚".equals(grideModel.getCategory_name()))
				{
					// 结婚 uses the same drawable as 亲子.
					Resources res = mContext.getResources();
					Drawable drawable = res.getDrawable(R.drawable.dianping_qinzi);
					holder.categoryIcon.setImageDrawable(drawable);
				}
				// One grid adapter is made per category and kept for later binds. It edits the
				// subcategory list in place, trimming and padding it.
				SearchFragmentGridViewAdapter searchFragmentgrideViewAdapter = gridAdapters.get(grideModel);
				if(searchFragmentgrideViewAdapter == null)
				{
					searchFragmentgrideViewAdapter = new SearchFragmentGridViewAdapter(mContext, grideModel.getSubcategories(), grideModel.getCategory_name());
					gridAdapters.put(grideModel, searchFragmentgrideViewAdapter);
				}
				// setAdapter runs on each bind because the GridView may come from a row that
				// showed another category.
				holder.gridView.setAdapter(searchFragmentgrideViewAdapter);
			}
		}
		return convertView;
	}
	private class ViewHolder
	{
		TextView textView;
		GridView gridView;
		//类别图标
		ImageView categoryIcon;
	}
}
