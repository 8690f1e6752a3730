/*
 * Pager over an array of relative image paths. Each page is a new ImageView into which the
 * ImageLoader singleton loads a fixed host prefix plus the path, using the app-wide display
 * options.
 */
package com.velbetia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velbetia.base.BaseApplication;

/**
 * 商品详情顶部的图片轮播，每个相对路径一页，图片主机与详情抽屉的缩略图相同。
 */
public class ProductImgPagerAdapter extends PagerAdapter {
	private Context mContext;
	private String[] mImgUrls;

	public ProductImgPagerAdapter(Context context, String[] imgUrls) {
		this.mContext = context;
		this.mImgUrls = imgUrls;
	}

	@Override
	public int getCount() {
		return mImgUrls.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is its ImageView itself, so an identity comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ImageLoader.getInstance().displayImage("http://www.autoparts.example" + mImgUrls[position], imageView,
				BaseApplication.getDisplayImageOption());
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing the view here undoes addView in instantiateItem; no view is kept for reuse, so
		// each revisit builds and loads a new ImageView.
		container.removeView((View) object);
	}
}
