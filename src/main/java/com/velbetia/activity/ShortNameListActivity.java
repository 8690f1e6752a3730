/*
 * Lists a fixed set of province abbreviations in a single-choice list and checks the one passed as
 * "select_short_name". A tap returns the chosen one as "short_name" with RESULT_OK; back finishes
 * without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.velbetia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.base.BaseActivity;

/**
 * 车牌省份简称列表：标出当前简称，点选后以"short_name"回传
 */
public class ShortNameListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * This order is both the display order and the index onItemClick uses; the list has no header,
	 * so positions map directly to array indexes.
	 */
	private static final String[] SHORT_NAMES = { "京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘", "皖",
			"鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏", "川",
			"宁", "琼" };
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_short_name_list);
		initView();
		initData();
	}

	private void initView() {
		((TextView) findViewById(R.id.text_title)).setText("选择车牌省份");
		Button btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView = (ListView) findViewById(R.id.short_name_list);
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListView.setOnItemClickListener(this);
	}

	private void initData() {
		mListView.setAdapter(new ArrayAdapter<String>(mContext,
				android.R.layout.simple_list_item_single_choice, SHORT_NAMES));
		CharSequence selected = getIntent().getCharSequenceExtra("select_short_name");
		for (int i = 0; i < SHORT_NAMES.length; i++) {
			// A missing or unmatched extra leaves nothing checked. setSelection scrolls the
			// checked row into view.
			if (selected != null && SHORT_NAMES[i].equals(selected.toString())) {
				mListView.setItemChecked(i, true);
				mListView.setSelection(i);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("short_name", SHORT_NAMES[position]);
		setResult(RESULT_OK, intent);
		finish();
	}
}
