/*
 * Main maintenance screen: on every resume it shows the car stored in preferences, tapping the car
 * area opens CarModelActivity to pick another, and the query button checks the entered mileage and
 * then opens the project list with that mileage mapped to a tier. The three clickable views are
 * registered in initView and handled in one onClick switch.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velbetia.base.BaseActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.CarModel;
import com.velbetia.util.PreferencesUtils;
import com.velbetia.util.StringUtils;

/**
 * @ClassName: CarMaintainMainActivity
 * @Description: 保养主页面
 */
public class CarMaintainMainActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout mCarInfoLayout;	// 车主信息布局
	private ImageView mBrandLogo;			// 车品牌logo
	private TextView mSeriesName;			// 车系名称
	private TextView mStyleName;			// 车款名称
	private EditText mEditText;				// 保养里程编辑框
	private Button mQueryButton;			// 查询按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_maintain_main);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// 初始化车主信息
		PreferencesUtils preferencesUtils = PreferencesUtils.getPreferences("user_info_file");
		// An empty model id means no car is stored, and the info views keep whatever they already
		// show.
		String modelId = preferencesUtils.getString("car_model_id", "");
		if (!StringUtils.isEmpty(modelId)) {
			
			mSeriesName.setText(preferencesUtils.getString("car_series_name", ""));
			// 将‘1.8 CVT’ 转化成 ‘1.8CVT’
			String typeSeries = preferencesUtils.getString("car_type_series", "").replace(" ", "");
			mStyleName.setText(typeSeries + " " + preferencesUtils.getString("car_type_name", ""));
			// The stored logo path is appended to a fixed host prefix to form the image address.
			ImageLoader.getInstance().displayImage("http://www.carservice.example" + preferencesUtils.getString("car_brand_logo", ""),  
					mBrandLogo, BaseApplication.getDisplayImageOption());
		}
	}
	
	/**
	 * @Description: 初始化视图
	 */
	private void initView() {
		
		// 设置标题的样式
		TextView topTitle = (TextView) findViewById(R.id.top_view_text);
		topTitle.setText("车辆保养");
		Button button = (Button) findViewById(R.id.top_view_back);
		button.setVisibility(View.VISIBLE);
		mCarInfoLayout = (RelativeLayout) findViewById(R.id.car_info_layout);
		mBrandLogo = (ImageView) findViewById(R.id.car_icon);
		mSeriesName = (TextView) findViewById(R.id.series_name);
		mStyleName = (TextView) findViewById(R.id.style_info);
		mEditText = (EditText) findViewById(R.id.edit_query);
		mQueryButton = (Button) findViewById(R.id.bt_query);
		
		button.setOnClickListener(this);
		mCarInfoLayout.setOnClickListener(this);
		mQueryButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_back: {	// 后退
			finish();
			break;
		}
		case R.id.car_info_layout: {// 车主信息
			
			Intent intent = new Intent(this, CarModelActivity.class);
			// Request code 1 is sent, but onActivityResult ignores both request and result codes
			// and acts on any non-null data.
			startActivityForResult(intent, 1);
			break;
		}
		case R.id.bt_query: {		// 查询
			// 查询前进行一些检查
			if (dataCheck()) {
				try{
					// dataCheck trims the text but this parse does not, so input such as " 8000"
					// passes the check and then throws here, which shows the toast below.
					int maintainmiles=Integer.valueOf(mEditText.getText().toString());//车辆保养 里程单位 为公里
					
					Intent intent=new Intent();
					// The mileage tier is sent rather than the raw value, e.g. 8000 becomes 10000.
					intent.putExtra("input_miles", getMaintainMiles(maintainmiles));
					intent.setClass(mContext, CarMaintainProjectListActivity.class);
					startActivity(intent);
				}
				catch(Exception ex){
					Toast.makeText(this, "请输入正确的里程数", Toast.LENGTH_SHORT).show();
				}
				
			}
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// onResume runs after this callback and, when a model id is saved, overwrites these views
		// with the stored car, since this result is not written to preferences.
		if (data != null) {
			CarModel carModel = (CarModel) data.getSerializableExtra("carModel");
			mSeriesName.setText(carModel.getSeriesName());
			mStyleName.setText(carModel.getModelTypeSeries().replace(" ", "") + " " + carModel.getModelTypeName());
			mBrandLogo.setImageResource(R.drawable.car_1);
		}
	}
	
	/**
	 * @Description: 在界面跳转之前对填入的 保养的里程进行一下检查
	 * @return 返回是否检查成功
	 */
	private boolean dataCheck() {
		
		boolean ok = false;
		String miles = mEditText.getText().toString().trim();
		
		try {
		// Accepted range is 1 to 120000 inclusive; empty text and non-numeric text both produce
		// the same message, the latter through the NumberFormatException catch.
		if (miles.length() == 0) {
			Toast.makeText(this, "请输入正确合理的行驶里程数", Toast.LENGTH_SHORT).show();
		} else if (Integer.parseInt(miles) < 1 || Integer.parseInt(miles) > 12 * 10000) {
			Toast.makeText(this, "当前保养里程表只提供1至12万公里的保养数据，请您见谅！", Toast.LENGTH_SHORT).show();
		} else {
			ok = true;
		}
		} catch (NumberFormatException e) {
			Toast.makeText(this, "请输入正确合理的行驶里程数", Toast.LENGTH_SHORT).show();
		}
		return ok;
	}
	
	/**
	 * 将输入里程归到 5000、10000、20000 三个保养档位
	 * @param miles 输入的里程
	 * @return 保养档位里程
	 */
	private int getMaintainMiles(int miles){
		// Up to 7500 maps to 5000, 7501 to 15000 maps to 10000, and anything higher maps to 20000,
		// e.g. 120000 gives 20000.
		if (miles<=7500){
			return 5000;
		}
		else if(miles>7500&&miles<=15000){
			return 10000;
		}
		else{
			return 20000;
		}
	}
}
