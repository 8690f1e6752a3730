/*
 * Shows the signed-in user's orders of one state, taken from the "order_state" intent extra, as a
 * paged pull-to-refresh list. Each page comes from the getUsrOrderFormByClassify SOAP service as
 * JSON text and is parsed into OrderModel objects. Those hold nested ProductModel entries with
 * their properties and any evaluation. Results are appended to mOrders, the list the adapter
 * displays. A refresh resets to page 1, load-more advances the page, and a failed or unparseable
 * page is rolled back. Every path ends in onLoad so the list's spinners stop.
 */
package com.velbetia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.adapter.ProductOrderAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.OrderModel;
import com.velbetia.model.ProductCommentModel;
import com.velbetia.model.ProductModel;
import com.velbetia.util.SoapUtils;
import com.velbetia.util.StringUtils;
import com.velbetia.view.XListView;
import com.velbetia.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

@EActivity(R.layout.activity_product_order_list)
public class CarMaintainOrderListActivity extends BaseActivity implements
		OnItemClickListener,IXListViewListener {

	@ViewById(R.id.listview_activity_productorderlist)
	XListView mListView;

	@ViewById(R.id.txt_top_title)
	TextView txtTitle;

	/**
	 * The adapter is built on this same list instance, so adding to or clearing it plus
	 * notifyDataSetChanged is how the rows change.
	 */
	private List<OrderModel> mOrders = new ArrayList<OrderModel>();
	private ProductOrderAdapter mOrderAdapter;
	/**
	 * 1-based page sent as pageIndex; onRefresh sets it back to 1 and onLoadMore raises it before
	 * each request.
	 */
	private int mCurrentPage=1;
	private int mPageNum=10;
	/**
	 * Runs once the views are injected; the adapter must be attached before initData so the first
	 * page's results have somewhere to show.
	 */
	@AfterViews
	void initView() {
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		txtTitle.setText(getResources().getString(R.string.car_maintain_order_tip));
		mOrderAdapter = new ProductOrderAdapter(mContext, mOrders);
		mListView.setAdapter(mOrderAdapter);
		initData();
	}

	private void initData() {
		// With no extra, -1 is sent unchanged as uof_ofStatu.
		int orderState=getIntent().getIntExtra("order_state", -1);
		// Without a user ID no request is made and only the indicators are stopped.
		if(!StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())) {
			HashMap<String, Object> properties=new HashMap<String, Object>();
			properties.put("pageIndex", mCurrentPage);
			properties.put("pageNum", mPageNum);
			properties.put("uof_usrID", BaseApplication.mUserModel.getUserID());
			properties.put("uof_ofStatu",orderState);
			properties.put("flag",1);
			SoapUtils.callService("getUsrOrderFormByClassify", properties, new SoapUtils.WebServiceCallBack() {
				@Override
				public void onSucceed(SoapObject result) {
					// Size before this page, so the catch block can drop exactly the orders this
					// page added.
					int count = mOrders.size();
					try {
						if(result!=null) {
							// The first property carries the whole page as a JSON array string.
							String resultStrs = result.getProperty(0).toString();
							JSONArray array = new JSONArray(resultStrs);
							for (int i = 0; i < array.length(); i++) {
								JSONObject _order = new JSONObject(array.getString(i));
								// Orders with an empty Uof_guID are skipped; a missing key makes
								// getString throw, which ends the page in the catch block.
								if(!StringUtils.isEmpty(_order.getString("Uof_guID"))){
									OrderModel orderModel=new OrderModel();
									orderModel.setPayedTableOrderId(_order.getString("Uof_guID"));
									orderModel.setOrderNum(_order.getString("Uof_ofno"));
									orderModel.setOrderDate(_order.getString("Uof_ofdate"));
									orderModel.setOrderState(_order.getInt("Uof_ofStatu"));
									orderModel.setOrderMoney(_order.getDouble("Uof_rmbPaid"));
									orderModel.setNeedPayMoney(_order.getDouble("Uof_actualAmount"));
									orderModel.setPayedDate(_order.getString("Uof_rmbPaidDate"));
									orderModel.setPaymentRoute(_order.getInt("Uof_fromPayment"));
									// Products are added to the order model's own list, so nothing
									// needs to be set back on the order.
									List<ProductModel> productModels=orderModel.getProductModels();
									if(!StringUtils.isEmpty(_order.getString("ProductList"))){
										JSONArray products = new JSONArray(_order.getString("ProductList"));
										for (int j = 0; j < products.length(); j++) {
											JSONObject _product = new JSONObject(products.getString(j));
											if(!StringUtils.isEmpty(_product.getString("AddiInfoId"))){
												ProductModel productModel=new ProductModel();
												productModel.setProductId(_product.getString("AddiInfoId"));
												productModel.setProductName(_product.getString("AddiInfoNickname"));
												productModel.setProductDescription(_product.getString("AddiInfoName"));
												productModel.setProductTopShowImgUrls(_product.getString("ImageSrc"));
												productModel.setProductNum(_product.getInt("Ofg_buyNum"));
												productModel.setProductPrice(_product.getDouble("Ofg_price"));
												if(!StringUtils.isEmpty(_product.getString("Propertylist"))){
													JSONArray propertylist = new JSONArray(_product.getString("Propertylist"));
													Map<String, String> map = productModel.getProperties();
													for (int k = 0; k < propertylist.length(); k++) {
														// Each property entry is itself an array whose first
														// element holds Key and Value; a repeated Key
														// overwrites the earlier value.
														JSONArray propertyItem = new JSONArray(propertylist.getString(k));
														JSONObject _property = new JSONObject(propertyItem.getString(0));
														if(!StringUtils.isEmpty(_property.getString("Key"))){
															map.put(_property.getString("Key"), _property.getString("Value"));
														}
													}
												}
												// At most one evaluation per product, built only
												// when its content text is non-empty.
												if(!StringUtils.isEmpty(_product.getString("Uei_evalContent"))) {
													List<ProductCommentModel> commentModels=productModel.getCommentModels();
													ProductCommentModel commentModel=new ProductCommentModel();
													commentModel.setCommentContent(_product.getString("Uei_evalContent"));
													commentModel.setProductScore(_product.getInt("Uei_satiForGoods"));
													commentModel.setServiceScore(_product.getInt("Uei_satiForService"));
													commentModel.setLogisticScore(_product.getInt("Uei_satiForCourier"));
													commentModel.setCommentDate(_product.getString("CreateTime"));
													commentModels.add(commentModel);
												}
												productModels.add(productModel);
											}
										}
									}
									mOrders.add(orderModel);
								}
							}
							// A single notify after all orders of the page are appended.
							mOrderAdapter.notifyDataSetChanged();
							onLoad();
						} else {
							onLoad();
						}
					} catch (JSONException e) {
						// A parse error still stops the list indicators. A load-more page is taken
						// back whole, so the next load-more asks for it again; on page 1 the orders
						// added before the error stay in mOrders.
						if(mCurrentPage>1) {
							mCurrentPage--;
							mOrders.subList(count, mOrders.size()).clear();
						}
						mOrderAdapter.notifyDataSetChanged();
						onLoad();
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(String result) {
					// Nothing was added on failure, so only the page number is rolled back: a
					// failed page 3 returns to 2, and the next load-more asks for 3 again.
					if(mCurrentPage>1) {
						mCurrentPage--;
					}
					onLoad();
				}
			});
		} else {
			onLoad();
		}
	}

	@Click(R.id.lay_top_back)
	void onViewClick(View v) {
		// Only the back button is bound, and it closes this screen.
		switch (v.getId()) {
		case R.id.lay_top_back:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent();
		// position counts the list header, so shift by one
		intent.putExtra("orderNum", mOrders.get(position-1).getOrderNum());
		intent.setClass(mContext, ProductOrderDetailsActivity.class);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// Clearing before the request keeps rows from the old pages from mixing with the new page
		// 1.
		mCurrentPage=1;
		mOrders.clear();
		mOrderAdapter.notifyDataSetChanged();
		initData();
	}

	@Override
	public void onLoadMore() {
		// From page 1 this requests pageIndex 2 with pageNum 10, and its orders are appended after
		// the existing ones.
		mCurrentPage++;
		initData();
	}

	/**
	 * Both indicators are stopped whichever one was running, since the same request path serves
	 * refresh and load-more.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}
}
