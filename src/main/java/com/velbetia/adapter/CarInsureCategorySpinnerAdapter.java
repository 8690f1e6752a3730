/*
 * Spinner adapter that shows each CarInsureCategoryDataModel's getCategoryData() text.
 * setDataModels swaps the whole list and refreshes the spinner.
 */
package com.velbetia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.model.CarInsureCategoryDataModel;

import java.util.LinkedList;

/**
 * 险种保额下拉框适配器：每项显示一个保额选项
 */
public class CarInsureCategorySpinnerAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Starts empty, so getCount is 0 before any data is set. setDataModels keeps the caller's list
	 * by reference, so later edits to that list show after the next notify.
	 */
	private LinkedList<CarInsureCategoryDataModel> mDataModels = new LinkedList<CarInsureCategoryDataModel>();

	public CarInsureCategorySpinnerAdapter(Context context) {
		mContext = context;
	}

	public void setDataModels(LinkedList<CarInsureCategoryDataModel> dataModels) {
		mDataModels = dataModels;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDataModels.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row takes its holder from the tag, so the text view is looked up only once
		// per inflated row.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.carinsure_set_spinner_item_layout, null);
			viewHolder.spinnerTextView = (TextView) convertView.findViewById(R.id.spinner_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.spinnerTextView.setText(mDataModels.get(position).getCategoryData());
		return convertView;
	}

	static class ViewHolder {
		TextView spinnerTextView;
	}
}
