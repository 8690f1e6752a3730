/*
 * Detail screen for one provider, chosen by the "keyword" extra; the "who" extra is put in front
 * of the title text. onCreate reads the extras, init binds the views and sets click handlers on
 * the two call views, and setdata fills in the content and picks the phone number. For "1" the
 * layout's own content stays and only the number changes. "2" and "3" replace the icon and texts
 * from resources and hide the time layout, the divider and the web entry. The call view dials
 * phoneString, and the web entry opens ChexianLipeiWebviewActivity with keyword "6".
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbetia.base.BaseActivity;

public class DaijiaDetailActivity extends BaseActivity implements
		OnClickListener {

	private String flg = null;
	String titleString = null;
	/**
	 * Reused for each web-entry click; its entries are overwritten each time before they are
	 * attached.
	 */
	Bundle bundle = new Bundle();
	TextView whoIcon = null;
	TextView who = null;
	TextView biaoyu = null;
	TextView shoufeibiaozhun = null;
	TextView time1 = null;
	TextView price1 = null;
	TextView time2 = null;
	TextView price2 = null;
	TextView time3 = null;
	TextView price3 = null;
	TextView attention = null;
	TextView call = null;
	TextView ecall = null;
	View line = null;
	LinearLayout timeLayout = null;
	/**
	 * This default is kept when flg matches none of the cases in setdata; the click handler reads
	 * it at click time.
	 */
	String phoneString = "10086";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.daijia_details_activity);
		Bundle b = this.getIntent().getExtras();
		flg = b.getString("keyword");
		titleString = b.getString("who");
		TextView title = (TextView) findViewById(R.id.text_title);
		// If the "who" extra is missing, Java string concatenation puts the text "null" in front.
		title.setText(titleString+"代驾");
		Button btnBackButton = (Button) findViewById(R.id.btn_back);
		btnBackButton.setVisibility(View.VISIBLE);
		btnBackButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DaijiaDetailActivity.this.finish();
			}
		});
		// init must run first, because setdata writes into the view fields that init assigns.
		init();
		setdata();
	}

	private void init() {
		whoIcon = (TextView) findViewById(R.id.daijia_detail_who_icon);
		who = (TextView) findViewById(R.id.daijia_detail_who);
		biaoyu = (TextView) findViewById(R.id.daijia_detail_biaoyu);
		shoufeibiaozhun = (TextView) findViewById(R.id.daijia_detail_shoufeibiaozhun);
		time1 = (TextView) findViewById(R.id.daijia_detail_time1);
		price1 = (TextView) findViewById(R.id.daijia_detail_price1);
		time2 = (TextView) findViewById(R.id.daijia_detail_time2);
		price2 = (TextView) findViewById(R.id.daijia_detail_price2);
		time3 = (TextView) findViewById(R.id.daijia_detail_time3);
		price3 = (TextView) findViewById(R.id.daijia_detail_price3);
		attention = (TextView) findViewById(R.id.daijia_detail_attention);
		call = (TextView) findViewById(R.id.daijia_detail_call);
		ecall = (TextView) findViewById(R.id.daijia_detail_ecall);
		line = findViewById(R.id.daijia_detail_line);
		timeLayout = (LinearLayout) findViewById(R.id.daijia_detail_timelayout);
		
		call.setOnClickListener(this);
		ecall.setOnClickListener(this);
	}

	/**
	 * Uses separate if checks; each value matches at most one branch, and other values change
	 * nothing.
	 */
	private void setdata() {
		if (flg.equals("1")) {
			phoneString = "4008903939";
		}

		if (flg.equals("2")) {
			whoIcon.setBackgroundResource(R.drawable.daijia_list_edj_icon);
			who.setText(getResources().getString(R.string.daijia_edj));
			biaoyu.setText(getResources().getString(R.string.edj_biaoyu));
			shoufeibiaozhun.setText(getResources().getString(R.string.edj_shoufei));
			time1.setText(getResources().getString(R.string.edj_time1));
			price1.setText(getResources().getString(R.string.edj_price1));
			time2.setText(getResources().getString(R.string.edj_time2));
			price2.setText(getResources().getString(R.string.edj_price2));
			// time3 and price3 are never set. Hiding the time layout and the divider leaves only
			// the first two time and price pairs showing.
			timeLayout.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			attention.setText(getResources().getString(R.string.edj_attention));
			// With this hidden, the web page can only be opened for values other than "2" and "3".
			ecall.setVisibility(View.GONE);
			phoneString = "4006138138";
		}
		if (flg.equals("3")) {
			whoIcon.setBackgroundResource(R.drawable.daijia_list_yc99_icon);
			who.setText(getResources().getString(R.string.daijia_yc99));
			biaoyu.setText(getResources().getString(R.string.yc99_biaoyu));
			shoufeibiaozhun.setText(getResources().getString(R.string.yc99_shoufei));
			// "3" reuses the "2" time strings, and only the prices, heading, text and attention
			// note differ.
			time1.setText(getResources().getString(R.string.edj_time1));
			price1.setText(getResources().getString(R.string.yc99_price1));
			time2.setText(getResources().getString(R.string.edj_time2));
			price2.setText(getResources().getString(R.string.yc99_price2));
			timeLayout.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			attention.setText(getResources().getString(R.string.yc99_attention));
			ecall.setVisibility(View.GONE);
			phoneString = "4001002003";
		}
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();  
		switch (v.getId()) {
		case R.id.daijia_detail_call:
			// Reads phoneString when clicked, so it uses whatever setdata chose. ACTION_CALL needs
			// the CALL_PHONE permission.
			Intent iTelephone = new Intent("android.intent.action.CALL", Uri.parse("tel:"+phoneString));
			startActivity(iTelephone);
			break;
		case R.id.daijia_detail_ecall:
			// Keyword "6" makes the web screen build its address from the current coordinates, and
			// the title replaces that screen's default header.
			bundle.putString("keyword", "6");
			bundle.putString("title", "e代驾");
			intent.putExtras(bundle); 
			intent.setClass(DaijiaDetailActivity.this, ChexianLipeiWebviewActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
