/*
 * Collects car-owner, vehicle and insured-person details for a quotation request, prefilled from
 * the logged-in user held in BaseApplication.mUserModel. The supplier, category and deductible
 * choices arrive as string extras and are passed on unchanged. A submit tap first checks login,
 * then validates the form, then sends every value to the insert_userInsuranceQuotation SOAP
 * method. On a positive id the quotations list opens and this screen closes. The submit button is
 * unclickable while a request runs, and both failure paths make it clickable again.
 */
package com.velbetia.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetia.R;
import com.velbetia.base.BaseActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.UserModel;
import com.velbetia.util.SoapUtils;
import com.velbetia.util.StringUtils;

import java.util.Calendar;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ksoap2.serialization.SoapObject;

/**
 * 车险报价第三步：填写车主、车辆和被保险人信息，连同所选险种和保险公司提交报价申请
 */
@EActivity(R.layout.activity_carinsure_personal_info)
public class CarInsurePersonalInfoActivity extends BaseActivity {

	/**
	 * Ids chosen on earlier steps, forwarded as-is to the service; nothing here parses or checks
	 * them.
	 */
	@Extra
	String insureSupplierIds;
	@Extra
	String insureCategoryIds;
	@Extra
	String isDeductibles;

	@ViewById(R.id.headerTitle)
	TextView mTitleTxt;
	@ViewById(R.id.personal_info_plate)
	EditText mCarNumberPlate;
	@ViewById(R.id.personal_info_car_model)
	EditText mCarModel;
	@ViewById(R.id.personal_info_owner)
	EditText mCarOwner;
	@ViewById(R.id.personal_info_engine)
	EditText mCarEngine;
	@ViewById(R.id.personal_info_vin)
	EditText mCarVIN;
	@ViewById(R.id.personal_info_record_date)
	TextView mCarRecordDate;
	@ViewById(R.id.personal_info_insured_name)
	EditText mInsuredName;
	@ViewById(R.id.personal_info_insured_idcard)
	EditText mInsuredIDCard;
	@ViewById(R.id.personal_info_insured_phone)
	EditText mInsuredPhone;
	@ViewById(R.id.personal_info_submit)
	Button mSubmitBtn;

	/**
	 * Runs after AndroidAnnotations has injected the views, so the prefill can write into the
	 * fields.
	 */
	@AfterViews
	void initView() {
		mTitleTxt.setText("填写投保信息");
		initData();
	}

	/**
	 * 用登录用户的资料预填表单
	 */
	private void initData() {
		// Assumes getCarModel() returns a non-null object. A field is overwritten only when the
		// user value is non-empty, so the layout's own text stays otherwise; the car model is
		// brand, series and model type joined by single spaces, written only when the model type
		// is present.
		UserModel user = BaseApplication.mUserModel;
		setIfNotEmpty(mCarNumberPlate, user.getNumberPlate());
		if (!StringUtils.isEmpty(user.getCarModel().getModelTypeName())) {
			mCarModel.setText(user.getCarModel().getBrandName() + " " + user.getCarModel().getSeriesName() + " "
					+ user.getCarModel().getModelTypeName());
		}
		setIfNotEmpty(mCarEngine, user.getEngineNumber());
		setIfNotEmpty(mCarVIN, user.getVIN1());
		setIfNotEmpty(mCarRecordDate, user.getBuyYear());
		setIfNotEmpty(mInsuredIDCard, user.getIdNumber());
		// The insured phone is prefilled from getUserName(), so that value must also pass the
		// phone pattern in dataCheck before it can be submitted.
		setIfNotEmpty(mInsuredPhone, user.getUserName());
	}

	private void setIfNotEmpty(TextView textView, String value) {
		if (!StringUtils.isEmpty(value)) {
			textView.setText(value);
		}
	}

	@Click({R.id.btn_back, R.id.personal_info_record_date, R.id.personal_info_submit})
	void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.personal_info_record_date:
			// The picker opens on today's date, not on the date already shown in the field.
			Calendar calendar = Calendar.getInstance();
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
					// DatePicker months are zero-based, hence month + 1; a picked month of 0 and
					// day of 5 give the suffix "-01-05".
					mCarRecordDate.setText(String.format("%d-%02d-%02d", year, month + 1, dayOfMonth));
				}
			}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.personal_info_submit:
			// Without a user id the login screen opens and nothing is sent; this activity is not
			// finished, so the user comes back to the filled form.
			if (StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())) {
				startActivity(new Intent(mContext, LoginActivity.class));
			} else if (dataCheck()) {
				submitQuotation();
			}
			break;
		}
	}

	/**
	 * 检查表单，不合格时提示并返回false
	 */
	private boolean dataCheck() {
		// The eight required fields are checked in this order. The first one that is empty after
		// trimming shows a single generic toast and stops the check.
		EditText[] required = { mCarNumberPlate, mCarModel, mCarOwner, mCarEngine, mCarVIN, mInsuredName,
				mInsuredIDCard, mInsuredPhone };
		for (EditText editText : required) {
			if (StringUtils.isEmpty(editText.getText().toString().trim())) {
				Toast.makeText(mContext, "请把车辆和被保险人信息填写完整", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		// Requires exactly 11 digits: a leading 1, then a digit from 3 to 9, then nine more.
		// "13800000000" passes; "12800000000" fails, and so does any 10-digit number.
		if (!mInsuredPhone.getText().toString().trim().matches("[1][3-9]\\d{9}")) {
			Toast.makeText(mContext, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * 提交报价申请，成功返回新报价单的id(>0)，然后打开我的报价
	 */
	private void submitQuotation() {
		// Blocks repeat submits. On success the activity finishes, so only the failure branches
		// need to restore clickability.
		mSubmitBtn.setClickable(false);
		HashMap<String, Object> properties = new HashMap<String, Object>();
		properties.put("userId", BaseApplication.mUserModel.getUserID());
		properties.put("insureSupplierIds", insureSupplierIds);
		properties.put("insureCategoryIds", insureCategoryIds);
		properties.put("isDeductibles", isDeductibles);
		properties.put("carNumberPlate", mCarNumberPlate.getText().toString().trim());
		properties.put("carModel", mCarModel.getText().toString().trim());
		properties.put("carOwner", mCarOwner.getText().toString().trim());
		properties.put("carEngineNum", mCarEngine.getText().toString().trim());
		properties.put("carVIN", mCarVIN.getText().toString().trim());
		properties.put("carRecordDate", mCarRecordDate.getText().toString().trim());
		properties.put("insuredUserName", mInsuredName.getText().toString().trim());
		properties.put("insuredIDCard", mInsuredIDCard.getText().toString().trim());
		properties.put("insuredPhone", mInsuredPhone.getText().toString().trim());
		SoapUtils.callService("insert_userInsuranceQuotation", properties, new SoapUtils.WebServiceCallBack() {

			@Override
			public void onSucceed(SoapObject result) {
				// A missing property or non-numeric text leaves 0. Like a reply of "0" or "-1",
				// that counts as a failed insert.
				int quotationId = 0;
				try {
					quotationId = Integer.valueOf(result.getProperty(0).toString());
				} catch (Exception e) {
				}
				if (quotationId > 0) {
					Toast.makeText(mContext, "报价申请已提交，请留意报价结果~", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(mContext, CarInsurePersonalQuotationsActivity.class));
					finish();
				} else {
					Toast.makeText(mContext, getString(R.string.data_operate_insert_fail), Toast.LENGTH_SHORT).show();
					mSubmitBtn.setClickable(true);
				}
			}

			@Override
			public void onFailure(String result) {
				Toast.makeText(mContext, getString(R.string.data_network_connection_fail), Toast.LENGTH_SHORT).show();
				mSubmitBtn.setClickable(true);
			}
		});
	}
}
