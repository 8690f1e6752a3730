/*
 * Fills a product grid, one cell per product, with an image, a name, a price, an optional
 * struck-through original price and an optional discount label. Cells are recycled through a
 * ViewHolder in the tag, and all fields are rebound on each call. The image URL is the fixed host
 * with the model's image path appended.
 */
package com.velbetia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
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

/**
 * 商品列表，GridView适配器
 * 
 */
public class ProductListGridAdapter extends BaseAdapter {
	
	private Context mContext;
	/** 商品对象集合 */
	private List<ProductModel> mProductModels;

	public ProductListGridAdapter(Context context, List<ProductModel> productModels) {
		mContext = context;
		mProductModels = productModels;
	}

	public int getCount() {
		return mProductModels.size();
	}

	public Object getItem(int position) {
		return mProductModels.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup groupParent) {
		// Holder pattern: the views are looked up once, at inflation, and reused after that
		// through the tag.
		ViewHolder viewHolder = null;
		ProductModel productModel = mProductModels.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.category_product_grid, null);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.product_img);
			viewHolder.titleTextView = (TextView) convertView
					.findViewById(R.id.product_name);
			viewHolder.priceTextView = (TextView) convertView
					.findViewById(R.id.product_price);
			viewHolder.subTextView = (TextView) convertView
					.findViewById(R.id.product_subprice);
			viewHolder.discountTextView = (TextView)convertView.findViewById(R.id.goods_item_discount);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The host and the path are joined with no separator added. Unlike the category adapter,
		// the image is requested on every bind.
		ImageLoader.getInstance().displayImage("http://www.mall.example"+productModel.getProductImgUrl(), viewHolder.imageView, BaseApplication.getDisplayImageOption());
		viewHolder.titleTextView.setText(productModel.getProductName());
		viewHolder.priceTextView.setText(StringUtils.formatPrice(productModel.getProductPrice()));
		// An original price of 0 means there is none, so the label is blanked. Otherwise the
		// strike-through flag is added with OR. Nothing in this method clears that flag, so a
		// recycled cell keeps it even when its text is empty.
		if (productModel.getProductOriginalPrice() != 0) {
			viewHolder.subTextView.setText(StringUtils.formatPrice(productModel.getProductOriginalPrice()));
			viewHolder.subTextView.getPaint().setFlags(viewHolder.subTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			viewHolder.subTextView.setText("");
		}
		// Only values below 1 and not equal to 0 show a label. They are scaled by 10 before
		// formatting, so 0.5 is passed as 5.0 to the discount3 format string. A value of 0, or of
		// 1 or more, clears the label.
		if((productModel.getProductDiscount() <1) && 
				(productModel.getProductDiscount() != 0)){
			String discountformat = mContext.getString(R.string.discount3);
			// The value is wrapped in an Object array, so String.format receives it as the
			// format's single argument.
			Object[] discountObj = {10*productModel.getProductDiscount()};
			viewHolder.discountTextView.setText(String.format(discountformat, discountObj));
		}else{
			viewHolder.discountTextView.setText("");
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView imageView;
		TextView titleTextView;
		TextView priceTextView;
		TextView subTextView;
		TextView discountTextView;
	}
}
