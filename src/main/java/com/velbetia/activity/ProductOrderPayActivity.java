/*
 * Shows the amounts of the OrderModel passed as the "orderModel" serializable extra, charges the
 * need-to-pay amount through PayStandIn.pay on a tap of the pay button, and reports the outcome to
 * the server. The pay button stays disabled from the tap until the server replies. A recorded
 * success hides it, while an unpaid result or a failed update enables it again. The result text
 * stays hidden until showResult makes it visible.
 */
package com.velbetia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import billing.PayStandIn;

import com.velbetia.R;
import com.velbetia.base.BaseActivity;
import com.velbetia.base.Constant;
import com.velbetia.model.OrderModel;
import com.velbetia.util.SoapUtils;
import com.velbetia.util.StringUtils;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

/**
 * 订单支付：显示应付金额，通过支付（本地替身，见 stubs/billing）付款，再把结果写回订单。
 * 商城订单用 update_ta_usrOrderForm，车险订单（订单号以 BX 开头）用 update_insuranceOrderForm。
 */
public class ProductOrderPayActivity extends BaseActivity implements View.OnClickListener {
	private OrderModel mOrderModel;
	private Button mPayButton;
	private TextView mPayResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_order_pay);
		// The extra must be present, because every later method reads mOrderModel without a null
		// check.
		mOrderModel = (OrderModel) getIntent().getSerializableExtra("orderModel");
		initView();
		initData();
	}

	private void initView() {
		Button btnBack = (Button) findViewById(R.id.btn_back);
		TextView txtTitle = (TextView) findViewById(R.id.txt_title);
		mPayButton = (Button) findViewById(R.id.btn_pay);
		mPayResult = (TextView) findViewById(R.id.pay_result);
		btnBack.setOnClickListener(this);
		mPayButton.setOnClickListener(this);
		txtTitle.setText(getResources().getString(R.string.pay_title));
	}

	/**
	 * Fills the summary lines. The points discount shown is usedPoints times
	 * Constant.POINTS_RATE_MONEY, and the amount due is read from the model, not computed here.
	 */
	private void initData() {
		((TextView) findViewById(R.id.pay_order_num)).setText(getResources().getString(R.string.productOrder_orderNum, mOrderModel.getOrderNum()));
		((TextView) findViewById(R.id.pay_order_subject)).setText(getResources().getString(R.string.pay_order_subject, getSubject()));
		((TextView) findViewById(R.id.pay_order_money)).setText(getResources().getString(R.string.pay_order_money, StringUtils.formatPrice(mOrderModel.getOrderMoney())));
		((TextView) findViewById(R.id.pay_use_point)).setText(getResources().getString(R.string.pay_use_point,
				StringUtils.formatPrice(mOrderModel.getUsedPoints() * Constant.POINTS_RATE_MONEY)));
		((TextView) findViewById(R.id.pay_need_money)).setText(getResources().getString(R.string.pay_need_money, StringUtils.formatPrice(mOrderModel.getNeedPayMoney())));
		mPayResult.setVisibility(View.GONE);
	}

	/** 第一件商品的名称，多件时加上件数，例如 "机油等2件商品"。 */
	private String getSubject() {
		// With no products the order number is used as the subject.
		if (mOrderModel.getProductModels().size() == 0) {
			return mOrderModel.getOrderNum();
		}
		String name = mOrderModel.getProductModels().get(0).getProductName();
		// Uses the description when the first product has no name.
		if (StringUtils.isEmpty(name)) {
			name = mOrderModel.getProductModels().get(0).getProductDescription();
		}
		int size = mOrderModel.getProductModels().size();
		return size > 1 ? getResources().getString(R.string.pay_order_subject_more, name, size) : name;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_pay:
			mPayButton.setEnabled(false);
			// The payment call returns its result directly on the click, and that result goes
			// straight to updateOrder.
			PayStandIn.PayResult payResult = PayStandIn.pay(mOrderModel.getNeedPayMoney());
			updateOrder(payResult);
			break;
		}
	}

	/** 把支付结果写回订单：状态 9000 已付款，4000 支付失败（订单详情里可再次支付）。 */
	private void updateOrder(final PayStandIn.PayResult payResult) {
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("uof_buyer_id", "");
		parameters.put("uof_buyer_email", "");
		parameters.put("uof_ofno", mOrderModel.getOrderNum());
		parameters.put("uof_trade_no", payResult.tradeNo);
		// The status written is the pay result's own resultStatus value, so the server receives
		// the pay outcome code unchanged.
		parameters.put("uof_ofStatu", payResult.resultStatus);
		parameters.put("uof_ofStatusComment", payResult.isPaid() ? "订单支付成功" : "订单支付失败");
		parameters.put("uof_fromPayment", PayStandIn.PAYMENT_ROUTE);
		// Order numbers beginning with "BX" go to the insurance update; every other order goes to
		// the shop update.
		String method = mOrderModel.getOrderNum().startsWith("BX") ? "update_insuranceOrderForm" : "update_ta_usrOrderForm";
		SoapUtils.callService(method, parameters, new SoapUtils.WebServiceCallBack() {

			@Override
			public void onSucceed(SoapObject result) {
				try {
					// Only a positive first property counts as a stored update. Zero, a negative
					// or non-numeric value, or a missing property all fall through to
					// onFailure(null), which shows the update error even when the payment itself
					// went through.
					if (Integer.valueOf(result.getProperty(0).toString()) > 0) {
						showResult(payResult.isPaid() ? R.string.pay_success : R.string.pay_unpaid);
						mPayButton.setVisibility(payResult.isPaid() ? View.GONE : View.VISIBLE);
						mPayButton.setEnabled(!payResult.isPaid());
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reusing onFailure re-enables the button, so the user can try to pay again.
				onFailure(null);
			}

			@Override
			public void onFailure(String result) {
				showResult(R.string.pay_update_error);
				mPayButton.setEnabled(true);
			}
		});
	}

	private void showResult(int resId) {
		mPayResult.setText(getResources().getString(resId));
		mPayResult.setVisibility(View.VISIBLE);
		Toast.makeText(mContext, getResources().getString(resId), Toast.LENGTH_SHORT).show();
	}
}
