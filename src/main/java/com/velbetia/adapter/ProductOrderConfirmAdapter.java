/*
 * Shows the products of an order being confirmed, one row each, with image, description, formatted
 * price, quantity after a multiplication sign, and a property line. getView inflates a row once,
 * caches its views in a ViewHolder kept as the row's tag, and rebinds them from the product at the
 * given position on every call. Properties are written as key and value pairs, or as bare values
 * run together for products whose id contains "@".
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
import com.velbetia.model.ProductModel;
import com.velbetia.util.StringUtils;

import java.util.List;
import java.util.Map;

public class ProductOrderConfirmAdapter extends BaseAdapter{
	private Context mContext;
	private List<ProductModel> mProductModels;
	
	public ProductOrderConfirmAdapter(Context mContext, List<ProductModel> mProductModels) {
		this.mContext =  mContext;
		this.mProductModels = mProductModels;
	}
	
	@Override
	public int getCount() {
		return mProductModels.size();
	}

	@Override
	public Object getItem(int position) {
		return mProductModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		ProductModel productModel = mProductModels.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated with no parent, so the XML root's layout parameters are not applied; the
			// lint warning is suppressed above.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.confirm_list_item_product, null);
			viewHolder.productImg = (ImageView) convertView.findViewById(R.id.product_img);
			viewHolder.productDescription = (TextView) convertView.findViewById(R.id.product_description);
			viewHolder.productPrice = (TextView) convertView.findViewById(R.id.product_price);
			viewHolder.productNum = (TextView) convertView.findViewById(R.id.product_num);
			viewHolder.productProperty = (TextView) convertView.findViewById(R.id.product_property);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Only the first entry of the semicolon-separated image list is loaded.
		ImageLoader.getInstance().displayImage("http://www.shop.example"+productModel.getProductTopShowImgUrls().split(";")[0], viewHolder.productImg, BaseApplication.getDisplayImageOption());
		viewHolder.productDescription.setText(productModel.getProductDescription());
		viewHolder.productPrice.setText(StringUtils.formatPrice(productModel.getProductPrice()));
		viewHolder.productNum.setText("×"+productModel.getProductNum());
		
		if (productModel.getProperties() != null) {
			StringBuilder sbProperty = new StringBuilder();
			// Entries follow the map's own iteration order, so the order of the pairs depends on
			// the map the model supplies.
			for (Map.Entry<String, String> entry : productModel.getProperties().entrySet()) {
				if (productModel.getProductId().contains("@")) {
					sbProperty.append(entry.getValue());
				}else {
					// Uses a full-width colon and ends each pair with a space, so color and red
					// become "color：red ".
					sbProperty.append(entry.getKey()+"："+entry.getValue()+" ");
				}
			}
			viewHolder.productProperty.setText(sbProperty);
		}
		
		return convertView;
	}
	
	static class ViewHolder{
		ImageView productImg;
		TextView productDescription;
		TextView productPrice;
		TextView productNum;
		TextView productProperty;
	}

}
