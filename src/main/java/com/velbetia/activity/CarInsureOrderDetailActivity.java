/*
 * Shows the details of one car-insurance order. It takes the order model passed in the launching
 * intent, asks the web service for the full order record, and copies the fields into the model and
 * its address, logistics, quotation and product sub-models. It then fills the views and shows only
 * the action buttons that fit the order state. Once the order record is handled, a second service
 * call fetches the insurance breakdown, finds the vehicle and vessel tax and fills the price rows.
 * Clicks open the confirm screen, open the payment screen after a points check, or confirm receipt
 * and then reload the order.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velbetia.base.BaseActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.base.Constant;
import com.velbetia.model.InsureCategoryModel;
import com.velbetia.model.LogisticsModel;
import com.velbetia.model.OrderModel;
import com.velbetia.model.PersonalAddressModel;
import com.velbetia.model.ProductModel;
import com.velbetia.model.QuotationDetailModel;
import com.velbetia.model.QuotationsModel;
import com.velbetia.util.SoapUtils;
import com.velbetia.util.StringUtils;
import com.velbetia.util.UIHelper;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * 汽车保险订单详情acticity
 * 
 */
public class CarInsureOrderDetailActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Sent as the "TAG" extra when the insurance confirm screen is opened from this page.
	 */
	private static final String TAG = CarInsureOrderDetailActivity.class.getSimpleName();
	private TextView mOrderNum;                              //订单编号
	private TextView mOrderState;                            //订单状态
	private TextView mOrderDate;                             //订单生成时间
	private ImageView mInsureCompanyImg;                     //保险公司图片
	private TextView mProductPrice;                          //保险价格
	private TextView mInsurePerson;                          //投保人
	private TextView mCarPlate;                              //汽车牌照
	
	private TextView mReceiverName;                          //收货人名字
	private TextView mReceiverMobile;                        //收货人手机号
	private TextView mReceiverAddress;                       //收货人地址
	
	private TextView mInsurePartTotalPrice;                  //保险总价
	private TextView mInsureDiscountTitle;                   //保险折扣
	private TextView mInsureDiscount;                        //折扣金额
	private TextView mCarTaxContent;                         //车船税
	private TextView mUsePoint;                              //使用积分
	private TextView mRealPayment;                           //实际需要支付款项
	
	private TextView mDeliveryTime;                          //发货时间
	private TextView mDeliveryName;                          //配送方式
	private TextView mDeliveryNumber;                        //物流单号
	private Button mDeleteOrder;                             //删除订单
	private Button mCancleOrder;                             //取消订单
	private Button mOrderComment;							 //订单评论
	private Button mLookComment;                             //查看评论
	private Button mOrderPay;                                //付款订单
	private Button mOrderReceived;                           //确认收货
	private LinearLayout mOrderBottom;
	private RelativeLayout mInsureDetailInfoLayout;          //保险支付订单详情
	private RelativeLayout mLogisticsLayout;                 //物流信息
	private SweetAlertDialog mDialog;
	/**
	 * intData replaces this with the model from the launching intent and then fills it from the
	 * order response. The same instance is handed on to the confirm and payment screens.
	 */
	private OrderModel mOrderModel = new OrderModel();       //订单model

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every id looked up in initView must exist in this layout, or findViewById returns null
		// and the listener setup that follows throws.
		setContentView(R.layout.product_order_detail_view);
		initView();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		TextView txtTitle = (TextView) findViewById(R.id.txt_headtitle);
		Button btnBack = (Button) findViewById(R.id.btn_back);
		mOrderNum = (TextView) findViewById(R.id.order_detail_no);
		mOrderState = (TextView) findViewById(R.id.order_detail_status);
		mOrderDate = (TextView) findViewById(R.id.order_detail_time);
		mInsureDetailInfoLayout = (RelativeLayout) findViewById(R.id.order_detail_name_layout);
		mInsureCompanyImg = (ImageView) findViewById(R.id.order_detail_name_img);
		mProductPrice = (TextView) findViewById(R.id.order_detail_name_price);
		mInsurePerson = (TextView) findViewById(R.id.car_insure_name);
		mCarPlate = (TextView) findViewById(R.id.car_insure_plate);
		mReceiverName = (TextView) findViewById(R.id.order_detail_receiverName);
		mReceiverMobile = (TextView) findViewById(R.id.order_detail_receiverPhone);
		mReceiverAddress = (TextView) findViewById(R.id.order_detail_detail_address);
		mInsurePartTotalPrice = (TextView) findViewById(R.id.order_detail_detail_product_price);
		mInsureDiscountTitle = (TextView) findViewById(R.id.order_detail_detail_discount_name);
		mInsureDiscount = (TextView) findViewById(R.id.order_detail_detail_discount_price);
		mCarTaxContent = (TextView) findViewById(R.id.order_detail_detail_cost);
		mUsePoint = (TextView) findViewById(R.id.order_detail_detail_points);
		mRealPayment = (TextView) findViewById(R.id.order_detail_detail_pay);
		mOrderBottom = (LinearLayout) findViewById(R.id.order_detail_buttom);
		mLogisticsLayout = (RelativeLayout) findViewById(R.id.order_detail_show_logistics);
		mDeliveryTime = (TextView) findViewById(R.id.order_detail_logistics_time);
		mDeliveryName = (TextView) findViewById(R.id.order_detail_logistics_company);
		mDeliveryNumber = (TextView) findViewById(R.id.order_detail_logistics_number);
		mDeleteOrder = (Button) findViewById(R.id.order_detail_delete);
		mCancleOrder = (Button) findViewById(R.id.order_canle);
		mOrderComment = (Button) findViewById(R.id.order_comment);
		mLookComment = (Button) findViewById(R.id.order_look_comment);
		mOrderPay = (Button) findViewById(R.id.order_pay);
		mOrderReceived = (Button) findViewById(R.id.order_received);
		
		// All eight listeners go to this activity, and onClick dispatches on the view id.
		btnBack.setOnClickListener(this);
		mInsureDetailInfoLayout.setOnClickListener(this);
		mCancleOrder.setOnClickListener(this);
		mOrderComment.setOnClickListener(this);
		mLookComment.setOnClickListener(this);
		mDeleteOrder.setOnClickListener(this);
		mOrderPay.setOnClickListener(this);
		mOrderReceived.setOnClickListener(this);
		txtTitle.setText(getResources().getString(R.string.order_detail_car_insure));
		// The bar stays hidden until the order state is known. The state switch in intData decides
		// whether it appears and which buttons it holds.
		mOrderBottom.setVisibility(View.GONE);
	}

	/**
	 * Loading here rather than in onCreate means the order is fetched again each time the screen
	 * comes back to the foreground, such as returning from payment or the confirm screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 请求数据
		intData();
	}

	/**
	 * 请求订单详情信息
	 */
	private void intData() {
		// The intent must carry a serializable OrderModel under "orderModel". If it does not, the
		// getOrderNum call below fails on null. Each call re-reads the model from the intent
		// before the response refills it.
		mOrderModel = (OrderModel) getIntent().getSerializableExtra("orderModel");
		// 请求参数
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Only the order number is sent. Every other shown value comes from the response.
		params.put("uof_ofno", mOrderModel.getOrderNum());

		// 请求数据
		SoapUtils.callService("getUsrInsureOrderById", params,
				new SoapUtils.WebServiceCallBack() {

					@Override
					public void onSucceed(SoapObject object) {
						// A null response skips all parsing, but control still falls through to
						// the tax request.
						if (object != null) {
							try {
								// The service returns JSON array text in the first SOAP property,
								// and only the first element is read. An empty array throws
								// JSONException, which the catch below handles.
								JSONArray jsonArray = new JSONArray(object.getProperty(0).toString());
								JSONObject jsonObject = jsonArray.getJSONObject(0);
								
								// When Uof_guID is empty, no model field or view is touched. The
								// tax request still runs, using the ids already in the intent's
								// model.
								if (!StringUtils.isEmpty(jsonObject.getString("Uof_guID"))) {
									//订单ID
									mOrderModel.setPayedTableOrderId(jsonObject.getString("Uof_guID"));
									//订单号
									mOrderModel.setOrderNum(jsonObject.getString("Uof_ofno"));
									//下单日期
									mOrderModel.setOrderDate(jsonObject.getString("Uof_ofdate"));
									//订单状态
									mOrderModel.setOrderState(jsonObject.getInt("Uof_ofStatu"));
									//订单总金额
									mOrderModel.setOrderMoney(jsonObject.getDouble("Uof_rmbPaid"));
									//使用积分
									mOrderModel.setUsedPoints(jsonObject.getInt("Use_points"));
									//折扣
									mOrderModel.setDiscount(0.7);
									//需要支付的金额
									mOrderModel.setNeedPayMoney(jsonObject.getDouble("Uof_actualAmount"));
									//支付时间
									mOrderModel.setPayedDate(jsonObject.getString("Uof_rmbPaidDate"));
									//支付途径
									mOrderModel.setPaymentRoute(jsonObject.getInt("Uof_fromPayment"));
									//邮费
									mOrderModel.setExpressFreight(jsonObject.getDouble("Uri_postage"));
									
									// 收件人信息 address
									PersonalAddressModel addressModel = mOrderModel.getAddressModel();
									// org.json getString and getInt throw when a key is absent. A
									// missing key anywhere in this block stops it midway, leaving
									// the model partly filled and the views untouched, and the
									// catch then skips the tax request.
									addressModel.setAddressId(jsonObject.getString("Uai_guID"));
									addressModel.setName(jsonObject.getString("Uai_consignee"));
									addressModel.setPhone(jsonObject.getString("Uai_phoneNum"));
									addressModel.setRegion(jsonObject.getString("Uai_provinces"));
									addressModel.setAddress(jsonObject.getString("Uai_address"));
									addressModel.setTelephone(jsonObject.getString("Uai_telephoneNum"));
									addressModel.setPostCode(jsonObject.getString("Uai_zipCode"));
									addressModel.setArea(jsonObject.getString("Uai_area"));
									
									// 物流信息
									LogisticsModel logisticsModel = mOrderModel.getLogisticsModel();
									logisticsModel.setId(jsonObject.getString("Uri_guID"));
									logisticsModel.setLogisticsNum(jsonObject.getString("Uri_courierNum"));
									logisticsModel.setLogisticsName(jsonObject.getString("Uri_courierName"));
									logisticsModel.setDeliveryTime(jsonObject.getString("Uri_deliveryTime"));
									logisticsModel.setReceiveTime(jsonObject.getString("Uri_receiveTime"));
									logisticsModel.setReceiveConfirmed(jsonObject.getInt("Uri_isConfirm"));
									
									
									//保险供应商model
									QuotationsModel quotationsModel = mOrderModel.getQuotationsModel();
									quotationsModel.setInsureSupplierId(jsonObject.getString("InsureSupplierId"));
									quotationsModel.setSupplierName(jsonObject.getString("SupplierName"));
									quotationsModel.setSupplierIconUrl(jsonObject.getString("SupplierIconUrl"));
									quotationsModel.setSupplierProvince(jsonObject.getString("SupplierProvince"));
									
									//报价详情model
									QuotationDetailModel quotationDetailModel = mOrderModel.getQuotationDetailModel();
									quotationDetailModel.setQuotationId(jsonObject.getString("QuotationId"));
									quotationDetailModel.setInsuredUserId(jsonObject.getString("InsuredUserId"));
									quotationDetailModel.setInsuredUserName(jsonObject.getString("InsuredUserName"));
									quotationDetailModel.setCarNumberPlate(jsonObject.getString("CarNumberPlate"));
									
									//产品model
									ProductModel productModel = new ProductModel();
									// The name and description are built from supplier and
									// insured-person data. With supplier S, insured person P and
									// plate C, the description reads 购买S(被保人：P 车牌：C).
									productModel.setProductName("购买" + quotationsModel.getSupplierName() + "一份");
									productModel.setProductDescription("购买" + quotationsModel.getSupplierName() + 
											"(被保人：" + quotationDetailModel.getInsuredUserName() + 
											" 车牌：" + quotationDetailModel.getCarNumberPlate() + ")");
									// Clearing first leaves exactly one product in the list,
									// whatever the incoming model already held.
									mOrderModel.getProductModels().clear();
									mOrderModel.getProductModels().add(productModel);
									
									// 显示订单
									mOrderNum.setText(getResources().getString(R.string.order_num,mOrderModel.getOrderNum()));
									
									//如果订单状态为3，改为7
									if (3 == mOrderModel.getOrderState()) {
										mOrderModel.setOrderState(7);
									}
									// This runs after the 3-to-7 remap, so the label is formatted
									// from the remapped value.
									mOrderState.setText(StringUtils.formatOrderState(mOrderModel.getOrderState()));
									mOrderDate.setText(getResources().getString(R.string.order_generare_time, mOrderModel.getOrderDate()));
									// The icon path from the response is appended to a fixed host
									// prefix. The image options come from the application class.
									ImageLoader.getInstance().displayImage("http://www.shop.example" + quotationsModel.getSupplierIconUrl(), mInsureCompanyImg,
											BaseApplication.getDisplayImageOption());
									// The header price shows the amount still to pay
									// (Uof_actualAmount), not the order total.
									mProductPrice.setText(StringUtils.formatPrice(mOrderModel.getNeedPayMoney()));
									mInsurePerson.setText(mContext.getResources().getString(R.string.caring_name) + 
											mOrderModel.getQuotationDetailModel().getInsuredUserName());
									mCarPlate.setText(mContext.getResources().getString(R.string.caring_plate) + 
											mOrderModel.getQuotationDetailModel().getCarNumberPlate());
									mReceiverName.setText(getResources().getString(R.string.receiver_name, mOrderModel.getAddressModel().getName()));
									mReceiverMobile.setText(getResources().getString(R.string.receiver_mobile, mOrderModel.getAddressModel().getPhone()));
									// Region and street address are joined with a single space
									// into one line.
									mReceiverAddress.setText(getResources().getString(R.string.receiver_address, mOrderModel.getAddressModel().getRegion() + " " + mOrderModel.getAddressModel().getAddress()));
									
									/******************************** 动态更改布局属性 ***********************************/
									//配送信息
									if (!StringUtils.isEmpty(logisticsModel.getLogisticsNum())) {
										mDeliveryTime.setText(getResources().getString(R.string.delivery_time, mOrderModel.getLogisticsModel().getDeliveryTime()));
										mDeliveryName.setText(getResources().getString(R.string.delivery_method, mOrderModel.getLogisticsModel().getLogisticsName()));
										mDeliveryNumber.setText(getResources().getString(R.string.delivery_number, mOrderModel.getLogisticsModel().getLogisticsNum()));
										mLogisticsLayout.setVisibility(View.VISIBLE);
									}
									
									//订单按钮设置
									switch (mOrderModel.getOrderState()) {
									// State 0 offers payment alone.
									case 0:
										mCancleOrder.setVisibility(View.GONE);
										mOrderComment.setVisibility(View.GONE);
										mLookComment.setVisibility(View.GONE);
										mDeleteOrder.setVisibility(View.GONE);
										mOrderPay.setVisibility(View.VISIBLE);
										mOrderReceived.setVisibility(View.GONE);
										mOrderBottom.setVisibility(View.VISIBLE);
										break;
									case 1:
										mOrderBottom.setVisibility(View.GONE);
										break;
									case 2:
										mCancleOrder.setVisibility(View.GONE);
										mOrderComment.setVisibility(View.GONE);
										mLookComment.setVisibility(View.GONE);
										mDeleteOrder.setVisibility(View.VISIBLE);
										mOrderPay.setVisibility(View.GONE);
										mOrderReceived.setVisibility(View.GONE);
										mOrderBottom.setVisibility(View.VISIBLE);
										break;
									// State 4 offers receipt confirmation alone, which is the only
									// state onClick accepts for that action.
									case 4:
										mCancleOrder.setVisibility(View.GONE);
										mOrderComment.setVisibility(View.GONE);
										mLookComment.setVisibility(View.GONE);
										mDeleteOrder.setVisibility(View.GONE);
										mOrderPay.setVisibility(View.GONE);
										mOrderReceived.setVisibility(View.VISIBLE);
										mOrderBottom.setVisibility(View.VISIBLE);
										break;
									case 3:
										mCancleOrder.setVisibility(View.GONE);
										mOrderComment.setVisibility(View.VISIBLE);
										mLookComment.setVisibility(View.GONE);
										mDeleteOrder.setVisibility(View.VISIBLE);
										mOrderPay.setVisibility(View.GONE);
										mOrderReceived.setVisibility(View.GONE);
										mOrderBottom.setVisibility(View.GONE);
										break;
									// State 5 lets the user view the comment or delete the order.
									case 5:
										mCancleOrder.setVisibility(View.GONE);
										mOrderComment.setVisibility(View.GONE);
										mLookComment.setVisibility(View.VISIBLE);
										mDeleteOrder.setVisibility(View.VISIBLE);
										mOrderPay.setVisibility(View.GONE);
										mOrderReceived.setVisibility(View.GONE);
										mOrderBottom.setVisibility(View.VISIBLE);
										break;
									case 6:
										mCancleOrder.setVisibility(View.GONE);
										mOrderComment.setVisibility(View.GONE);
										mLookComment.setVisibility(View.GONE);
										mDeleteOrder.setVisibility(View.VISIBLE);
										mOrderPay.setVisibility(View.GONE);
										mOrderReceived.setVisibility(View.GONE);
										mOrderBottom.setVisibility(View.VISIBLE);
										break;
									case 8000:
										mOrderBottom.setVisibility(View.GONE);
										break;
									// State 9000 hides every button and the bar itself.
									case 9000:
										mCancleOrder.setVisibility(View.GONE);
										mOrderComment.setVisibility(View.GONE);
										mDeleteOrder.setVisibility(View.GONE);
										mLookComment.setVisibility(View.GONE);
										mOrderPay.setVisibility(View.GONE);
										mOrderReceived.setVisibility(View.GONE);
										mOrderBottom.setVisibility(View.GONE);
										break;
									// State 4000 offers both delete and pay.
									case 4000:
										mCancleOrder.setVisibility(View.GONE);
										mOrderComment.setVisibility(View.GONE);
										mLookComment.setVisibility(View.GONE);
										mDeleteOrder.setVisibility(View.VISIBLE);
										mOrderPay.setVisibility(View.VISIBLE);
										mOrderReceived.setVisibility(View.GONE);
										mOrderBottom.setVisibility(View.VISIBLE);
										break;
									default:
										mOrderBottom.setVisibility(View.GONE);
										break;
									}
								}
							} catch (JSONException e) {
								// A parse failure shows a toast and returns early, so
								// getCatTaxPrice never runs and the price rows keep their layout
								// defaults.
								e.printStackTrace();
								Toast.makeText(mContext, "订单详情加载失败", Toast.LENGTH_SHORT).show();
								return;
							}
						}
						// This runs after the block above, but not when the response could not be parsed. It
						// reads the quotation id and supplier id that the block above stores into
						// the model.
						getCatTaxPrice();
					}

					// Service failures are ignored: no message is shown and the tax request is not
					// started.
					@Override
					public void onFailure(String object) {
					}
				});
	}
	
	/**
	 * 获取保险信息：主要获取车船税
	 */
	private void getCatTaxPrice(){
		//请求参数
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Both ids come from the order response stored by intData. If that block was skipped, they
		// are whatever the intent's model carried.
		params.put("quotationId", mOrderModel.getQuotationDetailModel().getQuotationId());
		params.put("insureSupplierId", mOrderModel.getQuotationsModel().getInsureSupplierId());
		
		//请求数据
		SoapUtils.callService("getUserInsuranceInfo", 
				params, 
				new SoapUtils.WebServiceCallBack() {
					
					@Override
					public void onSucceed(SoapObject object) {
						try {
							// The SOAP object is not null-checked here. A null response raises an
							// exception that the catch below turns into the failure toast.
							JSONArray jsonArray = new JSONArray(object.getProperty(0).toString());
							JSONObject resultObject = jsonArray.getJSONObject(0);
							// This stays 0 when no category name contains the tax text, so the
							// insurance subtotal then equals the full order money.
							double carTax = 0;
							
							// Only ResultCode 200 fills the price rows. Any other code leaves them
							// unchanged and shows no message.
							if (resultObject.getInt("ResultCode") == 200) {
								JSONArray resultJsonArray = resultObject.getJSONArray("Result");
								
								// Only the first result's InsuranceInfo list is scanned, and the
								// loop stops at the first category whose name contains the tax
								// text.
								JSONArray carJsonArray = resultJsonArray.getJSONObject(0).getJSONArray("InsuranceInfo");
								for (int i = 0; i < carJsonArray.length(); i++) {
									InsureCategoryModel insureCategoryModel = new InsureCategoryModel();
									JSONObject insureObject = carJsonArray.getJSONObject(i);
									insureCategoryModel.setSecondCategory(insureObject.getString("InsureCategoryName"));
									if (insureCategoryModel.getSecondCategory().contains("车船税")) {
										carTax = insureObject.getDouble("PerPremium");
										break;
									}
								}
								
								//保险总费用
								mInsurePartTotalPrice.setText(StringUtils.formatPrice(mOrderModel.getOrderMoney() - carTax));
								// The discount is set to 0.7 in intData, so the title is formatted
								// with 0.7 × 10 = 7.0.
								mInsureDiscountTitle.setText(Html.fromHtml(String.format(getString(R.string.order_detail_discount_name), 
										mOrderModel.getDiscount() * 10)));
								mInsureDiscount.setText(String.format(getResources().getString(R.string.order_detail_dis_money), 
										StringUtils.formatPrice((mOrderModel.getOrderMoney() - carTax) * 0.3)));
								mUsePoint.setText(String.format(getResources().getString(R.string.order_detail_dis_money), 
										StringUtils.formatPrice(mOrderModel.getUsedPoints() * Constant.POINTS_RATE_MONEY)));
								// The tax is shown with a leading plus sign, as a charge added on
								// top of the insurance subtotal.
								mCarTaxContent.setText("+" + StringUtils.formatPrice(carTax));
								
								// The amount due comes straight from the server's actual amount,
								// not from the figures in the rows above.
								String value = getResources().getString(R.string.order_real_payment);
								value = String.format(value, StringUtils.formatPrice(mOrderModel.getNeedPayMoney()));
								mRealPayment.setText(Html.fromHtml(value));
							}
						} catch (Exception e) {
							// Any exception here, including a missing key, shows the toast. Rows
							// already set before the failure keep their new text.
							e.printStackTrace();
							Toast.makeText(mContext, "保险信息加载失败", Toast.LENGTH_SHORT).show();
						}
					}
					
					@Override
					public void onFailure(String object) {
						
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.btn_back:
			finish();
			break;
		//跳转到保险详情页面
		case R.id.order_detail_name_layout:
			// The current model is passed as loaded so far. Before the order response arrives, it
			// holds only what the intent carried.
			Intent intent = new Intent(mContext,CarInsureConfirmActivity_.class);
			intent.putExtra("orderModel", mOrderModel);
			intent.putExtra("TAG", TAG);
			startActivity(intent);
			break;
		//支付订单
		case R.id.order_pay:
			// A logged-in user id is required. Without one, or without a model, the click does
			// nothing.
			if (mOrderModel == null || StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())) {
				return;
			}
			HashMap<String, Object> pointParams = new HashMap<String, Object>();
			pointParams.put("userId", BaseApplication.mUserModel.getUserID());
			
			//请求数据
			SoapUtils.callService("getUserTotalPoints", 
					pointParams, 
					new SoapUtils.WebServiceCallBack() {
						
						@Override
						public void onSucceed(SoapObject object) {
							// This is a local holding the user's point total from the response. It
							// starts at 0, and a null response leaves it unused.
							int mTotalPoints = 0;
							if(object != null)
							{
								try {
									JSONArray jsonArray = new JSONArray(object.getProperty(0).toString());
									JSONObject jsonObject = jsonArray.getJSONObject(0);
									
									mTotalPoints = jsonObject.getInt("UserTotalPoints");
									
									//使用积分消费不能大于积分总数
									if (mOrderModel.getUsedPoints() <= mTotalPoints) {
										Intent intent = new Intent();
										intent.putExtra("orderModel", mOrderModel);
										intent.setClass(mContext, ProductOrderPayActivity.class);
										startActivity(intent);
									}else {
										Toast.makeText(mContext, "使用积分数大于积分总数，订单失效啦", Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									Toast.makeText(mContext, "积分信息加载失败", Toast.LENGTH_SHORT).show();
								}
							}
						
						}
						
						// A failed points request is ignored, so the click then has no visible
						// effect.
						@Override
						public void onFailure(String object) {
						}
					});
			
			break;
		//确认收货
		case R.id.order_received:
			if (mOrderModel != null) {
				// The dialog opens only in state 4. The state switch shows the receive button only
				// in that state.
				if (mOrderModel.getOrderState() == 4) {
					mDialog = UIHelper.showWarningSweetDailog(mContext, "确定收到货物了么？");
					mDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							// The request is sent with flag 1 and the dialog is dismissed right
							// away, before the service answers.
							confirmReceipt(mOrderModel.getOrderNum(), 1);
							mDialog.dismissWithAnimation();
						}
					}).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
						
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							mDialog.dismissWithAnimation();
						}
					});
				}
			}
			break;
		//更新订单状态
		case R.id.ll_reload:
			intData();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 确认收货
	 * @param orderNum 订单编码
	 * @param isConfirm 是否已确认收货
	 */
	private void confirmReceipt(String orderNum, int isConfirm) {
		// 请求参数
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The order number, the confirmation flag and the current device time are sent. The time
		// is formatted as yyyy-MM-dd HH:mm:ss.
		params.put("uof_ofno", orderNum);
		params.put("uri_isConfirm", isConfirm);
		params.put("uri_receiveTime", StringUtils.dateToString(new Date(),"yyyy-MM-dd HH:mm:ss"));
		
		//请求数据
		SoapUtils.callService("update_uri_isConfirm", params, 
				new SoapUtils.WebServiceCallBack() {
					
					@Override
					public void onSucceed(SoapObject object) {
						if (object != null) {
							// The first property is read as an integer count. Any positive value
							// counts as success and reloads the order, which refreshes the state
							// label and buttons.
							int result = Integer.valueOf(object.getProperty(0).toString());
							if (result > 0) {
								// 刷新订单详情
								intData();
							}else if (mDialog != null) {
								//执行失败，错误提示
								UIHelper.showErrorSweetDailog(mDialog, "再试一次吧~");
							}
						}
					}
					
					// A failed request reuses the dialog field to show the retry message.
					@Override
					public void onFailure(String object) {
						// 请求失败
						UIHelper.showErrorSweetDailog(mDialog, "再试一次吧~");
					}
				});
	}

}
