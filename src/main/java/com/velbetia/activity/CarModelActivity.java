/*
 * Runs a three-step car picker: it lists brands, then the series of the chosen brand, then the
 * models of the chosen series. Each list comes from a SOAP call whose first property is JSON text,
 * parsed into string maps. The field currStep (0, 1 or 2) is shared by the item click, onResume,
 * the retry button, the on-screen back button and the hardware back key. A successful load
 * advances currStep and binds a new adapter. One CarModel collects the fields picked at each step,
 * and the final pick either returns it to the caller or stores it in preferences and moves on.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbetia.adapter.CarModelAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.model.CarModel;
import com.velbetia.util.Network;
import com.velbetia.util.PreferencesUtils;
import com.velbetia.util.SoapUtils;
import com.velbetia.util.StringUtils;
import com.velbetia.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * The activity is its own click listener, so one onClick handles the back button, the step
 * indicators and the network-error retry button.
 */
public class CarModelActivity extends BaseActivity implements View.OnClickListener {

	/** 顶部按钮区 **/
	private SideBar contactLetterList;
	/**
	 * Handed to the SideBar through setTextView in initViews; what it shows while a letter is
	 * touched is decided by SideBar.
	 */
	private TextView carmodelDialog;
	private ListView carmodelList;
	private ImageView carmodelChoosIconOne;
	private TextView carmodelChoosNumOne;
	private ImageView carmodelChoosIconTwo;
	private TextView carmodelChoosNumTwo;
	private ImageView carmodelChoosIconThree;
	private TextView carmodelChoosNumThree;
	private Button btnBack; // 返回
	private LinearLayout carModelGetNameIcon;
	private TextView carModelGetName;
	private CarModelAdapter carModelAdapter;

	/**
	 * The three lists are the data behind the adapter for each step; each load clears and refills
	 * its own list, and the item click indexes into the list that matches currStep.
	 */
	private List<CarModel> carBrands = new ArrayList<CarModel>();
	private List<CarModel> carSeries = new ArrayList<CarModel>();
	private List<CarModel> carModels = new ArrayList<CarModel>();

	/**
	 * Becomes 1 or 2 only inside a successful, non-empty series or model load, so while the next
	 * list is loading (or after it fails) the value still names the list on screen.
	 */
	private int currStep = 0; // 当前步骤：品牌-》系列-》型号
	/**
	 * Filled step by step: brand fields on a brand click, series fields on a series click, model
	 * fields on a model click; the later requests read the brand and series ids from here.
	 */
	private CarModel carModel = new CarModel(); // 车型
	private View loadingBar;// 加载中进度条
	private View netWorkErrorView; // 网络异常View

	/**
	 * Keeps -100 when the starting intent has no "requestCode" extra; only the value 7 changes
	 * behaviour in the final-step click.
	 */
	private int mRequestCode = -100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_model_activity);
		// No data is fetched here; the first load happens in onResume, which also reloads the
		// current step each time the activity returns to the foreground.
		initViews();

	}

	private void initViews() {

		// 接受上个页面传递过来的requestCode
		Intent intent = getIntent();
		if (intent != null) {
			mRequestCode = intent.getIntExtra("requestCode", -100);
		}

		/** 顶部按钮区 **/
		TextView title = (TextView) findViewById(R.id.top_tv_title);
		title.setText("选择车型");
		contactLetterList = (SideBar) findViewById(R.id.carmodel_contact_letter_list);
		carmodelDialog = (TextView) findViewById(R.id.carmodel_dialog);
		contactLetterList.setTextView(carmodelDialog);

		// 判断是否网络连接可能用的上
		if (Network.checkNetWork(this)) {
			contactLetterList.setVisibility(View.VISIBLE);
		} else {
			contactLetterList.setVisibility(View.GONE);
		}

		carmodelList = (ListView) findViewById(R.id.carmodel_list);
		carmodelChoosIconOne = (ImageView) findViewById(R.id.carmodel_choose_icon_one);
		carmodelChoosNumOne = (TextView) findViewById(R.id.carmodel_choose_num_one);
		carmodelChoosIconTwo = (ImageView) findViewById(R.id.carmodel_choose_icon_two);
		carmodelChoosNumTwo = (TextView) findViewById(R.id.carmodel_choose_num_two);
		carmodelChoosIconThree = (ImageView) findViewById(R.id.carmodel_choose_icon_three);
		carmodelChoosNumThree = (TextView) findViewById(R.id.carmodel_choose_num_three);

		btnBack = (Button) findViewById(R.id.top_btn_back);
		btnBack.setVisibility(View.VISIBLE);

		carModelGetNameIcon = (LinearLayout) findViewById(R.id.carmodel_get_name_icon);
		carModelGetName = (TextView) findViewById(R.id.carmodel_get_name);
		loadingBar = findViewById(R.id.pb_loadingbar);
		netWorkErrorView = findViewById(R.id.ll_neterror);
		netErrorButton = (RelativeLayout) findViewById(R.id.rl_neterror_button);

		btnBack.setOnClickListener(this);
		carmodelChoosIconOne.setOnClickListener(this);
		carmodelChoosNumOne.setOnClickListener(this);
		carmodelChoosIconTwo.setOnClickListener(this);
		carmodelChoosNumTwo.setOnClickListener(this);
		carmodelChoosIconThree.setOnClickListener(this);
		carmodelChoosNumThree.setOnClickListener(this);
		netErrorButton.setOnClickListener(this);

		carmodelList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> arg0, View arg1,
							int postion, long arg3) {

						// postion indexes the list for the current step; each case checks that
						// list is non-empty before reading, and the brand and series cases trigger
						// the next request.
						switch (currStep) {
						case 0:
							if (carBrands != null && carBrands.size() > 0) {
								carModel.setBrandId(carBrands.get(postion)
										.getBrandId());
								carModel.setBrandName(carBrands.get(postion)
										.getBrandName());
								carModel.setBrandImgSrc(carBrands
										.get(postion).getBrandImgSrc());
								carModel.setBrandFirstLetter(carBrands.get(
										postion).getBrandFirstLetter());

								getCarSeriesData(); // 下一步获取系列
							}
							break;
						case 1:
							if (carSeries != null && carSeries.size() > 0) {
								carModel.setSeriesId(carSeries.get(postion)
										.getSeriesId());
								carModel.setSeriesName(carSeries.get(postion)
										.getSeriesName());

								getCarModelData(); // 下一步获取型号
							}
							break;
						case 2:
							if (carModels != null && carModels.size() > 0) {

								carModel.setModelId(carModels.get(postion)
										.getModelId());
								carModel.setModelTypeName(carModels
										.get(postion).getModelTypeName());
								carModel.setModelEngineCapacity(carModels.get(
										postion).getModelEngineCapacity());
								carModel.setModelCountry(carModels.get(postion)
										.getModelCountry());
								carModel.setModelTechnology(carModels
										.get(postion).getModelTechnology());
								carModel.setModelTransmission(carModels.get(
										postion).getModelTransmission());
								carModel.setModelTypeSeries(carModels
										.get(postion).getModelTypeSeries());
								carModel.setModelVehicleClass(carModels.get(
										postion).getModelVehicleClass());

								/* 请求码为7时直接把选中的车型返回给调用页 */
								if (mRequestCode == 7
										&& carmodelChoosIconOne != null) {
									Intent intent = new Intent();
									intent.putExtra("result", carModel);
									setResult(1, intent);
									finish();
								} else {

									// Any other request code saves the pick to the
									// "user_info_file" preferences before leaving.
									PreferencesUtils preferencesUtils = PreferencesUtils
											.getPreferences("user_info_file");
									SharedPreferences.Editor editor = preferencesUtils
											.edit();

									// 获取车系名称
									String carSeries = preferencesUtils
											.getString("car_series_name", "");
									// carSeries here is a local that shadows the field. It is
									// read before the writes below, so it tells whether a car
									// was already stored when this pick began.
									editor.putString("car_model_id",
											carModel.getModelId()); // 车型ID
									editor.putString("car_brand_name",
											carModel.getBrandName()); // 车品牌
									editor.putString("car_series_name",
											carModel.getSeriesName()); // 车系
									editor.putString("car_type_series",
											carModel.getModelTypeSeries()); // 年款
									editor.putString("car_type_name",
											carModel.getModelTypeName()); // 车型名称
									editor.putString("car_brand_logo",
											carModel.getBrandImgSrc()); // 车品牌logo
									// commit writes synchronously, so the stored car is in place
									// before the next screen is started or the result is
									// delivered.
									editor.commit();

									// 判断是否已经存储过车系名称
									if (StringUtils.isEmpty(carSeries)) {
										// 没有车系名称则跳转到车辆主页
										Intent intent = new Intent();
										intent.setClass(mContext,
												CarMaintainMainActivity.class);
										startActivity(intent);
										finish();
									} else {
										if (carModel != null) {
											Intent intent = new Intent();
											intent.putExtra("carModel",
													carModel);
											setResult(1, intent);
											finish();
										}
									}
								}
							}
							break;
						default:
							break;
						}

					}

				});

		contactLetterList
				.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

					public void onTouchingLetterChanged(String s) {
						// The adapter is null until the first brand load succeeds, so touching a
						// letter before then is ignored.
						if (carModelAdapter == null) {
							return;
						}
						// The lookup uses the first character of the touched letter; -1 means no
						// row starts with it, and the list stays where it is.
						int position = carModelAdapter
								.getPositionForSection(s.charAt(0));

						if (position != -1) {
							carmodelList.setSelection(position);
						}
					}
				});

	}

	@Override
	protected void onResume() {
		super.onResume();
		loadCurrentStep();
	}

	/**
	 * Shared by onResume and the retry button; each case refetches over the network even when the
	 * list for that step is already showing.
	 */
	private void loadCurrentStep() {
		switch (currStep) {
		case 0:
			// 获取品牌
			getCarBrandData();
			break;
		case 1:
			// 获取车系
			getCarSeriesData();
			break;
		case 2:
			// 获取型号
			getCarModelData();
			break;
		default:
			break;
		}
	}

	/** 获取品牌 **/
	private void getCarBrandData() {
		netWorkErrorView.setVisibility(View.GONE);// 隐藏网络异常
		loadingBar.setVisibility(View.VISIBLE);// 显示进度条

		HashMap<String, Object> properties = new HashMap<String, Object>();
		properties.put("str", "");
		// getBrand is called with a single "str" parameter; the callback fills carBrands, sorts it
		// and binds it, but does not set currStep.
		SoapUtils.callService("getBrand", properties,
				new SoapUtils.WebServiceCallBack() {
					@Override
					public void onSucceed(SoapObject result) {

						carBrands.clear();
						// The keys read below must match the service JSON exactly, including the
						// first-letter key as spelled, "BrandFirstLeter".
						String jsonStr = result.getProperty(0).toString();
						Gson gson = new Gson();
						List<HashMap<String, String>> resultlist = gson.fromJson(
								jsonStr,
								new TypeToken<List<HashMap<String, String>>>() {
								}.getType());

						// 非空判断
						if (resultlist != null && resultlist.size() > 0) {

							HashMap<String, String> lineMap = new HashMap<String, String>();

							for (int i = 0; i < resultlist.size(); i++) {

								lineMap = resultlist.get(i);
								CarModel model = new CarModel();

								model.setBrandId(lineMap.get("BrandId"));
								model.setBrandFirstLetter(lineMap
										.get("BrandFirstLeter"));
								model.setBrandName(lineMap.get("BrandName"));
								model.setBrandImgSrc(lineMap.get("ImageSrc"));

								carBrands.add(model);
							}

							// 排序
							Collections.sort(carBrands, new Comparator<CarModel>() {
								public int compare(CarModel o1, CarModel o2) {

									if (o1.getBrandFirstLetter().equals(
											o2.getBrandFirstLetter())) {
										return 0;
									} else if (o1.getBrandFirstLetter().equals("@")
											|| o2.getBrandFirstLetter().equals(
													"#")) {
										return -1;
									} else if (o1.getBrandFirstLetter().equals(
											"#")
											|| o2.getBrandFirstLetter().equals(
													"@")) {
										return 1;
									} else {
										return o1.getBrandFirstLetter()
												.compareTo(
														o2.getBrandFirstLetter());
									}
								}

							});

							// A fresh adapter is bound after sorting, so sidebar lookups see the
							// sorted order.
							carModelAdapter = new CarModelAdapter(mContext,
									carBrands, currStep);

							carmodelList.setAdapter(carModelAdapter);
							loadingBar.setVisibility(View.GONE);
							netWorkErrorView.setVisibility(View.GONE);
						} else {
							// A null or empty brand list is treated like a failed call: only the
							// error view is shown, and retry runs the same step again.
							receiveError();
						}

					}

					@Override
					public void onFailure(String result) {
						receiveError();
					}

				});
	}

	private void getCarSeriesData() {
		netWorkErrorView.setVisibility(View.GONE);// 隐藏网络异常
		loadingBar.setVisibility(View.VISIBLE);// 显示进度条

		HashMap<String, Object> properties = new HashMap<String, Object>();
		// The brand id comes from carModel, so it must already be set by a brand click; when
		// onResume reloads step 1, it reuses the brand picked earlier.
		properties.put("brandId", carModel.getBrandId());
		SoapUtils.callService("getSeries", properties,
				new SoapUtils.WebServiceCallBack() {
					@Override
					public void onSucceed(SoapObject result) {

						carSeries.clear();
						String jsonStr = result.getProperty(0).toString();
						Gson gson = new Gson();
						List<HashMap<String, String>> resultlist = gson.fromJson(
								jsonStr,
								new TypeToken<List<HashMap<String, String>>>() {
								}.getType());

						// 非空判断
						if (resultlist != null && resultlist.size() > 0) {

							// The indicators, back-button label and brand header change only after
							// the series list has arrived and is non-empty, so a failed request
							// leaves the brand screen intact.
							contactLetterList.setVisibility(View.GONE);
							carModelGetNameIcon.setVisibility(View.VISIBLE);
							carmodelChoosIconOne
									.setImageDrawable(getResources()
											.getDrawable(R.drawable.carmodel_one_complete));
							carmodelChoosNumOne
									.setTextColor(getResources().getColor(
											R.color.carmodel_gray_color));
							carmodelChoosIconTwo
									.setImageDrawable(getResources()
											.getDrawable(R.drawable.carmodel_two));
							carmodelChoosNumTwo.setTextColor(getResources()
									.getColor(R.color.carmodel_orange_color));
							btnBack.setText("品牌");
							carModelGetName.setText(carModel.getBrandName());
							// Set before the adapter is built so the new adapter receives step 1.
							currStep = 1;

							HashMap<String, String> lineMap = new HashMap<String, String>();

							for (int i = 0; i < resultlist.size(); i++) {

								lineMap = resultlist.get(i);
								CarModel model = new CarModel();

								model.setBrandId(lineMap
										.get("BrandId"));
								model.setSeriesId(lineMap
										.get("SeriesId"));
								// The series name is read from the "MODEL_NAME1" key.
								model.setSeriesName(lineMap
										.get("MODEL_NAME1"));

								carSeries.add(model);
							}

							carModelAdapter = new CarModelAdapter(mContext,
									carSeries, currStep);

							carmodelList.setAdapter(carModelAdapter);
							loadingBar.setVisibility(View.GONE);
							netWorkErrorView.setVisibility(View.GONE);

						} else {
							receiveError();
						}

					}

					@Override
					public void onFailure(String result) {
						receiveError();
					}

				});
	}

	/** 获取型号 **/
	private void getCarModelData() {
		netWorkErrorView.setVisibility(View.GONE);// 隐藏网络异常
		loadingBar.setVisibility(View.VISIBLE);// 显示进度条

		HashMap<String, Object> properties = new HashMap<String, Object>();
		// Uses the series id stored by the series click, or kept from an earlier pick when
		// onResume reloads step 2.
		properties.put("seriesId", carModel.getSeriesId());
		SoapUtils.callService("getModels", properties,
				new SoapUtils.WebServiceCallBack() {
					@Override
					public void onSucceed(SoapObject result) {

						carModels.clear();
						String jsonStr = result.getProperty(0).toString();
						Gson gson = new Gson();
						List<HashMap<String, String>> resultlist = gson.fromJson(
								jsonStr,
								new TypeToken<List<HashMap<String, String>>>() {
								}.getType());

						if (resultlist != null && resultlist.size() > 0) {// 一旦数据量为零，则跳到无数据层

							carmodelChoosIconOne
									.setImageDrawable(getResources()
											.getDrawable(R.drawable.carmodel_one_complete));
							carmodelChoosNumOne
									.setTextColor(getResources().getColor(
											R.color.carmodel_gray_color));
							carmodelChoosIconTwo
									.setImageDrawable(getResources()
											.getDrawable(
													R.drawable.carmodel_two_complete));
							carmodelChoosNumTwo
									.setTextColor(getResources().getColor(
											R.color.carmodel_gray_color));
							carmodelChoosIconThree
									.setImageDrawable(getResources()
											.getDrawable(
													R.drawable.carmodel_three));
							carmodelChoosNumThree.setTextColor(getResources()
									.getColor(R.color.carmodel_orange_color));
							btnBack.setText("车系");
							carModelGetName.setText(carModel.getSeriesName());
							// Set before the adapter is built so the new adapter receives step 2.
							currStep = 2;

							HashMap<String, String> lineMap = new HashMap<String, String>();

							for (int i = 0; i < resultlist.size(); i++) {

								lineMap = resultlist.get(i);
								CarModel model = new CarModel();

								model.setModelId(lineMap
										.get("ModelsId"));
								// The year label gets "款 " appended; for example "2015" becomes
								// "2015款 ". If the key is absent, string concatenation gives
								// "null款 ".
								model.setModelTypeSeries(lineMap
										.get("TYPE_SERIES1") + "款 ");
								model.setModelTypeName(lineMap
										.get("TYPE_NAME1"));
								model.setModelCountry(lineMap
										.get("COUNTRY1"));
								model.setModelTechnology(lineMap
										.get("TECHNOLOGY1"));
								model.setModelVehicleClass(lineMap
										.get("VEHICLE_CLASS1"));
								model.setModelEngineCapacity(lineMap
										.get("ENGINE_CAPACITY1"));
								model.setModelTransmission(lineMap
										.get("TRANSMISSION1"));

								carModels.add(model);
							}

							carModelAdapter = new CarModelAdapter(mContext,
									carModels, currStep);

							carmodelList.setAdapter(carModelAdapter);
							loadingBar.setVisibility(View.GONE);
							netWorkErrorView.setVisibility(View.GONE);
						} else {
							receiveError();
						}

					}

					@Override
					public void onFailure(String result) {
						receiveError();
					}

				});
	}
    /** 网络异常时的重新加载按钮 */
	private RelativeLayout netErrorButton;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_btn_back:
			// The top back button does the same as the hardware back key: it closes the activity
			// on the brand step and otherwise goes back one step.
			switch (currStep) {
			case 0:
				finish();
				break;
			case 1:
				backToBrand();
				break;
			case 2:
				backToSeries();
				break;
			default:
				break;
			}
			break;
		case R.id.carmodel_choose_icon_one:
		case R.id.carmodel_choose_num_one:
			// The first indicator acts only from the series step, and the second only from the
			// model step; the third indicator has no case, so clicking it does nothing.
			if (currStep == 1) {
				backToBrand();
			}
			break;
		case R.id.carmodel_choose_icon_two:
		case R.id.carmodel_choose_num_two:
			if (currStep == 2) {
				backToSeries();
			}
			break;
		// Retry reloads the list for the current step.
		case R.id.rl_neterror_button:
			loadCurrentStep();
			break;
		}

	}

	/** 返回到品牌 **/
	private void backToBrand() {
		currStep = 0;
		btnBack.setText("返回");
		carmodelChoosIconOne.setImageDrawable(getResources().getDrawable(
				R.drawable.carmodel_one));
		carmodelChoosNumOne.setTextColor(getResources().getColor(
				R.color.carmodel_orange_color));
		carmodelChoosIconTwo.setImageDrawable(getResources().getDrawable(
				R.drawable.carmodel_two_normal));
		carmodelChoosNumTwo.setTextColor(getResources().getColor(
				R.color.carmodel_gray_color));
		carmodelChoosIconThree.setImageDrawable(getResources().getDrawable(
				R.drawable.carmodel_three_normal));
		carmodelChoosNumThree.setTextColor(getResources().getColor(
				R.color.carmodel_gray_color));
		// The series list is emptied so stale series cannot be indexed once the step changes.
		carSeries.clear();
		carModelGetNameIcon.setVisibility(View.GONE);

		contactLetterList.setVisibility(View.VISIBLE);
		carModelAdapter = new CarModelAdapter(mContext, carBrands, currStep);
		carmodelList.setAdapter(carModelAdapter);
	}

	/** 返回到车系 **/
	private void backToSeries() {
		currStep = 1;
		btnBack.setText("品牌");
		carmodelChoosIconTwo.setImageDrawable(getResources().getDrawable(
				R.drawable.carmodel_two));
		carmodelChoosNumTwo.setTextColor(getResources().getColor(
				R.color.carmodel_orange_color));
		carmodelChoosIconThree.setImageDrawable(getResources().getDrawable(
				R.drawable.carmodel_three_normal));
		carmodelChoosNumThree.setTextColor(getResources().getColor(
				R.color.carmodel_gray_color));
		carModelGetName.setText(carModel.getBrandName());
		// The model list is emptied, like carSeries in backToBrand.
		carModels.clear();
		carModelAdapter = new CarModelAdapter(mContext, carSeries, currStep);
		carmodelList.setAdapter(carModelAdapter);
	}

	/** 手机返回键 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key follows the same step logic as the top back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			switch (currStep) {
			case 0:
				finish();
				break;
			case 1:
				backToBrand();
				break;
			case 2:
				backToSeries();
				break;
			default:
				break;
			}

		}
		// Returns false for every key, including the back key it has just handled, so this method
		// never reports the event as consumed.
		return false;
	}

	/**
	 * Only makes the error view visible. The progress bar, the list and currStep are left as they
	 * were, so the retry button reloads the same step.
	 */
	private void receiveError() {
		netWorkErrorView.setVisibility(View.VISIBLE);
	}
}
