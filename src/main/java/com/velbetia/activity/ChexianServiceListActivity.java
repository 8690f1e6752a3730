/*
 * Builds rows for a service comparison list and shows them through ChexianServiceListAdapter. The
 * "keyword" extra picks which of four groups comes first, and the other groups follow in ascending
 * order. Each row is a six-entry String array: a group heading, an item name and four "1"/"0"
 * flags.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetia.adapter.ChexianServiceListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChexianServiceListActivity extends Activity {

	private ListView fuwu_list;
	private ChexianServiceListAdapter mAdapter;
	/**
	 * Filled by getData before the adapter is built; the adapter is handed this same list.
	 */
	private List<String[]> list = new ArrayList<String[]>();
	private String flg = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.chexian_fuwulist_activity);
		TextView title = (TextView) findViewById(R.id.text_title);
		title.setText("车险服务");
		Button btnBackButton = (Button) findViewById(R.id.btn_back);
		btnBackButton.setVisibility(View.VISIBLE);
		btnBackButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChexianServiceListActivity.this.finish();
			}
		});
		Bundle b = this.getIntent().getExtras();
		flg = b.getString("keyword");
		fuwu_list = (ListView) findViewById(R.id.chexian_fuwu_list);
		// Must run before the adapter is created, because the adapter is given the list as it
		// stands then.
		getData();
		mAdapter = new ChexianServiceListAdapter(this, list);
		fuwu_list.setAdapter(mAdapter);
	}

	/**
	 * Puts the selected group first, then the other three in their usual order. For example, flg
	 * "2" gives groups 2, 0, 1 and 3, which is 3 + 4 + 7 + 4 = 18 rows. A value other than "0" to
	 * "3" adds no rows, and the list shows empty.
	 */
	private void getData() {
		if(flg.equals("0")){
			getData0();
			getData1();
			getData2();
			getData3();
		}
		if(flg.equals("1")){
			getData1();
			getData0();
			getData2();
			getData3();
		}
		if(flg.equals("2")){
			getData2();
			getData0();
			getData1();
			getData3();
		}
		if(flg.equals("3")){
			getData3();
			getData0();
			getData1();
			getData2();
		}
	}
	private void getData0() {
		// Only a group's first array carries the heading; the rest of that group's arrays have an
		// empty string in that slot.
		String[] mianfei0 = { "免费救援服务", "免费救援", "1", "1", "1", "1" };
		String[] mianfei1 = { "", "异地救援后原地住宿", "1", "0", "0" ,"1"};
		String[] mianfei2 = { "", "电瓶充电", "1", "1", "1" ,"1"};
		String[] mianfei3 = { "", "送油加水", "1", "1", "1" ,"1"};

		list.add(mianfei0);
		list.add(mianfei1);
		list.add(mianfei2);
		list.add(mianfei3);
	}

	private void getData1() {
		// Rows in every group keep the same six-entry layout, so a new row must also have a
		// heading slot, a name and four flags.
		String[] lipei0 = { "理赔服务", "一小时通知理赔结果", "0", "0", "1" ,"0"};
		String[] lipei1 = { "", "快易免理赔服务", "0", "1", "0" ,"0"};
		String[] lipei2 = { "", "闪赔服务", "0", "0", "0" ,"1"};
		String[] lipei3 = { "", "理赔超时罚息", "0", "1", "0" ,"1"};
		String[] lipei4 = { "", "万元以下，资料齐全，一天赔付", "1", "1", "1" ,"1"};
		String[] lipei5 = { "", "上门收取理赔材料", "1", "1", "1" ,"1"};
		String[] lipei6 = { "", "全国通赔", "1", "1", "1" ,"1"};

		list.add(lipei0);
		list.add(lipei1);
		list.add(lipei2);
		list.add(lipei3);
		list.add(lipei4);
		list.add(lipei5);
		list.add(lipei6);
	}

	private void getData2() {
		String[] renshi0 = { "人伤事故服务", "事故医疗救助指导", "1", "1", "1" ,"1"};
		String[] renshi1 = { "", "人伤事故调解", "0", "1", "1" ,"0"};
		String[] renshi2 = { "", "人伤事故专人跟踪", "1", "0", "0" ,"0"};

		list.add(renshi0);
		list.add(renshi1);
		list.add(renshi2);
	}

	private void getData3() {
		String[] shigu0 = { "事故现场维修", "拖车牵引", "1", "1", "1" ,"1"};
		String[] shigu1 = { "", "故障现场维修", "1", "1", "1" ,"1"};
		String[] shigu2 = { "", "更换轮胎", "1", "1", "1" ,"1"};
		String[] shigu3 = { "", "轮胎充气", "1", "1", "1" ,"1"};

		list.add(shigu0);
		list.add(shigu1);
		list.add(shigu2);
		list.add(shigu3);
	}
}
