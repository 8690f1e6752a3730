/*
 * Shows the points menu. Each of the five rows opens PersonalPointsListActivity with a different
 * "type" string from "0" to "4". The rule icon opens the points rules screen, and back closes this
 * screen. Nothing is loaded here; the list screen fetches the records for the chosen type.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbetia.base.BaseActivity;

public class PersonalPointsMainActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_points_main);
		initView();
	}

	private void initView() {
		Button btnBack = (Button) findViewById(R.id.btnBack);
		TextView textTitle = (TextView) findViewById(R.id.tvTitle);
		ImageView pointsRule = (ImageView) findViewById(R.id.iv_points_rule);
		LinearLayout buyProductPoints = (LinearLayout) findViewById(R.id.ll_buy_product_points);
		LinearLayout addNewUserPoints = (LinearLayout) findViewById(R.id.ll_add_new_user_register);
		LinearLayout mallPoints = (LinearLayout) findViewById(R.id.ll_points_mall);
		LinearLayout addReferancePoints = (LinearLayout) findViewById(R.id.ll_add_new_user_reference);
		LinearLayout usedPoints = (LinearLayout) findViewById(R.id.ll_use_points);

		btnBack.setOnClickListener(this);
		pointsRule.setOnClickListener(this);
		buyProductPoints.setOnClickListener(this);
		addNewUserPoints.setOnClickListener(this);
		mallPoints.setOnClickListener(this);
		addReferancePoints.setOnClickListener(this);
		usedPoints.setOnClickListener(this);

		// The title is set in code, while the list screen takes its title from a string resource.
		textTitle.setText("我的积分");
	}

	@Override
	public void onClick(View v) {
		// One intent is built per click, but only the five list rows use it; the type goes as a
		// string, which the list screen parses to an int.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.iv_points_rule:
			startActivity(new Intent(mContext, PersonalPointsRuleActivity_.class));
			break;
		case R.id.ll_buy_product_points:
			intent.putExtra("type", "0");
			intent.setClass(mContext, PersonalPointsListActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_add_new_user_register:
			intent.putExtra("type", "1");
			intent.setClass(mContext, PersonalPointsListActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_points_mall:
			intent.putExtra("type", "2");
			intent.setClass(mContext, PersonalPointsListActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_add_new_user_reference:
			intent.putExtra("type", "3");
			intent.setClass(mContext, PersonalPointsListActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_use_points:
			intent.putExtra("type", "4");
			intent.setClass(mContext, PersonalPointsListActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
