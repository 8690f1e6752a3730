/*
 * Supplies a spinner's choices from a list of CarInsureSetModel, each shown as its set name in a
 * single text view. The same getView output serves the closed spinner and its drop-down, since
 * BaseAdapter's getDropDownView falls back to getView.
 */
package com.velbetia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.model.CarInsureSetModel;

import java.util.List;

public class CarInsureSetSpinnerAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<CarInsureSetModel> mInsureSetModels;
	
	public CarInsureSetSpinnerAdapter(Context context, List<CarInsureSetModel> dataModels){
		
		mContext = context;
		mInsureSetModels = dataModels;
	}
	
	@Override
	public int getCount() {
		return mInsureSetModels.size();
	}
	
	@Override
	public Object getItem(int position) {
		return mInsureSetModels.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift if the list changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		// Rows are recycled through a ViewHolder stored in the view tag, so only the text changes
		// on reuse.
		if (convertView==null) {
			
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.carinsure_set_spinner_item_layout, null);
			viewHolder.spinnerTextView = (TextView) convertView.findViewById(R.id.spinner_text);
			
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		
		CarInsureSetModel setModel = mInsureSetModels.get(position);
		
		viewHolder.spinnerTextView.setText(setModel.getInsureSetName());
		
		
		return convertView;
	}
	
	static class ViewHolder {
		
		TextView spinnerTextView;
	}
}
