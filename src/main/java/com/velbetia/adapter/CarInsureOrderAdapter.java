/*
 * Shows insurance orders as rows with the order number, state, insurer logo and name, amount due,
 * insured person, plate and date. getView recycles rows through a ViewHolder and reads the nested
 * quotation models of each OrderModel. Both getQuotationsModel and getQuotationDetailModel must
 * therefore be non-null for every order shown.
 */
package com.velbetia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velbetia.R;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.OrderModel;
import com.velbetia.util.StringUtils;

import java.util.List;

public class CarInsureOrderAdapter extends BaseAdapter {
	
	private List<OrderModel> mOrders;
	private Context mContext;
	
	public CarInsureOrderAdapter(Context context, List<OrderModel> list) {
		
		mContext = context;
		mOrders = list;
	}
	
	@Override
	public int getCount() {
		
		return mOrders.size();
	}
	
	@Override
	public Object getItem(int position) {
		
		return mOrders.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		
		return position;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		OrderModel model = mOrders.get(position);
		
		if (convertView==null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.carinsure_order_item_layout, null);
			viewHolder.orderId = (TextView) convertView.findViewById(R.id.order_num);
			viewHolder.orderState = (TextView) convertView.findViewById(R.id.order_state);
			viewHolder.insureCompanyImg = (ImageView) convertView.findViewById(R.id.img);
			viewHolder.productPrice = (TextView) convertView.findViewById(R.id.product_price);
			viewHolder.insurePerson = (TextView) convertView.findViewById(R.id.product_name);
			viewHolder.carPlate = (TextView) convertView.findViewById(R.id.product_bottom_info);
			viewHolder.orderDate = (TextView) convertView.findViewById(R.id.order_date);
			viewHolder.insureCompany = (TextView) convertView.findViewById(R.id.insure_company);
			
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// An order state of 3 is rewritten to 7 on the model itself before formatting, so the
		// change stays in the shared list and later reads of that order see 7.
		if (3 == model.getOrderState()) {
			model.setOrderState(7);
		}
		
		// The order number is substituted into a format string resource.
		viewHolder.orderId.setText(mContext.getResources().getString(R.string.str_order_number,model.getOrderNum()));
		viewHolder.orderState.setText(StringUtils.formatOrderState(model.getOrderState()));
		//设置保险公司图片
		final String imgPath = "http://www.insure-server.example" + model.getQuotationsModel().getSupplierIconUrl();
		// The logo URL is the fixed server prefix plus the supplier's icon path. The ImageView's
		// tag remembers the last URL requested, so a recycled row already showing the same logo
		// skips a new ImageLoader request.
		if (viewHolder.insureCompanyImg.getTag() == null || !viewHolder.insureCompanyImg.getTag().equals(imgPath)) {
			ImageLoader.getInstance().displayImage(imgPath, viewHolder.insureCompanyImg, BaseApplication.getDisplayImageOption());
			viewHolder.insureCompanyImg.setTag(imgPath);
		}
		// The amount due goes through StringUtils.formatPrice, while the insured name and plate
		// are appended to localized label strings.
		viewHolder.productPrice.setText(StringUtils.formatPrice(model.getNeedPayMoney()));
		viewHolder.insurePerson.setText(mContext.getResources().getString(R.string.str_insurant)+model.getQuotationDetailModel().getInsuredUserName());
		viewHolder.carPlate.setText(mContext.getResources().getString(R.string.str_car_plate)+model.getQuotationDetailModel().getCarNumberPlate());
		viewHolder.orderDate.setText(model.getOrderDate());
		viewHolder.insureCompany.setText(model.getQuotationsModel().getSupplierName());
		
		return convertView;
	}
	
	static class ViewHolder {
		
		TextView orderId;
		TextView orderState;
		ImageView insureCompanyImg;
		TextView productPrice;
		TextView  insurePerson;
		TextView carPlate;
		TextView orderDate;
		TextView insureCompany;
	}

}
