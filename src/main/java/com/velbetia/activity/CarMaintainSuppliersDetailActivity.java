/*
 * Shows one repair factory's details and its first page of reviews, using two SOAP calls made one
 * after the other. initView reads the factory id from the launching intent, requests the detail
 * record, copies it into mModel and fills the header views. Whether or not that record parses, the
 * success callback then calls getSupplierComment, which loads up to five reviews into the embedded
 * list. mModel is the shared state the click handlers read later: the address opens a map screen,
 * the call button offers the stored numbers in a dialog, and the all-comments link opens the full
 * review screen.
 */
package com.velbetia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velbetia.R;
import com.velbetia.adapter.ProductCommentAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.CarMaintainSuppliersDetailModel;
import com.velbetia.model.ProductCommentModel;
import com.velbetia.model.ProductModel;
import com.velbetia.util.SoapUtils;
import com.velbetia.util.StringUtils;
import com.velbetia.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * AndroidAnnotations generates CarMaintainSuppliersDetailActivity_ from this class and wires the
 * annotated views and click handlers into it. Other screens must launch that generated subclass,
 * as the list screen does.
 */
@EActivity(R.layout.carmaintainsuppliersdetail_screen)
public class CarMaintainSuppliersDetailActivity extends BaseActivity {

	/**
	 * The factory id from the intent extra, as passed by the list screen with any @ removed. It
	 * keys the detail request and the comment query (with @ added back), and becomes the product
	 * id for the full review screen.
	 */
	private String mSuppliersId;

	/**
	 * Holds the parsed detail record. A fresh instance replaces it if parsing fails, so the click
	 * handlers see either a fully parsed record or a newly constructed one.
	 */
	private CarMaintainSuppliersDetailModel mModel = new CarMaintainSuppliersDetailModel();

	@ViewById(R.id.maintainSuppliersDetailIcon)
	ImageView maintainSuppliersDetailIcon;

	@ViewById(R.id.maintainSuppliersDetailName)
	TextView maintainSuppliersDetailName;

	@ViewById(R.id.maintainSuppliersDetailAddress)
	TextView maintainSuppliersDetailAddress;

	@ViewById(R.id.maintainSuppliersDetailCost)
	TextView maintainSuppliersDetailCost;

	@ViewById
	TextView mTxtTitle;

	@ViewById
	ListViewForScrollView mSupplierCommentList;

	@ViewById
	TextView mCommentSum, mNoComment;

	/**
	 * Runs after view injection, so the injected views are non-null here. The detail call is
	 * asynchronous, and mModel stays as constructed until its success callback runs.
	 */
	@AfterViews
	void initView() {

		mTxtTitle.setText("修理厂详情");
		mSuppliersId = getIntent().getStringExtra("carMaintainSuppliersId");

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("repaFactId", mSuppliersId);
		SoapUtils.callService("getRepairFactoryDts", params,
				new SoapUtils.WebServiceCallBack() {
					@Override
					public void onSucceed(SoapObject result) {
						if (null != result) {
							JSONArray json;
							try {
								// The service returns JSON text in the first property of the SOAP
								// result. Only the first element of that array is read.
								json = new JSONArray(result.getProperty(0)
										.toString());

								JSONObject j = json.getJSONObject(0);
								// An empty object takes the toast branch, and the comment request
								// below still follows.
								if (null != j && j.length() > 0) {

									// getString throws on any missing key. The model is then reset
									// and none of the views below are updated.
									mModel.setMaintainSuppliersId(j
											.getString("RepaFactId"));
									mModel.setMaintainSuppliersName(j
											.getString("RepaFactName"));
									mModel.setMaintainSuppliersIcon(j
											.getString("ImageSrc"));
									mModel.setMaintainSuppliersAddress(j
											.getString("Address"));
									mModel.setMaintainSuppliersContacts(j
											.getString("ContactPerson"));
									mModel.setMaintainSuppliersLongitude(j
											.getString("Longitude"));
									mModel.setMaintainSuppliersLatitude(j
											.getString("Latitude"));
									mModel.setMaintainSuppliersFixedLine(j
											.getString("FixedLine"));
									mModel.setMaintainSuppliersMobilePhone(j
											.getString("MobilePhone"));
									mModel.setMaintainSuppliersMicroSignal(j
											.getString("MicroSignal"));
									mModel.setMaintainSuppliersMailbox(j
											.getString("Mailbox"));
									mModel.setMoperator(j.getString("Operator1"));
									mModel.setMtransactTime(j
											.getString("TransactTime"));
									mModel.setMaintenancePrice(j
											.getString("MaintenancePrice"));

									// The record's image path is appended to a fixed host. An
									// empty path leaves the icon view as laid out.
									if (!TextUtils.isEmpty(mModel
											.getMaintainSuppliersIcon())) {
										ImageLoader.getInstance().displayImage(
												"http://www.carservice.example"
														+ mModel.getMaintainSuppliersIcon(),
												maintainSuppliersDetailIcon,
												BaseApplication
														.getDisplayImageOption());
									}
									maintainSuppliersDetailName.setText(mModel
											.getMaintainSuppliersName());
									maintainSuppliersDetailAddress
											.setText(mModel
													.getMaintainSuppliersAddress());
									// A non-empty price is shown after a yen sign, so "120"
									// becomes ￥120. Otherwise a fixed placeholder text is shown.
									if (!TextUtils.isEmpty(mModel
											.getMaintenancePrice())) {
										maintainSuppliersDetailCost
												.setText("￥"
														+ mModel.getMaintenancePrice());
									} else {
										maintainSuppliersDetailCost
												.setText("计算中..详情请联系厂家");
									}
								} else {
									Toast.makeText(mContext, "暂无详细信息！",
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								mModel = new CarMaintainSuppliersDetailModel();
								Toast.makeText(mContext, "暂无详细信息！",
										Toast.LENGTH_SHORT).show();
							}

						} else {
							Toast.makeText(mContext, "暂无详细信息！",
									Toast.LENGTH_SHORT).show();
						}
						// Comments load after every successful detail response, including null or
						// unparsable ones. They do not load after onFailure, so a failed detail
						// call leaves the review section untouched.
						getSupplierComment();
					}

					@Override
					public void onFailure(String error) {
						Toast.makeText(mContext, "数据加载失败！",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * One handler serves the four clickable views and dispatches on the view id.
	 */
	@Click({ R.id.pageBack, R.id.maintainSuppliersDetailCall, R.id.allComment,
			R.id.maintainSuppliersDetailAddress })
	void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.pageBack:
			finish();
			break;

		case R.id.maintainSuppliersDetailAddress:
			// The map screen opens only when all four values are non-empty. Latitude and longitude
			// go through Double.valueOf, so they must be numeric strings.
			if (!TextUtils.isEmpty(mModel.getMaintainSuppliersLatitude())
					&& !TextUtils.isEmpty(mModel.getMaintainSuppliersLongitude())
					&& !TextUtils.isEmpty(mModel.getMaintainSuppliersName())
					&& !TextUtils.isEmpty(mModel.getMaintainSuppliersAddress())){
				Intent intent = new Intent();
				intent.setClass(mContext, BaiduPointInMapActivity.class);
				Bundle bundle = new Bundle();
				bundle.putDouble("poiLat", Double.valueOf(mModel
						.getMaintainSuppliersLatitude()));
				bundle.putDouble("poiLng", Double.valueOf(mModel
						.getMaintainSuppliersLongitude()));
				bundle.putString("poiName", mModel.getMaintainSuppliersName());
				bundle.putString("poiAddress",
						mModel.getMaintainSuppliersAddress());
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			} else {
				Toast.makeText(mContext, "地图更新中！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.maintainSuppliersDetailCall:
			callPhone();
			break;
		// The full review screen takes a ProductModel. Only its id is set here, to the factory id,
		// so reviews are looked up by factory.
		case R.id.allComment:
			ProductModel pm = new ProductModel();
			pm.setProductId(mSuppliersId);
			Intent it = new Intent(mContext, ProductCommentActivity.class);
			it.putExtra("productModel", pm);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	/**
	 * Collects the fixed line first and then the mobile number, skipping empty ones, and shows
	 * them as dialog items. With neither number present, only a toast appears.
	 */
	private void callPhone() {
		final List<String> list = new ArrayList<String>();
		if (!TextUtils.isEmpty(mModel.getMaintainSuppliersFixedLine())) {
			list.add(mModel.getMaintainSuppliersFixedLine());
		}
		if (!TextUtils.isEmpty(mModel.getMaintainSuppliersMobilePhone())) {
			list.add(mModel.getMaintainSuppliersMobilePhone());
		}
		if (list.size() > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("拨打电话");
			builder.setItems(
					list.toArray(new CharSequence[list.size()]),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {
							// item is the tapped row index, which matches list order. With only a
							// mobile number the list has one entry, and index 0 dials it.
							call(list.toArray(new CharSequence[list.size()])[item]
									.toString());
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			Toast.makeText(mContext, "修理厂电话开小车啦~", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * ACTION_CALL places the call directly instead of opening the dialer, which requires the app
	 * to hold the CALL_PHONE permission.
	 */
	private void call(String phone) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		startActivity(intent);
	}

	/**
	 * Requests page 1 with 5 comments for this factory. The id is sent with an @ prefix, the
	 * character the list screen strips before passing the id in.
	 */
	private void getSupplierComment() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pageIndex", 1);
		params.put("pageNum", 5);
		params.put("uei_usrID", -1);
		params.put("ofg_ofno", -1);
		params.put("addiInfoId", "@" + mSuppliersId);
		params.put("favoComm", -1);
		params.put("inTheComm", -1);
		params.put("badComm", -1);
		params.put("argStr", -1);

		SoapUtils.callService("getuserEvaluationInfoList", params,
				new SoapUtils.WebServiceCallBack() {
					@Override
					public void onSucceed(SoapObject result) {
						if (result != null) {
							JSONArray json;
							try {
								json = new JSONArray(result.getProperty(0).toString());
								// Each outer element updates the count label and rebuilds the
								// adapter, so with several elements the last one decides what is
								// shown.
								for (int i = 0; i < json.length(); i++) {
									JSONObject j = json.getJSONObject(i);
									mCommentSum.setText("门店评价(" + j.getInt("AllComm") + ")");
									JSONArray jsubArray = j.getJSONArray("Ta_userEvaluationInfoModel");
									List<ProductCommentModel> listCommens = new ArrayList<ProductCommentModel>();
									for (int k = 0; k < jsubArray.length(); k++) {
										JSONObject obj = jsubArray.getJSONObject(k);
										ProductCommentModel mPCModel = new ProductCommentModel();
										mPCModel.setUserName(obj.getString("UserName"));
										mPCModel.setProductScore(obj.getInt("Uei_satiForGoods"));
										mPCModel.setServiceScore(obj.getInt("Uei_satiForService"));
										mPCModel.setLogisticScore(obj.getInt("Uei_satiForCourier"));
										// The overall rating is the mean of the goods, service and
										// courier scores, for example (5 + 4 + 3) / 3 = 4.
										mPCModel.setRatbarComment((mPCModel.getProductScore() + mPCModel.getServiceScore() + mPCModel.getLogisticScore()) / 3);
										mPCModel.setCommentDate(StringUtils.formatDate(obj.getString("CreateTime")));
										mPCModel.setCommentContent(obj.getString("Uei_evalContent"));
										listCommens.add(mPCModel);
									}
									// Each branch here, like the catch below, makes exactly one of
									// the list and the no-comment text visible.
									if (listCommens.size() > 0) {
										mSupplierCommentList.setVisibility(View.VISIBLE);
										ProductCommentAdapter pca = new ProductCommentAdapter(listCommens, mContext);
										mSupplierCommentList.setAdapter(pca);
										mNoComment.setVisibility(View.GONE);
									} else {
										mNoComment.setVisibility(View.VISIBLE);
										mSupplierCommentList.setVisibility(View.GONE);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								mNoComment.setVisibility(View.VISIBLE);
								mSupplierCommentList.setVisibility(View.GONE);
							}
						}
					}

					@Override
					public void onFailure(String result) {
						// The error string from SoapUtils is shown as it is, after a leading
						// space.
						Toast.makeText(mContext, " " + result, Toast.LENGTH_SHORT)
								.show();
					}
				});

	}
}
