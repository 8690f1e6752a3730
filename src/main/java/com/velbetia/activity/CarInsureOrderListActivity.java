/*
 * Shows the signed-in user's insurance orders as a paged list with pull-to-refresh, and opens the
 * detail screen for a tapped order. Each page comes from the getInsuranceOrderForm SOAP service.
 * The JSON reply is turned into OrderModel entries that are appended to mOrders, the same list the
 * adapter displays, so changes end with notifyDataSetChanged. Refresh clears the list and restarts
 * at page 1, while load-more advances mCurrentPage before fetching and steps it back if that fetch
 * fails.
 */
package com.velbetia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.adapter.CarInsureOrderAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.OrderModel;
import com.velbetia.model.ProductModel;
import com.velbetia.model.QuotationDetailModel;
import com.velbetia.model.QuotationsModel;
import com.velbetia.util.SoapUtils;
import com.velbetia.util.SoapUtils.WebServiceCallBack;
import com.velbetia.util.StringUtils;
import com.velbetia.view.XListView;
import com.velbetia.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class CarInsureOrderListActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, IXListViewListener {

	private XListView mListView;
	private CarInsureOrderAdapter mOrderAdapter;
	/**
	 * Backing list handed to the adapter, so orders added or cleared here appear after
	 * notifyDataSetChanged; list rows map to it offset by one, as onItemClick shows.
	 */
	private List<OrderModel> mOrders = new ArrayList<OrderModel>();
	/**
	 * Page index sent as pageIndex, starting at 1; onLoadMore raises it and onRefresh resets it.
	 */
	private int mCurrentPage = 1;
	/**
	 * Page size sent as pageNum, so each request asks for 10 orders.
	 */
	private int mPageNum = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_insure_order_list);
		initView();
		initData();
	}

	private void initView() {
		TextView txtTitle = (TextView) findViewById(R.id.header_title_text);
		Button btnBack = (Button) findViewById(R.id.header_back_btn);
		mListView = (XListView) findViewById(R.id.list);
		btnBack.setOnClickListener(this);
		// Load-more is enabled so the list can call onLoadMore, alongside onRefresh, through the
		// listener set next.
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		txtTitle.setText(getResources().getString(
				R.string.carinsurequotationspageactivity_header_title_txt2));
		mOrderAdapter = new CarInsureOrderAdapter(mContext, mOrders);
		mListView.setAdapter(mOrderAdapter);
	}

	private void initData() {
		// Status filter chosen by the calling screen; it is -1 when the intent has no such extra,
		// and it is sent to the service as given.
		final int orderState = getIntent().getIntExtra("order_state", -1);
		// Records which page this request is for, so a late failure rolls back mCurrentPage only
		// if no refresh or later load-more has changed it since.
		final int requestedPage = mCurrentPage;
		// With no user ID, no request is made and the indicators are simply stopped.
		if (!StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())) {
			HashMap<String, Object> properties = new HashMap<String, Object>();
			properties.put("pageIndex", mCurrentPage);
			properties.put("pageNum", mPageNum);
			properties.put("uof_usrID", BaseApplication.mUserModel.getUserID());
			properties.put("uof_ofStatu", orderState);
			SoapUtils.callService("getInsuranceOrderForm", properties,
					new WebServiceCallBack() {

						@Override
						public void onSucceed(SoapObject result) {
							try {
								if (result != null) {
									// The reply's first property is a JSON array; its first object
									// carries ResultCode and, when that is 200, the InsureOrders
									// array.
									String jsonResult = result.getProperty(0)
											.toString();
									JSONArray array0 = new JSONArray(jsonResult);
									JSONObject obj = array0.getJSONObject(0);
									int ResultCode = obj.getInt("ResultCode");
									if (ResultCode == 200) {
										JSONArray jsonArray = obj
												.getJSONArray("InsureOrders");
										for (int i = 0; i < jsonArray.length(); i++) {
											JSONObject orderJson = jsonArray
													.getJSONObject(i);
											// Orders with an empty Uof_guID are skipped. A missing
											// key here or below throws JSONException, which ends
											// the loop and keeps the orders of this page that were
											// already added.
											if (StringUtils
													.isEmpty(orderJson
															.getString("Uof_guID"))) {
												continue;
											}
											OrderModel orderModel = new OrderModel();
											orderModel.setPayedTableOrderId(orderJson
													.getString("Uof_guID"));
											orderModel.setOrderNum(orderJson
													.getString("Uof_ofno"));
											orderModel.setOrderDate(orderJson
													.getString("Uof_ofdate"));
											orderModel.setOrderState(orderJson
													.getInt("Uof_ofStatu"));
											orderModel.setOrderMoney(orderJson
													.getDouble("Uof_rmbPaid"));
											orderModel.setDiscount(orderJson
													.getDouble("Uof_discount"));
											orderModel
													.setNeedPayMoney(orderJson
															.getDouble("Uof_actualAmount"));
											orderModel
													.setPayedDate(orderJson
															.getString("Uof_rmbPaidDate"));
											orderModel
													.setPaymentRoute(orderJson
															.getInt("Uof_fromPayment"));
											// The quotation and detail models come from the order
											// and are filled in place, not replaced.
											QuotationsModel quotationsModel = orderModel
													.getQuotationsModel();
											quotationsModel
													.setInsureSupplierId(orderJson
															.getString("InsureSupplierId"));
											quotationsModel
													.setSupplierName(orderJson
															.getString("SupplierName"));
											quotationsModel
													.setSupplierIconUrl(orderJson
															.getString("SupplierIconUrl"));
											QuotationDetailModel quotationDetailModel = orderModel
													.getQuotationDetailModel();
											quotationDetailModel
													.setQuotationId(orderJson
															.getString("QuotationId"));
											quotationDetailModel
													.setInsuredUserId(orderJson
															.getString("InsuredUserId"));
											quotationDetailModel
													.setInsuredUserName(orderJson
															.getString("InsuredUserName"));
											quotationDetailModel
													.setCarNumberPlate(orderJson
															.getString("CarNumberPlate"));
											// FIXME 产品暂时无数据
											ProductModel productModel = new ProductModel();
											// Name and description are both built from the
											// supplier name, giving one product per order.
											productModel.setProductName("购买"
													+ quotationsModel
															.getSupplierName()
													+ "一份");
											productModel
													.setProductDescription("购买"
															+ quotationsModel
																	.getSupplierName()
															+ "一份");
											orderModel.getProductModels().add(
													productModel);

											// Orders are appended rather than replaced, so
											// load-more pages accumulate until onRefresh clears
											// the list.
											mOrders.add(orderModel);
										}
										mOrderAdapter.notifyDataSetChanged();
									}
									// Runs for any ResultCode, so a non-200 reply stops the
									// indicators without changing the list or the page.
									onLoad();
								}
							} catch (JSONException e) {
								// Shows whatever orders were added before parsing failed.
								mOrderAdapter.notifyDataSetChanged();
								// Example: load-more moves page 1 to 2 and the page-2 reply fails,
								// so mCurrentPage goes back to 1 and the next load-more asks for
								// page 2 again. A page-1 failure leaves it at 1.
								if (requestedPage > 1 && mCurrentPage == requestedPage) {
									mCurrentPage--;
								}
								onLoad();
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(String result) {
							if (requestedPage > 1 && mCurrentPage == requestedPage) {
								mCurrentPage--;
							}
							onLoad();
						}
					});
		} else {
			onLoad();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.header_back_btn:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// Position is reduced by one to index mOrders, so the first order sits at position 1. The
		// whole OrderModel is passed as the extra.
		intent.putExtra("orderModel", mOrders.get(position - 1));
		intent.setClass(mContext, CarInsureOrderDetailActivity.class);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		mCurrentPage = 1;
		// Clearing before the request leaves the list empty until page 1 arrives.
		mOrders.clear();
		mOrderAdapter.notifyDataSetChanged();
		initData();
	}

	@Override
	public void onLoadMore() {
		// The page is advanced first; initData's handlers undo this if the request fails.
		mCurrentPage++;
		initData();
	}

	private void onLoad() {
		// Both indicators are stopped, since either a refresh or a load-more may have started this
		// request.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

}
