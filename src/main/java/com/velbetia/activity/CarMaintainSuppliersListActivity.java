/*
 * Shows a paged list of repair factories loaded from a SOAP service, with pull-to-refresh and
 * load-more. onCreate builds the views and issues the first request. initData fetches page
 * mCurrentPage, appends each parsed row to mSuppliersInfoModels (the list the adapter renders
 * from) and then ends the list's refresh and load-more indicators. onRefresh clears that list and
 * restarts at page 1, and onLoadMore advances the page unless the last request failed. Tapping a
 * row opens the detail screen with that row's factory id.
 */
package com.velbetia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetia.R;
import com.velbetia.adapter.CarMaintainSuppliersInfoAdpter;
import com.velbetia.base.BaseActivity;
import com.velbetia.model.CarMaintainSuppliersInfoModel;
import com.velbetia.util.SoapUtils;
import com.velbetia.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class CarMaintainSuppliersListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

	private XListView maintainSuppliersListView;
	private CarMaintainSuppliersInfoAdpter maintainSuppliersAdpter;
	private List<CarMaintainSuppliersInfoModel> mSuppliersInfoModels = new ArrayList<CarMaintainSuppliersInfoModel>();
	/**
	 * Page numbers start at 1. onRefresh resets to 1 and onLoadMore increments unless the
	 * previous request failed.
	 */
	private int mCurrentPage = 1;
	/**
	 * Rows requested per page.
	 */
	private int mPageNum = 10;
	/**
	 * Set by onFailure and cleared by any success, so onLoadMore asks for the same page again
	 * after a failure. If page 3 fails, the next load-more requests page 3 again, not page 4.
	 */
	private boolean mLastLoadFailed = false;

	private RelativeLayout netErrorButton;
	private View netWorkErrorView, loadingBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carmaintainsupplierslist_screen);

		initView();
		initData();
	}

	/**
	 * Must run before initData, because the request callbacks use the adapter, the list view and
	 * the loading and error views assigned here.
	 */
	private void initView() {
		TextView mTxtTitle = (TextView) findViewById(R.id.mTxtTitle);
		mTxtTitle.setText("选择修理厂");
		Button btnBack = (Button) findViewById(R.id.pageBack);
		btnBack.setOnClickListener(this);
		
		maintainSuppliersListView = (XListView) findViewById(R.id.maintainSuppliersList);

		maintainSuppliersAdpter = new CarMaintainSuppliersInfoAdpter(mContext,
				mSuppliersInfoModels);
		maintainSuppliersListView.setAdapter(maintainSuppliersAdpter);
		maintainSuppliersListView.setPullLoadEnable(true);
		maintainSuppliersListView.setXListViewListener(this);
		maintainSuppliersListView.setOnItemClickListener(this);

		loadingBar = findViewById(R.id.ll_loading_message);
		netWorkErrorView = findViewById(R.id.ll_loading_error_message);
		netErrorButton = (RelativeLayout) findViewById(R.id.networkErrorButton);
		// Retry hides the error panel, shows the loading bar and repeats the request for the
		// current page.
		netErrorButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				netWorkErrorView.setVisibility(View.GONE);
				loadingBar.setVisibility(View.VISIBLE);
				initData();
			}
		});

		netWorkErrorView.setVisibility(View.GONE);
		loadingBar.setVisibility(View.VISIBLE);
	}

	private void initData() {

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pageIndex", mCurrentPage);
		params.put("pageNum", mPageNum);

		SoapUtils.callService("getRepairFactory", params,
				new SoapUtils.WebServiceCallBack() {
					@Override
					public void onSucceed(SoapObject result) {
						mLastLoadFailed = false;
						if (null != result) {
							JSONArray array;
							try {
								array = new JSONArray(result.getProperty(0)
										.toString());
								// Rows are appended rather than replacing earlier pages; only
								// onRefresh clears the list.
								for (int i = 0; i < array.length(); i++) {
									JSONObject j = array.getJSONObject(i);
									// A row with an empty id is skipped with a toast, and the loop
									// moves on to the next row.
									if (!TextUtils.isEmpty(j
											.getString("RepaFactId"))) {
										CarMaintainSuppliersInfoModel itemModel = new CarMaintainSuppliersInfoModel();

										itemModel.setCarMaintainSuppliersId(j
												.getString("RepaFactId"));
										itemModel.setCarMaintainSuppliersIcon(j
												.getString("ImageSrc"));
										itemModel
												.setCarMaintainSuppliersName(j
														.getString("RepaFactName"));
										itemModel
												.setCarMaintainSuppliersAddress(j
														.getString("Address"));
										// MaintenancePrice must be a numeric string.
										// Double.valueOf throws NumberFormatException otherwise,
										// which the handler below catches.
										itemModel
												.setCarMaintainSuppliersCost(Double.valueOf(j.getString("MaintenancePrice")));
										mSuppliersInfoModels.add(itemModel);
									} else {
										onLoad();
										Toast.makeText(mContext, "更多修理厂正在添加中！",
												Toast.LENGTH_SHORT).show();
									}
								}
								maintainSuppliersAdpter.notifyDataSetChanged();
							} catch (JSONException e) {
								// Rows parsed before the failing row stay in the list. If the
								// fourth row has a bad price, the first three are still shown.
								maintainSuppliersAdpter.notifyDataSetChanged();
								onLoad();
							} catch (NumberFormatException e) {
								maintainSuppliersAdpter.notifyDataSetChanged();
								onLoad();
							}
						} else {
							onLoad();
							Toast.makeText(mContext, "更多修理厂正在添加中！",
									Toast.LENGTH_SHORT).show();
						}
						loadingBar.setVisibility(View.GONE);
						netWorkErrorView.setVisibility(View.GONE);
						// Stops both pull indicators whatever the outcome, so the list can be
						// pulled again.
						onLoad();
					}

					@Override
					public void onFailure(String error) {
						mLastLoadFailed = true;
						netWorkErrorView.setVisibility(View.VISIBLE);
						loadingBar.setVisibility(View.GONE);
						onLoad();
					}
				});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.pageBack:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the generated detail activity with the tapped row's factory id, with any @ removed.
	 * The detail screen adds an @ back when it queries comments.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// position is offset by one for the list header
		startActivity(new Intent().setClass(mContext,
				CarMaintainSuppliersDetailActivity_.class).putExtra(
				"carMaintainSuppliersId",
				((CarMaintainSuppliersInfoModel) maintainSuppliersAdpter.getItem(position - 1))
						.getCarMaintainSuppliersId().replace("@", "")));
	}

	@Override
	public void onRefresh() {
		// Clearing and notifying before the request empties the visible list at once, so the page
		// 1 results start a new list.
		mCurrentPage = 1;
		mSuppliersInfoModels.clear();
		maintainSuppliersAdpter.notifyDataSetChanged();
		initData();
	}

	@Override
	public void onLoadMore() {
		if (!mLastLoadFailed) {
			mCurrentPage++;
		}
		initData();
	}

	/**
	 * Ends both indicators, because the same request path serves both refresh and load-more, and
	 * updates the refresh time label.
	 */
	private void onLoad() {
		maintainSuppliersListView.stopRefresh();
		maintainSuppliersListView.stopLoadMore();
		maintainSuppliersListView.setRefreshTime("刚刚");
	}
}
