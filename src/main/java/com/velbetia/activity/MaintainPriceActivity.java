/*
 * Shows the current car in a header and lists maintenance items with dosage, parts price and labor
 * cost. The list is thirteen fixed rows built in initData into the list the adapter was given in
 * init. Each onResume fills the header from the user_info_file preferences. Tapping the header
 * opens CarModelActivity, and a returned CarModel is written into the same header views. Back
 * closes the screen.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbetia.adapter.MaintainPriceAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.model.CarModel;
import com.velbetia.model.MaintainPriceModel;
import com.velbetia.util.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 保养项目，配件和工时费page
 *
 */
public class MaintainPriceActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout carInfo;
	private ImageView brandLogo;
	private TextView seriesName;
	private TextView styleName;
	
	private ListView priceListview;
	private MaintainPriceAdapter priceAdapter;
	/**
	 * Row data for the list view; initData fills it after init has created the adapter.
	 */
	private List<MaintainPriceModel>mMaintenancePriceList =  new ArrayList<MaintainPriceModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintainprice);
		
		init();
		// init must run first so the adapter exists before rows are added.
		initData();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen and refills the header from preferences. The logo is
		// always the same drawable.
		PreferencesUtils utils = PreferencesUtils
				.getPreferences("user_info_file");
		brandLogo.setImageResource(R.drawable.car_logo_07d4ff_38a2ff);
		seriesName.setText(utils.getString("car_series_name", ""));
		// Spaces are removed from the series text, then one space joins it to the type name: A 4L
		// and 2.0T become A4L 2.0T.
		styleName
				.setText(utils.getString("car_type_series", "").replace(" ", "")+" "+utils.getString("car_type_name", ""));
	}

	private void init() {
		
		carInfo = (RelativeLayout) findViewById(R.id.reservation_car_info);
		brandLogo = (ImageView) findViewById(R.id.car_brand_logo);
		seriesName = (TextView) findViewById(R.id.car_series_name);
		styleName = (TextView) findViewById(R.id.car_style_name);
		
		priceListview = (ListView) findViewById(R.id.listview_maintain_price);
		
		TextView txtTitle = (TextView) findViewById(R.id.public_header_middle);
		Button btnBack = (Button) findViewById(R.id.public_header_left);
		
		txtTitle.setText("保养价格");
		btnBack.setVisibility(View.VISIBLE);
		
		// The adapter receives the list that initData fills afterwards.
		priceAdapter = new MaintainPriceAdapter(mContext, mMaintenancePriceList);
		priceListview.setAdapter(priceAdapter);
		
		btnBack.setOnClickListener(this);
		carInfo.setOnClickListener(this);
	}

	private void initData() {
		// Each row holds item, dosage, parts price and labor cost as display text. The text 收集中
		// fills cells that have no figure.
		MaintainPriceModel s1 = new MaintainPriceModel();
		s1.setPriceItem("发动机机油");s1.setPriceDosage("4升");s1.setPriceAccessories("￥190");s1.setPriceCost("￥200.0");
		mMaintenancePriceList.add(s1);
		MaintainPriceModel s2 = new MaintainPriceModel();
		s2.setPriceItem("机油滤清器");s2.setPriceDosage("1个");s2.setPriceAccessories("￥135");s2.setPriceCost("收集中");
		mMaintenancePriceList.add(s2);
		MaintainPriceModel s3 = new MaintainPriceModel();
		s3.setPriceItem("空气滤清器");s3.setPriceDosage("1个");s3.setPriceAccessories("￥237");s3.setPriceCost("￥80.0");
		mMaintenancePriceList.add(s3);
		MaintainPriceModel s4 = new MaintainPriceModel();
		s4.setPriceItem("燃油滤清器");s4.setPriceDosage("1个");s4.setPriceAccessories("￥73");s4.setPriceCost("￥30.0");
		mMaintenancePriceList.add(s4);
		MaintainPriceModel s5 = new MaintainPriceModel();
		s5.setPriceItem("火花塞");s5.setPriceDosage("4支");s5.setPriceAccessories("￥572");s5.setPriceCost("￥160.0");
		mMaintenancePriceList.add(s5);
		MaintainPriceModel s6 = new MaintainPriceModel();
		s6.setPriceItem("刹车油");s6.setPriceDosage("1升");s6.setPriceAccessories("￥82");s6.setPriceCost("￥401.0");
		mMaintenancePriceList.add(s6);
		MaintainPriceModel s7 = new MaintainPriceModel();
		s7.setPriceItem("空调滤清器");s7.setPriceDosage("1个");s7.setPriceAccessories("￥232");s7.setPriceCost("￥120.0");
		mMaintenancePriceList.add(s7);
		MaintainPriceModel s8 = new MaintainPriceModel();
		s8.setPriceItem("前刹车片");s8.setPriceDosage("1套");s8.setPriceAccessories("￥0");s8.setPriceCost("收集中");
		mMaintenancePriceList.add(s8);
		MaintainPriceModel s9 = new MaintainPriceModel();
		s9.setPriceItem("后刹车片");s9.setPriceDosage("1套");s9.setPriceAccessories("￥0");s9.setPriceCost("收集中");
		mMaintenancePriceList.add(s9);
		MaintainPriceModel s10 = new MaintainPriceModel();
		s10.setPriceItem("前雨刷套餐");s10.setPriceDosage("1套");s10.setPriceAccessories("收集中");s10.setPriceCost("收集中");
		mMaintenancePriceList.add(s10);
		MaintainPriceModel s11 = new MaintainPriceModel();
		s11.setPriceItem("防冻冷却液");s11.setPriceDosage("收集中");s11.setPriceAccessories("收集中");s11.setPriceCost("收集中");
		mMaintenancePriceList.add(s11);
		MaintainPriceModel s12 = new MaintainPriceModel();
		s12.setPriceItem("空调制冷剂");s12.setPriceDosage("收集中");s12.setPriceAccessories("收集中");s12.setPriceCost("收集中");
		mMaintenancePriceList.add(s12);
		MaintainPriceModel s13 = new MaintainPriceModel();
		s13.setPriceItem("蓄电池");s13.setPriceDosage("1个");s13.setPriceAccessories("收集中");s13.setPriceCost("收集中");
		mMaintenancePriceList.add(s13);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.public_header_left:
			this.finish();
			break;
		case R.id.reservation_car_info:
			// Opens CarModelActivity with request code 1 to choose another car.
			Intent intent = new Intent(this, CarModelActivity.class);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result carrying data is taken as a car choice, without checking the request or
		// result code. onResume runs after this callback, so the header is then rewritten from
		// preferences.
		if(data!=null){
			// The data intent must hold a CarModel under the key carModel.
			CarModel carModel = (CarModel) data.getSerializableExtra("carModel");
			seriesName.setText(carModel.getSeriesName());
			String modelTypeSeries = carModel.getModelTypeSeries();
			styleName.setText(modelTypeSeries.replace(" ", "")+" "+carModel.getModelTypeName());
			brandLogo.setImageResource(R.drawable.car_logo_07d4ff_38a2ff);
		}
	}
}
