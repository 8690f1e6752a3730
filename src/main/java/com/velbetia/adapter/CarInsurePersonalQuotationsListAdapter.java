/*
 * Lists a user's quotation requests, one row per request showing the plate number, the submission
 * time and a non-scrolling grid of insurer quotes. Each row owns a
 * CarInsurePersonalQuotationsGridAdapter and an ItemClickListener, kept as keyed tags on the row
 * view and reused when the row is recycled. On every bind the grid adapter receives this request's
 * quote list and the listener receives the row position. Tapping any quote then opens the detail
 * screen for the whole request.
 */
package com.velbetia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.activity.CarInsureQuotationDetailActivity;
import com.velbetia.model.CarInsurePersonalQuotationsModel;
import com.velbetia.view.NoScrollGridView;

import java.util.List;

public class CarInsurePersonalQuotationsListAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<CarInsurePersonalQuotationsModel> list; 
	
	public CarInsurePersonalQuotationsListAdapter(Context mContext, List<CarInsurePersonalQuotationsModel> list) {
		
		this.mContext = mContext;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		
		return list.size();
	}
	
	@Override
	public Object getItem(int position) {
		
		return list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		CarInsurePersonalQuotationsGridAdapter gridAdapter;
		ItemClickListener listener;
		
		if (convertView == null) {
			viewHolder = new ViewHolder();
			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.carinsure_personal_price_list_item_layout, null);
			viewHolder.personalInfo = (TextView) convertView.findViewById(R.id.order_num);
			
			viewHolder.insureCreaTime = (TextView) convertView.findViewById(R.id.create_time);
			//gridview
			viewHolder.gridView = (NoScrollGridView) convertView.findViewById(R.id.grid_view);
			
			gridAdapter = new CarInsurePersonalQuotationsGridAdapter(mContext);
			
			listener = new ItemClickListener();
			viewHolder.gridView.setOnItemClickListener(listener);
			
			convertView.setTag(viewHolder);
			// Keys are the IDs of views inside the row, used here only as tag keys; the plain tag
			// holds the holder.
			convertView.setTag(viewHolder.personalInfo.getId(), gridAdapter);
			convertView.setTag(viewHolder.insureCreaTime.getId(), listener);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
			gridAdapter = (CarInsurePersonalQuotationsGridAdapter) convertView.getTag(viewHolder.personalInfo.getId());
			listener = (ItemClickListener) convertView.getTag(viewHolder.insureCreaTime.getId());
		}
		
		CarInsurePersonalQuotationsModel pqModel = list.get(position);
		// The listener must learn the current position on every bind; otherwise a recycled row's
		// listener would open the previous request.
		listener.setPosition(position);
		
		viewHolder.personalInfo.setText("车牌号:" + pqModel.getInsureNumberPlate());
		viewHolder.insureCreaTime.setText("报价提交时间：" + pqModel.getInsureSubmitTime());
		
		gridAdapter.setSuppliersPriceList(pqModel.getSuppliersPriceModel());
		// Setting the adapter again after replacing its list makes the grid reload its cells for
		// this request.
		viewHolder.gridView.setAdapter(gridAdapter);
		
		return convertView;
	}
	
	static class ViewHolder {
		
		TextView personalInfo;
		TextView insureCreaTime;
		
		NoScrollGridView gridView;
	}
	
	class ItemClickListener implements AdapterView.OnItemClickListener {
		
		private int itemPosition = 0;
		
		public void setPosition(int position) {
			itemPosition = position;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			mContext.startActivity(new Intent(mContext, CarInsureQuotationDetailActivity.class).putExtra("InsureQuotationId",list.get(itemPosition).getInsureQuotationId()));
		}
	}

}
