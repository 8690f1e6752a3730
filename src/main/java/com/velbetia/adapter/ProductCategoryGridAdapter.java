/*
 * Shows product categories in a grid, sorted by the model's own ordering. Each cell shows a name
 * and an image, and a mask is laid over categories whose count is zero. Recycled cells keep their
 * views in a ViewHolder stored as the cell's tag. The image tag records the last URL requested, so
 * a cell is not reloaded with the same picture.
 */
package com.velbetia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velbetia.R;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.ProductCategoryModel;

import java.util.Collections;
import java.util.List;

/**
 * 商品分类列表适配器
 * 
 */
public class ProductCategoryGridAdapter extends BaseAdapter {

	/** 商品分类隐射对象集合 */
	private List<ProductCategoryModel> mCategoryModels;

	private Context mContext;

	/**
	 * Sorts the caller's list in place, using the order ProductCategoryModel defines, so the
	 * caller sees the new order too. Items added later are not sorted again.
	 */
	public ProductCategoryGridAdapter(List<ProductCategoryModel> models,
			Context context) {
		mCategoryModels = models;
		Collections.sort(mCategoryModels);
		mContext = context;
	}

	public int getCount() {
		return mCategoryModels.size();
	}

	public Object getItem(int position) {
		return mCategoryModels.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup groupParent) {
		ViewHolder viewHolder;
		ProductCategoryModel model = mCategoryModels.get(position);
		// Views are found only when the cell is inflated. A recycled cell hands back its holder
		// through getTag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.product_category, null);
			viewHolder.categoryLayout = (RelativeLayout) convertView.findViewById(R.id.category_layout);
			viewHolder.categoryName = (TextView) convertView
					.findViewById(R.id.category_name);
			viewHolder.categotyImg = (ImageView) convertView
					.findViewById(R.id.category_img);
			viewHolder.maskImage = (ImageView) convertView
					.findViewById(R.id.mark_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.categoryName.setText(model.getCategoryName());
		// The tag holds the URL last requested for this ImageView. If a recycled cell already
		// shows the same URL, the load is skipped, which avoids flicker when scrolling. The tag is
		// written after the request is made.
		if (viewHolder.categotyImg.getTag() == null
				|| !viewHolder.categotyImg.getTag().equals(
						model.getImageUrl())) {
			ImageLoader.getInstance().displayImage(model.getImageUrl(),
					viewHolder.categotyImg, BaseApplication.getDisplayImageOption());
			viewHolder.categotyImg.setTag(model.getImageUrl());
		}
		
		// A count of zero shows the mask. INVISIBLE rather than GONE keeps the mask's space in the
		// layout for other counts.
		if (model.getCategoryCount() == 0) {
			viewHolder.maskImage.setVisibility(ImageView.VISIBLE);
		} else {
			viewHolder.maskImage.setVisibility(ImageView.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * 视图容器
	 */
	static class ViewHolder {
		RelativeLayout categoryLayout;
		TextView categoryName;
		ImageView categotyImg;
		ImageView maskImage;
	}

}
