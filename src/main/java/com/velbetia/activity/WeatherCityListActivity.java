/*
 * Last step of the location picker: reads the town_name extra from the starting intent and lists
 * the cities stored for that town in city_table. A tap returns the tapped row's text as city_name
 * with result code 21, then finishes. WeatherTownListActivity starts this screen with request code
 * 21 and forwards the name upward. Leaving with the back button finishes without a result, so the
 * caller receives null data.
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

public class WeatherCityListActivity extends BaseActivity {


	private ListView lv_list;
	private MyListAdapter mAdapter; 
	private String townName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weather_town_list);
		
		
		//头部标题
		TextView title = (TextView)findViewById(R.id.text_title);
		title.setText("选择查询地-地区");
		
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
		String townName = bundle.getString("town_name");
		this.townName = townName;
		lv_list = (ListView) findViewById(R.id.ListView01);
		mAdapter = new MyListAdapter(WeatherCityListActivity.this,
				getData(townName));
		lv_list.setAdapter(mAdapter);
	
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
 
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The name comes from the tapped row's text view rather than from the list data,
				// so it is exactly what the adapter displayed.
				TextView txt_name = (TextView) view.findViewById(R.id.textName);
				
				Intent mIntent = new Intent();
				mIntent.putExtra("city_name", txt_name.getText());
				WeatherCityListActivity.this.setResult(21, mIntent);
				WeatherCityListActivity.this.finish();
			}
		});

	}
	
	/**
	 * Walks the cursor from its first row until it is past the last one, so an empty result gives
	 * an empty list. The town is bound as a query argument, and the cursor and helper are closed
	 * before returning.
	 */
	private List<ListModel> getData(String townName) {
		List<ListModel> list = new ArrayList<ListModel>();

		DBHelper helper = new DBHelper(getApplicationContext());

		String sql = "select city from city_table where town = ?;";
		Cursor cursor = helper.getReadableDatabase().rawQuery(sql,
				new String[] { String.valueOf(townName) });
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			String strContent = cursor.getString(cursor.getColumnIndex("CITY"));
			ListModel listModel = new ListModel();
			listModel.setTextName(strContent);
			listModel.setImageId(1);
			list.add(listModel);
			cursor.moveToNext();
		}
		cursor.close();
		helper.close();

		// This runs inside onCreate after setContentView, so the view with this numeric id is
		// found in the inflated layout and hidden.
		TextView txt_name = (TextView) findViewById(2131362472);
		txt_name.setVisibility(View.GONE);
		return list;
	}

}
