/*
 * Shows one order's details and the actions its current state allows. onResume calls intData,
 * which sends the order number from the launching Intent to the getUsrOrderFormByUofOfno service,
 * parses the JSON reply into mOrderModel (totals, logistics, address, and products with their
 * properties and any existing comment), fills the views and picks which bottom buttons appear for
 * the state code. onClick handles the bottom buttons. Delete, cancel and confirm-receipt first ask
 * through a warning dialog kept in mDialog, then call a service whose callback reuses that dialog
 * for errors and, on success, reloads through intData or closes the screen. Pay first checks the
 * user's point balance.
 */
package com.velbetia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.velbetia.R;
import com.velbetia.adapter.ProductOrderConfirmAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.base.Constant;
import com.velbetia.model.LogisticsModel;
import com.velbetia.model.OrderModel;
import com.velbetia.model.PersonalAddressModel;
import com.velbetia.model.ProductCommentModel;
import com.velbetia.model.ProductModel;
import com.velbetia.util.SoapUtils;
import com.velbetia.util.StringUtils;
import com.velbetia.util.UIHelper;
import com.velbetia.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class ProductOrderDetailsActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView mOrderNum, mOrderState, mOrderDate;
	/**
	 * Bound to the generic bottom ids in initView: buttonOne deletes, buttonTwo cancels,
	 * buttonThree writes a comment, buttonFour views comments, buttonFive pays and buttonSix
	 * confirms receipt.
	 */
	private Button mCancleOrder, mDeleteOrder, mOrderComment, mLookComment,
			mOrderPay, mOrderReceived;

	/**
	 * mNetErrorButton is bound to the loading_layout view, and a tap on it reruns intData as a
	 * retry.
	 */
	private RelativeLayout mLogisticsLayout, mNetErrorButton;

	private LinearLayout mOrderBottom;

	private ListViewForScrollView mProductShowListView;

	private ProductOrderConfirmAdapter mConfirmAdapter;

	private TextView mReceiverName, mReceiverMobile, mReceiverAddress;

	private TextView mDeliveryTime, mDeliveryName, mDeliveryNumber;

	private TextView mProductPriceTotal, mUsePoint, mExpressFreight,
			mRealPayment;

	/**
	 * Holds the order for the whole lifetime of the screen: intData fills it, and it is passed
	 * whole as the "orderModel" extra to the comment and pay screens. It is created at declaration
	 * and never reassigned, so the null checks in onClick always pass.
	 */
	private OrderModel mOrderModel = new OrderModel();

	/**
	 * After the first successful load this field points at the order model's own product list,
	 * which the adapter also shows. onItemClick can therefore index it by list position.
	 */
	private List<ProductModel> mProductModels = new ArrayList<ProductModel>();

	private View mLoadingBar;
	private View mNetWorkErrorView;
	/**
	 * The most recent warning dialog. It stays null until a confirm dialog has been opened.
	 * Service callbacks later dismiss it or turn it into an error dialog.
	 */
	private SweetAlertDialog mDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_order_details);
		// Only binds views here; the data request happens in onResume, so the screen also
		// refreshes after returning from the pay or comment screens.
		initView();
	}

	private void initView() {
		TextView txtTitle = (TextView) findViewById(R.id.id_Top_Title);
		Button btnBack = (Button) findViewById(R.id.id_Top_Back);

		mOrderNum = (TextView) findViewById(R.id.id_orderDetailList_OrderNum);
		mOrderState = (TextView) findViewById(R.id.id_orderDetailList_OrderState);
		mOrderDate = (TextView) findViewById(R.id.id_orderDetailList_orderDate);

		mProductShowListView = (ListViewForScrollView) findViewById(R.id.id_productConfirm_listView);

		mReceiverName = (TextView) findViewById(R.id.id_productOrderConfirm_addressUser);
		mReceiverMobile = (TextView) findViewById(R.id.id_productOrderConfirm_addressMobile);
		mReceiverAddress = (TextView) findViewById(R.id.id_productOrderConfirm_address);

		mProductPriceTotal = (TextView) findViewById(R.id.id_productOrderConfirm_productsPriceTotal);
		mExpressFreight = (TextView) findViewById(R.id.id_productOrderConfirm_expressFreight);
		mUsePoint = (TextView) findViewById(R.id.id_productOrderConfirm_usePoint);
		mRealPayment = (TextView) findViewById(R.id.id_productOrderConfirm_realPayMoney);

		mOrderBottom = (LinearLayout) findViewById(R.id.id_product_order_bottom);

		mLogisticsLayout = (RelativeLayout) findViewById(R.id.id_order_detail_list_logisticsMsg);
		mDeliveryTime = (TextView) findViewById(R.id.id_orderMsg_deliveryTime);
		mDeliveryName = (TextView) findViewById(R.id.id_orderMsg_deliveryName);
		mDeliveryNumber = (TextView) findViewById(R.id.id_orderMsg_deliveryNum);

		mDeleteOrder = (Button) findViewById(R.id.id_bottom_buttonOne);
		mCancleOrder = (Button) findViewById(R.id.id_bottom_buttonTwo);
		mOrderComment = (Button) findViewById(R.id.id_bottom_buttonThree);
		mLookComment = (Button) findViewById(R.id.id_bottom_buttonFour);
		mOrderPay = (Button) findViewById(R.id.id_bottom_buttonFive);
		mOrderReceived = (Button) findViewById(R.id.id_bottom_buttonSix);
		
		mLoadingBar = findViewById(R.id.loading_bar);
		mNetWorkErrorView = findViewById(R.id.net_error_text);
		mNetErrorButton = (RelativeLayout) findViewById(R.id.loading_layout);

		mProductShowListView.setOnItemClickListener(this);
		btnBack.setOnClickListener(this);
		mCancleOrder.setOnClickListener(this);
		mOrderComment.setOnClickListener(this);
		mLookComment.setOnClickListener(this);
		mDeleteOrder.setOnClickListener(this);
		mOrderPay.setOnClickListener(this);
		mOrderReceived.setOnClickListener(this);
		mNetErrorButton.setOnClickListener(this);

		txtTitle.setText(getResources().getString(R.string.orderDetails));
		// The bottom button bar stays hidden until a successful load has decided which actions the
		// order state allows.
		mOrderBottom.setVisibility(View.GONE);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so a payment or comment made on another screen shows up as a
		// new state and button set.
		intData();
	}

	/**
	 * The order number is the only input: if the "orderNum" extra is empty, no request is made and
	 * the loading bar stays visible. The same method is the refresh path after a retry tap, a
	 * state change or a confirmed receipt.
	 */
	private void intData() {
		mNetWorkErrorView.setVisibility(View.GONE);
		mLoadingBar.setVisibility(View.VISIBLE);
		Intent intent = this.getIntent();
		if (!StringUtils.isEmpty(intent.getStringExtra("orderNum"))) {
			mOrderModel.setOrderNum(intent.getStringExtra("orderNum"));

			HashMap<String, Object> properties = new HashMap<String, Object>();
			properties.put("uof_ofno", mOrderModel.getOrderNum());
			SoapUtils.callService("getUsrOrderFormByUofOfno", properties,
					new SoapUtils.WebServiceCallBack() {

						@Override
						public void onSucceed(SoapObject result) {
							try {
								if (result != null) {
									// The first property of the SOAP result is JSON array text.
									// Only a one-element array is handled; any other length leaves
									// the views unchanged and the loading bar showing.
									JSONArray item = new JSONArray(result
											.getProperty(0).toString());

									if (item.length() == 1) {
										JSONObject jsonItem = new JSONObject(
												item.getString(0));

										// 订单的id
										mOrderModel
												.setPayedTableOrderId(jsonItem
														.getString("Uof_guID"));
										// getString, getInt and getDouble throw JSONException when
										// a key is missing or the wrong type. That aborts the rest
										// of the parse, skips all view updates and lands in the
										// catch below.
										mOrderModel.setOrderDate(jsonItem
												.getString("Uof_ofdate"));
										mOrderModel
												.setOrderState(jsonItem
														.getInt("Uof_ofStatu"));
										mOrderModel
												.setOrderMoney(jsonItem
														.getDouble("Uof_rmbPaid"));
										mOrderModel
												.setNeedPayMoney(jsonItem
														.getDouble("Uof_actualAmount"));

										mOrderModel
												.setPayedDate(jsonItem
														.getString("Uof_rmbPaidDate"));
										mOrderModel
												.setPaymentRoute(jsonItem
														.getInt("Uof_fromPayment"));

										mOrderModel
												.setExpressFreight(jsonItem
														.getDouble("Uri_postage"));
										mOrderModel
												.setUsedPoints(jsonItem
														.getInt("Use_points"));

										// The logistics and address objects come from mOrderModel
										// and are filled in place, so their values live in the
										// order model that is passed on to other screens.
										LogisticsModel logisticsModel = mOrderModel
												.getLogisticsModel();
										logisticsModel.setId(jsonItem
												.getString("Uri_guID"));
										logisticsModel
												.setLogisticsNum(jsonItem
														.getString("Uri_courierNum"));
										logisticsModel
												.setLogisticsName(jsonItem
														.getString("Uri_courierName"));
										logisticsModel
												.setDeliveryTime(jsonItem
														.getString("Uri_deliveryTime"));
										logisticsModel
												.setReceiveTime(jsonItem
														.getString("Uri_receiveTime"));
										logisticsModel
												.setReceiveConfirmed(jsonItem
														.getInt("Uri_isConfirm"));

										PersonalAddressModel addressModel = mOrderModel
												.getAddressModel();
										addressModel.setAddressId(jsonItem
												.getString("Uai_guID"));
										addressModel.setName(jsonItem
												.getString("Uai_consignee"));
										addressModel.setPhone(jsonItem
												.getString("Uai_phoneNum"));
										addressModel.setRegion(jsonItem
												.getString("Uai_provinces"));
										addressModel.setAddress(jsonItem
												.getString("Uai_address"));
										addressModel
												.setTelephone(jsonItem
														.getString("Uai_telephoneNum"));
										addressModel.setPostCode(jsonItem
												.getString("Uai_zipCode"));
										addressModel.setArea(jsonItem
												.getString("Uai_area"));

										// Aliases the order's product list. Clearing it before
										// refilling keeps a reload from appending the same
										// products twice. When ProductList is empty, nothing is
										// cleared and the previous items remain.
										mProductModels = mOrderModel
												.getProductModels();

										if (!StringUtils.isEmpty(jsonItem
												.getString("ProductList"))) {
											// 清除之前的数据
											mProductModels.clear();

											JSONArray productList = new JSONArray(
													jsonItem.getString("ProductList"));

											for (int i = 0; i < productList
													.length(); i++) {
												JSONObject product = new JSONObject(
														productList.getString(i));

												// Products whose AddiInfoId is empty are skipped
												// entirely, so list positions count only the
												// products that were kept.
												if (!StringUtils
														.isEmpty(product
																.getString("AddiInfoId"))) {
													ProductModel productModel = new ProductModel();
													productModel
															.setProductId(product
																	.getString("AddiInfoId"));
													productModel
															.setProductName(product
																	.getString("AddiInfoNickname"));
													productModel
															.setProductDescription(product
																	.getString("AddiInfoName"));

													productModel
															.setProductTopShowImgUrls(product
																	.getString("ImageSrc"));
													productModel
															.setProductNum(product
																	.getInt("Ofg_buyNum"));
													productModel
															.setProductPrice(product
																	.getDouble("Ofg_price"));

													// 加入产品的属性:
													if (!StringUtils
															.isEmpty(product
																	.getString("Propertylist"))) {
														JSONArray propertyList = new JSONArray(
																product.getString("Propertylist"));
														Map<String, String> productProperty = productModel
																.getProperties();
														for (int j = 0; j < propertyList
																.length(); j++) {
															// Each Propertylist entry is itself a JSON array
															// whose first element is a Key/Value object. Entries
															// with an empty key are dropped, and a repeated key
															// overwrites the earlier value in the map.
															JSONArray property = new JSONArray(
																	propertyList.getString(j));
															JSONObject p = new JSONObject(
																	property.getString(0));
															if (!StringUtils
																	.isEmpty(p.getString("Key")))
																productProperty
																		.put(p.getString("Key"),
																				p.getString("Value"));
														}
													}

													// 这里要获取订单的已评论的产品
													// 在这新建评论数赋值
													if (!StringUtils.isEmpty(product.getString("Uei_evalContent"))) {
														List<ProductCommentModel> commentModels = productModel.getCommentModels();
														ProductCommentModel commentModel = new ProductCommentModel();
														commentModel.setCommentContent(product.getString("Uei_evalContent"));
														commentModel.setProductScore(product.getInt("Uei_satiForGoods"));
														commentModel.setServiceScore(product.getInt("Uei_satiForService"));
														commentModel.setLogisticScore(product.getInt("Uei_satiForCourier"));
														// Integer division truncates the average. For
														// example, scores 5, 4 and 4 give 13 / 3 = 4.
														int avgScore = (commentModel.getProductScore() + commentModel.getServiceScore() + commentModel.getLogisticScore())/3;
														commentModel.setRatbarComment(avgScore);
														commentModel.setCommentDate(product.getString("CreateTime"));
														commentModels.add(commentModel);
													}

												
													mProductModels
															.add(productModel);
												
												}

											}

										}

										mOrderNum.setText(getResources()
												.getString(
														R.string.productOrder_orderNum,
														mOrderModel
																.getOrderNum()));
										mOrderState.setText(StringUtils
												.formatOrderState(mOrderModel
														.getOrderState()));
										mOrderDate.setText(getResources()
												.getString(
														R.string.productOrder_orderDate,
														mOrderModel
																.getOrderDate()));

										// A new adapter is built on every load over the same
										// shared list, which replaces the one set before.
										mConfirmAdapter = new ProductOrderConfirmAdapter(
												mContext, mProductModels);

										mProductShowListView
												.setAdapter(mConfirmAdapter);

										mReceiverName
												.setText(getResources()
														.getString(
																R.string.productOrder_receiverName,
																mOrderModel
																		.getAddressModel()
																		.getName()));
										mReceiverMobile
												.setText(getResources()
														.getString(
																R.string.productOrder_receiverMobile,
																mOrderModel
																		.getAddressModel()
																		.getPhone()));
										// Region and street address are joined with one space
										// before being put into the formatted resource string.
										mReceiverAddress.setText(getResources()
												.getString(
														R.string.productOrder_receiverAddress,
														mOrderModel
																.getAddressModel()
																.getRegion()
																+ " "
																+ mOrderModel
																		.getAddressModel()
																		.getAddress()));

										// The shipping panel is filled only when a courier number
										// exists. This method only ever makes the panel visible
										// and never hides it again.
										if (!StringUtils
												.isEmpty(logisticsModel
														.getLogisticsNum())) {
											// 发货时间
											mDeliveryTime
													.setText(getResources()
															.getString(
																	R.string.productOrder_orderDeliveryTime,
																	mOrderModel
																			.getLogisticsModel()
																			.getDeliveryTime()));
											// 快递名称
											mDeliveryName
													.setText(getResources()
															.getString(
																	R.string.productOrder_orderDeliveryName,
																	mOrderModel
																			.getLogisticsModel()
																			.getLogisticsName()));
											// 快递编号
											mDeliveryNumber
													.setText(getResources()
															.getString(
																	R.string.productOrder_orderDeliveryNumber,
																	mOrderModel
																			.getLogisticsModel()
																			.getLogisticsNum()));

											mLogisticsLayout
													.setVisibility(View.VISIBLE);
										}

										mProductPriceTotal
												.setText(StringUtils
														.formatPrice(mOrderModel
																.getOrderMoney()));
										// The money value of the points used is usedPoints
										// multiplied by Constant.POINTS_RATE_MONEY. It is
										// formatted as a price and then inserted into the usePoint
										// format string.
										mUsePoint
												.setText(String
														.format(getResources()
																.getString(
																		R.string.usePoint),
																StringUtils
																		.formatPrice(mOrderModel
																				.getUsedPoints()
																				* Constant.POINTS_RATE_MONEY)));
										mExpressFreight.setText("+ "
												+ StringUtils
														.formatPrice(mOrderModel
																.getExpressFreight()));
										mRealPayment.setText(StringUtils
												.formatPrice(mOrderModel
														.getNeedPayMoney()));

										// 0表示下订单但未付款
										switch (mOrderModel.getOrderState()) {
										case 0:
										case 4000:
											mCancleOrder.setVisibility(View.VISIBLE);
											mOrderComment
													.setVisibility(View.GONE);
											mLookComment
													.setVisibility(View.GONE);
											mDeleteOrder
													.setVisibility(View.VISIBLE);
											mOrderPay.setVisibility(View.VISIBLE);
											mOrderReceived
													.setVisibility(View.GONE);
											mOrderBottom
													.setVisibility(View.VISIBLE);
											break;
										// The default label sits in the middle of the switch but
										// ends in its own break, so its position does not change
										// which case runs.
										case 1:
										default:
											mOrderBottom.setVisibility(View.GONE);
											break;
										case 2:
											mCancleOrder.setVisibility(View.GONE);
											mOrderComment
													.setVisibility(View.GONE);
											mLookComment
													.setVisibility(View.GONE);
											mDeleteOrder
													.setVisibility(View.VISIBLE);
											mOrderPay.setVisibility(View.GONE);
											mOrderReceived
													.setVisibility(View.GONE);
											mOrderBottom
													.setVisibility(View.VISIBLE);
											break;
										case 8000:
											mOrderBottom.setVisibility(View.GONE);
											break;
										// 3待评论
										case 3:
											mCancleOrder.setVisibility(View.GONE);
											mOrderComment
													.setVisibility(View.VISIBLE);
											mLookComment
													.setVisibility(View.GONE);
											mDeleteOrder
													.setVisibility(View.VISIBLE);
											mOrderPay.setVisibility(View.GONE);
											mOrderReceived
													.setVisibility(View.GONE);
											mOrderBottom
													.setVisibility(View.VISIBLE);
											break;
										// 5已评论
										case 5:
											mCancleOrder.setVisibility(View.GONE);
											mOrderComment
													.setVisibility(View.GONE);
											mLookComment
													.setVisibility(View.VISIBLE);
											mDeleteOrder
													.setVisibility(View.VISIBLE);
											mOrderPay.setVisibility(View.GONE);
											mOrderReceived
													.setVisibility(View.GONE);
											mOrderBottom
													.setVisibility(View.VISIBLE);
											break;
										// 4待收货
										case 4:
											mCancleOrder.setVisibility(View.GONE);
											mOrderComment
													.setVisibility(View.GONE);
											mLookComment
													.setVisibility(View.GONE);
											mDeleteOrder
													.setVisibility(View.GONE);
											mOrderPay.setVisibility(View.GONE);
											mOrderReceived
													.setVisibility(View.VISIBLE);
											mOrderBottom
													.setVisibility(View.VISIBLE);
											break;
										// 6由于使用的积分过多，订单不能付款
										case 6:
											mCancleOrder.setVisibility(View.GONE);
											mOrderComment
													.setVisibility(View.GONE);
											mLookComment
													.setVisibility(View.GONE);
											mDeleteOrder
													.setVisibility(View.VISIBLE);
											mOrderPay.setVisibility(View.GONE);
											mOrderReceived
													.setVisibility(View.GONE);
											mOrderBottom
													.setVisibility(View.VISIBLE);
											break;
											
										case 9000:
											mCancleOrder.setVisibility(View.GONE);
											mOrderComment
													.setVisibility(View.GONE);
											mDeleteOrder
													.setVisibility(View.GONE);
											mLookComment
											.setVisibility(View.GONE);
											mOrderPay.setVisibility(View.GONE);
											mOrderReceived.setVisibility(View.GONE);
											mOrderBottom.setVisibility(View.GONE);
											break;
										}

										//隐藏的动画
										if (mDialog != null) {
											mDialog.dismissWithAnimation();
										}

										mLoadingBar.setVisibility(View.GONE);
										mNetWorkErrorView
												.setVisibility(View.GONE);
									}

								}
							} catch (JSONException e1) {
								// A parse failure shows the error view but leaves the loading bar
								// visible. The retry tap on loading_layout starts intData again.
								mNetWorkErrorView.setVisibility(View.VISIBLE);
							}
							
						}
						@Override
						public void onFailure(String cashDetailsids) {
							// A failed service call only shows the error view, and the previous
							// content stays as it was.
							mNetWorkErrorView.setVisibility(View.VISIBLE);
						}
					});

		}
	}

	/**
	 * Dispatches on the clicked view's id. Every id registered in initView except the product list
	 * has a case here.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.id_Top_Back:
			finish();
			break;
		// 删除订单
		case R.id.id_bottom_buttonOne:
			if (mOrderModel != null) {
				mDialog = UIHelper.showWarningSweetDailog(mContext, "确定要删除订单么？");
				mDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {

						// Delete sends -1 as the uof_deleted value. A success reply closes this
						// screen instead of reloading it.
						deleteOrCancleOrder(mOrderModel.getPayedTableOrderId(), -1);
					}
				}).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						mDialog.dismissWithAnimation();
					}
				});
			}

			break;
		// 取消订单
		case R.id.id_bottom_buttonTwo:
			if (mOrderModel != null) {
				mDialog = UIHelper.showWarningSweetDailog(mContext, "确定要取消订单么？");
				mDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						// Cancelling is done as a state change to 1, with the localized cancel
						// text as the status comment. After the reload, state 1 hides the bottom
						// bar.
						changeOrderState(mOrderModel.getPayedTableOrderId(), 1,
								getResources().getString(R.string.cancleOrder));

					}
				}).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						mDialog.dismissWithAnimation();
					}
				});
			}
			break;
		// 订单评论
		case R.id.id_bottom_buttonThree:
		// Both the write and view comment buttons open the same activity with the whole order as
		// an extra.
		case R.id.id_bottom_buttonFour:
			if (mOrderModel != null) {
				Intent intent = new Intent();
				intent.setClass(mContext, ProductOrderCommentActivity.class);
				intent.putExtra("orderModel", mOrderModel);
				startActivity(intent);
			}
			break;
		// 付款
		case R.id.id_bottom_buttonFive:
			// Payment needs a logged-in user id, because the point balance is looked up per user
			// before the pay screen opens.
			if (mOrderModel != null && !StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())) {

				HashMap<String, Object> properties = new HashMap<String, Object>();

				properties.put("userId", BaseApplication.mUserModel.getUserID());

				SoapUtils.callService("getUserTotalPoints", properties,
						new SoapUtils.WebServiceCallBack() {

							@Override
							public void onSucceed(SoapObject result) {
								if (result != null) {
									try {
										JSONArray item = new JSONArray(result
												.getProperty(0).toString());

										// The balance is read from the first object of the reply.
										// A malformed reply is only printed, and the click then
										// does nothing.
										double mTotalPoints = item
												.getJSONObject(0).getDouble(
														"UserTotalPoints");

										// 只有当使用的积分换算成的金额不超过用户积分总数换算成的金额时才允许支付订单
										if (mOrderModel.getOrderMoney()
												- mOrderModel.getNeedPayMoney() <= mTotalPoints
												* Constant.POINTS_RATE_MONEY) {
											Intent intent = new Intent();
											intent.putExtra("orderModel",
													mOrderModel);
											intent.setClass(
													mContext,
													ProductOrderPayActivity.class);
											startActivity(intent);
										} else {
											// 6表示使用过多的积分导致不能支付订单
											changeOrderState(
													mOrderModel
															.getPayedTableOrderId(),
													6,
													getResources()
															.getString(
																	R.string.pointsOverNumber));
											Toast.makeText(mContext,
													"使用积分数大于积分总数，订单失效啦",
													Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}

							// A failed balance lookup leaves the screen unchanged, with no
							// message.
							@Override
							public void onFailure(String result) {

							}
						});

			}
			break;
		case R.id.id_bottom_buttonSix:
			// 收货
			if (mOrderModel != null && mOrderModel.getOrderState() == 4) {
				mDialog = UIHelper.showWarningSweetDailog(mContext, "确定收到货物了么？");
				mDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						// Receipt is identified by the order number, while cancel and delete use
						// the order's guID.
						confirmReceipt(mOrderModel.getOrderNum(), 1);
					}
				}).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						mDialog.dismissWithAnimation();
					}
				});
			}
			break;
		case R.id.loading_layout:
			// Retry reruns the whole load, which also resets the error and loading views first.
			intData();
			break;
		default:
			break;
		}

	}

	// 改变订单的状态
	private void changeOrderState(String payedTableOrderId, int orderState,
			String orderStateComment) {

		// Sends the order guID, the new state code and a human-readable reason to
		// update_uof_ofStatu.
		HashMap<String, Object> properties = new HashMap<String, Object>();
		properties.put("uof_guID", payedTableOrderId);
		properties.put("uof_ofStatu", orderState);
		properties.put("uof_ofStatusComment", orderStateComment);

		SoapUtils.callService("update_uof_ofStatu", properties,
				new SoapUtils.WebServiceCallBack() {

					@Override
					public void onSucceed(SoapObject result) {
						if (result != null) {
							// The reply's first property is read as an integer, and only exactly 1
							// counts as success, which triggers a reload. Other replies show a
							// retry message in the open dialog, if one exists.
							int item = Integer.valueOf(result.getProperty(0)
									.toString());

							if (item == 1) {
								intData();
							}
							else if(mDialog!=null){
								UIHelper.showErrorSweetDailog(mDialog, "再试一次吧~");
							}
						}
					}
					@Override
					public void onFailure(String cashDetailsids) {
						// Errors are shown only through an existing dialog. Without one, a failure
						// here is silent.
						if(mDialog!=null){
							UIHelper.showErrorSweetDailog(mDialog, "再试一次吧~");
						}
					}
				});

	}

	// 删除或者取消订单
	private void deleteOrCancleOrder(String payedTableOrderId, int deleted) {

		// Sends the guID together with the deleted value given by the caller; the delete button
		// passes -1.
		HashMap<String, Object> properties = new HashMap<String, Object>();
		properties.put("uof_guID", payedTableOrderId);
		properties.put("uof_deleted", deleted);

		SoapUtils.callService("delete_usrOrderForm", properties,
				new SoapUtils.WebServiceCallBack() {

					@Override
					public void onSucceed(SoapObject result) {
						if (result != null) {
							int item = Integer.valueOf(result.getProperty(0)
									.toString());

							if (item == 1) {
								// finish() only asks for the activity to close, so the dialog can
								// still be dismissed on the next line before the window goes away.
								finish();
								mDialog.dismissWithAnimation();
							} else {
								// Unlike the other two requests, this reports errors through
								// mDialog without a null check. It is reached only from the delete
								// dialog's confirm button, so mDialog has already been set.
								UIHelper.showErrorSweetDailog(mDialog, "再试一次吧~");
							}
						}
					}
					@Override
					public void onFailure(String cashDetailsids) {
						UIHelper.showErrorSweetDailog(mDialog, "再试一次吧~");
					}
				});

	}

	// 收到货物后确认
	private void confirmReceipt(String orderNum, int confirmReceipt) {

		HashMap<String, Object> properties = new HashMap<String, Object>();
		properties.put("uof_ofno", orderNum);
		properties.put("uri_isConfirm", confirmReceipt);
		// The receive time is the device's current local time, formatted as "yyyy-MM-dd HH:mm:ss".
		properties.put("uri_receiveTime", StringUtils.dateToString(new Date(),
				"yyyy-MM-dd HH:mm:ss"));

		SoapUtils.callService("update_uri_isConfirm", properties,
				new SoapUtils.WebServiceCallBack() {

					@Override
					public void onSucceed(SoapObject result) {
						if (result != null) {
							int item = Integer.valueOf(result.getProperty(0)
									.toString());

							// Any positive count counts as success here, while the state change
							// accepts only exactly 1. Success reloads the screen, and the reload
							// then shows state 4's successor buttons.
							if (item > 0) {
								intData();
							}
							else if(mDialog!=null){
								UIHelper.showErrorSweetDailog(mDialog, "再试一次吧~");
							}
						}
						
					}
					@Override
					public void onFailure(String cashDetailsids) {
						UIHelper.showErrorSweetDailog(mDialog, "再试一次吧~");
					}
				});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent();

		// The position matches mProductModels because the adapter was built on that same list
		// during the last load.
		String mProductId = mProductModels.get(position).getProductId();
		// 带@的id表示汽车保养商家
		if (!StringUtils.isEmpty(mProductId) && mProductId.contains("@")) {
			// Every "@" is removed before the id is passed on, so "@123" becomes "123".
			intent.putExtra("carMaintainSuppliersId",
					mProductId.replace("@", ""));
			intent.setClass(mContext, CarMaintainSuppliersDetailActivity_.class);
		} else {
			intent.putExtra("productId", mProductId);
			// Ids without "@" open the regular product detail screen, and the id is passed
			// unchanged, even when it is empty.
			intent.setClass(mContext, ProductDetailActivity.class);
		}

		startActivity(intent);
	}

}
