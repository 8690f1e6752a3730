/*
 * Edits one delivery address, either a new one or one passed in as the addressModel extra, and
 * saves it through the insert_userAddressInfo web service. Any change to the four form fields
 * reruns JudgeData, which greys out and disables the save button while a field is empty. Pressing
 * save runs checkData, copies the form into mReceiverModel and sends every model field, not just
 * the edited ones. The area text is built from the result of PersonalSelectAddressActivity. The
 * activity finishes only when the service returns a positive code.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.velbetia.base.BaseActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.PersonalAddressModel;
import com.velbetia.util.SoapUtils;
import com.velbetia.util.StringUtils;
import com.velbetia.util.UIHelper;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class PersonalAddressEditActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText mEditName, mEditPhone, mEditDetailAddress;
	private TextView mAreaTxt, mTopBarTxt;
	private Button mSavebtn;
	/**
	 * Starts as an empty model, so a new address has no id. initData replaces it when an address
	 * is passed in for editing. Area, post code, telephone and the default flag are never set by
	 * this form, so they are sent back as they arrived.
	 */
	private PersonalAddressModel mReceiverModel = new PersonalAddressModel();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fragment_personal_center_addreceiveadress);
		initView();
		initData();
	}

	private void initView() {
		Button btnBack = (Button) this.findViewById(R.id.common_btn_top_banner_back);
		mTopBarTxt = (TextView) this.findViewById(R.id.common_tv_top_banner_title);
		mEditName = (EditText) this.findViewById(R.id.edit_receiver_name);
		mEditPhone = (EditText) this.findViewById(R.id.edit_receiver_phone);
		mAreaTxt = (TextView) this.findViewById(R.id.edit_receiver_area);
		mEditDetailAddress = (EditText) this.findViewById(R.id.edit_receiver_detail_address);
		mSavebtn = (Button) this.findViewById(R.id.edit_btn_save);
		btnBack.setOnClickListener(this);
		mAreaTxt.setOnClickListener(this);
		mSavebtn.setOnClickListener(this);
		mEditName.addTextChangedListener(watcher);
		mEditPhone.addTextChangedListener(watcher);
		mAreaTxt.addTextChangedListener(watcher);
		mEditDetailAddress.addTextChangedListener(watcher);
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent.getSerializableExtra("addressModel") != null) {
			mReceiverModel = (PersonalAddressModel) intent
					.getSerializableExtra("addressModel");
		}
		// An empty id marks a new address: the title says so and the form stays blank. Otherwise
		// the stored name, phone, region and detail address are filled in.
		if (StringUtils.isEmpty(mReceiverModel.getAddressId())) {
			mTopBarTxt.setText(this.getResources().getString(R.string.receiver_edit_title));
		} else {
			mTopBarTxt.setText(this.getResources().getString(R.string.receiver_modify_title));
			mEditName.setText(mReceiverModel.getName());
			mEditPhone.setText(mReceiverModel.getPhone());
			mAreaTxt.setText(mReceiverModel.getRegion());
			mEditDetailAddress.setText(mReceiverModel.getAddress());
		}

	}
	/**
	 * 判断数据是否为空
	 */
	TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			
		}
		
		@Override
		public void afterTextChanged(Editable arg0) {
			// Runs after every change to any watched field, including text set by initData and
			// onActivityResult.
			JudgeData();
		}
	};
	/**
	 * 判断数据是否为空
	 */
	private void JudgeData() {
		// Any empty field turns the button grey and unclickable. Once all fields have text, the
		// normal background and clicks come back.
		if (TextUtils.isEmpty(mEditName.getText().toString())
				|| TextUtils.isEmpty(mEditName.getText().toString())
				|| TextUtils.isEmpty(mEditPhone.getText().toString())
				|| TextUtils.isEmpty(mAreaTxt.getText().toString())
				|| TextUtils.isEmpty(mEditDetailAddress.getText().toString())) {
			mSavebtn.setBackgroundResource(R.drawable.btn_invalid_gray);
			mSavebtn.setClickable(false);
		} else {
			mSavebtn.setClickable(true);
			mSavebtn.setBackgroundResource(R.drawable.btn_common_selector);
		}
	}
	/**
	 * 检查输入数据是否正确
	 */
	private Boolean checkData() {
		// Checks run in form order and stop at the first failure, so each press shows at most one
		// warning.
		Boolean isChecked = true;
		String phoneNum = mEditPhone.getText().toString();
	    if (TextUtils.isEmpty(mEditName.getText().toString())) { 
	    	UIHelper.showWarning(mContext, "请输入收货人");
			
			isChecked = false;
		} else if (TextUtils.isEmpty(mEditPhone.getText().toString())) {
			UIHelper.showWarning(mContext, "请输入手机号码");
			isChecked = false;
		}else if ((!(phoneNum.startsWith("13")||phoneNum.startsWith("14")||phoneNum.startsWith("15")||phoneNum.startsWith("16")||phoneNum.startsWith("17")||phoneNum.startsWith("18")||phoneNum.startsWith("19")))||phoneNum.length()!=11) {
			UIHelper.showWarning(mContext, "请输入正确手机号码");
			isChecked = false;
		} else if (TextUtils.isEmpty(mAreaTxt.getText().toString())) {
			UIHelper.showWarning(mContext, "请选择收货地区");
			isChecked = false;
		} else if (TextUtils
				.isEmpty(mEditDetailAddress.getText().toString())) {
			UIHelper.showWarning(mContext, "请输入详细地址");
			isChecked = false;
		}
		return isChecked;
	}

	@Override
	public void onClick(View view) {
		final Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.common_btn_top_banner_back:
			finish();
			break;
		case R.id.edit_receiver_area:
			intent.setClass(mContext, PersonalSelectAddressActivity.class);
			// onActivityResult does not compare this request code, so it accepts any returned
			// data.
			startActivityForResult(intent, 1);
			break;
		case R.id.edit_btn_save:
			if (checkData()) {
				final SweetAlertDialog sDialog = new SweetAlertDialog(mContext,
						SweetAlertDialog.PROGRESS_TYPE);
				sDialog.setTitleText(this.getResources().getString(R.string.progress_message_submit));
				sDialog.setCancelable(false);
				sDialog.getProgressHelper().setBarColor(
						mContext.getResources().getColor(R.color.sweetblue));
				sDialog.show();

				// Only these four fields come from the form; the rest of the model is sent as it
				// was loaded.
				mReceiverModel.setName(mEditName.getText().toString());
				mReceiverModel.setPhone(mEditPhone.getText().toString());
				mReceiverModel.setRegion(mAreaTxt.getText().toString());
				mReceiverModel
						.setAddress(mEditDetailAddress.getText().toString());

				HashMap<String, Object> parameters = new HashMap<String, Object>();
				// The id is empty for a new address and set for an edited one. Both cases use this
				// same service call.
				parameters.put("uai_guID", mReceiverModel.getAddressId());
				parameters.put("uai_usrID", BaseApplication.mUserModel.getUserID());
				parameters.put("uai_area", mReceiverModel.getArea());
				parameters.put("uai_provinces", mReceiverModel.getRegion());
				parameters.put("uai_address", mReceiverModel.getAddress());
				parameters.put("uai_zipCode", mReceiverModel.getPostCode());
				parameters.put("uai_consignee", mReceiverModel.getName());
				parameters
						.put("uai_telephoneNum", mReceiverModel.getTelephone());
				parameters.put("uai_phoneNum", mReceiverModel.getPhone());
				parameters.put("isDefault", mReceiverModel.getDefault());
				// 调用WebService
				SoapUtils.callService("insert_userAddressInfo", parameters,
						new SoapUtils.WebServiceCallBack() {

							@Override
							public void onSucceed(SoapObject result) {
								if (result != null) {
									// Property 0 is parsed as an integer code. A positive value
									// counts as saved and closes the screen; zero or less turns
									// the dialog into an insert-failed warning.
									int resultCode = Integer.valueOf(result
											.getProperty(0).toString());
									if (resultCode > 0) {
										sDialog.dismissWithAnimation();
										finish();
									} else {
										sDialog.setContentText(
												getResources()
														.getString(
																R.string.data_operate_insert_fail))
												.setConfirmText(
														getResources()
																.getString(
																		R.string.got_it))
												.setConfirmClickListener(null)
												.changeAlertType(
														SweetAlertDialog.WARNING_TYPE);
									}

								}
							}

							@Override
							public void onFailure(String result) {
								sDialog.setContentText(
										getResources()
												.getString(
														R.string.data_network_connection_fail))
										.setConfirmText(
												getResources().getString(
														R.string.got_it))
										.setConfirmClickListener(null)
										.changeAlertType(
												SweetAlertDialog.ERROR_TYPE);
							}
						});

			}

			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data intent leaves the area text unchanged, and resultCode is not checked.
		if (data != null) {
			Bundle bundle = data.getExtras();
			// The province value "其他" is shown on its own. Otherwise, with no region the text is
			// province and city joined by a space, as "A B". With a region it becomes "A省  B市  C".
			if ("其他".equals(bundle.getString("addressProvince"))) {
				mAreaTxt.setText(bundle.getString("addressProvince"));
			} else {
				if (TextUtils.isEmpty(bundle.getString("addressRegion"))) {
					mAreaTxt.setText(bundle.getString("addressProvince") + " "
							+ bundle.getString("addressCity"));
				} else {
					mAreaTxt.setText(bundle.getString("addressProvince")
							+ "省  " + bundle.getString("addressCity") + "市  "
							+ bundle.getString("addressRegion"));
				}
			}

		}
	}
}
