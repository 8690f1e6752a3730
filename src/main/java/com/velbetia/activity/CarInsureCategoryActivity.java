/*
 * Shows a car insurance category picker, fetches its items from a SOAP service, and passes the
 * chosen items on to the supplier screen. onCreate builds the views and three preset sets, then
 * calls initData. initData asks the getInsureCategory service for data and, in its callback, fills
 * mCategoryModelList. A header row starts each first category. Item rows follow, each with its
 * options. The list is then sorted and bound to the list adapter. The spinner swaps the preset
 * values given to that adapter. onClick reads the adapter's current selections into two parallel
 * comma-joined lists: data ids and deductible flags.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetia.adapter.CarInsureCategoryAdapter;
import com.velbetia.adapter.CarInsureSetSpinnerAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.model.CarInsureCategoryDataModel;
import com.velbetia.model.CarInsureCategoryModel;
import com.velbetia.model.CarInsureSetModel;
import com.velbetia.util.SoapUtils;
import com.velbetia.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * 险种Activity
 */
public class CarInsureCategoryActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {

	private ListView mCategoryListView;
	private Spinner mInsureSetSpinner;
	/**
	 * Holds header rows and item rows together; onCreate fills it through initData, and onClick
	 * reads it to build the order.
	 */
	private LinkedList<CarInsureCategoryModel> mCategoryModelList = new LinkedList<CarInsureCategoryModel>();
	private CarInsureCategoryAdapter mCategoryAtapter;
	private CarInsureSetSpinnerAdapter mInsureSetAtapter;
	private View loadingBar, netWorkErrorView;
	private RelativeLayout netErrorButton;
	/**
	 * The three preset sets shown in the spinner, numbered 0 to 2 by initData.
	 */
	private LinkedList<CarInsureSetModel> mInsureSetModels = new LinkedList<CarInsureSetModel>();
	/**
	 * Default values of the chosen preset set, handed to the list adapter; replaced on each
	 * spinner selection.
	 */
	private Map<String, Integer> mAllValues = new HashMap<String, Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_insure_category_activity);
		initView();
		initData();
		// Clears the stored personal data file each time this screen is created, so every visit
		// starts with that file empty.
		getSharedPreferences("car_insurance_personal_file", MODE_PRIVATE)
				.edit().clear().commit();
	}

	private void initView() {
		Button backBtn = (Button) this.findViewById(R.id.head_same_back_btn);
		TextView titleTxt = (TextView) this
				.findViewById(R.id.head_same_title_tv);
		mCategoryListView = (ListView) this
				.findViewById(R.id.car_insure_category_listView);
		Button btnFront = (Button) this.findViewById(R.id.head_set_btn);
		mInsureSetSpinner = (Spinner) this
				.findViewById(R.id.car_insure_category_spinner);
		loadingBar = this.findViewById(R.id.car_insure_category_loadingbar);
		netWorkErrorView = this
				.findViewById(R.id.car_insure_category_network_error);
		netErrorButton = (RelativeLayout) this
				.findViewById(R.id.load_failure_button);
		mInsureSetSpinner.setOnItemSelectedListener(this);
		btnFront.setOnClickListener(this);
		Button btnNext = (Button) this
				.findViewById(R.id.car_insure_category_btn_next);
		btnNext.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		titleTxt.setText("选择保险项目");
		netErrorButton.setOnClickListener(this);
		netWorkErrorView.setVisibility(View.GONE);
		// The loading bar stays visible until the service callback hides it, on success or
		// failure.
		loadingBar.setVisibility(View.VISIBLE);
	}

	private void initData() {
		// Both lists are cleared first, so a retry from the error button rebuilds them instead of
		// appending duplicate rows.
		mInsureSetModels.clear();
		mCategoryModelList.clear();
		for (int i = 0; i < 3; i++) {
			CarInsureSetModel insureSetModel = new CarInsureSetModel();
			insureSetModel.setInsureSetNum(i);
			mInsureSetModels.add(insureSetModel);
		}
		// Uses set 1 to match the spinner's default selection made after loading.
		mAllValues = mInsureSetModels.get(1).getSpinnerValues(1);
		HashMap<String, Object> properties = new HashMap<String, Object>();
		properties.put("insureCategoryId", "");
		SoapUtils.callService("getInsureCategory", properties,
				new SoapUtils.WebServiceCallBack() {
					@Override
					public void onSucceed(SoapObject result) {
						try {
							// The reply's property 0 holds JSON array text, and only its first
							// element is read.
							JSONArray jsonArray = new JSONArray(result
									.getProperty(0).toString());
							JSONObject resultObject = jsonArray
									.getJSONObject(0);
							// On any other code nothing is parsed: the list stays empty, but
							// adapters are still bound and the loading bar hidden.
							if (resultObject.getInt("ResultCode") == 200) {
								JSONArray categoryListArray = resultObject
										.getJSONArray("InsureCategoryList");
								for (int i = 0; i < categoryListArray.length(); i++) {
									JSONObject categoryObject = categoryListArray
											.getJSONObject(i);
									JSONArray secondCategoryArray = categoryObject
											.getJSONArray("SecondCategoryList");
									for (int j = 0; j < secondCategoryArray
											.length(); j++) {
										JSONObject secondCategoryObj = secondCategoryArray
												.getJSONObject(j);
										String secondCategoryName = secondCategoryObj
												.getString("SecondCategoryName");
										// Items with either of these two names are dropped, along
										// with their options.
										if (!StringUtils.isEquals(
												secondCategoryName, "指定专修厂")
												&& !StringUtils
														.isEquals(
																secondCategoryName,
																"机动车损失无法找到第三方特约险")) {
											// A header row for the first category is added only
											// while handling index 0, and only if that item passed
											// the filter. Header rows get no second name, which is
											// how onClick skips them.
											if (j == 0) {
												String firstCategoryName = categoryObject
														.getString("FirstCategory");
												CarInsureCategoryModel categoryModel = new CarInsureCategoryModel();
												categoryModel
														.setCategoryName(firstCategoryName);
												if (StringUtils.isEquals(
														firstCategoryName,
														"商业险")) {
													categoryModel
															.setSecondCategoryNum("商业险分类");
												} else if (StringUtils
														.isEquals(
																firstCategoryName,
																"交强险")) {
													categoryModel
															.setSecondCategoryNum("交强险分类");
												}
												mCategoryModelList
														.add(categoryModel);
											}

											CarInsureCategoryModel categoryModel = new CarInsureCategoryModel();
											categoryModel
													.setCategoryName(categoryObject
															.getString("FirstCategory"));
											// Renamed so onClick's contains("车船税") test matches
											// this item.
											if (StringUtils.isEquals(
													"代缴车船税",
													secondCategoryName)) {
												secondCategoryName = "车船税";
											}
											categoryModel
													.setSecondCategoryName(secondCategoryName);
											// The sort key comes from the second name, so the
											// rows' final order depends on how the model maps that
											// name.
											categoryModel
													.setSecondCategoryNum(categoryModel
															.getSecondCategoryName());
											JSONArray categoryDataArray = secondCategoryObj
													.getJSONArray("SecondCategoryDataList");
											LinkedList<CarInsureCategoryDataModel> categoryDataModels = categoryModel
													.getCategoryDataModels();
											for (int k = 0; k < categoryDataArray
													.length(); k++) {
												JSONObject categoryDataObj = categoryDataArray
														.getJSONObject(k);
												CarInsureCategoryDataModel categoryDataModel = new CarInsureCategoryDataModel();
												categoryDataModel
														.setCategoryDataId(categoryDataObj
																.getString("SecondCategoryDataId"));
												categoryDataModel
														.setCategoryData(categoryDataObj
																.getString("SecondCategoryDataValue"));
												categoryDataModel
														.setIsDeductibleDisplay(categoryDataObj
																.getInt("IsDeductibleDisplay"));
												categoryDataModels
														.add(categoryDataModel);
											}
											mCategoryModelList
													.add(categoryModel);
										}
									}
								}
							}
							// Sorts all rows, headers included, by ascending getSecondCategoryNum,
							// using subtraction as the comparator.
							Collections
									.sort(mCategoryModelList,
											new Comparator<CarInsureCategoryModel>() {
												@Override
												public int compare(
														CarInsureCategoryModel model1,
														CarInsureCategoryModel model2) {
													return model1
															.getSecondCategoryNum()
															- model2.getSecondCategoryNum();
												}
											});
							// Moves any "不投保" option to the front of its item's list. Index 0 then
							// means that option wherever it exists.
							for (CarInsureCategoryModel categoryModel : mCategoryModelList) {
								LinkedList<CarInsureCategoryDataModel> categoryDataModels = categoryModel
										.getCategoryDataModels();
								int index = 0;
								for (CarInsureCategoryDataModel carInsureCategoryDataModel : categoryDataModels) {
									if (StringUtils.isEquals(
											carInsureCategoryDataModel
													.getCategoryData(), "不投保")) {
										// The list changes during a for-each, but the break right
										// after stops the iterator from being used again.
										categoryDataModels.remove(index);
										categoryDataModels
												.addFirst(carInsureCategoryDataModel);
										break;
									}
									index++;
								}
							}
							mCategoryAtapter = new CarInsureCategoryAdapter(
									mContext, mCategoryModelList, mAllValues);
							mCategoryListView.setAdapter(mCategoryAtapter);
							mInsureSetAtapter = new CarInsureSetSpinnerAdapter(
									mContext, mInsureSetModels);
							mInsureSetSpinner.setAdapter(mInsureSetAtapter);
							// Changing the selection can fire onItemSelected, which rebuilds the
							// list adapter with set 1's values.
							mInsureSetSpinner.setSelection(1);
							loadingBar.setVisibility(View.GONE);
							netWorkErrorView.setVisibility(View.GONE);
						} catch (JSONException e) {
							// Malformed JSON is treated like a network failure; the error view's
							// button retries through initData.
							netWorkErrorView.setVisibility(View.VISIBLE);
							loadingBar.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFailure(String result) {
						netWorkErrorView.setVisibility(View.VISIBLE);
						loadingBar.setVisibility(View.GONE);
					}
				});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.car_insure_category_btn_next:
			// The adapter exists only after a successful load, so before that this button does
			// nothing.
			if (mCategoryAtapter == null) {
				break;
			}
			List<String> categoryid = new ArrayList<String>();
			List<String> categorydeductible = new ArrayList<String>();
			// Keys are second category names; each value is the chosen index into that item's data
			// models.
			Map<String, Integer> selectDataMap = mCategoryAtapter
					.getSelectValues();
			for (CarInsureCategoryModel categoryModel : mCategoryModelList) {
				// Header rows have no second name and are skipped here.
				if (!StringUtils.isEmpty(categoryModel.getSecondCategoryName())) {
					for (Map.Entry<String, Integer> entry : selectDataMap
							.entrySet()) {
						List<CarInsureCategoryDataModel> dataModels = categoryModel
								.getCategoryDataModels();
						// For 交强险, only index 0 adds an id, always with deductible "0".
						if (StringUtils.isEquals(
								categoryModel.getSecondCategoryName(),
								entry.getKey())
								&& StringUtils.isEquals(entry.getKey(), "交强险")
								&& entry.getValue() == 0) {
							categoryid.add(dataModels.get(entry.getValue())
									.getCategoryDataId());
							categorydeductible
									.add(String.valueOf(0));
						} else if (StringUtils.isEquals(
								categoryModel.getSecondCategoryName(),
								entry.getKey())
								&& entry.getKey().contains("车船税")
								&& entry.getValue() == 0) {
							// Items whose name contains 车船税 follow the same rule: only index 0
							// adds an id, with flag "0".
							categoryid.add(dataModels.get(entry.getValue())
									.getCategoryDataId());
							categorydeductible
									.add(String.valueOf(0));
						} else if (!StringUtils.isEquals(entry.getKey(), "交强险")
								&& !entry.getKey().contains("车船税")
								&& StringUtils.isEquals(
										categoryModel.getSecondCategoryName(),
										entry.getKey())) {
							// For all other items, index 0 (the "不投保" slot when present) adds
							// nothing. Any other index adds the id with "0". If getIsDeductible()
							// is 1, it adds the same id again with "1". Example: index 2 with
							// deductible 1 gives ids [d2, d2] and flags ["0", "1"].
							if (entry.getValue() != 0) {
								categoryid.add(dataModels.get(entry.getValue())
										.getCategoryDataId());
								categorydeductible
										.add(String.valueOf(0));
								if (categoryModel.getIsDeductible() == 1) {
									categoryid.add(dataModels
											.get(entry.getValue())
											.getCategoryDataId());
									categorydeductible
											.add(String.valueOf(categoryModel
													.getIsDeductible()));
								}
							}
						}
					}

				}
			}
			// Both lists grow together, so checking one covers both. This also keeps traversalList
			// from getting an empty list.
			if (categoryid.size() == 0) {
				Toast.makeText(mContext, "至少选择一个吧", Toast.LENGTH_SHORT).show();
				break;
			}
			intent.setClass(mContext, CarInsureSuppliersInfoActivity.class);
			// Both strings are joined in the same order, so the i-th id pairs with the i-th
			// deductible flag.
			intent.putExtra("insureCategoryIds", traversalList(categoryid));
			intent.putExtra("isDeductibles", traversalList(categorydeductible));
			startActivity(intent);
			break;
		case R.id.head_same_back_btn:
			finish();
			break;
		case R.id.head_set_btn:
			finish();
			break;
		case R.id.load_failure_button:
			netWorkErrorView.setVisibility(View.GONE);
			loadingBar.setVisibility(View.VISIBLE);
			initData();
			break;
		default:
			break;
		}
	}

	/**
	 * Joins entries with commas and trims the trailing one: ["a","b"] gives "a,b," and then "a,b".
	 * The list must not be empty, since substring(0, -1) would throw.
	 */
	private String traversalList(List<String> list) {
		StringBuilder sBuilder = new StringBuilder();
		for (String listString : list) {
			sBuilder.append(listString + ",");
		}
		return sBuilder.substring(0, sBuilder.length() - 1).toString();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The position picks both the preset set and the argument to getSpinnerValues. A new
		// adapter is bound, so earlier picks held by the old adapter are not carried over.
		mAllValues = mInsureSetModels.get(position).getSpinnerValues(position);
		mCategoryAtapter = new CarInsureCategoryAdapter(mContext,
				mCategoryModelList, mAllValues);
		mCategoryListView.setAdapter(mCategoryAtapter);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
