/*
 * Middle step of the location picker: receives province_name and lists the towns stored for it in
 * town_table. A tap starts WeatherCityListActivity with that town name and request code 21. When
 * the city list returns a city, onActivityResult pairs it with the town tapped here and finishes
 * with result code 20, handing both to WeatherProvinceListActivity.
 */
package com.velbetia.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.adapter.MyListAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.model.ListModel;
import com.velbetia.util.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class WeatherTownListActivity extends BaseActivity {


	private ListView lv_list;
	private MyListAdapter mAdapter;
	/**
	 * Copied from the intent, though the list is built from the local variable.
	 */
	private String provinceName;
	
	/**
	 * Remembered at tap time because the city list returns only city_name, and this screen must
	 * add the town when it forwards the result.
	 */
	private String townName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weather_town_list);
		
		//头部标题
		TextView title = (TextView)findViewById(R.id.text_title);
		title.setText("选择查询地-市");
		
		//返回
		Button button_back = (Button)findViewById(R.id.button_back);
		button_back.setVisibility(View.VISIBLE);
		button_back.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
				
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras(); 
		String provinceName = bundle.getString("province_name");
		this.provinceName = provinceName;
		lv_list = (ListView) findViewById(R.id.ListView01);
		mAdapter = new MyListAdapter(WeatherTownListActivity.this,
				getData2(provinceName));
		lv_list.setAdapter(mAdapter);

		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView txt_name = (TextView) view.findViewById(R.id.textName);
				
				townName = txt_name.getText().toString();
				Intent mIntent = new Intent();
				mIntent.putExtra("town_name", txt_name.getText());
				mIntent.setClass(WeatherTownListActivity.this,
						WeatherCityListActivity.class);
				startActivityForResult(mIntent, 21);
			}
		});

	}

	private List<ListModel> getData2(String provinceName) {
		List<ListModel> list = new ArrayList<ListModel>();

		DBHelper helper = new DBHelper(getApplicationContext());

		// The province is a bound argument; an empty result gives an empty list.
		String sql = "select town from town_table where province = ?;";
		Cursor cursor = helper.getReadableDatabase().rawQuery(sql,
				new String[] { String.valueOf(provinceName) });
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			String strContent = cursor.getString(cursor.getColumnIndex("TOWN"));
			ListModel listModel = new ListModel();
			listModel.setTextName(strContent);
			list.add(listModel);
			cursor.moveToNext();
		}
		cursor.close();
		helper.close();

		// Hides the view with this numeric id in the inflated layout, as the other two picker
		// screens do.
		TextView txt_name = (TextView) findViewById(2131362472);
		txt_name.setVisibility(View.GONE);
		return list;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-null data is forwarded whatever the codes; backing out of the city list gives
		// null data and keeps this screen open.
		if(data != null)
		{
			Bundle bundle = data.getExtras(); 
			String cityName = bundle.getString("city_name");
			Intent mIntent = new Intent();
			mIntent.putExtra("city_name", cityName);
			mIntent.putExtra("town_name", this.townName);
			this.setResult(20, mIntent);
			this.finish();
		}
	}
}
