/*
 * Lists the users recommended by the logged-in user. initView binds an adapter to mUserModels and
 * then calls the "getBeRecommended" SOAP service with the shared model's user ID. The success
 * callback parses the reply, appends matching users to that same list and notifies the adapter. A
 * failure reply leaves the list unchanged.
 */
package com.velbetia.activity;

import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.adapter.PersonalTuijianAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.UserModel;
import com.velbetia.util.SoapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * 我的推荐页面
 */
@EActivity(R.layout.activity_personal_tuijian)
public class PersonalTuiJianActivity extends BaseActivity {
	/** 标题 **/
	@ViewById(R.id.txt_title)
	TextView txtTitle;

	/** 我的推荐列表 **/
	@ViewById(R.id.rv_tuijian_list)
	ListView mListView;

	/**
	 * Shared with the adapter; entries are added in place, so notifyDataSetChanged is enough to
	 * show them.
	 */
	private List<UserModel> mUserModels = new ArrayList<UserModel>();
	private PersonalTuijianAdapter mAdapter;

	@AfterViews
	void initView() {
		txtTitle.setText(getResources().getString(R.string.my_tuijian));

		mAdapter = new PersonalTuijianAdapter(mContext, mUserModels);
		mListView.setAdapter(mAdapter);

		initData();

	}

	/**
	 * 根据UserID 获取我推荐的用户列表
	 */
	private void initData() {
		HashMap<String, Object> methodProperty = new HashMap<String, Object>();
		methodProperty.put("userId", BaseApplication.mUserModel.getUserID());

		SoapUtils.callService("getBeRecommended", methodProperty, new SoapUtils.WebServiceCallBack() {

			@Override
			public void onSucceed(SoapObject result) {
				try {
					// 将返回的json字符串解析成JSONArray
					JSONArray array = new JSONArray(result.getProperty(0).toString());

					for (int i = 0; i < array.length(); i++) {
						// 获取数组的每一个对象JSONObject
						JSONObject jsonObject = array.getJSONObject(i);

						// 将每一个对象储存在model中
						UserModel userModel = new UserModel();
						userModel.setUserID(jsonObject.getString("UserId"));
						userModel.setUserName(jsonObject.getString("UserName"));
						userModel.setRegisterState(jsonObject.getInt("IsActivation"));
						userModel.setIsFirstOrder(jsonObject.getInt("IsPayment"));
						userModel.setConsumeMoney(jsonObject.getDouble("Pio_points"));
						userModel.setConsumeOrderNum(jsonObject.getInt("Ct"));
						// 只显示用户名为11位的用户
						if (userModel.getUserName().length() == 11) {
							mUserModels.add(userModel);
						}
					}
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					// Entries added before a parse error stay in the list, and the adapter is
					// notified so they still appear.
					Log.e("PersonalTuiJianActivity", "getBeRecommended parse error", e);
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(String errorInfo) {

			}
		});
	}

	@Click(R.id.btn_back)
	void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
}
