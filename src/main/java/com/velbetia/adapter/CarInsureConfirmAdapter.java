/*
 * Fills a confirmation list from InsureCategoryModel items, each row showing an insurance line's
 * name, its coverage and its premium. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.velbetia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.model.InsureCategoryModel;
import com.velbetia.util.StringUtils;

import java.util.List;

public class CarInsureConfirmAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<InsureCategoryModel> mCategoryModels;
	
	public CarInsureConfirmAdapter(Context context, List<InsureCategoryModel> list) {
		
		mContext = context;
		mCategoryModels = list;
	}
	
	@Override
	public int getCount() {
		
		return mCategoryModels.size();
	}
	
	@Override
	public Object getItem(int position) {
		
		return mCategoryModels.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		
		return position;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		if (convertView==null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.carinsure_confirm_item_layout, null);
			viewHolder.insureCategoryName = (TextView) convertView.findViewById(R.id.category_name);
			viewHolder.perCoverage = (TextView) convertView.findViewById(R.id.per_coverage);
			viewHolder.perPremium = (TextView) convertView.findViewById(R.id.per_premium);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		InsureCategoryModel model = mCategoryModels.get(position);
		viewHolder.insureCategoryName.setText(model.getSecondCategory());
		
		// Coverage stored as the string "1.0" is shown as the word 投保 instead of a number; any
		// other value, such as an amount, is displayed as given. The check compares text, so "1"
		// or "1.00" would print unchanged.
		if (StringUtils.isEquals("1.0", model.getSecondCategoryData())) {
			
			viewHolder.perCoverage.setText("投保");
		}else {
			viewHolder.perCoverage.setText(model.getSecondCategoryData());
		}
		
		// The premium is converted with String.valueOf, so it appears without price formatting.
		viewHolder.perPremium.setText(String.valueOf(model.getPerPremium()));
		
		return convertView;
	}
	
	
	class ViewHolder {
		
		TextView insureCategoryName;
		TextView perCoverage;
		TextView perPremium;
	}

}
