/*
 * Lists the user's points records of one type, with pull to refresh and load more. The type
 * arrives as the string extra "type" and is sent with the 1-based page number to the
 * "getUserPoints" service. Each reply's records are appended to mPointsList, which backs the
 * adapter. onRefresh resets to page 1 and clears the list, onLoadMore moves to the next page, and
 * both go through initData. Tapping a record of type 0, 3 or 4 opens the product order detail
 * screen with the record's remarks as the order number.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetia.adapter.PointsListViewAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.UserPointsModel;
import com.velbetia.util.SoapUtils;
import com.velbetia.util.StringUtils;
import com.velbetia.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class PersonalPointsListActivity extends BaseActivity implements
		View.OnClickListener,
		android.widget.AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private XListView mListView;
	private TextView mNoDataTip;
	/**
	 * Points type filter, read again from the intent on every initData call.
	 */
	private int type = -1;
	private PointsListViewAdapter mAdapter;
	private int mCurrentPage = 1;
	private List<UserPointsModel> mPointsList = new ArrayList<UserPointsModel>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_points_list);
		initView();
		initData();
	}

	private void initView() {
		Button btnBack = (Button) findViewById(R.id.btnBack);
		TextView textTitle = (TextView) findViewById(R.id.tvTitle);
		ImageView pointsRule = (ImageView) findViewById(R.id.iv_points_rule);
		mNoDataTip = (TextView) findViewById(R.id.tv_no_data_tip);
		mListView = (XListView) findViewById(R.id.lv_points_list);
		mListView.setOnItemClickListener(this);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		btnBack.setOnClickListener(this);
		textTitle.setText(getResources().getString(R.string.personal_points));
		pointsRule.setOnClickListener(this);
		mAdapter = new PointsListViewAdapter(mContext, mPointsList);
		mListView.setAdapter(mAdapter);
	}

	private void initData() {
		// The extra must be a numeric string, because Integer.parseInt throws for a missing or
		// non-numeric value; PersonalPointsMainActivity sends "0" to "4".
		type = Integer.parseInt(getIntent().getStringExtra("type"));
		HashMap<String, Object> properties = new HashMap<String, Object>();
		properties.put("pageIndex", mCurrentPage);
		properties.put("pageNum", 10);
		properties.put("pio_usrID", BaseApplication.mUserModel.getUserID());
		properties.put("pio_pointsType", type);
		SoapUtils.callService("getUserPoints", properties,
				new SoapUtils.WebServiceCallBack() {
					@Override
					public void onSucceed(SoapObject result) {
						try {
							if (result != null) {
								JSONArray jsonArr = new JSONArray(result
										.getProperty(0).toString());
								UserPointsModel point;
								for (int i = 0; i < jsonArr.length(); i++) {
									JSONObject jsonObject = jsonArr
											.getJSONObject(i);

									String id = jsonObject.getString("Pio_guID");
									if (!StringUtils.isEmpty(id)) {
									String userName = jsonObject
											.getString("UserName");
									String remarks = jsonObject
											.getString("Pio_pointsRemarks");
									int mPoints = jsonObject
											.getInt("Pio_points");
									int mType = jsonObject
											.getInt("Pio_pointsType");
									String creattime = jsonObject.getString("CreateTime");
									String date= "";
									String time = "";
									// CreateTime is taken as a date, a space, then a time, split
									// into the two parts the model keeps; an empty value leaves
									// both as "".
									if (!creattime.trim().equals("")) {
										String[] split = creattime.split(" ");
										date = split[0];
										time = split[1];
									}
									point = new UserPointsModel(userName,
											mPoints, mType, date, time, remarks);
									mPointsList.add(point);

								}
								}
								// With no records at all the list is hidden and the empty tip is
								// shown; otherwise the list is shown with the new rows.
								if (mPointsList.size() > 0) {
									mAdapter.notifyDataSetChanged();
									mListView.setVisibility(View.VISIBLE);
								} else {
									mListView.setVisibility(View.GONE);
									mNoDataTip.setVisibility(View.VISIBLE);
								}
								// Ends the refresh or load-more indicator after a non-null
								// response; onFailure ends it as well.
								onLoad();
							}
						} catch (JSONException e) {
						}
					}

					@Override
					public void onFailure(String object) {
						// A failed page is undone so the next load more asks for it again; the
						// page never drops below 1.
						if (mCurrentPage > 1) {
							mCurrentPage--;
						}
						onLoad();
					}
				});
	}

	@Override
	public void onRefresh() {
		mCurrentPage = 1;
		// Old rows are cleared and redrawn away before the request, because replies are only ever
		// appended.
		mPointsList.clear();
		mAdapter.notifyDataSetChanged();
		initData();
	}

	@Override
	public void onLoadMore() {
		mCurrentPage++;
		initData();
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// "刚刚" is shown as the last refresh time.
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// The clicked position is one more than the record's index in mPointsList, so position 1
		// reads the first record.
		switch (mPointsList.get(position-1).getType()) {
		case 0:
			intent.putExtra("orderNum", mPointsList.get(position-1).getRemarks());
			intent.setClass(mContext, ProductOrderDetailsActivity.class);
			startActivity(intent);
			break;
		case 3:
			intent.putExtra("orderNum", mPointsList.get(position-1).getRemarks());
			intent.setClass(mContext, ProductOrderDetailsActivity.class);
			startActivity(intent);
			break;
		case 4://与上面逻辑相同
			intent.putExtra("orderNum", mPointsList.get(position-1).getRemarks());
			intent.setClass(mContext, ProductOrderDetailsActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.iv_points_rule:
			startActivity(new Intent(mContext, PersonalPointsRuleActivity_.class));
			break;

		default:
			break;
		}
	}
}
