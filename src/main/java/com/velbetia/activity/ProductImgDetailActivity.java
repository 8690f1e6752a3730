/*
 * Shows a product's detail screen with three switchable sections: an image introduction, parameter
 * rows and shop guarantee rows. onCreate binds the views in initView. initData then reads the
 * serialized ProductModel from the intent and fills all three containers once, with getView
 * turning any ordered key/value map into label/value rows. The three title views act as tabs:
 * onClick colors the chosen title and shows only its container. initView must run before initData
 * because initData writes into the layouts that initView looks up.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velbetia.base.BaseActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.ProductModel;
import com.velbetia.util.UIHelper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 商品图文详情界面
 */
public class ProductImgDetailActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Tab titles. onClick sets the selected one to text_base_color and the other two to
	 * text_color_dark.
	 */
	private TextView imgTextIntroductionTitle;
	private TextView productParametersTitle;
	private TextView shopRecommendedTitle;
	/**
	 * Containers for the three sections, filled once by initData. Each tab click makes exactly one
	 * of them visible.
	 */
	private LinearLayout imgTextIntroductionLayout;
	private LinearLayout productParametersLayout;
	private LinearLayout shopRecommendedLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_details);
		
		initView();
		initData();
	}
	
	private void initView(){
		Button btnBack = (Button) findViewById(R.id.btn_back);
		TextView txtTitle = (TextView) findViewById(R.id.txt_title);
		imgTextIntroductionTitle = (TextView) findViewById(R.id.img_text_introduction_title);
		productParametersTitle = (TextView) findViewById(R.id.product_parameters_title);
		shopRecommendedTitle = (TextView) findViewById(R.id.shop_recommended_title);
		imgTextIntroductionLayout = (LinearLayout) findViewById(R.id.img_text_introduction_layout);
		productParametersLayout = (LinearLayout) findViewById(R.id.product_parameters_layout);
		shopRecommendedLayout = (LinearLayout) findViewById(R.id.shop_recommended_layout);
		
		btnBack.setOnClickListener(this);
		imgTextIntroductionTitle.setOnClickListener(this);
		productParametersTitle.setOnClickListener(this);
		shopRecommendedTitle.setOnClickListener(this);
		
		txtTitle.setText("图文详情");
	}
	
	private void initData(){
		Intent intent = getIntent();
		// Without a productModel extra nothing is added, and all three sections stay as the layout
		// defines them.
		if (intent.getSerializableExtra("productModel") != null) {
			
			ProductModel productModel = (ProductModel) intent.getSerializableExtra("productModel");
			
			//图文介绍动态添加
			String[] productImgs = productModel.getProductImgUrl().split(";");
			// The image field holds relative paths joined by semicolons. For example,
			// "a.jpg;b.jpg" gives two ImageViews, each loaded from the fixed host prefix plus its
			// own path.
			for (int i = 0; i < productImgs.length; i++) {
				ImageView img = new ImageView(this);
				// Full width with wrap_content height and adjustViewBounds lets each image take
				// its height from its aspect ratio, capped at mScreenWidth.
				img.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				img.setMaxWidth(mScreenWidth);
				img.setScaleType(ScaleType.FIT_XY);
				img.setAdjustViewBounds(true);
				ImageLoader.getInstance().displayImage("http://www.shop.example"+productImgs[i], img, BaseApplication.getDisplayImageOption());
				imgTextIntroductionLayout.addView(img);
			}
			
			//商品参数动态添加
			Map<String, String> map = new LinkedHashMap<String, String>();
			// LinkedHashMap keeps insertion order, so the four fixed rows come first and the
			// product's own properties follow. A property whose key matches a fixed label replaces
			// that value but keeps the earlier position.
			map.put("名称", productModel.getProductName());
			map.put("货号", productModel.getProductCode());
			map.put("品牌", productModel.getProductBrandName());
			map.put("产地", productModel.getOriginPlace());
			Map<String, String> properties = productModel.getProperties();
			for (Entry<String, String> entry : properties.entrySet()) {
				map.put(entry.getKey(), entry.getValue());
			}
			getView(map,productParametersLayout);
			
			//店铺推荐动态添加
			Map<String, String> ensureMap = new LinkedHashMap<String, String>();
			// The shop section uses fixed rows, identical for every product.
			ensureMap.put("全国联保", "是");
			ensureMap.put("三包服务", "是");
			ensureMap.put("质保期", "7天无理由退换");
			ensureMap.put("售后电话", "000-00000000");
			getView(ensureMap,shopRecommendedLayout);
		}		
	}
	
	/**
	 * Appends one horizontal row per map entry to parentView, in the map's iteration order,
	 * without clearing existing children. Calling it twice on one container would therefore
	 * duplicate the rows.
	 */
	private void getView(Map<String, String> map,ViewGroup parentView){
		for (Entry<String, String> entry : map.entrySet()) {
			LinearLayout linearLayout = new LinearLayout(mContext);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Sizes are given in dp and converted to pixels: 2 dp between rows and 10 dp of
			// padding on every side.
			params.topMargin = UIHelper.dip2px(mContext, 2);
			linearLayout.setBackgroundColor(getResources().getColor(R.color.background_color_white));
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout.setPadding(UIHelper.dip2px(mContext, 10), UIHelper.dip2px(mContext, 10), UIHelper.dip2px(mContext, 10), UIHelper.dip2px(mContext, 10));
			TextView paramKey = new TextView(mContext);
			paramKey.setGravity(Gravity.CENTER);
			paramKey.setTextColor(getResources().getColor(R.color.text_color_gray));
			paramKey.setText(entry.getKey());
			TextView paramValue = new TextView(mContext);
			paramValue.setGravity(Gravity.CENTER);
			paramValue.setTextColor(getResources().getColor(R.color.text_color_dark));
			paramValue.setText(entry.getValue());
			// A fixed 80 dp label column keeps the values aligned across rows, while each value
			// takes only its own width.
			linearLayout.addView(paramKey, new LayoutParams(UIHelper.dip2px(mContext, 80), LayoutParams.WRAP_CONTENT));
			linearLayout.addView(paramValue, new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			parentView.addView(linearLayout, params);
		}
	}

	@Override
	public void onClick(View v) {
		// Back closes the screen. Each title click recolors all three titles and shows only its
		// own section.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.img_text_introduction_title:
			imgTextIntroductionTitle.setTextColor(getResources().getColor(R.color.text_base_color));
			productParametersTitle.setTextColor(getResources().getColor(R.color.text_color_dark));
			shopRecommendedTitle.setTextColor(getResources().getColor(R.color.text_color_dark));
			imgTextIntroductionLayout.setVisibility(View.VISIBLE);
			productParametersLayout.setVisibility(View.GONE);
			shopRecommendedLayout.setVisibility(View.GONE);
			break;
		case R.id.product_parameters_title:
			imgTextIntroductionTitle.setTextColor(getResources().getColor(R.color.text_color_dark));
			productParametersTitle.setTextColor(getResources().getColor(R.color.text_base_color));
			shopRecommendedTitle.setTextColor(getResources().getColor(R.color.text_color_dark));
			imgTextIntroductionLayout.setVisibility(View.GONE);
			productParametersLayout.setVisibility(View.VISIBLE);
			shopRecommendedLayout.setVisibility(View.GONE);
			break;
		case R.id.shop_recommended_title:
			imgTextIntroductionTitle.setTextColor(getResources().getColor(R.color.text_color_dark));
			productParametersTitle.setTextColor(getResources().getColor(R.color.text_color_dark));
			shopRecommendedTitle.setTextColor(getResources().getColor(R.color.text_base_color));
			imgTextIntroductionLayout.setVisibility(View.GONE);
			productParametersLayout.setVisibility(View.GONE);
			shopRecommendedLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

}
