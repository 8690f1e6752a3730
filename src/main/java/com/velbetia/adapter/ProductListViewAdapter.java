/*
 * Fills a product list, one row per product, using the row layout category_product_list. Each row
 * shows an image from the fixed host plus the model's path, a name, a formatted price, a
 * struck-through original price when there is one, and a tenths-scaled discount label. A
 * ViewHolder is stored in each row's tag so that recycled rows skip the view lookups, and every
 * field is rewritten on each bind.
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
 * 商品列表，ListView适配器
 * 
 */
public class ProductListViewAdapter extends BaseAdapter {
	
	private Context mContext;
	/** 商品对象集合 */
	private List<ProductModel> mProductModels;

	public ProductListViewAdapter(Context context, List<ProductModel> productModels) {
		this.mContext = context;
		this.mProductModels = productModels;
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
		ViewHolder viewHolder = null;
		ProductModel productModel =	this.mProductModels.get(position);
		// Only a freshly inflated row creates a holder and looks up its five views. After that the
		// holder always comes back through getTag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(this.mContext).inflate(
					R.layout.category_product_list, null);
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
		// The image path is appended to the host exactly as stored, and the request is made again
		// on every bind, even if the row already shows it.
		ImageLoader.getInstance().displayImage("http://www.mall.example"+productModel.getProductImgUrl(), viewHolder.imageView, BaseApplication.getDisplayImageOption());
		viewHolder.titleTextView.setText(productModel.getProductName());
		viewHolder.priceTextView.setText(StringUtils.formatPrice(productModel.getProductPrice()));
		// A zero original price hides the label by setting empty text. A non-zero price is
		// formatted by StringUtils.formatPrice and struck through. The flag is only ever added,
		// never removed here.
		if (productModel.getProductOriginalPrice() != 0) {
			viewHolder.subTextView.setText(StringUtils.formatPrice(productModel.getProductOriginalPrice()));
			viewHolder.subTextView.getPaint().setFlags(viewHolder.subTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			viewHolder.subTextView.setText("");
		}
		// The discount counts only when it is strictly less than 1 and not zero. It is multiplied
		// by 10 for the label, so 0.5 is passed as 5.0. Zero, or 1 and above, leaves the label
		// empty, which also clears any text left over from a recycled row.
		if((productModel.getProductDiscount() <1) && 
				(productModel.getProductDiscount() != 0)){
			String discountformat = mContext.getString(R.string.discount3);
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
