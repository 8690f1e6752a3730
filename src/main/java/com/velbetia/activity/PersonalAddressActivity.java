/*
 * Lists the delivery addresses of the user in BaseApplication.mUserModel and returns the one
 * tapped to the calling activity as a result. The list comes from a non-empty addressModels extra
 * when the caller passes one, and otherwise from the getUserAddressInfo web service. The fetch
 * runs again in onRestart, so coming back from the create-address screen reloads the list.
 * mAddressModels is shared by the adapter, the fetch and the click handler, and getNewData clears
 * and refills it in place.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.velbetia.adapter.PersonalAddressAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.PersonalAddressModel;
import com.velbetia.util.SoapUtils;
import com.velbetia.util.StringUtils;
import com.velbetia.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class PersonalAddressActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView mListview;
	private PersonalAddressAdapter mAdapter;
	private List<PersonalAddressModel> mAddressModels;
	private TextView mNoAddressTxt;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center_selectreceiveadress);
		initView();
		initData();
	}

	private void initView() {

		Button btnBack = (Button) findViewById(R.id.common_btn_top_banner_back);
		TextView txtTitle = (TextView) findViewById(R.id.common_tv_top_banner_title);
		Button createAddress = (Button) findViewById(R.id.address_btn_create_address);
		mListview = (ListView) findViewById(R.id.address_listview);
		mNoAddressTxt = (TextView) findViewById(R.id.address_txt_noadress_notice);
		btnBack.setOnClickListener(this);
		createAddress.setOnClickListener(this);
		mListview.setOnItemClickListener(this);
		txtTitle.setText("收货地址");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		getNewData();
	}

	private void initData() {
		Intent intent = getIntent();
		// The extra is cast unchecked to a list of PersonalAddressModel. A non-empty list skips
		// the network call entirely; null or empty falls through to a fresh fetch.
		if (intent.getSerializableExtra("addressModels") != null) {
			mAddressModels = (List<PersonalAddressModel>) intent
					.getSerializableExtra("addressModels");
		}

		if (mAddressModels != null && mAddressModels.size() > 0) {
			mNoAddressTxt.setVisibility(View.GONE);
			mListview.setVisibility(View.VISIBLE);
			mAdapter = new PersonalAddressAdapter(mAddressModels, mContext);
			mListview.setAdapter(mAdapter);
		} else {
			// A list must exist before getNewData, because that method clears and fills this
			// field.
			mAddressModels = new ArrayList<PersonalAddressModel>();
			getNewData();

		}

	}

	/**
	 * Shows a progress dialog, empties the list and asks the service for every address of the
	 * current user id. The dialog closes on a parsed reply, whether or not it holds rows, and
	 * turns into an error dialog on failure.
	 */
	private void getNewData() {
		final SweetAlertDialog sDialog = UIHelper
				.showProgressSweetDailog(mContext, this.getResources()
						.getString(R.string.progress_message_submit));

		// Clearing first and notifying any existing adapter removes the old rows, so they are not
		// shown while the reload runs.
		mAddressModels.clear();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("uai_usrID", BaseApplication.mUserModel.getUserID());
		SoapUtils.callService("getUserAddressInfo", parameters,
				new SoapUtils.WebServiceCallBack() {

					@Override
					public void onSucceed(SoapObject result) {
						try {
							if (result != null) {
								String jsonStr = result.getProperty(0)
										.toString();

								JSONArray addressArrays = new JSONArray(
										jsonStr);

								// Each array element is read as a string and parsed again as an
								// object. getString and getInt throw JSONException when a key is
								// missing, which sends the whole reply to onFailure.
								for (int i = 0; i < addressArrays.length(); i++) {
									JSONObject object = new JSONObject(
											addressArrays.getString(i));
									// Entries with an empty Uai_guID are skipped, so every listed
									// model has an id.
									if (!StringUtils.isEmpty(object
											.getString("Uai_guID"))) {
										PersonalAddressModel model = new PersonalAddressModel();
										model.setAddressId(object
												.getString("Uai_guID"));
										model.setArea(object
												.getString("Uai_area"));
										model.setRegion(object
												.getString("Uai_provinces"));
										model.setAddress(object
												.getString("Uai_address"));
										model.setPostCode(object
												.getString("Uai_zipCode"));
										model.setName(object
												.getString("Uai_consignee"));
										model.setPhone(object
												.getString("Uai_phoneNum"));
										model.setTelephone(object
												.getString("Uai_telephoneNum"));
										model.setDefault(object
												.getInt("IsDefault"));
										mAddressModels.add(model);
									}
								}

								if (mAddressModels != null
										&& mAddressModels.size() > 0) {
									mNoAddressTxt.setVisibility(View.GONE);
									mListview.setVisibility(View.VISIBLE);
									// A new adapter is built over the same list on each load,
									// rather than notifying the old one.
									mAdapter = new PersonalAddressAdapter(
											mAddressModels, mContext);
									mListview.setAdapter(mAdapter);
									sDialog.dismissWithAnimation();
								} else {
									mNoAddressTxt.setVisibility(View.VISIBLE);
									mListview.setVisibility(View.GONE);
									sDialog.dismissWithAnimation();
								}
							}
						} catch (JSONException e) {
							// A reply that can't be read ends like a failed connection.
							onFailure(null);
						}
					}
					@Override
					public void onFailure(String result) {
						sDialog.setContentText(
								getResources().getString(
										R.string.data_network_connection_fail))
								.setConfirmText(
										getResources().getString(
												R.string.got_it))
								.setConfirmClickListener(null)
								.changeAlertType(SweetAlertDialog.ERROR_TYPE);
					}
				});
	}

	@Override
	public void onClick(View view) {
		final Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.common_btn_top_banner_back:
			finish();
			break;
		case R.id.address_btn_create_address:
			intent.setClass(mContext, PersonalAddressEditActivity.class);
			startActivity(intent);

			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final Intent intent = new Intent();
		// position indexes mAddressModels directly, which works because the adapter was built over
		// that same list. The chosen model goes back as the addressModel extra with RESULT_OK.
		intent.putExtra("addressModel", mAddressModels.get(position));
		setResult(RESULT_OK, intent);
		finish();
	}
}
