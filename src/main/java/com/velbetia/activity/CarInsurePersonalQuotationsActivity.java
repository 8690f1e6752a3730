/*
 * Lists the signed-in user's car-insurance quotations page by page, each with its suppliers'
 * premiums and states, and opens the quotation detail screen for a tapped row. initData calls the
 * getUserInsureQuotations SOAP service for mCurrentPage. On a 200 reply it turns QuotationsList
 * into models appended to the adapter's backing list, then advances mCurrentPage so the next fetch
 * gets the following page. A loading view and a network-error view are switched around each
 * request, and the error view's button retries the same page.
 */
package com.velbetia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetia.R;
import com.velbetia.adapter.CarInsurePersonalQuotationsListAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.CarInsurePersonalQuotationsModel;
import com.velbetia.model.CarInsureSuppliersPriceModel;
import com.velbetia.util.SoapUtils;
import com.velbetia.util.SoapUtils.WebServiceCallBack;
import com.velbetia.view.XListView;
import com.velbetia.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class CarInsurePersonalQuotationsActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, IXListViewListener {

	private XListView mListView;
	/**
	 * Next page to request. It is raised only after a 200 reply, so a failed request is retried
	 * with the same index.
	 */
	private int mCurrentPage = 1;
	private int mPageNum = 10;
	/**
	 * Backing list shared with the adapter; rows map to it offset by one, as onItemClick shows.
	 */
	private List<CarInsurePersonalQuotationsModel> mQuotationsModels = new ArrayList<CarInsurePersonalQuotationsModel>();
	private CarInsurePersonalQuotationsListAdapter adpter;
	private View loadingBar;
	private View netWorkErrorView;
	private RelativeLayout netErrorButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_insure_personal_quotations);
		initView();
		initData();
	}

	private void initView() {

		TextView txtTitle = (TextView) findViewById(R.id.header_title_text);
		txtTitle.setText("车险报价");
		Button btnBack = (Button) findViewById(R.id.header_back_btn);
		mListView = (XListView) findViewById(R.id.car_insure_quotations_list);
		adpter = new CarInsurePersonalQuotationsListAdapter(mContext,
				mQuotationsModels);
		mListView.setAdapter(adpter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);

		btnBack.setOnClickListener(this);

		loadingBar = findViewById(R.id.car_insure_quotations_loading_ll);
		netWorkErrorView = findViewById(R.id.car_insure_quotations_net_error_ll);
		netErrorButton = (RelativeLayout) findViewById(R.id.car_insure_net_error_button);
		netErrorButton.setOnClickListener(this);
		// The screen starts in the loading state until the first reply arrives.
		netWorkErrorView.setVisibility(View.GONE);
		loadingBar.setVisibility(View.VISIBLE);
	}

	private void initData() {
		HashMap<String, Object> properties = new HashMap<String, Object>();
		// The user ID is sent as read from BaseApplication, with no status filter.
		properties.put("userId", BaseApplication.mUserModel.getUserID());
		properties.put("pageIndex", mCurrentPage);
		properties.put("pageNum", mPageNum);
		SoapUtils.callService("getUserInsureQuotations", properties,
				new WebServiceCallBack() {

					@Override
					public void onSucceed(SoapObject result) {

						try {

							// ResultCode is read as a string and compared with "200", "500" and
							// "0". Any other code leaves the list and the error view as they were.
							JSONObject sourceObject = new JSONArray(
									result.getProperty(0).toString())
									.getJSONObject(0);
							if ("200".equals(sourceObject
									.getString("ResultCode"))) {
								JSONArray arrayOneJson = sourceObject
										.getJSONArray("QuotationsList");
								// The list is cleared only once page 1 has arrived, so a refresh
								// keeps the old rows on screen until the new ones replace them.
								if (mCurrentPage == 1) {
									mQuotationsModels.clear();
								}
								CarInsurePersonalQuotationsModel modelData = null;
								for (int i = 0; i < arrayOneJson.length(); i++) {
									JSONObject itemOneJson = arrayOneJson
											.getJSONObject(i);
									modelData = new CarInsurePersonalQuotationsModel();
									modelData.setInsureQuotationId(itemOneJson
											.getString("QuotationId"));
									modelData.setInsureName(itemOneJson
											.getString("InsuredUserName"));
									modelData.setInsureNumberPlate(itemOneJson
											.getString("CarNumberPlate"));
									modelData.setInsureSubmitTime(itemOneJson
											.getString("QuotationCreateTime"));

									JSONArray arrayTwoJson = itemOneJson
											.getJSONArray("InsureSuppliersList");

									// Each quotation gets its own supplier list, with one entry
									// per InsureSuppliersList item; TotalPremium and
									// QuotationState are kept as strings.
									List<CarInsureSuppliersPriceModel> priceList = new ArrayList<CarInsureSuppliersPriceModel>();
									for (int j = 0; j < arrayTwoJson.length(); j++) {
										JSONObject itemTwoJson = arrayTwoJson
												.getJSONObject(j);
										CarInsureSuppliersPriceModel spm = new CarInsureSuppliersPriceModel();
										spm.setInsureSupplierId(itemTwoJson
												.getString("InsureSupplierId"));
										spm.setInsureSupplierName(itemTwoJson
												.getString("SupplierName"));
										spm.setInsureSupplierPrice(itemTwoJson
												.getString("TotalPremium"));
										spm.setInsureSupplierState(itemTwoJson
												.getString("QuotationState"));
										priceList.add(spm);
										modelData
												.setSuppliersPriceModel(priceList);

									}

									// Quotations are appended, so pages accumulate until a page 1
									// response replaces them.
									mQuotationsModels.add(modelData);

								}
								// Example: after pages 1 and 2 succeed, mCurrentPage is 3, so the
								// next load-more requests page 3.
								mCurrentPage++;
								adpter.notifyDataSetChanged();
								//网络请求完毕，隐藏掉loadingbar和网络错误界面
								loadingBar.setVisibility(View.GONE);
								netWorkErrorView.setVisibility(View.GONE);
							} else if ("500".equals(sourceObject
									.getString("ResultCode"))) {
								// A 500 code shows a toast and the error view, whose button
								// retries the same page.
								Toast.makeText(mContext, "连接服务器失败！",
										Toast.LENGTH_SHORT).show();
								netWorkErrorView.setVisibility(View.VISIBLE);
								loadingBar.setVisibility(View.GONE);
							} else if ("0".equals(sourceObject
									.getString("ResultCode"))) {
								// A 0 code is treated as having no quotations yet and is shown
								// with a toast and the same error view.
								Toast.makeText(mContext, "你还没有历史报价！",
										Toast.LENGTH_SHORT).show();
								netWorkErrorView.setVisibility(View.VISIBLE);
								loadingBar.setVisibility(View.GONE);
							}

						} catch (JSONException e) {
							// A parse failure keeps any quotations already added and shows the
							// error view; the shared steps after the try block still run.
							adpter.notifyDataSetChanged();
							netWorkErrorView.setVisibility(View.VISIBLE);
							onLoad();
						}
						// This runs after every branch and leaves the error view as the branch set it.
						loadingBar.setVisibility(View.GONE);
						onLoad();

					}

					@Override
					public void onFailure(String result) {
						// A failed call leaves mCurrentPage unchanged, so a retry or load-more
						// asks for the same page.
						netWorkErrorView.setVisibility(View.VISIBLE);
						loadingBar.setVisibility(View.GONE);
						onLoad();
					}
				});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.header_back_btn:
			finish();
			break;
		case R.id.car_insure_net_error_button:
			// Retry brings back the loading state and fetches mCurrentPage again.
			netWorkErrorView.setVisibility(View.GONE);
			loadingBar.setVisibility(View.VISIBLE);
			initData();
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// Position is reduced by one to reach the adapter item, and only the quotation ID is
		// passed on.
		intent.putExtra("InsureQuotationId",
				((CarInsurePersonalQuotationsModel) adpter.getItem(position - 1))
						.getInsureQuotationId());
		intent.setClass(mContext, CarInsureQuotationDetailActivity.class);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// The page is reset before fetching, so page 1 replaces the list once it arrives.
		mCurrentPage = 1;
		initData();
	}

	@Override
	public void onLoadMore() {
		// The page is not advanced here, because initData already moves mCurrentPage forward after
		// each successful page.
		initData();
	}

	private void onLoad() {
		// Both indicators are stopped, since either gesture may have started the request.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}
}
