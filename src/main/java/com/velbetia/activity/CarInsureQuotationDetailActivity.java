/*
 * Shows the detail of one car-insurance quotation, whose id arrives as the "InsureQuotationId"
 * intent extra. Each onResume calls initData, which sends the id to the SOAP service
 * getQuotationDetailById. On a "200" result, getResultDetail turns the JSON into a new
 * quotationdetailmodle, and only then does fillData bind the header texts and the expandable list,
 * so these two must run in that order. The loading bar and the network-error view swap visibility
 * around each request, and the retry button simply repeats initData.
 */
package com.velbetia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.adapter.QuotationDetailExpandableListAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.model.InsureCategoryModel;
import com.velbetia.model.QuotationDetailModel;
import com.velbetia.model.QuotationsModel;
import com.velbetia.util.SoapUtils;
import com.velbetia.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class CarInsureQuotationDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Starts as an empty model so the field is never null. getResultDetail replaces it with each
	 * parsed entry.
	 */
	private QuotationDetailModel quotationdetailmodle = new QuotationDetailModel();
	private QuotationDetailExpandableListAdapter adapter;
	private RelativeLayout netErrorButton;
	private View loadingBar, netWorkErrorView;
	/**
	 * Scratch fields that hold the last row built while parsing. They are not read elsewhere in
	 * this class.
	 */
	private InsureCategoryModel insurecategorymodle;
	private QuotationsModel quotationsmodle;
	private TextView CarNumberPlate, InsuredUserName, QuotationCreateTime,
			IsQuotationComplete;
	/**
	 * QuotationsList from the last "200" response, passed straight to getResultDetail.
	 */
	private JSONArray array;
	private ExpandableListView elv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carinsure_quotationdetail);
		initView();
	}

	/**
	 * Starts with the loading bar shown and the error view hidden, because onResume fires the
	 * first request right after onCreate.
	 */
	private void initView() {
		Button btnBack = (Button) findViewById(R.id.btn_back);
		((TextView) findViewById(R.id.headerTitle)).setText("车险详情");

		elv = (ExpandableListView) findViewById(R.id.elv);
		CarNumberPlate = (TextView) findViewById(R.id.CarNumberPlate);
		InsuredUserName = (TextView) findViewById(R.id.InsuredUserName);
		QuotationCreateTime = (TextView) findViewById(R.id.QuotationCreateTime);
		IsQuotationComplete = (TextView) findViewById(R.id.IsQuotationComplete);

		btnBack.setOnClickListener(this);

		loadingBar = findViewById(R.id.loading_bar);
		netWorkErrorView = findViewById(R.id.net_work_error_view);
		netErrorButton = (RelativeLayout) findViewById(R.id.net_error_button);
		netErrorButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				netWorkErrorView.setVisibility(View.GONE);
				loadingBar.setVisibility(View.VISIBLE);
				initData();
			}
		});
		netWorkErrorView.setVisibility(View.GONE);
		loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this screen always refetches and rebuilds the
		// list.
		initData();
	}

	private void fillData() {

		CarNumberPlate.setText(quotationdetailmodle.getCarNumberPlate());
		InsuredUserName.setText(quotationdetailmodle.getInsuredUserName());
		QuotationCreateTime
				.setText(quotationdetailmodle.getQuotationCreateTime());
		// Only the value 1 counts as complete. Any other number, including 0, shows the incomplete
		// label.
		if (quotationdetailmodle.getIsQuotationComplete() == 1) {
			IsQuotationComplete.setText("完成");
		} else {
			IsQuotationComplete.setText("未完成");
		}

		// A new adapter is built on every fill, so the listener below always counts groups of the
		// current data.
		adapter = new QuotationDetailExpandableListAdapter(mContext,
				quotationdetailmodle);
		// 只保持一个分组展开
		elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapses every group other than the one just opened. After the first expand, at
				// most one group stays open.
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					if (groupPosition != i) {
						elv.collapseGroup(i);
					}
				}
			}
		});
		elv.setAdapter(adapter);
	}

	private void initData() {
		// Sent as is. If the extra is missing, the request carries a null id.
		String quotationId = getIntent().getStringExtra("InsureQuotationId");

		HashMap<String, Object> properties = new HashMap<String, Object>();
		properties.put("quotationId", quotationId);
		SoapUtils.callService("getQuotationDetailById", properties,
				new SoapUtils.WebServiceCallBack() {

					@Override
					public void onSucceed(SoapObject result) {
						try {
							// The service's first property is a JSON array string, and only its
							// first object is read.
							JSONArray jsonarray = new JSONArray(result
									.getProperty(0).toString());
							JSONObject jobj = jsonarray.getJSONObject(0);
							String ResultCode = jobj.getString("ResultCode");

							// Any other code, or a parse error, leaves the previous model and
							// views as they were. The lines below still hide the loading bar.
							if ("200".equals(ResultCode)) {
								array = jobj.getJSONArray("QuotationsList");
					
								getResultDetail(array);
	
								fillData();
							}
						} catch (JSONException e) {
						}
						loadingBar.setVisibility(View.GONE);
						netWorkErrorView.setVisibility(View.GONE);

					}

					@Override
					public void onFailure(String result) {
						netWorkErrorView.setVisibility(View.VISIBLE);
						loadingBar.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Each entry of QuotationsList overwrites quotationdetailmodle, so with several entries the
	 * last one is shown. With an empty array the model stays unchanged. A JSON error stops the
	 * loop and keeps whatever model the last fully parsed entry set.
	 */
	private void getResultDetail(JSONArray array) {
		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				String QuotationId = jsonObject.getString("QuotationId").trim();
				String InsuredUserId = jsonObject.getString("InsuredUserId")
						.trim();
				String CarNumberPlate = jsonObject.getString("CarNumberPlate")
						.trim();
				String InsuredUserName = jsonObject.getString("InsuredUserName")
						.trim();
				String QuotationCreateTime = jsonObject.getString(
						"QuotationCreateTime").trim();
				int IsQuotationComplete = Integer.parseInt(jsonObject
						.getString("IsQuotationComplete"));

				JSONArray subArrayOne = jsonObject
						.getJSONArray("InsureSuppliersList");
				List<QuotationsModel> quotationsList = new ArrayList<QuotationsModel>();
				for (int j = 0; j < subArrayOne.length(); j++) {
					JSONObject jsonObject2 = subArrayOne.getJSONObject(j);
					String InsureSupplierId = jsonObject2
							.getString("InsureSupplierId");
					String SupplierName = jsonObject2
							.getString("SupplierName");
					String SupplierIconUrl = jsonObject2
							.getString("SupplierIconUrl");
					double TotalPremium = Double.valueOf(jsonObject2.getString("TotalPremium"));
					String QuotationEffectiveDate = jsonObject2
							.getString("QuotationEffectiveDate");
					int QuotationState = Integer.parseInt(
							jsonObject2.getString("QuotationState"));
					String FailureReason = jsonObject2
							.getString("FailureReason");
					String bussDiscountRate = jsonObject2.getString("BusiRiskDisc");
					String trafficDiscountRate = jsonObject2.getString("PayHighRiskDisc");
					jsonObject2.getString("TxwyExclDisc");

					JSONArray subArrayTwo = jsonObject2
							.getJSONArray("InsureCategorysList");
					List<InsureCategoryModel> insureCategorysList = new ArrayList<InsureCategoryModel>();
					for (int k = 0; k < subArrayTwo.length(); k++) {
						JSONObject jsonObject3 = subArrayTwo.getJSONObject(k);
						String InsureCategoryQuotationId = jsonObject3
								.getString("InsureCategoryQuotationId");
						String InsureCategoryId = jsonObject3
								.getString("InsureCategoryId");
						String FirstCategory = jsonObject3
								.getString("FirstCategory");
						String SecondCategory = jsonObject3
								.getString("SecondCategory");
						String SecondCategoryData = jsonObject3
								.getString("SecondCategoryData");
						// The text "1.0" is replaced by the insured label. Every other value is
						// shown exactly as the server sent it.
						if(StringUtils.isEquals("1.0", SecondCategoryData))
						{
							SecondCategoryData = "投保";
						}
						double PerPremium = Double.valueOf(jsonObject3
								.getString("PerPremium"));
						int IsDeductible = Integer.parseInt(jsonObject3
								.getString("IsDeductible"));

						insurecategorymodle = new InsureCategoryModel(
								InsureCategoryQuotationId,
								InsureCategoryId,
								FirstCategory,
								SecondCategory,
								SecondCategoryData,
								PerPremium,IsDeductible);
						insureCategorysList.add(insurecategorymodle);
					}
					
					// Splits the categories into two groups. A row whose FirstCategory equals the
					// commercial label goes to the commercial group, and every other row goes to
					// the compulsory group. Each group begins with a title row that has empty ids
					// and a premium of -10.
					List<InsureCategoryModel> newinsureCategorysList = new ArrayList<InsureCategoryModel>();
					List<InsureCategoryModel> commercialInsureList = new ArrayList<InsureCategoryModel>();
					List<InsureCategoryModel> jqxList = new ArrayList<InsureCategoryModel>();
					
					InsureCategoryModel commercialInsureTitle = new InsureCategoryModel("", "", "", "商业险", "是否投保", -10, 0);
					commercialInsureList.add(commercialInsureTitle);
					InsureCategoryModel jqxInsureTitle = new InsureCategoryModel("", "", "", "交强险", "是否投保", -10, 0);
					jqxList.add(jqxInsureTitle);
					for (int k = 0; k < insureCategorysList.size(); k++) {
						if (insureCategorysList.get(k).getFirstCategory().equals("商业险")) {
							commercialInsureList.add(insureCategorysList.get(k));
						}
						else{
							jqxList.add(insureCategorysList.get(k));
						}
					}
					// 只有标题行的分组不加入
					if(commercialInsureList.size()>1){
						newinsureCategorysList.addAll(commercialInsureList);
					}
					if(jqxList.size()>1){
						newinsureCategorysList.addAll(jqxList);
					}
					// The closing row puts both discount rates into one text and carries the
					// supplier's TotalPremium.
					InsureCategoryModel totalInsureCategory = new InsureCategoryModel("", "", "", "总计", 
									"折扣率-商业险"+bussDiscountRate
									+"，交强险"+trafficDiscountRate,
									TotalPremium, 0);
					
					newinsureCategorysList.add(totalInsureCategory);
					
					// The model gets the regrouped list with titles and the total row, not the raw
					// category list.
					quotationsmodle = new QuotationsModel(InsureSupplierId,
							SupplierName, SupplierIconUrl, TotalPremium,
							QuotationEffectiveDate, QuotationState,
							FailureReason, newinsureCategorysList);
					quotationsList.add(quotationsmodle);
				}
				quotationdetailmodle = new QuotationDetailModel(QuotationId,
						InsuredUserId, CarNumberPlate, InsuredUserName,
						QuotationCreateTime, IsQuotationComplete,
						quotationsList);
			}
		} catch (JSONException e) {
			
		}
		
	}

	@Override
	public void onClick(View view) {
		// Only the back button is handled, and it closes the screen.
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

}
