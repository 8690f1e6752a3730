/*
 * Main used-car screen: a pull-to-load list of 20 generated items, a four-tab filter bar that
 * opens a shared popup, and links to a city picker, a map destination chooser and the price
 * assessment screen. onCreate must run initViews before initEvents and before building the popup
 * adapter, because both use the views it looks up. setpopdata must also run before the adapter is
 * built, since popData is passed in at construction. Every click goes through onClick, which first
 * updates the tab indicator images and then dispatches on the view id.
 */
package com.velbetia.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetia.R;
import com.velbetia.adapter.UsedCarListAdapter;
import com.velbetia.adapter.UsedCarPopwindowAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.model.ListModel;
import com.velbetia.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手车服务
 *
 */
public class UsedCarIndexActivity extends BaseActivity implements View.OnClickListener , XListView.IXListViewListener
{
	private TextView index_used_city_txt = null;//城市
	private LinearLayout used_car_index_search = null;//地图查找本地车商
	private TextView assess = null;//车价评估
	private LinearLayout sortLayout = null;//排序
	private LinearLayout gradeLayout = null;//车系
	private LinearLayout brandLayout = null;//品牌
	private LinearLayout priceLayout = null;//价格

	private TextView sort = null;//排序文字
	private TextView grade = null;//车系
	private TextView brand = null;//品牌
	private TextView price = null;//价格
	
	
	private ImageView sortImg = null;//排序图标
	private ImageView gradeImg = null;//车系
	private ImageView brandImg = null;//品牌
	private ImageView priceImg = null;//价格
	
	/**
	 * Option texts handed to the popup adapter; null until setpopdata runs.
	 */
	private String[] popData;
	private UsedCarPopwindowAdapter pop;
	
	
	private XListView used_car_infor_xlistview = null;	//二手车信息列表
	
	
	private UsedCarListAdapter mUsedCaradapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.used_car_index);
		
		//头部标题
		TextView title = (TextView)findViewById(R.id.text_title);
		title.setText("二手车");
		
		//返回
		Button button_back = (Button)findViewById(R.id.button_back);
		button_back.setVisibility(View.VISIBLE);
		button_back.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		initViews();
		initEvents();
		
		
		setpopdata();
		
		mUsedCaradapter = new UsedCarListAdapter(UsedCarIndexActivity.this, getData());
		used_car_infor_xlistview.setAdapter(mUsedCaradapter);

		used_car_infor_xlistview.setPullLoadEnable(true);
		used_car_infor_xlistview.setXListViewListener(this);
		
		
		// The text and image arrays share the order sort, grade, brand, price, so entry i of one
		// pairs with entry i of the other.
		TextView[] icon = new TextView[] { sort, grade, brand,
				price };
		ImageView[] bar = new ImageView[] { sortImg, gradeImg,
				brandImg, priceImg };
		pop = new UsedCarPopwindowAdapter(UsedCarIndexActivity.this,popData, icon, bar);
		
	}
	
	private void initViews()
	{
		index_used_city_txt = (TextView)findViewById(R.id.index_used_city_txt);
		used_car_index_search = (LinearLayout)findViewById(R.id.used_car_index_search);
		assess = (TextView)findViewById(R.id.used_car_index_assess);
		
		sortLayout = (LinearLayout)findViewById(R.id.used_car_index_frame_sort);
		gradeLayout  = (LinearLayout)findViewById(R.id.used_car_index_frame_grade);
		brandLayout  = (LinearLayout)findViewById(R.id.used_car_index_frame_brand);
		priceLayout  = (LinearLayout)findViewById(R.id.used_car_index_frame_price);
		
		sort = (TextView)findViewById(R.id.used_car_index_sort);
		grade  = (TextView)findViewById(R.id.used_car_index_grade);
		brand = (TextView)findViewById(R.id.used_car_index_brand);
		price  = (TextView)findViewById(R.id.index_trim_price);
		
		
		
		sortImg = (ImageView)findViewById(R.id.used_car_index_sort_img);
		gradeImg  = (ImageView)findViewById(R.id.used_car_index_grade_img);
		brandImg = (ImageView)findViewById(R.id.used_car_index_brand_img);
		priceImg  = (ImageView)findViewById(R.id.used_car_index_price_img);
		
		
		//二手车信息列表
		used_car_infor_xlistview = (XListView) findViewById(R.id.used_car_infor_xlistview);
		
	}
	
	private void initEvents()
	{
		index_used_city_txt.setOnClickListener(this);
		used_car_index_search.setOnClickListener(this);
		assess.setOnClickListener(this);
		sortLayout.setOnClickListener(this);
		gradeLayout.setOnClickListener(this);
		brandLayout.setOnClickListener(this);
		priceLayout.setOnClickListener(this);
	}
	private void setpopdata() {
		popData = new String[] {
				"默认", "车型", "品牌", "价格",
				"最新发布", "价格由低到高", "价格由高到低", "车龄最小", "里程最少", "默认",
				"星级高优先", "产品评价高优先", "环境评价高优先", "服务评价高优先", "点评数量多优先",
				"距离近优先", "价格低优先", "价格高优先" };
	}


	/**
	 * Builds 20 ListModel entries with nameId 10 through 29; no other fields are set.
	 */
	private List<ListModel> getData()
	{
		List<ListModel> list = new ArrayList<ListModel>();
		for (int i = 0; i < 20; i++) {
			ListModel listModel = new ListModel();
			listModel.setNameId(10 + i);
			list.add(listModel);
		}
		return list;
	}		
	
	@Override
	public void onClick(View v)
	{
		Intent mIntent = new Intent();
		// Runs on every click, not just tab clicks, so tapping the city, search or assess view
		// hides all four tab images.
		showImg(v);
		switch(v.getId())
		{
		case R.id.index_used_city_txt://城市列表
			mIntent.setClass(this, WeatherProvinceListActivity.class);
			startActivityForResult(mIntent, 1);
			break;
		case R.id.used_car_index_search:
			startActivity(new Intent(this,BaiduChooseDestinationActivity.class));
			break;
		case R.id.used_car_index_assess:
			startActivity(new Intent(this,UsedCarAssessActivity.class));
			break;
		case R.id.used_car_index_frame_sort:
			// The popup is anchored to the tapped tab layout, and then that tab's text is marked.
			pop.showPop(v);
			select(sort);
			break;
		case R.id.used_car_index_frame_grade:
			pop.showPop(v);
			select(grade);
			break;
		case R.id.used_car_index_frame_brand:
			pop.showPop(v);
			select(brand);
			break;
		case R.id.used_car_index_frame_price:
			pop.showPop(v);
			select(price);
			break;	
		}
		
	}

	/**
	 * 选中项显示向上箭头并改变文字颜色
	 * @param v
	 */
	@SuppressWarnings("deprecation")
	private void select(TextView v) {
		// setBounds is needed because setCompoundDrawables draws a drawable at its own bounds, and
		// without them it would have no size. Nothing in this class removes the arrow or color
		// from a tab selected earlier.
		Drawable drawableUp = getResources().getDrawable(
				R.drawable.up);
		drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(),
				drawableUp.getMinimumHeight());
		v.setCompoundDrawables(null, null,
				drawableUp, null);
		v.setTextColor(getResources().getColor(R.color.red_deep));
	}

	/**
	 * 隐藏所有图标，只显示被点击项的图标
	 * @param v
	 */
	private void showImg(View v) {
		// All four are hidden first, so at most one tab image is visible afterwards; ids other
		// than the four tab layouts leave all of them hidden.
		sortImg.setVisibility(View.INVISIBLE);
		gradeImg.setVisibility(View.INVISIBLE);
		brandImg.setVisibility(View.INVISIBLE);
		priceImg.setVisibility(View.INVISIBLE);

		switch (v.getId()) {
		case R.id.used_car_index_frame_sort:
			sortImg.setVisibility(View.VISIBLE);
			break;
		case R.id.used_car_index_frame_grade:
			gradeImg.setVisibility(View.VISIBLE);
			break;
		case R.id.used_car_index_frame_brand:
			brandImg.setVisibility(View.VISIBLE);
			break;
		case R.id.used_car_index_frame_price:
			priceImg.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		
		// Codes are ignored; any non-null result sets the city text from the city_name extra.
		if(data != null)
		{
			Bundle bundle = data.getExtras(); 
			String cityName = bundle.getString("city_name");
			
			index_used_city_txt.setText(cityName);
		}
	}
	
	/**
	 * Both list callbacks only show a toast, so the list contents never change after onCreate.
	 */
	@Override
	public void onRefresh() {
		Toast.makeText(this, "刷新列表", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onLoadMore() {
		Toast.makeText(this, "查看更多", Toast.LENGTH_SHORT).show();
	}
}
