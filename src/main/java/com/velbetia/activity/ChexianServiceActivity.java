/*
 * Menu screen with five entries, and the activity itself is the click listener for all of them,
 * choosing the action by view id. Four entries open ChexianServiceListActivity with a "keyword"
 * extra that picks which service group the list puts first. The fifth entry places a phone call
 * directly.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velbetia.base.BaseActivity;

public class ChexianServiceActivity extends BaseActivity implements
		OnClickListener {

	private TextView mianFei = null;
	private TextView liPei = null;
	private TextView renShangShiGu = null;
	private TextView weiXiu = null;
	private TextView cal = null;
	/**
	 * One Bundle is kept for the life of the activity; each click overwrites its "keyword" entry
	 * before attaching it, so only the latest value is sent.
	 */
	Bundle bundle = new Bundle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.chexian_fuwu_activity);
		TextView title = (TextView) findViewById(R.id.text_title);
		title.setText("车险服务");
		Button btnBackButton = (Button) findViewById(R.id.btn_back);
		btnBackButton.setVisibility(View.VISIBLE);
		btnBackButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChexianServiceActivity.this.finish();
			}
		});
		init();
	}

	private void init() {
		mianFei = (TextView) findViewById(R.id.btn_ence_mianfeiservice);
		liPei = (TextView) findViewById(R.id.btn_estate_lipeiservice);
		renShangShiGu = (TextView) findViewById(R.id.btn_money_renshangshigu);
		weiXiu = (TextView) findViewById(R.id.btn_introduce_weixiu);
		cal = (TextView) findViewById(R.id.btn_loan);

		mianFei.setOnClickListener(this);
		liPei.setOnClickListener(this);
		renShangShiGu.setOnClickListener(this);
		weiXiu.setOnClickListener(this);
		cal.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// A new Intent is built for every click.
		Intent intent = new Intent();
		switch (v.getId()) {
		// Keyword values sent are "1" here, "2" and "3" below, and "0" for the free-service entry.
		// These match the four cases ChexianServiceListActivity.getData handles.
		case R.id.btn_estate_lipeiservice:
			bundle.putString("keyword", "1");
			intent.putExtras(bundle);
			intent.setClass(ChexianServiceActivity.this,
					ChexianServiceListActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_loan:
			// ACTION_CALL dials at once without showing the dialer, and it needs the CALL_PHONE
			// permission.
			Intent iTelephone = new Intent("android.intent.action.CALL", Uri.parse("tel:13800000000"));
			startActivity(iTelephone);
			break;
		case R.id.btn_money_renshangshigu:
			bundle.putString("keyword", "2");
			intent.putExtras(bundle);
			intent.setClass(ChexianServiceActivity.this,
					ChexianServiceListActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_introduce_weixiu:
			bundle.putString("keyword", "3");
			intent.putExtras(bundle);
			intent.setClass(ChexianServiceActivity.this,
					ChexianServiceListActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_ence_mianfeiservice:
			bundle.putString("keyword", "0");
			intent.putExtras(bundle);
			intent.setClass(ChexianServiceActivity.this,
					ChexianServiceListActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
}
