/*
 * Serves as the menu screen of the car-insurance section, turning taps on its labelled views into
 * launches of other screens. init attaches this activity as click listener to eleven views, and
 * onClick maps each view id to a target activity class. Four company entries share one target
 * screen and differ only in the "keyword" string they pass in the shared bundle.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velbetia.base.BaseActivity;

public class ChexianIndexActivity extends BaseActivity implements OnClickListener{
	/**
	 * Reused on every click; only "keyword" is ever put in it, and each company case overwrites
	 * that value before attaching the bundle, so a later launch never carries an earlier company's
	 * value.
	 */
	Bundle bundle=new Bundle();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Here super.onCreate runs first, but the feature request still precedes setContentView,
		// which is the order the framework requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chexian_index_first);
		TextView txtTitle = (TextView)findViewById(R.id.activity_title);
		txtTitle.setText("车险达人");
		Button btnBack = (Button)findViewById(R.id.ib_back);
		btnBack.setVisibility(Button.VISIBLE);
		btnBack.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				ChexianIndexActivity.this.finish();
			}
		});
		init();
	}
	private void init() {
		// Local variable names do not follow id order: call2 leads to the plan screen and call3 to
		// the Q&A screen, as the switch in onClick shows.
		TextView kinds=(TextView)findViewById(R.id.chexian_index_first_call1);//险种选购
		TextView question=(TextView)findViewById(R.id.chexian_index_first_call3);
		TextView solution=(TextView)findViewById(R.id.chexian_index_first_call2);
		TextView service=(TextView)findViewById(R.id.chexian_index_first_call4);
		TextView pingan=(TextView)findViewById(R.id.chexian_index_first_call5);//保险公司
		TextView yangguang=(TextView)findViewById(R.id.chexian_index_second_call1);
		TextView dadi=(TextView)findViewById(R.id.chexian_index_second_call3);
		TextView taiping=(TextView)findViewById(R.id.chexian_index_second_call2);
		TextView price=(TextView)findViewById(R.id.chexian_index_first_call6);
		TextView compensation=(TextView)findViewById(R.id.chexian_index_second_call4);
		TextView add=(TextView)findViewById(R.id.chexian_index_first_btn5);
		
		// All eleven views route to the same onClick, so adding a view means registering it here
		// and adding a matching case there.
		kinds.setOnClickListener(this);
		question.setOnClickListener(this);
		solution.setOnClickListener(this);
		service.setOnClickListener(this);
		pingan.setOnClickListener(this);
		yangguang.setOnClickListener(this);
		dadi.setOnClickListener(this);
		taiping.setOnClickListener(this);
		price.setOnClickListener(this);
		compensation.setOnClickListener(this);
		add.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// A fresh Intent per click keeps class and extras from one tap out of the next; ids
		// without a case leave it unused.
		Intent intent=new Intent();
		switch(v.getId()){
		case R.id.chexian_index_first_call6:
			intent.setClass(ChexianIndexActivity.this, ChexianBaojiaMainActivity.class);
			startActivity(intent);
			break;
		case R.id.chexian_index_first_call1:
			intent.setClass(ChexianIndexActivity.this, ChexianKindsActivity.class);
			startActivity(intent);
			break;
		case R.id.chexian_index_first_call2:
			intent.setClass(ChexianIndexActivity.this, ChexianFangAnActivity.class);
			startActivity(intent);
			break;
		case R.id.chexian_index_first_call3:
			intent.setClass(ChexianIndexActivity.this, ChexianQAActivity.class);
			startActivity(intent);
			break;
		case R.id.chexian_index_first_call4:
			intent.setClass(ChexianIndexActivity.this, ChexianServiceActivity.class);
			startActivity(intent);
			break;
		case R.id.chexian_index_first_btn5:
			intent.setClass(ChexianIndexActivity.this, ChexianCompareActivity.class);
			startActivity(intent);
			break;
		case R.id.chexian_index_first_call5:
			// Company entries all open ChexianInsureActivity, which tells them apart only by this
			// string.
			bundle.putString("keyword","平安车险");
			intent.putExtras(bundle);
			intent.setClass(ChexianIndexActivity.this, ChexianInsureActivity.class);
			startActivity(intent);
			break;
		case R.id.chexian_index_second_call1:
			bundle.putString("keyword","阳光车险");
			intent.putExtras(bundle);
			intent.setClass(ChexianIndexActivity.this, ChexianInsureActivity.class); 
			startActivity(intent);
			break;
		case R.id.chexian_index_second_call3:
			bundle.putString("keyword","大地车险");
			intent.putExtras(bundle);
			intent.setClass(ChexianIndexActivity.this, ChexianInsureActivity.class); 
			startActivity(intent);
			break;
		case R.id.chexian_index_second_call2:
			bundle.putString("keyword","太平车险");
			intent.putExtras(bundle);
			intent.setClass(ChexianIndexActivity.this, ChexianInsureActivity.class); 
			startActivity(intent);
			break;
		// The claims screen is reached from a view named after compensation on the second row,
		// with no extras attached.
		case R.id.chexian_index_second_call4:
			intent.setClass(ChexianIndexActivity.this, ChexianLipeiMainActivity.class); 
			startActivity(intent);
			break;
		} 
	}
}
