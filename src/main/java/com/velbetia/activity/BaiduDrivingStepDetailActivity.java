/*
 * Shows a driving route's summary and its step-by-step instructions. The header text comes from
 * intent extras, and the steps come from the static BaiduRoutePlanActivity.mCurDrivingSteps list,
 * which must be filled before this screen starts. Tapping a step starts BaiduRoutePlanActivity
 * with that step's index as curStep. The back button and the back key start it with -1 instead.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.velbetia.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaiduDrivingStepDetailActivity extends BaseActivity implements View.OnClickListener{
	private ListView 			mDrivingStepListview;
	private LayoutInflater 		mInflater = null;
	private List<Map<String, Object>> mStepData;
	private Button				mBackBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidu_drivingstep_listview);
		initView();		
		initData();
	}
	
	private void initView() {
		
		((TextView) findViewById(R.id.title_text)).setText("线路详情");
		mInflater = LayoutInflater.from(this);
		
		//得到传递过来的值
		Bundle bundle = this.getIntent().getExtras();
		
		mDrivingStepListview = (ListView) findViewById(R.id.step_list);
		mBackBtn = (Button) findViewById(R.id.btn_back);
		
		//时间、距离
		TextView routeTimeDistanceTV = (TextView) findViewById(R.id.route_time_distance);
		routeTimeDistanceTV.setText(bundle.getString("timeDistance"));
		//方案
		TextView routeSchemeTV = (TextView) findViewById(R.id.route_scheme);
		routeSchemeTV.setText(bundle.getString("routeScheme"));
		//状态
		TextView routeStatusTV = (TextView) findViewById(R.id.route_status);
		routeStatusTV.setText(bundle.getString("routeStatus"));
		
		mBackBtn.setOnClickListener(this);
	}
	
	private void initData() {
		
		mStepData = new ArrayList<Map<String, Object>>();
		// Each step keeps only its instruction text, in the order of the shared list, so list
		// positions match step indexes.
		for (DrivingRouteLine.DrivingStep drivingStep : BaiduRoutePlanActivity.mCurDrivingSteps) {
			Map<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("step_instruction", drivingStep.getInstructions());
			
			mStepData.add(dataMap);
		}
		
		DrivingStepAdapter adapter = new DrivingStepAdapter();
		
		mDrivingStepListview.setAdapter(adapter);
		
		mDrivingStepListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 is the first step, so curStep lines up with mCurDrivingSteps.
				backToRouteMap(position);
			}
		});
	}
	
	/**
	 * Passes curStep in a new intent; callers use -1 to mean no particular step.
	 */
	private void backToRouteMap(int curStep) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("curStep", curStep);
		intent.putExtras(bundle);
		intent.setClass(mContext, BaiduRoutePlanActivity.class);
		mContext.startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			backToRouteMap(-1);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true stops the default back handling, so the route plan screen is started
		// instead of this one simply closing.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			backToRouteMap(-1);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	
	
	private class DrivingStepAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return mStepData.size();
		}

		@Override
		public Object getItem(int position) {
			return mStepData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when no recycled view is offered and caches its text view in the
			// tag; recycled rows reuse that holder.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_item_baidu_driving_step, null);
				holder.drivingStepInstructionTV = (TextView) convertView
						.findViewById(R.id.step_instruction);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			
			Map<String, Object> mapData = mStepData.get(position);
			// Rebinds the instruction on every call because a recycled row may still show another
			// step's text.
			holder.drivingStepInstructionTV.setText(mapData.get("step_instruction").toString());
			
			return convertView;
		}	
		
		class ViewHolder{
			TextView drivingStepInstructionTV;
		}
	}
	
	
	
}
