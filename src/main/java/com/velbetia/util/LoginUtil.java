/*
 * Handles sign-in. requestLogin opens LoginActivity for a result. doLogin sends the credentials to
 * the userLogin SOAP call through SoapUtils and fills the shared BaseApplication.mUserModel from
 * the first JSON object in the reply. It then persists the model with setUserInfoFile and finishes
 * the calling activity with result 1. A call from MainActivity shows no progress dialog and leaves
 * the activity open. Every mismatch or parse failure in onSucceed clears the user ID and name.
 */
package com.velbetia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.velbetia.R;
import com.velbetia.activity.LoginActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.CarModel;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class LoginUtil {

	/**
	 * The context must be an Activity. REQUESTCODE_LOGIN is returned to its onActivityResult.
	 */
	public static void requestLogin(Context context, int REQUESTCODE_LOGIN) {
		Intent intent = new Intent();
		intent.setClass(context, LoginActivity.class);
		((Activity) context).startActivityForResult(intent, REQUESTCODE_LOGIN);
	}

	public static void doLogin(final Context context,
			final String className, String userName, final String password,
			final boolean isRemember) {

		// The dialog is built even when it is not shown, because the error paths below update it.
		final SweetAlertDialog sDialog = new SweetAlertDialog(context,
				SweetAlertDialog.PROGRESS_TYPE);
		sDialog.setTitleText(context.getResources().getString(R.string.net_logining));
		sDialog.setCancelable(false);
		sDialog.setCanceledOnTouchOutside(true);
		sDialog.getProgressHelper().setBarColor(
				context.getResources().getColor(R.color.blue_btn_bg_color));
		// className is compared exactly, so only the exact text "MainActivity" skips the dialog.
		if (!StringUtils.isEquals(className, "MainActivity")) {
			sDialog.show();
		}

		HashMap<String, Object> properties = new HashMap<String, Object>();
		properties.put("userName", userName);
		properties.put("userPassword", password);

		SoapUtils.callService("userLogin", properties,
				new SoapUtils.WebServiceCallBack() {

					@Override
					public void onSucceed(SoapObject result) {
						try {
							// The reply's first property carries a JSON array as text, and only
							// element 0 is read.
							JSONArray json = new JSONArray(result
									.getProperty(0).toString());
							JSONObject jsonObject = json.getJSONObject(0);

							BaseApplication.mUserModel.setUserID(jsonObject
									.getString("UserID"));
							BaseApplication.mUserModel
									.setUserName(jsonObject
											.getString("UserName"));

							// Text that isEmpty treats as empty, including "null" and the
							// please_input text, counts as a failed login, and so does the value
							// "-1".
							if (StringUtils.isEmpty(BaseApplication.mUserModel
									.getUserName())) {
								BaseApplication.mUserModel.setUserID(null);
								BaseApplication.mUserModel.setUserName(null);
								UIHelper.showErrorSweetDailog(sDialog,
										"用户名密码不匹配~");
							} else if ("-1".equals(BaseApplication.mUserModel
									.getUserName())) {
								BaseApplication.mUserModel.setUserID(null);
								BaseApplication.mUserModel.setUserName(null);
								UIHelper.showErrorSweetDailog(sDialog,
										"用户名密码不匹配~");
							} else {
								// A missing key makes getString or getInt throw, which lands in
								// the catch. That clears the ID and name even though earlier
								// fields may already have been set.
								BaseApplication.mUserModel
										.setPassword(password);
								BaseApplication.mUserModel
										.setUserHeaderUrl(jsonObject
												.getString("UserIcon").trim());
								BaseApplication.mUserModel
										.setSex(jsonObject.getString("Sex"));
								BaseApplication.mUserModel.setAddress(jsonObject
										.getString("Address"));
								BaseApplication.mUserModel
										.setBuyYear(jsonObject
												.getString("BuyYear"));
								BaseApplication.mUserModel
										.setEngineNumber(jsonObject.getString("EngineNumber"));
								BaseApplication.mUserModel
										.setIdNumber(jsonObject.getString("IdNumber"));
								BaseApplication.mUserModel
										.setNumberPlate(jsonObject.getString("NumberPlate"));
								BaseApplication.mUserModel
										.setUserPoints(jsonObject.getInt("Points"));
								BaseApplication.mUserModel.setVIN1(
										jsonObject.getString("VIN1"));
								BaseApplication.mUserModel
										.setCarModel(getCarModel(jsonObject
												.getString("VehicleModels")));
								BaseApplication.mUserModel
										.setReferenceUserPhone(jsonObject
												.getString("ReferenceUserName"));

								// Saved only after every field is set, so the stored file reflects
								// the complete model.
								setUserInfoFile(isRemember);
								if (!StringUtils.isEquals(className,
										"MainActivity")) {
									sDialog.dismissWithAnimation();
									Intent intent = new Intent();
									// Hands className back to the result receiver under
									// FROM_CLASS.
									intent.putExtra("FROM_CLASS", className);
									((Activity) context).setResult(
											1, intent);
									((Activity) context).finish();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							BaseApplication.mUserModel.setUserID(null);
							BaseApplication.mUserModel.setUserName(null);
							UIHelper.showErrorSweetDailog(sDialog,
									"用户名密码不匹配~");
						}
					}

					@Override
					public void onFailure(String result) {
						// A service failure turns the same dialog into an error with the mismatch
						// text and leaves the user model untouched.
						sDialog.setTitleText("用户名密码不匹配~")
								.showCancelButton(false)
								.setConfirmClickListener(null)
								.changeAlertType(SweetAlertDialog.ERROR_TYPE);
					}
				});

	}

	/**
	 * 保存用户信息到文件
	 */
	public static void setUserInfoFile(boolean isRemember) {
		// The file is cleared and committed first, then every field is written and committed
		// again. Keys from a previous user therefore never survive, though the file is briefly
		// empty between the two commits.
		SharedPreferences.Editor editor = PreferencesUtils
				.getPreferences("user_info_file").edit();
		editor.clear();
		editor.commit();
		editor.putString("user_id", BaseApplication.mUserModel.getUserID());
		editor.putString(
				"user_name",
				BaseApplication.mUserModel
						.getUserName());
		editor.putString("user_password",
				BaseApplication.mUserModel.getPassword());
		editor.putString("user_img_url",
				BaseApplication.mUserModel.getUserHeaderUrl());
		editor.putBoolean("auto_login", isRemember);
		editor.putString("user_sex", BaseApplication.mUserModel.getSex());
		editor.putString("user_idcard_num",
				BaseApplication.mUserModel.getIdNumber());
		editor.putString("car_frame_num",
				BaseApplication.mUserModel.getVIN1());
		editor.putString("car_engine_num",
				BaseApplication.mUserModel.getEngineNumber());
		editor.putString("car_plate_num",
				BaseApplication.mUserModel.getNumberPlate());
		editor.putString("car_buy_year",
				BaseApplication.mUserModel.getBuyYear());
		editor.putString("user_address",
				BaseApplication.mUserModel.getAddress());
		editor.putString(
				"reference_userName",
				BaseApplication.mUserModel
						.getReferenceUserPhone());
		// progressBar is reset to 30 on every save.
		editor.putInt("progressBar", 30);
		editor.commit();
	}

	/**
	 * @param carModelStr
	 * @return 车辆品牌车型
	 */
	private static CarModel getCarModel(String carModelStr) {
		// Parses "key:value;key:value" text, splitting each pair on its first colon only, so
		// "car_brand_logo:a:b" keeps "a:b". Unknown keys are ignored, and empty input returns a
		// blank CarModel.
		CarModel carModel = new CarModel();
		if (!StringUtils.isEmpty(carModelStr)) {
			String[] attrs = carModelStr.split(";");
			for (String attr : attrs) {
				String[] attrPairs = attr.split(":", 2);
				if (StringUtils.isEquals("car_model_id", attrPairs[0])) {
					carModel.setModelId(attrPairs[1]);
				} else if (StringUtils.isEquals("car_series_name", attrPairs[0])) {
					carModel.setSeriesName(attrPairs[1]);
				} else if (StringUtils.isEquals("car_type_series", attrPairs[0])) {
					carModel.setModelTypeSeries(attrPairs[1]);
				} else if (StringUtils.isEquals("car_type_name", attrPairs[0])) {
					carModel.setModelTypeName(attrPairs[1]);
				} else if (StringUtils.isEquals("car_brand_logo", attrPairs[0])) {
					carModel.setBrandImgSrc(attrPairs[1]);
				} else if (StringUtils.isEquals("car_brand_name", attrPairs[0])) {
					carModel.setBrandName(attrPairs[1]);
				}
			}
		}
		return carModel;
	}

}
