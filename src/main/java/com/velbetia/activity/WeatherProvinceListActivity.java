/*
 * First step of the location picker: lists every province in province_table, and a tap starts
 * WeatherTownListActivity with that province name and request code 20. When that chain returns
 * data, onActivityResult adds the remembered province name to the returned city and town names. It
 * then finishes with result code 1, the result the used-car screens read for city_name.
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
import com.velbetia.util.DBManager;

import java.util.ArrayList;
import java.util.List;

public class WeatherProvinceListActivity extends BaseActivity {

	private ListView lv_list;
	private MyListAdapter mAdapter;
	/**
	 * Set when a province row is tapped and read back in onActivityResult to label the result that
	 * is passed on.
	 */
	private String provinceName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weather_town_list);
		
		//头部标题
		TextView title = (TextView)findViewById(R.id.text_title);
		title.setText("选择查询地-省");
		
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
				
		lv_list = (ListView) findViewById(R.id.ListView01);
		mAdapter = new MyListAdapter(WeatherProvinceListActivity.this,
				getData3());
		lv_list.setAdapter(mAdapter);

		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
 
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView txt_name = (TextView) view.findViewById(R.id.textName);
				
				provinceName = txt_name.getText().toString();
				Intent mIntent = new Intent();
				mIntent.putExtra("province_name", txt_name.getText());
				mIntent.setClass(WeatherProvinceListActivity.this,
						WeatherTownListActivity.class);
				startActivityForResult(mIntent, 20);
			}

		});
	}

	private List<ListModel> getData3() {
		List<ListModel> list = new ArrayList<ListModel>();

		DBHelper helper = new DBHelper(getApplicationContext());
		DBManager mgr = new DBManager(getApplicationContext());
		// Called before the helper opens its readable database, so the query runs against whatever
		// copyDatabase leaves in place.
		mgr.copyDatabase();

		String sql = "select province from province_table  ;";
		// There is no filter, so every stored province row becomes a list entry, in cursor order.
		Cursor cursor = helper.getReadableDatabase().rawQuery(sql, null);
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			String strContent = cursor.getString(cursor
					.getColumnIndex("PROVINCE"));
			ListModel listModel = new ListModel();
			listModel.setTextName(strContent);
			list.add(listModel);
			cursor.moveToNext();
		}
		cursor.close();
		helper.close();

		TextView txt_name = (TextView) findViewById(2131362472);
		txt_name.setVisibility(View.GONE);
		return list;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Request and result codes are ignored; backing out of the town list gives null data, so
		// this screen stays open for another pick.
		if(data != null)
		{
			Bundle bundle = data.getExtras(); 
			String cityName = bundle.getString("city_name");
			String townName = bundle.getString("town_name");
			Intent mIntent = new Intent();
			mIntent.putExtra("city_name", cityName);
			mIntent.putExtra("town_name", townName);
			mIntent.putExtra("province_name", provinceName);
			WeatherProvinceListActivity.this.setResult(1, mIntent);
			WeatherProvinceListActivity.this.finish();
		}
	}
	

}
