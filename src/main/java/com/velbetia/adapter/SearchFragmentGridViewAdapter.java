/*
 * Backs a three-column grid of subcategory names for one top-level category, in either a collapsed
 * or an expanded form. supData rewrites the given list in place. It strips the marker entries,
 * then either cuts the list to eight names plus 全部, or keeps every name and appends 收起, padding
 * with empty strings so each row holds three cells. Tapping 全部 or 收起 flips isCollapse and reruns
 * supData on the same source list. Tapping a name opens SearchFragmentToDianPing with that name
 * and the top category.
 */
package com.velbetia.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.fragment.SearchFragmentToDianPing;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名：SearchFragmentGridViewAdapter.java
 * @功能：点评GridView适配器
 */
public class SearchFragmentGridViewAdapter extends BaseAdapter{

	/**上下文对象*/
	private Context mContext;
	/**
	 * One Intent is reused for every name click; its class and both extras are set again each
	 * time.
	 */
	private Intent intent = new Intent();
	/**类别List*/
	private List<String> grideModel;
	/**
	 * This is the same list object as the source. supData edits it, and the toggle handlers run
	 * supData on it again.
	 */
	private List<String> grideModelTemp;
	//一级目录名字
	private String oneCategory;
	/**是否收起布局*/
	private boolean isCollapse = true;
	public SearchFragmentGridViewAdapter(Context cxt,List<String> grideModelSource,String category)
	{
		this.mContext = cxt;
		this.grideModelTemp = grideModelSource;
		this.grideModel = supData(grideModelSource);
		this.oneCategory = category;
	}
	/**
	 * 补齐数据
	 * @param list
	 * @return
	 */
	private List<String> supData(List<String> list)
	{
		// The new ArrayList is replaced at once, so listTemp refers to the caller's list and the
		// removes and adds below change that list. Each remove takes out only the first matching
		// entry.
		List<String> listTemp = new ArrayList<String>();
		listTemp = list;
		listTemp.remove("");
		listTemp.remove("全部");
		listTemp.remove("收起");
		if(isCollapse)
		{
			//大于九条数据，截断，增加一条“全部”
			if(listTemp.size() > 9)
			{
				// subList is a view of the source list, so adding 全部 inserts it at index 8 of the
				// source. With 12 names the grid gets names 0 to 7 plus 全部, nine cells.
				listTemp = list.subList(0,8);
				listTemp.add("全部");
			}else
			{
				// This pads to a multiple of three. For 7 names, ceil(7/3.0)=3 rows, so 9-7=2
				// blank cells are added.
				double f = listTemp.size()/3.0;
				int iF = (int)Math.ceil(f);
				int difCount = iF*3 -  listTemp.size();
				for(int i = 0; i < difCount;i++)
				{
					listTemp.add("");
				}
			}
		}else
		{
			//大于九条数据，补齐空白，增加一条“收起”
			if(listTemp.size() > 9)
			{
				listTemp = list.subList(0,listTemp.size());
				double f = listTemp.size()/3.0;
				int iF = (int)f;
				// 收起 takes the last cell, so one less blank is added. For 13 names, 15-13=2,
				// giving one blank and then 收起. For 14 names no blank is added.
				if(f - iF > 0)			
				{
					int ceil = (int)Math.ceil(listTemp.size()/3.0);
					//空白数据
					int difCounts = ceil*3- listTemp.size();
					for(int i = 0; i < difCounts-1;i++)
					{
						listTemp.add("");
					}
				}else
				{
					//添加两条空白数据
					listTemp.add("");
					// When the count is already a multiple of three, e.g. 12, two blanks plus 收起
					// fill a new row, making 15 cells.
					listTemp.add("");
				}
				listTemp.add("收起");
			}else
			{
				double f = listTemp.size()/3.0;
				int iF = (int)Math.ceil(f);
				int difCount = iF*3 -  listTemp.size();
				for(int i = 0; i < difCount;i++)
				{
					listTemp.add("");
				}
			}
		}
		return listTemp;
	}
	@Override
	public int getCount() {
		return grideModel == null ? 0:grideModel.size();
	}

	@Override
	public Object getItem(int position) {
		return grideModel == null ? null:grideModel.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(null == convertView)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.inner_item_griview, null,false);
			holder.searchCategory = (TextView)convertView.findViewById(R.id.search_category);
			convertView.setTag(holder);	
		}else
			holder = (ViewHolder)convertView.getTag();
		if(null != grideModel)
		{
			final String categoryName = grideModel.get(position);
			if(null != holder.searchCategory)
			{
				holder.searchCategory.setText(categoryName);
				// The color is reset on every bind because a recycled cell may have been green.
				holder.searchCategory.setTextColor(mContext.getResources().getColor(R.color.text_black_light));
				if("全部".equals(categoryName))
				{
					holder.searchCategory.setTextColor(mContext.getResources().getColor(R.color.text_green));
					holder.searchCategory.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// isCollapse must change before supData runs, because supData reads it
							// to pick the layout.
							isCollapse = false;
							grideModel = null;
							// Blanks and 收起 are cleared from the source first. supData then
							// removes one more blank and the 全部 entry.
							grideModelTemp.remove("");
							grideModelTemp.remove("收起");
							grideModel = supData(grideModelTemp);
							notifyDataSetChanged();
						}
					});
				}else if("收起".equals(categoryName))
				{
					holder.searchCategory.setTextColor(mContext.getResources().getColor(R.color.text_green));
					holder.searchCategory.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							isCollapse = true;
							grideModel = null;
							grideModelTemp.remove("");
							grideModelTemp.remove("全部");
							grideModel = supData(grideModelTemp);
							notifyDataSetChanged();
						}
					});
				}else if(!TextUtils.isEmpty(categoryName))
				{
					// Only non-empty names open the search screen. Blank padding cells have their
					// listener cleared so a recycled cell does not keep an old one.
					holder.searchCategory.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mContext.startActivity(intent.setClass(mContext, SearchFragmentToDianPing.class)
									.putExtra("subCategory", categoryName).putExtra("oneCategory", oneCategory));
						}
					});
				}else
					holder.searchCategory.setOnClickListener(null);
			}
		}
		return convertView;
	}
	private class ViewHolder
	{
		//存放数据
		TextView searchCategory;
	}
}
