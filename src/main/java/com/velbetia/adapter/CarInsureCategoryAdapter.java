/*
 * Binds a list of insurance categories to rows that show either a plain group header or an
 * insurance line with an amount spinner and a deductible-waiver checkbox. getView recycles each
 * row together with its own spinner adapter and two listeners, which are stored on the row view as
 * keyed tags. On every bind it re-points those listeners at the current position and holder. The
 * spinner listener and the click listener write the user's choices back into the shared models and
 * into the selection map that getSelectValues hands out. Before an insurance line is drawn, the
 * selection map must already hold an index for its second-level category name.
 */
package com.velbetia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.model.CarInsureCategoryDataModel;
import com.velbetia.model.CarInsureCategoryModel;
import com.velbetia.util.StringUtils;

import java.util.List;
import java.util.Map;

public class CarInsureCategoryAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<CarInsureCategoryModel> mCategoryList;
	/**
	 * Maps each second-level category name to the index chosen in its spinner; it is read when a
	 * row is bound and updated by ItemSelectedListener on every selection.
	 */
	private Map<String, Integer> mAllValues;
	
	public CarInsureCategoryAdapter(Context context, List<CarInsureCategoryModel> list,Map<String, Integer> values){
		
		mContext = context;
		mCategoryList = list;
		mAllValues = values;
	}
	
	/**
	 * Returns the same map instance the adapter updates, so callers see every selection made so
	 * far.
	 */
	public Map<String, Integer> getSelectValues(){
		return mAllValues;
	}
	
	@Override
	public int getCount() {
		
		return mCategoryList.size();
	}
	
	@Override
	public Object getItem(int position) {
		
		return mCategoryList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		CarInsureCategorySpinnerAdapter insureDataAdapter;
		ItemSelectedListener itemSelectedListener;
		ClickListener clickListener;
		
		if (convertView==null) {
			
			viewHolder = new ViewHolder();
			// Inflating with a null parent means the root layout parameters declared in the row
			// layout are not applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.carinsure_category_item_layout, null);
			viewHolder.categoryFirstName = (TextView) convertView.findViewById(R.id.category_first_name);
			viewHolder.categorySecondLayout = (LinearLayout) convertView.findViewById(R.id.category_second_layout);
			
			viewHolder.insureCategoryLayout = (RelativeLayout) convertView.findViewById(R.id.select_insure_category_layout);
			viewHolder.categoryName = (TextView) convertView.findViewById(R.id.category_name);
			viewHolder.insureIntroduce = (TextView) convertView.findViewById(R.id.insure_introduce);
			viewHolder.dataSpinner = (Spinner) convertView.findViewById(R.id.amount_spinner);
			viewHolder.checkLayout = (LinearLayout) convertView.findViewById(R.id.check_layout);
			viewHolder.categoryCheckbox = (CheckBox) convertView.findViewById(R.id.checkbox);
			
			insureDataAdapter = new CarInsureCategorySpinnerAdapter(mContext);
			itemSelectedListener = new ItemSelectedListener();
			clickListener = new ClickListener();
			
			viewHolder.dataSpinner.setOnItemSelectedListener(itemSelectedListener);
			viewHolder.insureCategoryLayout.setOnClickListener(clickListener);
			viewHolder.checkLayout.setOnClickListener(clickListener);
			
			// The holder goes in the plain tag; the listener and spinner adapter go in keyed tags
			// whose keys are view resource IDs, since setTag(int, Object) requires application
			// resource IDs as keys.
			convertView.setTag(viewHolder);
			convertView.setTag(viewHolder.insureCategoryLayout.getId(), clickListener);
			convertView.setTag(viewHolder.dataSpinner.getId(), itemSelectedListener);
			convertView.setTag(viewHolder.categoryName.getId(), insureDataAdapter);
		}else {
			
			// A recycled row keeps the spinner adapter and listeners created for it, so only their
			// data and position change below.
			viewHolder = (ViewHolder) convertView.getTag();
			clickListener = (ClickListener) convertView.getTag(viewHolder.insureCategoryLayout.getId());
			itemSelectedListener = (ItemSelectedListener) convertView.getTag(viewHolder.dataSpinner.getId());
			insureDataAdapter = (CarInsureCategorySpinnerAdapter) convertView.getTag(viewHolder.categoryName.getId());
		}
		
		// Listeners belong to the row, not the item, so the position and holder must be updated
		// before the spinner selection below can fire a callback for this item.
		clickListener.setItemPosition(position);
		clickListener.setViewHolder(viewHolder);
		
		itemSelectedListener.setItemPosition(position);
		itemSelectedListener.setViewHolder(viewHolder);
		
		final CarInsureCategoryModel model = mCategoryList.get(position);
		// An item with no second-level name is a group header: only the first-level name is shown
		// and the checkbox state is left untouched.
		if (StringUtils.isEmpty(model.getSecondCategoryName())) {
			
			viewHolder.categoryFirstName.setText(model.getCategoryName());
			viewHolder.categoryFirstName.setVisibility(View.VISIBLE);
			viewHolder.categorySecondLayout.setVisibility(View.GONE);
		}else {
			
			//是否有不计免赔
			if (mCategoryList.get(position).getCategoryDataModels().get(0).getIsDeductibleDisplay() == 1) {
				// Only the first option's display flag sets the initial state. isDeductible is 1
				// for shown and ticked, 0 for unticked (kept across redraws), and -1 for not shown.
				viewHolder.checkLayout.setVisibility(View.VISIBLE);
				// For example, a value of 0 from an earlier untick stays 0 here, while the initial
				// -1 becomes 1 so the box starts ticked.
				if (model.getIsDeductible() == -1) model.setIsDeductible(1);
			}else if (mCategoryList.get(position).getCategoryDataModels().get(0).getIsDeductibleDisplay() == 0) {
				viewHolder.checkLayout.setVisibility(View.INVISIBLE);
				// Here 0 also survives, while any other value turns into -1.
				if (model.getIsDeductible() != 0) model.setIsDeductible(-1);
			}
			// Both 1 and -1 show as ticked; only 0 clears the box, even when the checkbox row is
			// invisible.
			viewHolder.categoryCheckbox.setChecked(model.getIsDeductible() != 0);
			
			viewHolder.categoryName.setText(model.getSecondCategoryName());
			viewHolder.insureIntroduce.setText("什么是" + model.getSecondCategoryName() + "?");
			// The row's own spinner adapter is refilled with this item's options and reattached so
			// the spinner reloads them.
			insureDataAdapter.setDataModels(mCategoryList.get(position).getCategoryDataModels());
			viewHolder.dataSpinner.setAdapter(insureDataAdapter);
			//设置保险下拉框的已选项
			int mPosition = mAllValues.get(model.getSecondCategoryName());
			// Restores the index recorded for this category name; the stored Integer is unboxed,
			// so the name must be present in the map. Selecting an index also lets
			// ItemSelectedListener adjust the checkbox for that option.
			viewHolder.dataSpinner.setSelection(mPosition);
			viewHolder.categoryFirstName.setVisibility(View.GONE);
			viewHolder.categorySecondLayout.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	/**
	 * Caches the row's child views so a recycled row skips repeated findViewById lookups.
	 */
	static class ViewHolder {
		
		TextView categoryFirstName;				//保险类别大类
		
		LinearLayout categorySecondLayout;		//险种布局
		RelativeLayout insureCategoryLayout;	//保险种类布局
		
		TextView categoryName;					//险种
		TextView insureIntroduce;				//险种描述
		Spinner dataSpinner;					//下拉框
		LinearLayout checkLayout;				//是否勾选不计免赔
		CheckBox categoryCheckbox;
	}
	
	/**
	 * 监听不计免赔勾选框
	 * ClickListener
	 */
	class ClickListener implements View.OnClickListener {
		
		private int itemPosition;
		private ViewHolder viewHolder;
		
		public void setItemPosition(int position) {
			itemPosition = position;
		}
		
		public void setViewHolder(ViewHolder holder) {
			viewHolder = holder;
		}

		/**
		 * Only clicks on the checkbox row act: the box and the model's isDeductible flip together,
		 * ticked to 0 or unticked to 1, based on the box's current state. Clicks on the category
		 * layout match no case and do nothing.
		 */
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			
			case R.id.check_layout:
				if (viewHolder.categoryCheckbox.isChecked()) {
					
					viewHolder.categoryCheckbox.setChecked(false);
					mCategoryList.get(itemPosition).setIsDeductible(0);
				}else {
	
					viewHolder.categoryCheckbox.setChecked(true);	
					mCategoryList.get(itemPosition).setIsDeductible(1);
				}
				break;
			}
		}
	}
   
	/**
	 * 监听Spinner
	 * ItemSelectedListener
	 */
	class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
		
		private int itemPosition;
		private ViewHolder viewHolder;
		
		public void setItemPosition(int position) {
			itemPosition = position;
		}
		
		public void setViewHolder(ViewHolder holder) {
			viewHolder = holder;
		}

		/**
		 * Decides the checkbox row from the selected option's own display flag, not the first
		 * option's. For a flag of 1, the option text 不投保 hides the row and sets -1, while any
		 * other option shows it, turns -1 into 1 and keeps an earlier 0. The position is then
		 * stored in the selection map under the category name currently shown in the row, so
		 * categoryName must already hold this item's text.
		 */
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			
			CarInsureCategoryModel mModel = mCategoryList.get(itemPosition);
			CarInsureCategoryDataModel dataModel = mCategoryList.get(itemPosition).getCategoryDataModels().get(position);
			
			if (dataModel.getIsDeductibleDisplay() == 1) {
				if (StringUtils.isEquals(dataModel.getCategoryData(), "不投保")) {
					viewHolder.checkLayout.setVisibility(View.INVISIBLE);
					mModel.setIsDeductible(-1);
				}else {
					viewHolder.checkLayout.setVisibility(View.VISIBLE);
					if (mModel.getIsDeductible() == -1) mModel.setIsDeductible(1);
					viewHolder.categoryCheckbox.setChecked(mModel.getIsDeductible() != 0);
				}
			}else if (dataModel.getIsDeductibleDisplay() == 0) {
				// Options with flag 0 always hide the checkbox row and mark the model -1,
				// discarding an earlier untick.
				viewHolder.checkLayout.setVisibility(View.INVISIBLE);
				mModel.setIsDeductible(-1);
			}
			
			//设置已选值
			mAllValues.put(viewHolder.categoryName.getText().toString(), position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
			
		}

	}
}
