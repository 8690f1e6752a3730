/*
 * Shows a three-level address picker (province, then city, then region) in one list, read from a
 * bundled JSON asset. onCreate parses the asset into a shared JSONArray and shows the province
 * names. Tapping an item records it and rebuilds the list for the next level. The title back
 * button and the hardware back key step up one level, or close the screen at the top. currentStep
 * records which level is showing and picks how taps, back presses and onResume act.
 */
package com.velbetia.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetia.R;
import com.velbetia.adapter.PersonalSelectAddressAdapter;
import com.velbetia.base.BaseActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressProvinceActivity extends BaseActivity implements
		View.OnClickListener {
	private PersonalSelectAddressAdapter addressProvinceAdapter;
	/**
	 * The names picked at each level, used to find the nested "sub" arrays when the next level's
	 * list is built.
	 */
	private String addressProvince, addressCity, addressRegion;
	private ListView apListView;
	/**
	 * The three lists hold the names for each level; the adapter is rebuilt over one of them each
	 * time the level changes.
	 */
	private List<String> province = new ArrayList<String>();
	private List<String> city = new ArrayList<String>();
	private List<String> region = new ArrayList<String>();
	/**
	 * Top-level "info" array: each province object has a "name" and a "sub" array of cities, and
	 * each city has a "name" and a "sub" array of regions.
	 */
	private JSONArray array;
	//设置当前地址逐级选择状态：1为省份列表；2为城市列表；3为区域列表
	private int currentStep = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addressprovince);
		//初始化View
		initView();
		//列表展示
		json();
		// Needs json() to have filled array first, because it iterates over it directly.
		getAddressProvince();
	}

	private void initView() {
		((TextView) findViewById(R.id.title)).setText("选择收货地");
		Button btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		((TextView) findViewById(R.id.btn_sure)).setVisibility(View.GONE);
		apListView = (ListView) findViewById(R.id.address_select_list);
		apListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// For example, tapping the second row at step 1 stores that province, loads its
				// cities and moves to step 2; at step 3 the region is only stored and the list
				// stays as it is.
				switch (currentStep) {
				case 1:
					Toast.makeText(mContext,
							addressProvinceAdapter.getItem(position)
									.toString(), Toast.LENGTH_SHORT).show();
					addressProvince = addressProvinceAdapter.getItem(position)
							.toString();
					getAddressCity(addressProvince);
					break;
				case 2:
					Toast.makeText(mContext,
							addressProvinceAdapter.getItem(position)
									.toString(), Toast.LENGTH_SHORT).show();
					addressCity = addressProvinceAdapter.getItem(position)
							.toString();
					getAddressRegion(addressProvince, addressCity);
					break;
				case 3:
					Toast.makeText(mContext,
							addressProvinceAdapter.getItem(position)
									.toString(), Toast.LENGTH_SHORT).show();
					addressRegion = addressProvinceAdapter.getItem(position)
							.toString();
					break;
				}
			}
		});
	}

	private void json() {
		InputStream is = null;
		try {
			is = mContext.getAssets().open("province.json");
			// The whole asset is read into one buffer sized by available(), then decoded as GB2312
			// before parsing.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			String json = new String(buffer, "GB2312");
			JSONObject jsonObject = new JSONObject(json);
			array = jsonObject.getJSONArray("info");
			StringBuffer stringBuffer = new StringBuffer();
		} catch (Exception e) {
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}

	}

	/**
	 * Does not change currentStep; callers reach it with currentStep already at 1.
	 */
	private void getAddressProvince() {
		province.clear();
		for (int i = 0; i < array.length(); i++) {
			try {
				String proString = array.getJSONObject(i).getString("name");
				province.add(proString);
			} catch (JSONException e) {
				System.out.println("解析地址：省份json数据出现异常");
				e.printStackTrace();
			}
		}
		addressProvinceAdapter = new PersonalSelectAddressAdapter(province,
				mContext);
		apListView.setAdapter(addressProvinceAdapter);
	}

	/**
	 * Scans every province for a name match; if none matches, city stays empty and an empty list
	 * is shown at step 2.
	 */
	private void getAddressCity(String selectProvince) {
		city.clear();
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject itemOne = array.getJSONObject(i);
				String proString = itemOne.getString("name");
				if (selectProvince.equals(proString)) {
					JSONArray subArray = itemOne.getJSONArray("sub");
					for (int j = 0; j < subArray.length(); j++) {
						JSONObject itemTwo = subArray.getJSONObject(j);
						city.add(itemTwo.getString("name"));
					}
				}
			} catch (JSONException e) {
				// A malformed entry is skipped and the scan moves on to the next province.
				System.out.println("解析地址：省份》城市json数据出现异常");
			}
		}
		addressProvinceAdapter = new PersonalSelectAddressAdapter(city,
				mContext);
		apListView.setAdapter(addressProvinceAdapter);
		addressProvinceAdapter.notifyDataSetChanged();
		currentStep = 2;
	}

	/**
	 * For a province "A" and city "B", this finds "A" at the top level, then "B" in its "sub",
	 * then collects the "name" of each entry in B's "sub".
	 */
	private void getAddressRegion(String addressProvince, String selectCity) {
		region.clear();
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject itemOne = array.getJSONObject(i);
				String proString = itemOne.getString("name");
				if (addressProvince.equals(proString)) {
					JSONArray subArrayOne = itemOne.getJSONArray("sub");
					for (int j = 0; j < subArrayOne.length(); j++) {
						JSONObject itemTwo = subArrayOne.getJSONObject(j);
						if (selectCity.equals(itemTwo.getString("name"))) {
							JSONArray subArrayTwo = itemTwo
									.getJSONArray("sub");
							for (int k = 0; k < subArrayTwo.length(); k++) {
								JSONObject itemThree = subArrayTwo
										.getJSONObject(k);
								region.add(itemThree.getString("name"));
							}
						}
					}
				}
			} catch (JSONException e) {
				System.out.println("解析地址：省份》城市》区域json数据出现异常");
			}
		}
		addressProvinceAdapter = new PersonalSelectAddressAdapter(region,
				mContext);
		apListView.setAdapter(addressProvinceAdapter);
		addressProvinceAdapter.notifyDataSetChanged();
		currentStep = 3;
	}

	/**
	 * Reuses the cached city list without parsing again, then empties region so the next pick at
	 * step 2 rebuilds it.
	 */
	private void backToAddressCity() {
		currentStep = 2;
		addressProvinceAdapter = new PersonalSelectAddressAdapter(city,
				mContext);
		apListView.setAdapter(addressProvinceAdapter);
		addressProvinceAdapter.notifyDataSetChanged();
		region.clear();
	}

	/**
	 * Shows the cached province list again and clears the cities; addressProvince keeps its old
	 * value until the next tap.
	 */
	private void backToAddressProvince() {
		currentStep = 1;
		addressProvinceAdapter = new PersonalSelectAddressAdapter(province,
				mContext);
		apListView.setAdapter(addressProvinceAdapter);
		addressProvinceAdapter.notifyDataSetChanged();
		city.clear();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Steps up one level; at the province level the activity closes.
			switch (currentStep) {
			case 1:
				finish();
				break;
			case 2:
				backToAddressProvince();
				break;
			case 3:
				backToAddressCity();
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key steps up one level, like the title back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (currentStep) {
			case 1:
				finish();
				break;
			case 2:
				backToAddressProvince();
				break;
			case 3:
				backToAddressCity();
				break;
			}
		}
		return false;
	}

	/*
	 * 页面刷新更新界面
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the current level from the stored selections, so on first start the province
		// list is built both in onCreate and here.
		switch (currentStep) {
		case 1:
			getAddressProvince();
			break;
		case 2:
			getAddressCity(addressProvince);
			break;
		case 3:
			getAddressRegion(addressProvince, addressCity);
			break;
		}
	}
}
