/*
 * Walks the user through a province, city and district pick drawn from the "info" array of the
 * bundled province.json asset, reusing one ListView whose adapter is replaced at each level.
 * currentStep (1 to 3) records the level on show and decides what an item tap, the back button,
 * the hardware back key and onResume do. parseJson fills the array in onCreate before onResume
 * builds the first list. Choosing "其他", choosing a city under a province whose "type" is "0", or
 * choosing a district ends the pick by returning the collected names to the caller.
 */
package com.velbetia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.adapter.PersonalSelectAddressAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择所在省市区页面
 */
public class PersonalSelectAddressActivity extends BaseActivity implements View.OnClickListener {

	private ListView apListView;

	private PersonalSelectAddressAdapter addressProvinceAdapter;

	private JSONArray array;

	private List<String> province = new ArrayList<String>();
	private List<String> city = new ArrayList<String>();
	private List<String> region = new ArrayList<String>();

	private String addressProvince;
	private String addressCity;
	private String addressRegion;

	/**
	 * Level on display: 1 province, 2 city, 3 district; the list loaders move it forward and the
	 * back handlers move it back.
	 */
	private int currentStep = 1;

	/**
	 * Set from the chosen province's "type" field; "0" makes the city level final, so no district
	 * list is loaded.
	 */
	private String type = "";

	/**
	 * Kept as a field and filled by toAddressEdit with the result extras.
	 */
	private Intent intent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_select_address);
		initView();
		parseJson();
	}

	private void initView() {
		TextView addressTitle = (TextView) findViewById(R.id.txt_title);
		addressTitle.setText("选择收货地");

		Button btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);

		TextView complete = (TextView) findViewById(R.id.txt_forward);

		complete.setVisibility(View.GONE);

		apListView = (ListView) findViewById(R.id.lv_address);
		apListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (currentStep) {
				case 1:
					addressProvince = addressProvinceAdapter.getItem(position).toString();
					// The "请选择" entry is a placeholder; tapping it does nothing and leaves the
					// list in place.
					if (!"请选择".equals(addressProvince)) {
						if ("其他".equals(addressProvince)) {
							toAddressEdit();
						} else {
							getAddressCity(addressProvince);
						}
					}
					break;
				case 2:
					addressCity = addressProvinceAdapter.getItem(position).toString();
					// Example: for a province whose type is "0", the city tap returns at once with
					// addressRegion still null.
					if ("0".equals(type)) {
						if (!"请选择".equals(addressCity)) {
							toAddressEdit();
						}

					} else {
						if (!"请选择".equals(addressCity)) {
							if ("其他".equals(addressCity)) {
								toAddressEdit();
							} else {
								getAddressRegion(addressProvince, addressCity);
							}
						}
					}
					break;
				case 3:
					addressRegion = addressProvinceAdapter.getItem(position).toString();
					if (!"请选择".equals(addressRegion)) {
						toAddressEdit();
					}
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Sends result code 1 with all three fields. Levels the current path never reached go out as
	 * null.
	 */
	private void toAddressEdit() {

		intent.putExtra("addressProvince", addressProvince);
		intent.putExtra("addressCity", addressCity);
		intent.putExtra("addressRegion", addressRegion);
		setResult(1, intent);
		finish();
	}

	/**
	 * Called from onCreate before onResume, which reads array to build the province list.
	 */
	private void parseJson() {

		try {

			String json = ResourceUtils.geFileFromAssets(mContext, "province.json");
			JSONObject object = new JSONObject(json);
			array = object.getJSONArray("info");
		} catch (Exception e) {
		}
	}

	// 获取省份
	private void getAddressProvince() {
		province.clear();
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject item_one = array.getJSONObject(i);
				String pro_string = item_one.getString("name");
				province.add(pro_string);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		addressProvinceAdapter = new PersonalSelectAddressAdapter(province, mContext);
		apListView.setAdapter(addressProvinceAdapter);

	}

	// 获取城市
	private void getAddressCity(String selectProvince) {
		city.clear();
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject item_one = array.getJSONObject(i);
				String pro_string = item_one.getString("name");
				// Provinces are matched by name; the matching province's "sub" array supplies the
				// cities and its "type" decides whether districts follow.
				if (selectProvince.equals(pro_string)) {

					JSONArray sub_array = item_one.getJSONArray("sub");
					type = item_one.getString("type");
					for (int j = 0; j < sub_array.length(); j++) {

						JSONObject item_two = sub_array.getJSONObject(j);
						city.add(item_two.getString("name"));
					}
				}
			} catch (JSONException e) {
			}
		}
		// A new adapter replaces the old one, so getItem in the click handler reads the list of
		// the new level.
		addressProvinceAdapter = new PersonalSelectAddressAdapter(city, mContext);
		apListView.setAdapter(addressProvinceAdapter);
		addressProvinceAdapter.notifyDataSetChanged();
		currentStep = 2;

	}

	// 获取地区
	private void getAddressRegion(String addressProvince, String selectCity) {
		region.clear();
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject item_one = array.getJSONObject(i);
				String pro_string = item_one.getString("name");
				// Walks province then city by name to reach that city's own "sub" array of
				// districts; all other entries are skipped.
				if (addressProvince.equals(pro_string)) {
					JSONArray sub_array = item_one.getJSONArray("sub");

					for (int j = 0; j < sub_array.length(); j++) {

						JSONObject item_two = sub_array.getJSONObject(j);
						if (selectCity.equals(item_two.getString("name"))) {

							JSONArray sub_array_region = item_two.getJSONArray("sub");
							for (int k = 0; k < sub_array_region.length(); k++) {
								JSONObject item_three = sub_array_region.getJSONObject(k);
								region.add(item_three.getString("name"));
							}
						}
					}
				}
			} catch (JSONException e) {
			}
		}
		addressProvinceAdapter = new PersonalSelectAddressAdapter(region, mContext);
		apListView.setAdapter(addressProvinceAdapter);
		addressProvinceAdapter.notifyDataSetChanged();
		currentStep = 3;
	}

	/**
	 * 返回到选择市
	 */
	private void backToAddressCity() {
		// Reshows the kept city list without re-reading the JSON and forgets the district choice,
		// so a later result carries no old region.
		currentStep = 2;
		addressProvinceAdapter = new PersonalSelectAddressAdapter(city, mContext);
		apListView.setAdapter(addressProvinceAdapter);
		addressProvinceAdapter.notifyDataSetChanged();
		region.clear();
		addressRegion = null;
	}

	/**
	 * 返回到选择省
	 */
	private void backToAddressProvince() {
		// Returns to the province list and drops the city and district choices; the province name
		// stays until the next tap overwrites it.
		currentStep = 1;
		addressProvinceAdapter = new PersonalSelectAddressAdapter(province, mContext);
		apListView.setAdapter(addressProvinceAdapter);
		addressProvinceAdapter.notifyDataSetChanged();
		city.clear();
		addressCity = null;
		addressRegion = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Back moves up one level and closes the screen only from the province level.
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
			default:
				break;
			}
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same level-by-level back behaviour as the on-screen back button.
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
			default:
				break;
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the list for the current level from the JSON; for example, returning at step 3
		// reloads the districts of the remembered province and city.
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
		default:
			break;
		}
	}
}
