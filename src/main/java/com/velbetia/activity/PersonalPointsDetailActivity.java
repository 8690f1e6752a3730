/*
 * Shows the user's points records page by page, together with their total and its money value.
 * AndroidAnnotations binds the annotated views and click handlers, then runs initView. initView
 * attaches the adapter to mPointsModel and starts two web-service calls. initData fetches one page
 * from "getUserPoints" and appends it to that shared list, while getUserPoints fetches the total.
 * Each tap on load more raises mCurrentPage and fetches the next page. Tapping a record of type 0
 * or 4 opens an order detail screen.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velbetia.adapter.PersonalPointsDetailAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.base.Constant;
import com.velbetia.model.OrderModel;
import com.velbetia.model.UserPointsModel;
import com.velbetia.util.SoapUtils;
import com.velbetia.util.StringUtils;
import com.velbetia.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

@EActivity(R.layout.activity_user_points_detail)
public class PersonalPointsDetailActivity extends BaseActivity {
	@ViewById(R.id.tvTitle)
	TextView mTitleTxt;
	@ViewById(R.id.lv_points_detail)
	ListViewForScrollView mPointsDetailList;
	@ViewById(R.id.tv_points_load_more)
	TextView mLoadMore;
	@ViewById(R.id.tv_points_total1)
	TextView mPointsMoney;
	@ViewById(R.id.tv_points_total2)
	TextView mTotalPoints;

	private PersonalPointsDetailAdapter mPointsDetailAdapter;
	/**
	 * Backing list of the adapter; pages are appended and never replaced, so earlier pages stay
	 * visible.
	 */
	private List<UserPointsModel> mPointsModel = new ArrayList<UserPointsModel>();
	/**
	 * One-based page index sent as "pageIndex"; each request asks for 10 rows.
	 */
	private int mCurrentPage = 1;

	@AfterViews
	void initView() {
		mTitleTxt.setText("积分详情");
		mPointsDetailAdapter = new PersonalPointsDetailAdapter(mContext,
				mPointsModel);
		mPointsDetailList.setAdapter(mPointsDetailAdapter);
		initData();
		getUserPoints();
	}

	private void initData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pageIndex", mCurrentPage);
		params.put("pageNum", 10);
		params.put("pio_usrID", BaseApplication.mUserModel.getUserID());
		// -1 is sent as the type filter, unlike the list screen, which sends the type chosen on
		// the main points screen.
		params.put("pio_pointsType", -1);
		SoapUtils.callService("getUserPoints", params,
				new SoapUtils.WebServiceCallBack() {
					@Override
					public void onSucceed(SoapObject object) {
						try {
							JSONArray jsonArr = new JSONArray(object
									.getProperty(0).toString());
							UserPointsModel pointModel = null;
							for (int i = 0; i < jsonArr.length(); i++) {
								JSONObject obj = jsonArr.getJSONObject(i);
								String id = obj.getString("Pio_guID");
								// Records with an empty Pio_guID are skipped and never reach the
								// list.
								if (!StringUtils.isEmpty(id)) {

									pointModel = new UserPointsModel();
									pointModel.setId(obj.getString("Pio_guID"));
									pointModel.setUserName(obj
											.getString("UserName"));
									//时间是日期+空格+时间
									pointModel.setDate(obj
											.getString("CreateTime"));
									pointModel.setPoints(obj
											.getInt("Pio_points"));
									pointModel.setType(obj
											.getInt("Pio_pointsType"));
									pointModel.setRemarks(obj
											.getString("Pio_pointsRemarks"));
									mPointsModel.add(pointModel);
								}
							}
							// Runs once per page; a JSONException drops the rest of the page but
							// keeps the rows already added.
							mPointsDetailAdapter.notifyDataSetChanged();

						} catch (JSONException e) {
						}
					}

					@Override
					public void onFailure(String object) {
					}
				});
	}

	private void getUserPoints() {
		// The total is only requested when a user ID is present.
		if (!StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("userId", BaseApplication.mUserModel.getUserID());
			SoapUtils.callService("getUserTotalPoints", params,
					new SoapUtils.WebServiceCallBack() {
						@Override
						public void onSucceed(SoapObject result) {
							try {
								if (result != null) {
									JSONArray jsonArr = new JSONArray(
											result.getProperty(0).toString());
									JSONObject obj = jsonArr.getJSONObject(0);
									// The total is stored on the shared user model in
									// BaseApplication, so other code reading it sees the new
									// value.
									BaseApplication.mUserModel.setUserPoints(obj
											.getInt("UserTotalPoints"));
									mTotalPoints.setText(String.valueOf(BaseApplication.mUserModel.getUserPoints()));
									// The money value is the total times
									// Constant.POINTS_RATE_MONEY, formatted by
									// StringUtils.formatDouble and shown as " = " followed by the
									// amount and 元.
									mPointsMoney
											.setText(" = "
													+ StringUtils.formatDouble(BaseApplication.mUserModel.getUserPoints()
															* Constant.POINTS_RATE_MONEY)+"元");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(String object) {
						}
					});
		}
	}

	@Click({ R.id.btnBack, R.id.tv_points_load_more, R.id.iv_points_rule })
	void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.tv_points_load_more:
			// The page number rises before the call and is not lowered if the call fails, so a
			// failed page is skipped on the next tap.
			mCurrentPage = mCurrentPage + 1;
			initData();
			break;
		case R.id.iv_points_rule:
			startActivity(new Intent(mContext, PersonalPointsRuleActivity_.class));
			break;
		default:
			break;
		}

	}

	@ItemClick(R.id.lv_points_detail)
	void onItemClick(UserPointsModel model) {
		// 只有类型0和4的积分记录可以跳入订单详情页面
		if (model.getType() == 0 || model.getType() == 4) {
			Intent intent = new Intent();
			// Remarks hold an order number. A number containing "BX" opens the car insurance order
			// detail with an OrderModel carrying that number; any other opens the product order
			// detail.
			if (!StringUtils.isEmpty(model.getRemarks())
					&& model.getRemarks().contains("BX")) {
				OrderModel orderModel = new OrderModel();
				orderModel.setOrderNum(model.getRemarks());
				intent.setClass(mContext, CarInsureOrderDetailActivity.class);
				intent.putExtra("orderModel", orderModel);
			} else {
				intent.setClass(mContext, ProductOrderDetailsActivity.class);
				intent.putExtra("orderNum", model.getRemarks());
			}
			startActivity(intent);
		}
	}

}
