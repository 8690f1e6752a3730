/*
 * Shows a confirm-order screen for the products passed in the launching intent, totals them, and
 * submits the order to a SOAP web service. On creation it binds the views, sums price and item
 * count into one shared OrderModel, then fetches the user's addresses and, once that call returns,
 * the user's point balance. Editing the points field recalculates the amount due on that same
 * model, and the delivery address comes from the server default or from an address-picking screen.
 * Submitting creates an order number and sends the order. The order is then either marked paid
 * straight away when points cover it, or passed on to the payment screen.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.velbetia.adapter.ProductOrderConfirmAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.base.BaseApplication;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * Listens for its own clicks, list item taps and points-field edits, so every UI event on this
 * screen comes through the overridden callbacks below.
 */
public class ProductOrderConfirmActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {
	
	private TextView mChooseAddressTxt,mOrderPay, mUserTotalPoints, mUsePoint, mFreight, mRealPayment, mProductPriceTotal;
	private TextView mReceiverName, mReceiverNumber, mReceiverAddress;
	private EditText mPointsEditText;
	private ListViewForScrollView mProductShowListView;
	private Button mSubmitOrder;
	private ProductOrderConfirmAdapter mConfirmAdapter;
	private SweetAlertDialog mDialog;
	/**
	 * Single order object shared by initData, the address callbacks, afterTextChanged and
	 * submitOrderInfo; each of them writes its part into it.
	 */
	private OrderModel mOrderModel = new OrderModel();
	private List<PersonalAddressModel> mAddressModels = new ArrayList<PersonalAddressModel>();
	/**
	 * Starts as an empty model so its address id reads as empty until a default address arrives
	 * from the server or one is picked.
	 */
	private PersonalAddressModel mOrderAddress = new PersonalAddressModel();
	private List<ProductModel> mProductModels = new ArrayList<ProductModel>();
	/**
	 * Running sum of each product's per-line total, filled once in initData from its initial zero.
	 */
	private double mOrderPrice;
	/**
	 * Stays 0 until getUserPoints succeeds, and is the balance handed to the points calculation in
	 * afterTextChanged.
	 */
	private int mTotalPoints = 0;
	private Resources mResources;
	/**
	 * Simple class name of the launching screen, compared in getOutTradeNo to choose the
	 * order-number format.
	 */
	private String mSourceActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_order_confirm);
		// initView must run before initData, because initView sets mResources and the list view
		// that initData uses.
		initView();
		initData();
		// Starts the chained network loading; getUserPoints runs only from this call's callbacks.
		getAddressData();
	}
	
	private void initView() {
		Button btnBack = (Button) findViewById(R.id.btn_back);
		TextView txtTitle = (TextView) findViewById(R.id.title);
		mSubmitOrder = (Button) findViewById(R.id.submit_order);
		mProductShowListView = (ListViewForScrollView) findViewById(R.id.product_show_list_view);
		mOrderPay = (TextView) findViewById(R.id.order_pay);
		
		RelativeLayout receiverAddressLayout = (RelativeLayout) findViewById(R.id.receiver_address_rl);
		mReceiverName = (TextView) findViewById(R.id.receiver_name);
		mReceiverNumber = (TextView) findViewById(R.id.receiver_number);
		mReceiverAddress = (TextView) findViewById(R.id.receiver_address);
		mChooseAddressTxt = (TextView) findViewById(R.id.choose_address_txt);
		
		mUserTotalPoints = (TextView) findViewById(R.id.user_total_points);
		mPointsEditText = (EditText) findViewById(R.id.points_edit_text);
		mProductPriceTotal = (TextView) findViewById(R.id.product_price_total);
		mUsePoint = (TextView) findViewById(R.id.use_point);
		mFreight = (TextView) findViewById(R.id.freight);
		mRealPayment = (TextView) findViewById(R.id.real_payment);
		
		btnBack.setOnClickListener(this);
		mSubmitOrder.setOnClickListener(this);
		receiverAddressLayout.setOnClickListener(this);
		mProductShowListView.setOnItemClickListener(this);
		mPointsEditText.addTextChangedListener(this);
		
		mResources= getResources();
		txtTitle.setText(getResources().getString(R.string.confirm_the_orders));
		// Shows the starting balance of 0, which is replaced when the points request returns.
		mUserTotalPoints.setText(String.format(mResources.getString(R.string.user_total_points), mTotalPoints));
		mUsePoint.setText(String.format(mResources.getString(R.string.use_point), StringUtils.formatPrice(0d)));
		mFreight.setText("+ " + StringUtils.formatPrice(0d));
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		// The product list arrives as a serializable extra under "payList"; the loop below reads
		// it directly, so a missing extra stops the screen here.
		mProductModels = (List<ProductModel>) getIntent().getSerializableExtra("payList");
		mSourceActivity = getIntent().getStringExtra("SourceActivity");
		mConfirmAdapter = new ProductOrderConfirmAdapter(mContext, mProductModels);
		mProductShowListView.setAdapter(mConfirmAdapter);
		int productNum = 0;
		// Example: two lines with per-line totals 30 and 70 and quantities 1 and 2 give an order
		// price of 100 and a product count of 3.
		for(int i = 0; i < mProductModels.size(); i++) {
			mOrderPrice += mProductModels.get(i).getPerTotalPrice();
			productNum += mProductModels.get(i).getProductNum();
		}
		mOrderModel.setProductModels(mProductModels);
		mOrderModel.setOrderMoney(StringUtils.doubleFormat(mOrderPrice));
		// Amount due starts equal to the full order money; afterTextChanged lowers it once points
		// are entered.
		mOrderModel.setNeedPayMoney(StringUtils.doubleFormat(mOrderPrice));
		mOrderModel.setTotalProductNum(productNum);
		String orderInfo = mResources.getString(R.string.order_pay);
		orderInfo = String.format(orderInfo, productNum, StringUtils.formatPrice(mOrderPrice));
		mProductPriceTotal.setText(StringUtils.formatPrice(mOrderPrice));
		// The format string is rendered as HTML, so the count and formatted price are inserted
		// before Html.fromHtml styles the result.
		mOrderPay.setText(Html.fromHtml(orderInfo));
		mRealPayment.setText(StringUtils.formatPrice(mOrderPrice));
	}
	
	protected void onResume() {
		super.onResume();
		if(mDialog != null)
			mDialog.dismiss();
	}
	
	private void getAddressData() {
		// With no user id, nothing is loaded: no addresses, and no points either, since
		// getUserPoints is only chained from here.
		if(!StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())) {
			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("uai_usrID", BaseApplication.mUserModel.getUserID());
			SoapUtils.callService("getUserAddressInfo", parameters, new SoapUtils.WebServiceCallBack() {
				
				@Override
				public void onSucceed(SoapObject result) {
					if(result != null) {
						try {
							// The first property of the SOAP result holds a JSON array as text;
							// each element is read as a string and parsed again into an object.
							String jsonStr = result.getProperty(0).toString();
							JSONArray addressArrays = new JSONArray(jsonStr);
							for (int i = 0; i < addressArrays.length(); i++) {
								JSONObject jsonObject = new JSONObject(addressArrays.getString(i));
								// Entries whose address id is empty are skipped and never reach
								// the address list.
								if(!StringUtils.isEmpty(jsonObject.getString("Uai_guID"))) {
									PersonalAddressModel addressModel = new PersonalAddressModel();
									addressModel.setAddressId(jsonObject.getString("Uai_guID"));
									addressModel.setArea(jsonObject.getString("Uai_area"));
									addressModel.setRegion(jsonObject.getString("Uai_provinces"));
									addressModel.setAddress(jsonObject.getString("Uai_address"));
									addressModel.setPostCode(jsonObject.getString("Uai_zipCode"));
									addressModel.setName(jsonObject.getString("Uai_consignee"));
									addressModel.setPhone(jsonObject.getString("Uai_phoneNum"));
									addressModel.setTelephone(jsonObject.getString("Uai_telephoneNum"));
									addressModel.setDefault(jsonObject.getInt("IsDefault"));
									
									// The chosen address is the one flagged with IsDefault equal
									// to 1; if several are flagged, the last one in the array
									// wins.
									if(addressModel.getDefault() == 1)
										mOrderAddress = addressModel;
									mAddressModels.add(addressModel);
								}
							}
							
							// No default found means the id is still empty, so the prompt to
							// choose an address stays visible and the order has no address yet.
							if(!StringUtils.isEmpty(mOrderAddress.getAddressId())) {
								mChooseAddressTxt.setVisibility(View.GONE);
								mReceiverName.setText(mOrderAddress.getName());
								mReceiverNumber.setText(mOrderAddress.getPhone());
								mReceiverAddress.setText(mOrderAddress.getRegion() + " " + mOrderAddress.getAddress());
								mOrderModel.setAddressModel(mOrderAddress);
							} else {
								mChooseAddressTxt.setVisibility(View.VISIBLE);
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				
					// Called on success and on failure alike, so the points balance is fetched
					// whether or not addresses loaded.
					getUserPoints();
				}
				
				@Override
				public void onFailure(String result) {
					getUserPoints();
				}
			});
		}
		
	}
	
	private void getUserPoints() {
		if(!StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())) {
			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("userId", BaseApplication.mUserModel.getUserID());
			SoapUtils.callService("getUserTotalPoints", parameters, new SoapUtils.WebServiceCallBack() {
				
				@Override
				public void onSucceed(SoapObject result) {
					if(result != null) {
						try {
							// The balance is read from the UserTotalPoints field of the first
							// object in the returned JSON array.
							JSONArray jsonArray = new JSONArray(result.getProperty(0).toString());
							JSONObject jsonObject = jsonArray.getJSONObject(0);
							mTotalPoints = jsonObject.getInt("UserTotalPoints");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						// Runs even after a parse failure, in which case it redisplays the
						// previous balance.
						mUserTotalPoints.setText(String.format(mResources.getString(R.string.user_total_points), mTotalPoints));
					} 
				}
				
				@Override
				public void onFailure(String result) {
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.receiver_address_rl:
			// Request code 1 is the value onActivityResult checks to take the picked address.
			startActivityForResult(new Intent(ProductOrderConfirmActivity.this, PersonalAddressActivity.class), 1);
			break;
		case R.id.submit_order:
			if(!StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())) {
				// A new order number is made on each submit press that gets past the user-id
				// check.
				mOrderModel.setOrderNum(getOutTradeNo());
				submitOrderInfo(BaseApplication.mUserModel.getUserID(), mOrderModel);
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a picked address with RESULT_OK replaces the current one; backing out of the picker
		// keeps the earlier address.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// The picker returns a serializable PersonalAddressModel under "addressModel", and it
			// becomes the order's address just as a server default would.
			mOrderAddress = (PersonalAddressModel) data.getSerializableExtra("addressModel");
			mChooseAddressTxt.setVisibility(View.GONE);
			mReceiverName.setText(mOrderAddress.getName());
			mReceiverNumber.setText(mOrderAddress.getPhone());
			mReceiverAddress.setText(mOrderAddress.getRegion() + " " + mOrderAddress.getAddress());
			mOrderModel.setAddressModel(mOrderAddress);
		}
	}
	
	private void submitOrderInfo(String userId, final OrderModel orderModel) {
		// The order must hold an address with a non-empty id; otherwise a toast asks for a
		// delivery address and nothing is sent.
		if(!StringUtils.isEmpty(orderModel.getAddressModel().getAddressId())) {
			// Disabled so a second press cannot send a duplicate order while the request is
			// pending; each failure branch below enables it again.
			mSubmitOrder.setClickable(false);
			HashMap<String, Object> properties = new HashMap<String, Object>();
			properties.put("uof_usrID", userId);
			properties.put("uof_ofno", orderModel.getOrderNum());
			properties.put("uof_rmbPaid", StringUtils.formatDouble(orderModel.getOrderMoney()));
			properties.put("uof_actualAmount", StringUtils.formatDouble(orderModel.getNeedPayMoney()));
			
			int cursor = 0;
			int productModelSize = orderModel.getProductModels().size();
			StringBuilder productIds = new StringBuilder();
			StringBuilder productPrices = new StringBuilder();
			StringBuilder productNum = new StringBuilder();
			// Builds three parallel comma-separated lists in product order, e.g. ids A and B with
			// quantities 1 and 3 give "A,B" and "1,3"; the cursor check leaves off a trailing
			// comma.
			for(ProductModel productModel : orderModel.getProductModels()) {
				productIds.append(productModel.getProductId());
				productPrices.append(productModel.getProductPrice());
				productNum.append(productModel.getProductNum());
				if(cursor < productModelSize - 1) {
					productIds.append(",");
					productPrices.append(",");
					productNum.append(",");
				}
				cursor ++;
			}
			properties.put("addiInfoId", productIds.toString());
			properties.put("ofg_price", productPrices.toString());
			properties.put("ofg_buyNum", productNum.toString());
			
			properties.put("uai_guID", orderModel.getAddressModel().getAddressId());
			properties.put("uri_courierName", "");
			properties.put("uri_postage", StringUtils.formatDouble(orderModel.getExpressFreight()));
			// Points used are read from the order model, which afterTextChanged passes to the
			// points calculation.
			properties.put("usePoints", String.valueOf(orderModel.getUsedPoints()));
			properties.put("coupons_id", "");
			SoapUtils.callService("insert_ta_usrOrderForm", properties, new SoapUtils.WebServiceCallBack() {
				
				@Override
				public void onSucceed(SoapObject result) {
					if (result != null) {
						// The service answers with an integer in its first property, and any value
						// above zero counts as the order having been created.
						int resultCode = Integer.valueOf(result.getProperty(0).toString());
						if(resultCode > 0) {
							// Fully paid with points: mark the order as paid right away
							if(orderModel.getNeedPayMoney()== 0 && orderModel.getUsedPoints() > 0){
								HashMap<String, Object> parameters = new HashMap<String, Object>();
								
								parameters.put("uof_buyer_id", "");
								parameters.put("uof_buyer_email", "");
								parameters.put("uof_ofno", orderModel.getOrderNum());
								parameters.put("uof_trade_no", "");
								parameters.put("uof_ofStatu", 9000);   //交易成功
								parameters.put("uof_ofStatusComment", "订单支付成功");   
								parameters.put("uof_fromPayment", -1);
								// A second call updates the stored order's status using the same
								// order number; the screen closes whether this update succeeds or
								// fails.
								SoapUtils.callService("update_ta_usrOrderForm", parameters, new SoapUtils.WebServiceCallBack() {
									
									@Override
									public void onSucceed(SoapObject result) {
										try {
											int resultCode = Integer.valueOf(result.getProperty(0).toString());

											if(resultCode > 0){
												// A positive update result means no payment is
												// needed, so the screen closes with that message and
												// returns before the generic toast below.
												Toast.makeText(mContext, "无需付款 ,去个人中心看看吧~" , Toast.LENGTH_LONG).show();
												finish();
												return;
											}
										} catch (Exception e) {
										}
										Toast.makeText(mContext, "个人中心中查看订单时也能支付哦~" , Toast.LENGTH_LONG).show();
										finish();
									}
									
									@Override
									public void onFailure(String result) {
										Toast.makeText(mContext, "个人中心中查看订单时也能支付哦~" , Toast.LENGTH_LONG).show();
										finish();
									}
								});
							} else if(orderModel.getNeedPayMoney() > 0){
								Toast.makeText(mContext, "个人中心中查看订单时也能支付哦~" , Toast.LENGTH_LONG).show();
								Intent intent=new Intent();  
								// The whole order model, with its order number and amount due, is
								// handed to the payment screen.
								intent.putExtra("orderModel", mOrderModel);  
								intent.setClass(mContext, ProductOrderPayActivity.class);
								startActivity(intent);
								finish();
							}
						} else {
							Toast.makeText(mContext, getResources().getString(R.string.submit_order_error) , Toast.LENGTH_SHORT).show();
							mSubmitOrder.setClickable(true);
						}
					} else {
						Toast.makeText(mContext, getResources().getString(R.string.submit_order_error) , Toast.LENGTH_SHORT).show();
						mSubmitOrder.setClickable(true);
					}
				}
				
				@Override
				public void onFailure(String result) {
					Toast.makeText(mContext, getResources().getString(R.string.submit_order_error) , Toast.LENGTH_SHORT).show();
					mSubmitOrder.setClickable(true);
				}
				
			});
		} else {
			Toast.makeText(mContext, "记得写收货地址哦~" , Toast.LENGTH_SHORT).show();
		}
		
	}
	
	// Order number: timestamp followed by random digits, prefixed with "BY" for car maintenance orders
	private String getOutTradeNo() {
		// Builds a 14-character timestamp and then appends a random int, which can be negative and
		// so add a minus sign.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		while (key.length() < 20) key = key + r.nextInt(10);
		String ofno = "";
		if (StringUtils.isEquals(CarMaintainProjectListActivity.class.getSimpleName(), mSourceActivity)) {
			// For the car maintenance source, the first 18 characters are kept; with the example
			// above that drops both padding digits, and removing the minus sign leaves 17
			// characters after the prefix.
			key = key.substring(0, 18);
			ofno = "BY" + key.replace("-", "");
		} else {
			// Other sources keep 20 characters, and removing any minus sign shortens the number to
			// 19.
			key = key.substring(0, 20);
			ofno = key.replace("-", "");
		}
		return ofno;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// UserPointsModel works out the money value of the points typed, using the field, the
		// order, the new text and the current balance.
		double usePointsMoney = UserPointsModel.getUsedPointsMoney(mPointsEditText, mOrderModel, s, mTotalPoints);
		mUsePoint.setText(String.format(mResources.getString(R.string.use_point), StringUtils.formatPrice(usePointsMoney)));
		// Example: order money 100 and points worth 20 give 80 due, which is stored on the order
		// and shown in both price labels.
		double needPayMoney = mOrderModel.getOrderMoney() - usePointsMoney;
		mOrderModel.setNeedPayMoney(StringUtils.doubleFormat(needPayMoney));

		String orderInfo = mResources.getString(R.string.order_pay);
		orderInfo = String.format(orderInfo, mOrderModel.getTotalProductNum(), StringUtils.formatPrice(needPayMoney));
		mOrderPay.setText(Html.fromHtml(orderInfo));
		mRealPayment.setText(StringUtils.formatPrice(needPayMoney));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		String productId = mProductModels.get(position).getProductId();
		// Ids containing "@" open the car maintenance supplier detail with every "@" removed, e.g.
		// "@42" becomes "42"; other ids open the product detail screen.
		if (!StringUtils.isEmpty(productId) && productId.contains("@")) {
			intent.putExtra("carMaintainSuppliersId", productId.replace("@", ""));
			intent.setClass(mContext, CarMaintainSuppliersDetailActivity_.class);
		} else {
			intent.putExtra("productId", productId);
			intent.setClass(mContext, ProductDetailActivity.class);
		}

		startActivity(intent);
	}
}
