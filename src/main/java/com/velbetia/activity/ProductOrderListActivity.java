/*
 * Pages through the logged-in user's shop orders with the getUsrOrderFormByClassify SOAP call, ten
 * per page, filtered by status, in an XListView with pull-to-refresh and load-more. onRefresh
 * resets to page 1 and onLoadMore advances the page; both go through initData, which captures the
 * requested page so its callback knows whether to replace or append. Each order JSON becomes an
 * OrderModel with its product lines and their properties. Whatever the outcome, onLoad stops the
 * list's refresh and load-more indicators.
 */
package com.velbetia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.adapter.ProductOrderAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.OrderModel;
import com.velbetia.model.ProductModel;
import com.velbetia.util.SoapUtils;
import com.velbetia.util.StringUtils;
import com.velbetia.view.XListView;
import com.velbetia.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * 我的商城订单，按状态（extra "order_state"，没有时为全部）分页显示；点一行打开订单详情。
 * 回到本页时从第一页重新加载，这样在详情里付款、取消、删除后状态是新的。
 */
public class ProductOrderListActivity extends BaseActivity implements
		OnItemClickListener, IXListViewListener, View.OnClickListener {

	private XListView mListView;

	private List<OrderModel> mOrders = new ArrayList<OrderModel>();
	private ProductOrderAdapter mOrderAdapter;
	/**
	 * One-based page index; mPageNum is the page size sent to the service.
	 */
	private int mCurrentPage = 1;
	private int mPageNum = 10;
	private int mOrderState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_order_list);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onCreate never loads data, so the first load, and every reload on return, starts here
		// from page 1.
		onRefresh();
	}

	private void initView() {
		mListView = (XListView) findViewById(R.id.listview_activity_productorderlist);
		TextView txtTitle = (TextView) findViewById(R.id.txt_top_title);
		findViewById(R.id.lay_top_back).setOnClickListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		// 没有 order_state 时发 -1，表示全部订单
		mOrderState = getIntent().getIntExtra("order_state", -1);
		txtTitle.setText(mOrderState == -1 ? getResources().getString(R.string.product_order_list_title)
				: StringUtils.formatOrderState(mOrderState));
		mOrderAdapter = new ProductOrderAdapter(mContext, mOrders);
		mListView.setAdapter(mOrderAdapter);
	}

	private void initData() {
		// With no user id nothing is requested; only the indicators stop, and the list keeps
		// whatever it held.
		if (StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())) {
			onLoad();
			return;
		}
		// Captures the page this request is for, because mCurrentPage can change before the reply
		// arrives if the user refreshes or loads more in the meantime.
		final int page = mCurrentPage;
		HashMap<String, Object> properties = new HashMap<String, Object>();
		properties.put("pageIndex", page);
		properties.put("pageNum", mPageNum);
		properties.put("uof_usrID", BaseApplication.mUserModel.getUserID());
		properties.put("uof_ofStatu", mOrderState);
		// flag 0：商城订单（保养订单列表发 1）
		properties.put("flag", 0);
		SoapUtils.callService("getUsrOrderFormByClassify", properties, new SoapUtils.WebServiceCallBack() {
			@Override
			public void onSucceed(SoapObject result) {
				try {
					if (result != null) {
						JSONArray array = new JSONArray(result.getProperty(0).toString());
						// 第一页的回复替换列表，以后的页追加
						if (page == 1) {
							mOrders.clear();
						}
						for (int i = 0; i < array.length(); i++) {
							JSONObject _order = new JSONObject(array.getString(i));
							// Orders whose Uof_guID is empty are skipped and never reach the
							// adapter.
							if (!StringUtils.isEmpty(_order.getString("Uof_guID"))) {
								mOrders.add(parseOrder(_order));
							}
						}
						mOrderAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A failed later page rolls the counter back so that the next load-more asks
					// for it again, but only while no other request has moved mCurrentPage. If
					// page 3 fails while still current, mCurrentPage drops to 2 and the next
					// load-more requests 3. A failed first page leaves the counter alone.
					if (page > 1 && mCurrentPage == page) {
						mCurrentPage = page - 1;
					}
				}
				onLoad();
			}

			@Override
			public void onFailure(String result) {
				if (page > 1 && mCurrentPage == page) {
					mCurrentPage = page - 1;
				}
				onLoad();
			}
		});
	}

	/**
	 * ProductList and Propertylist are JSON array strings nested in the object, so each is parsed
	 * again. Products with an empty AddiInfoId are skipped, and any missing key throws
	 * JSONException into initData's catch.
	 */
	private OrderModel parseOrder(JSONObject _order) throws JSONException {
		OrderModel orderModel = new OrderModel();
		orderModel.setOrderNum(_order.getString("Uof_ofno"));
		orderModel.setOrderState(_order.getInt("Uof_ofStatu"));
		if (StringUtils.isEmpty(_order.getString("ProductList"))) {
			return orderModel;
		}
		JSONArray products = new JSONArray(_order.getString("ProductList"));
		for (int j = 0; j < products.length(); j++) {
			JSONObject _product = new JSONObject(products.getString(j));
			if (StringUtils.isEmpty(_product.getString("AddiInfoId"))) {
				continue;
			}
			ProductModel productModel = new ProductModel();
			productModel.setProductDescription(_product.getString("AddiInfoName"));
			productModel.setProductTopShowImgUrls(_product.getString("ImageSrc"));
			productModel.setProductNum(_product.getInt("Ofg_buyNum"));
			productModel.setProductPrice(_product.getDouble("Ofg_price"));
			if (!StringUtils.isEmpty(_product.getString("Propertylist"))) {
				JSONArray propertylist = new JSONArray(_product.getString("Propertylist"));
				Map<String, String> map = productModel.getProperties();
				for (int k = 0; k < propertylist.length(); k++) {
					// Each property entry is itself an array string whose first object holds Key
					// and Value. Entries with an empty Key are skipped, and a repeated Key
					// overwrites the earlier value.
					JSONObject _property = new JSONArray(propertylist.getString(k)).getJSONObject(0);
					if (!StringUtils.isEmpty(_property.getString("Key"))) {
						map.put(_property.getString("Key"), _property.getString("Value"));
					}
				}
			}
			orderModel.getProductModels().add(productModel);
		}
		return orderModel;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_top_back:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position 含列表头，减一
		Intent intent = new Intent();
		intent.putExtra("orderNum", mOrders.get(position - 1).getOrderNum());
		intent.setClass(mContext, ProductOrderDetailsActivity.class);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		mCurrentPage = 1;
		initData();
	}

	@Override
	public void onLoadMore() {
		// The page advances before the request; the failure paths in initData undo it.
		mCurrentPage++;
		initData();
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}
}
