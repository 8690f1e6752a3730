/*
 * Shows a car-insurance quotation for confirmation, fills in the owner's default delivery address
 * and point balance, and submits the order. initView opens a progress dialog and starts initData,
 * which loads the car and insurance lines into mCategoryModels and works out the prices. It also
 * starts getAddressData, which calls getUserPoints once the address call ends. mOrderModel is
 * shared by all of these: initData fills its quotation and money fields, the address code and
 * onActivityResult set its address, afterTextChanged rewrites the amount to pay as points are
 * typed, and submitOrderInfo sends it. When launched with the TAG of the order detail screen, the
 * page is read-only.
 */
package com.velbetia.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.velbetia.adapter.CarInsureConfirmAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.base.Constant;
import com.velbetia.model.InsureCategoryModel;
import com.velbetia.model.OrderModel;
import com.velbetia.model.PersonalAddressModel;
import com.velbetia.model.ProductModel;
import com.velbetia.model.UserPointsModel;
import com.velbetia.util.SoapUtils;
import com.velbetia.util.StringUtils;
import com.velbetia.view.ListViewForScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

@EActivity(2130903072)
public class CarInsureConfirmActivity extends BaseActivity implements TextWatcher{

	@ViewById(2131362033)
	Button mSubmitOrder;
	@ViewById(2131361866)
	RelativeLayout mBottomSubmitLayout;
	@ViewById(2131361960)
	TextView mTitleTxt;
	@ViewById(2131361997)
	TextView mCarNumberPlate;
	@ViewById(2131361998)
	TextView mCarModel;
	@ViewById(2131361999)
	TextView mCarOwner;
	@ViewById(2131362000)
	TextView mCarEngin;
	@ViewById(2131362001)
	TextView mCarVIN;
	@ViewById(2131362002)
	TextView mCarRecordDate;
	@ViewById(2131362022)
	TextView mCarTaxContent;
	@ViewById(2131362007)
	LinearLayout mInsureOrderConfirmInfoLayout;
	@ViewById(2131362013)
	TextView mChooseAddressTxt;
	@ViewById(2131362010)
	TextView mReceiverName;
	@ViewById(2131362011)
	TextView mReceiverNumber;
	@ViewById(2131362012)
	TextView mReceiverAddress;
	@ViewById(2131362003)
	TextView mInsuredUsername;
	@ViewById(2131362004)
	TextView mInsuredIDCard;
	@ViewById(2131362005)
	TextView mInsuredPhone;
	@ViewById(2131362015)
	TextView mUserTotalPoints;
	@ViewById(2131362017)
	EditText mPointsEditText;
	@ViewById(2131362020)
	TextView mInsurePartTotalPrice;
	@ViewById(2131362026)
	TextView mInsureDiscountTitle;
	@ViewById(2131362027)
	TextView mInsureDiscount;
	@ViewById(2131362029)
	TextView mUsePoint;
	@ViewById(2131362032)
	TextView mOrderSumPrice;
	@ViewById(2131362031)
	TextView mRealPayment;
	@ViewById(2131362025)
	TextView mOrderPrice;
	@ViewById(2131362006)
	ListViewForScrollView mCategoryList;
	
	/**
	 * Rows shown by mAdapter, which is built on this same list, so rows added in initData appear
	 * once notifyDataSetChanged is called.
	 */
	private List<InsureCategoryModel> mCategoryModels = new ArrayList<InsureCategoryModel>();
	private CarInsureConfirmAdapter mAdapter;
	// 从地址选择界面回传的数据对象
	private PersonalAddressModel mOrderAddress = new PersonalAddressModel();
	private List<PersonalAddressModel> mAddressModels = new ArrayList<PersonalAddressModel>();
	// 提交订单里面的订单model对象
	private OrderModel mOrderModel = new OrderModel();
	private SweetAlertDialog mDialog;
	// 加载保险信息时的进度对话框
	private SweetAlertDialog mSDialog;
	/**
	 * Point balance filled by getUserPoints; it stays 0 until that call succeeds, and every points
	 * edit passes it to UserPointsModel.getUsedPointsMoney.
	 */
	private int mTotalPoints = 0; 
	/**
	 * Sum of all premiums before discount, tax included; it is sent as the uof_rmbPaid amount when
	 * the order is submitted.
	 */
	private double mAllOrderMoney;
	/**
	 * Premium of the tax line found in initData, kept outside the discount; it stays 0 if no line
	 * name contains the tax text.
	 */
	private double mCarTax;
	private Resources mResources;
	
	@AfterViews
	void initView() {
		// The dialog stays up until initData's service call ends: full success dismisses it, while
		// failure or a non-200 code turns it into an error alert.
		mSDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
		mSDialog.setTitleText(getResources().getString(2131231008));
		mSDialog.setCancelable(false);
		mSDialog.getProgressHelper().setBarColor(mContext.getResources().getColor(2131099667));
		mSDialog.show();
		// From here on, each edit of the points field runs afterTextChanged.
		mPointsEditText.addTextChangedListener(this);
		mAdapter = new CarInsureConfirmAdapter(mContext, mCategoryModels);
		mCategoryList.setAdapter(mAdapter);
		// mResources must be set before initData runs, because the read-only branch there reads
		// it.
		mResources = getResources();
		mTitleTxt.setText(mResources.getString(2131230892));
		mUserTotalPoints.setText(String.format(mResources.getString(2131231095),mTotalPoints));
		mUsePoint.setText(String.format(mResources.getString(2131231096),StringUtils.formatPrice(0.00d)));
		// Both calls start service requests without waiting for each other; initData's callback
		// writes the quotation and money parts of mOrderModel, and the address callback writes its
		// address.
		initData();
		getAddressData();
	}
	
	/**
	 * 设置数据源，核实
	 */
	private void initData() {
		// The caller must pass an OrderModel with its quotation detail and quotations models set,
		// since both are read below with no null check.
		final OrderModel orderModel = (OrderModel) getIntent().getSerializableExtra("orderModel");
		final String tag = getIntent().getStringExtra("TAG");
		// A TAG equal to the detail screen's simple class name means an existing order is being
		// viewed: the address, points and submit areas are hidden, and the points money is taken
		// from the passed order.
		if (!StringUtils.isEmpty(tag) && StringUtils.isEquals(tag,CarInsureOrderDetailActivity.class.getSimpleName())) {
			mInsureOrderConfirmInfoLayout.setVisibility(View.GONE);
			mBottomSubmitLayout.setVisibility(View.GONE);
			mTitleTxt.setText(mResources.getString(2131230905));
			// Used points become money by multiplying by POINTS_RATE_MONEY; with a rate r, 100
			// points show 100 × r.
			mUsePoint.setText(String.format(getResources().getString(
					2131231096),StringUtils.formatPrice(orderModel.getUsedPoints() * Constant.POINTS_RATE_MONEY.doubleValue())));
		}
		// Only the quotation parts are copied; money, address and points on this screen's order
		// are filled later.
		mOrderModel.setQuotationDetailModel(orderModel.getQuotationDetailModel());
		mOrderModel.setQuotationsModel(orderModel.getQuotationsModel());
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("quotationId", mOrderModel.getQuotationDetailModel().getQuotationId());
		parameters.put("insureSupplierId", mOrderModel.getQuotationsModel().getInsureSupplierId());
		SoapUtils.callService("getUserInsuranceInfo", parameters, new SoapUtils.WebServiceCallBack() {
			
			@Override
			public void onSucceed(SoapObject result) {
				try{
					// The reply's first property is a JSON array whose first object holds
					// ResultCode and, on 200, a Result array whose first entry describes the car.
					JSONArray quotationArray = new JSONArray(result.getProperty(0).toString());
					JSONObject quotationObj = quotationArray.getJSONObject(0);
					int resultCode = quotationObj.getInt("ResultCode");
					if (resultCode == 200) {
						JSONObject carObj = quotationObj.getJSONArray("Result").getJSONObject(0);
						mCarNumberPlate.setText(carObj.getString("CarNumberPlate"));
						mCarModel.setText(carObj.getString("CarVehicleModel"));
						mCarOwner.setText(carObj.getString("CarOwnerName"));
						mCarEngin.setText(carObj.getString("CarEngineNumber"));
						mCarVIN.setText(carObj.getString("CarVINNumber"));
						// An empty date, or one containing 1900, is shown blank.
						if (StringUtils.isEmpty(carObj.getString("CarRecordDate")) || carObj.getString("CarRecordDate").contains("1900")) {
							mCarRecordDate.setText("");
						}else {
							mCarRecordDate.setText(carObj.getString("CarRecordDate"));
						}
						mInsuredUsername.setText(carObj.getString("InsuredUserName"));
						mInsuredIDCard.setText(carObj.getString("InsuredUserIdCard"));
						mInsuredPhone.setText(carObj.getString("InsuredUserPhone"));
						// Plate and insured name are kept on the order because the payment step
						// builds its product description from them.
						mOrderModel.getQuotationDetailModel().setCarNumberPlate(carObj.getString("CarNumberPlate"));
						mOrderModel.getQuotationDetailModel().setInsuredUserName(carObj.getString("InsuredUserName"));
						JSONArray insureArray = carObj.getJSONArray("InsuranceInfo");
						double totalPremium = 0;
						// Each InsuranceInfo entry becomes one list row, and every premium, tax
						// included, is added to totalPremium.
						for (int i = 0; i < insureArray.length(); i++) {
							InsureCategoryModel categoryModel = new InsureCategoryModel();
							JSONObject insureObj = insureArray.getJSONObject(i);
							categoryModel.setSecondCategory(insureObj.getString("InsureCategoryName"));
							categoryModel.setSecondCategoryData(insureObj.getString("PerCoverage"));
							categoryModel.setPerPremium(insureObj.getDouble("PerPremium"));
							// A line whose name contains the vehicle-and-vessel-tax text is taken
							// as the tax; if several match, the last one wins, and all of them
							// still count toward the total.
							if (categoryModel.getSecondCategory().contains("车船税")) {
								mCarTax = categoryModel.getPerPremium();
							}
							mCategoryModels.add(categoryModel);
							totalPremium += categoryModel.getPerPremium();
						}
						mAllOrderMoney = totalPremium; 
						// Order money first holds the undiscounted total so that the original
						// price can be shown; it is replaced by the discounted total further down.
						mOrderModel.setOrderMoney(StringUtils.doubleFormat(totalPremium));
						mOrderPrice.setText(StringUtils.formatPrice(mOrderModel.getOrderMoney()));
						// The discount factor is fixed at 0.7 and applies only to the premiums
						// without the tax; the title shows it times ten, which is 7.
						mOrderModel.setDiscount(0.7);
						mInsurePartTotalPrice.setText(StringUtils.formatPrice(mOrderModel.getOrderMoney() - mCarTax));
						mInsureDiscountTitle.setText(Html.fromHtml(String.format(getString(2131230900),(mOrderModel.getDiscount() * 10))));
						// Worked example: a total of 1000 with a tax of 200 gives a part price of
						// 800, a saving of 800 × 0.3 = 240, and a tax line of +200.
						mInsureDiscount.setText(String.format(getResources().getString(2131231096),StringUtils.formatPrice((mOrderModel.getOrderMoney() - mCarTax) * 0.3)));
						mCarTaxContent.setText("+" + StringUtils.formatPrice(mCarTax));
						
						// Continuing the example, the payable order money is 800 × 0.7 + 200 =
						// 760; point deductions in afterTextChanged start from this value.
						mOrderModel.setOrderMoney(StringUtils.doubleFormat((totalPremium - mCarTax) * mOrderModel.getDiscount() + mCarTax));
						
						// When an existing order is being viewed, the amount to pay is the stored
						// one, which may already include points; otherwise it starts equal to the
						// discounted total.
						if (!StringUtils.isEmpty(tag) && StringUtils.isEquals(tag,CarInsureOrderDetailActivity.class.getSimpleName())) {
							mOrderModel.setNeedPayMoney(orderModel.getNeedPayMoney());
						} else {
							mOrderModel.setNeedPayMoney(StringUtils.doubleFormat((totalPremium - mCarTax) * mOrderModel.getDiscount() + mCarTax));
						}
						// The same formatted amount fills both the payment line and the sum line,
						// and the sum line gets the yuan suffix added.
						String orderInfo = getResources().getString(2131231097);
						orderInfo = String.format(orderInfo, StringUtils.formatPrice(mOrderModel.getNeedPayMoney()));
						mRealPayment.setText(Html.fromHtml(orderInfo));
						mOrderSumPrice.setText(Html.fromHtml(orderInfo + "元"));
						// The list is refreshed only after all rows are added, and the dialog is
						// closed only when the whole reply has been read.
						mAdapter.notifyDataSetChanged();
						mSDialog.dismissWithAnimation();
					} else {
						// Any other result code ends like a failed connection.
						onFailure(null);
					}
				}catch(Exception e){
					// A parse error or a missing key only closes the progress dialog; the fields
					// already set stay as they are and no error alert is shown.
					mSDialog.dismissWithAnimation();
				}
				
			}
			
			@Override
			public void onFailure(String result) {
				// The non-200 branch above also calls this, with a null argument; the argument is
				// never read.
				mSDialog.setContentText(getResources().getString(2131231304))
				.setConfirmText(getResources().getString(2131231283))
				.setConfirmClickListener(null)
				.changeAlertType(SweetAlertDialog.ERROR_TYPE);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mDialog != null) {
			mDialog.dismiss();
		}
		
	}

	/**
	 * 获取用户默认的地址信息
	 */
	private void getAddressData() {
		// Without a logged-in user ID, neither the address call nor the points call runs, so the
		// balance stays 0.
		if (!StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())) {
			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("uai_usrID", BaseApplication.mUserModel.getUserID());
			SoapUtils.callService("getUserAddressInfo", parameters,
					new SoapUtils.WebServiceCallBack() {
						@Override
						public void onSucceed(SoapObject result) {
							if (result != null) {
								try {
									String jsonStr = result.getProperty(0).toString();
									JSONArray addressArrays = new JSONArray(jsonStr);
									for (int i = 0; i < addressArrays.length(); i++) {
										// Each element is parsed again from its string form, and
										// entries with an empty Uai_guID are skipped.
										JSONObject object = new JSONObject(addressArrays.getString(i));
										if (!StringUtils.isEmpty(object.getString("Uai_guID"))) {
											PersonalAddressModel model = new PersonalAddressModel();
											model.setAddressId(object.getString("Uai_guID"));
											model.setArea(object.getString("Uai_area"));
											model.setRegion(object.getString("Uai_provinces"));
											model.setAddress(object.getString("Uai_address"));
											model.setPostCode(object.getString("Uai_zipCode"));
											model.setName(object.getString("Uai_consignee"));
											model.setPhone(object.getString("Uai_phoneNum"));
											model.setTelephone(object.getString("Uai_telephoneNum"));
											model.setDefault(object.getInt("IsDefault"));
											// The address with IsDefault equal to 1 becomes the
											// order address; if several are flagged, the last one
											// wins, and every valid address is kept in
											// mAddressModels.
											if (model.getDefault() == 1) {
												mOrderAddress = model;
											}
											mAddressModels.add(model);
										}
									}
									// If no default address was found, mOrderAddress keeps its
									// initial empty model and the prompt to choose one stays
									// visible, so submitOrderInfo refuses to submit until an
									// address is picked.
									if (!StringUtils.isEmpty(mOrderAddress.getAddressId())) {
										mChooseAddressTxt.setVisibility(View.GONE);
										mReceiverName.setText(mOrderAddress.getName());
										mReceiverNumber.setText(mOrderAddress.getPhone());
										mReceiverAddress.setText(mOrderAddress.getRegion()+ " " + mOrderAddress.getAddress());
										mOrderModel.setAddressModel(mOrderAddress);
									} else {
										mChooseAddressTxt.setVisibility(View.VISIBLE);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							
							// Points are requested after this call ends, whether or not the reply
							// could be parsed.
							getUserPoints();
						}

						@Override
						public void onFailure(String result) {
							// Points are still loaded when the address call fails.
							getUserPoints();
							
						}
					});
		}
	}
	
	/**
	 * 获取用户总积分
	 */
	private void getUserPoints() {
		if (!StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())) {
			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("userId", BaseApplication.mUserModel.getUserID());
			SoapUtils.callService("getUserTotalPoints", parameters,new SoapUtils.WebServiceCallBack() {
				
				@Override
				public void onSucceed(SoapObject result) {
					if (result != null) {
						try {
							JSONArray jsonArray = new JSONArray(result.getProperty(0).toString());
							JSONObject jsonObject = jsonArray.getJSONObject(0);
							// On a parse error the old balance is kept, but the label below is
							// still refreshed.
							mTotalPoints = jsonObject.getInt("UserTotalPoints");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						mUserTotalPoints.setText(String.format(mResources.getString(2131231095),mTotalPoints));
					}
				}
				
				@Override
				public void onFailure(String result) {
						
				}
			});
		}
		
	}
	
	/*****************************************地址选择回调方法***************************************************/
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 获取地址选择界面回传的数据
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// Request code 1 matches the address picker started in onViewClick; the picked address
			// replaces the default one both on screen and on the order.
			mOrderAddress = (PersonalAddressModel) data.getSerializableExtra("addressModel");
			// 将选择的地址显示在订单上
			mChooseAddressTxt.setVisibility(View.GONE);
			mReceiverName.setText(mOrderAddress.getName());
			mReceiverNumber.setText(mOrderAddress.getPhone());
			mReceiverAddress.setText(mOrderAddress.getRegion()+ " "+ mOrderAddress.getAddress());
			mOrderModel.setAddressModel(mOrderAddress);
		}
		
	}
	
	/**
	 * 布局里面的控件点击事件
	 */
	@Click({2131361959,2131362008,2131362033})
	public void onViewClick(View v) {
		switch (v.getId()) {
		// 返回
		case 2131361959:
			finish();
			break;
		// 选择收货地址
		case 2131362008:
			// The picker's answer comes back to onActivityResult under request code 1.
			startActivityForResult(new Intent(this,PersonalAddressActivity.class), 1);
			break;
		// 提交订单
		case 2131362033:
			if(!StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())){
				// A new order number is made on each tap, so a retry after a failed submit sends a
				// different number.
				mOrderModel.setOrderNum(getOutTradeNo());
				submitOrderInfo(BaseApplication.mUserModel.getUserID(), mOrderModel);
			}
			break;
		}
	}
	
	/**
	 * 提交订单
	 * @param userId 用户Id
	 * @param orderModel 订单信息Model
	 */
	private void submitOrderInfo(String userId, final OrderModel orderModel) {
		// Submitting needs an address ID and a positive order money. The button is disabled while
		// the request runs and enabled again on failure, on an empty reply, or on a result code
		// that is not positive.
		if (!StringUtils.isEmpty(orderModel.getAddressModel().getAddressId())){
			if (orderModel.getOrderMoney() <= 0) {
				Toast.makeText(mContext, "没有订单金额~", Toast.LENGTH_SHORT).show();
			} else {
				mSubmitOrder.setClickable(false);
				HashMap<String, Object> properties = new HashMap<String, Object>();
				properties.put("createPers", userId);
				properties.put("uof_ofno", orderModel.getOrderNum());
				properties.put("quotationId", orderModel.getQuotationDetailModel().getQuotationId());
				properties.put("insureSupplierId", orderModel.getQuotationsModel().getInsureSupplierId());
				properties.put("insuredUserId", orderModel.getQuotationDetailModel().getInsuredUserId());
				// The paid field carries the undiscounted total, and the actual-amount field
				// carries what is left after the discount and the points.
				properties.put("uof_rmbPaid", StringUtils.formatDouble(StringUtils.doubleFormat(mAllOrderMoney)));
				properties.put("uof_discount", String.valueOf(orderModel.getDiscount()));
				properties.put("uof_actualAmount", StringUtils.formatDouble(orderModel.getNeedPayMoney()));
				properties.put("uai_guID", orderModel.getAddressModel().getAddressId());
				properties.put("uri_postage",StringUtils.formatDouble(orderModel.getExpressFreight()));
				properties.put("usePoints", String.valueOf(orderModel.getUsedPoints()));
				properties.put("coupons_id","");
				SoapUtils.callService("insertInsuranceOrderForm", properties,new SoapUtils.WebServiceCallBack() {
							@Override
							public void onSucceed(SoapObject result) {
								if (result != null) {
									// A positive integer reply means the order was stored.
									int resultCode = Integer.valueOf(result.getProperty(0).toString());
									if (resultCode > 0) {
										// 积分已全额抵扣，无需支付
										if (orderModel.getNeedPayMoney() == 0.00d && orderModel.getUsedPoints() > 0) {
											
											// When nothing is left to pay and points were used,
											// the order is marked paid directly, with status 9000,
											// an empty trade number and payment source -1. The
											// screen closes in every outcome; only the message
											// differs.
											HashMap<String, Object> parameters = new HashMap<String, Object>();
											parameters.put("uof_buyer_id", "");
											parameters.put("uof_buyer_email", "");
											parameters.put("uof_ofno", orderModel.getOrderNum());
											parameters.put("uof_trade_no", "");
											parameters.put("uof_ofStatu", 9000);
											parameters.put("uof_ofStatusComment", "订单支付成功");
											parameters.put("uof_fromPayment", -1);
											SoapUtils.callService("update_insuranceOrderForm", parameters,
													new SoapUtils.WebServiceCallBack()
													{
														@Override
														public void onSucceed(SoapObject result) {
															try{
															int resultCode = Integer.valueOf(result.getProperty(0).toString());
															if (resultCode > 0) {
																Toast.makeText(mContext, "无需付款 ,去个人中心看看吧~", Toast.LENGTH_LONG).show();
																finish();
															} else {
																Toast.makeText(mContext, "个人中心中查看订单时也能支付哦~", Toast.LENGTH_LONG).show();
																finish();
															}
															}catch(Exception e){
																Toast.makeText(mContext, "个人中心中查看订单时也能支付哦~", Toast.LENGTH_LONG).show();
																finish();
																
															}
														}

														@Override
														public void onFailure(String result) {
															Toast.makeText(mContext, "个人中心中查看订单时也能支付哦~", Toast.LENGTH_LONG).show();
															finish();

														}
													});
										} else if (orderModel.getNeedPayMoney() > 0.00d){
											// An amount still due opens the payment screen with a
											// one-item product built from the supplier name and
											// from the insured name and plate saved in initData.
											Toast.makeText(mContext, "个人中心中查看订单时也能支付哦~", Toast.LENGTH_LONG).show();
											Intent intent = new Intent();
											ProductModel productModel = new ProductModel();
											productModel.setProductName(mOrderModel.getQuotationsModel().getSupplierName() + "车险一份");
											productModel.setProductDescription("被保险人 " + mOrderModel.getQuotationDetailModel().getInsuredUserName() + " 车牌" + mOrderModel.getQuotationDetailModel().getCarNumberPlate());
											// This is the field mOrderModel, the same object that
											// was passed in as orderModel.
											mOrderModel.getProductModels().add(productModel);
											intent.putExtra("orderModel",mOrderModel);
											intent.setClass(mContext, ProductOrderPayActivity.class);
											startActivity(intent);
											finish();
										} 
									} else {
										Toast.makeText(mContext,getResources().getString(2131231093),Toast.LENGTH_SHORT).show();
										mSubmitOrder.setClickable(true);
									}
								} else {
									Toast.makeText(mContext,getResources().getString(2131231093),Toast.LENGTH_SHORT).show();
									mSubmitOrder.setClickable(true);
								}
							}

							@Override
							public void onFailure(String result) {
								Toast.makeText(mContext,getResources().getString(2131231093),Toast.LENGTH_SHORT).show();
								mSubmitOrder.setClickable(true);
							}
						});
			}
		} else {
			Toast.makeText(mContext, "记得写收货地址哦~", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * 生成订单号
	 */
	private String getOutTradeNo() {
		// Order number: a 14-digit time stamp plus a random int, padded with random digits to at
		// least 18 characters and then cut to 18. For example, a stamp followed by 1234567 keeps
		// the stamp and 1234. A minus sign from a negative random value is removed after the cut,
		// and BX goes in front.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale
				.getDefault());
		Date date = new Date();
		String key = format.format(date);
		Random r = new Random();
		key = key + r.nextInt();
		while (key.length() < 18) key = key + r.nextInt(10);
		key = key.substring(0, 18);
		return "BX" + key.replace("-", "");
	}
	
	/*****************************************积分输入监听方法***************************************************/
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Turns the typed points into money, using the order and the balance; the helper gets the
		// field itself as well as its text.
		double asMoney = UserPointsModel.getUsedPointsMoney(mPointsEditText, mOrderModel, s, mTotalPoints);
		mUsePoint.setText(String.format(mResources.getString(2131231096),StringUtils.formatPrice(asMoney)));
		
		// The amount to pay is the discounted order money less the points money; in the example
		// above, 760 less 10.00 of points gives 750.00.
		double needPayMoney = mOrderModel.getOrderMoney() - asMoney;
		mOrderModel.setNeedPayMoney(StringUtils.doubleFormat(needPayMoney));
		
		String orderInfo = getResources().getString(2131231097);
		orderInfo = String.format(orderInfo, StringUtils.formatPrice(mOrderModel.getNeedPayMoney()));
		mRealPayment.setText(Html.fromHtml(orderInfo));
		mOrderSumPrice.setText(Html.fromHtml(orderInfo + "元"));
	}
}
