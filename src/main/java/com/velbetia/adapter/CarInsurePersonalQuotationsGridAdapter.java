/*
 * Fills a grid of insurer quotes for one request, each cell showing the insurer's name, the quoted
 * price and a status word chosen from a status code string. The list is not passed to the
 * constructor, so setSuppliersPriceList must be called before the grid asks for getCount.
 * CarInsurePersonalQuotationsListAdapter makes that call on each row bind before attaching the
 * adapter.
 */
package com.velbetia.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.model.CarInsureSuppliersPriceModel;
import com.velbetia.util.StringUtils;

import java.util.List;

public class CarInsurePersonalQuotationsGridAdapter extends BaseAdapter {
	
	
	private List<CarInsureSuppliersPriceModel> mSuppliersPriceModels;   	
	private Context mContext;										 		
	
	public CarInsurePersonalQuotationsGridAdapter(Context context) {
		
		mContext = context;
	}
	
	/**
	 * Stores the list reference without notifying observers; the caller reattaches the adapter to
	 * refresh the grid.
	 */
	public void setSuppliersPriceList(List<CarInsureSuppliersPriceModel> mList) {
		
		mSuppliersPriceModels = mList;
	}
	
	@Override
	public int getCount() {
		
		return mSuppliersPriceModels.size();
	}
	
	@Override
	public Object getItem(int position) {
		
		return mSuppliersPriceModels.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		if (convertView==null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.carinsure_personal_price_grid_item_layout, null);
			viewHolder.insureSuppliName = (TextView) convertView.findViewById(R.id.suppliers_name);
			viewHolder.insurePrice = (TextView) convertView.findViewById(R.id.total_price);
			viewHolder.insureState = (TextView) convertView.findViewById(R.id.insure_state);
			viewHolder.devideLine = convertView.findViewById(R.id.devide_line);
			
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		CarInsureSuppliersPriceModel spModel = mSuppliersPriceModels.get(position);
		
		viewHolder.insureSuppliName.setText(spModel.getInsureSupplierName());
		// The price string is shown as given, with no formatting.
		viewHolder.insurePrice.setText(spModel.getInsureSupplierPrice());
		
		//-1请等待，0无法承保，1取消报价，2估价成功，3核保成功，4订单已提交
		
		if (StringUtils.isEquals(spModel.getInsureSupplierState(), "-1")) {
			
			viewHolder.insureState.setText("请等待");
		}else if (StringUtils.isEquals(spModel.getInsureSupplierState(), "0")) {
			
			viewHolder.insureState.setText("无法承保");
		}else if (StringUtils.isEquals(spModel.getInsureSupplierState(), "1")) {
			
			viewHolder.insureState.setText("取消报价");
		}else if (StringUtils.isEquals(spModel.getInsureSupplierState(), "2")) {
			
			viewHolder.insureState.setText("估价成功");
		}else if (StringUtils.isEquals(spModel.getInsureSupplierState(), "3")) {
			
			viewHolder.insureState.setText("核保成功");
		}else if (StringUtils.isEquals(spModel.getInsureSupplierState(), "4")) {
			
			// Only the submitted state is colored, through an HTML font tag parsed by
			// Html.fromHtml. Codes outside -1 to 4 set no text, so the cell keeps whatever it
			// showed before.
			String text = "<font color='#f4502b'>订单已提交</font>";
			viewHolder.insureState.setText(Html.fromHtml(text));
		}
		
		// The divider is hidden only under the last cell; with three suppliers, position 2 hides
		// it while positions 0 and 1 show it. It is reset to visible explicitly because cells are
		// recycled.
		if (position == mSuppliersPriceModels.size() -1) {
			viewHolder.devideLine.setVisibility(View.GONE);
		}else {
			viewHolder.devideLine.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	static class ViewHolder {
		
		TextView insureSuppliName;
		View devideLine;
		TextView insurePrice;
		TextView insureState;
	}
	
}
