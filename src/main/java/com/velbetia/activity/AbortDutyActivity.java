/*
 * Shows the disclaimer screen: a title, a fixed text passed through Html.fromHtml into a text
 * view, and a back button that finishes the activity.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velbetia.base.BaseActivity;

public class AbortDutyActivity extends BaseActivity implements View.OnClickListener {
	private TextView duty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the help layout, which is expected to hold title_text, btn_back and
		// container_duty_text.
		setContentView(R.layout.activity_help);
		initview();
	}

	public void initview() {
		((TextView) findViewById(R.id.title_text)).setText("免责条款");
		Button btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setVisibility(View.VISIBLE);
		// The back button shares the activity's onClick, which matches it by its view ID.
		btnBack.setOnClickListener(this);
		duty = (TextView) findViewById(R.id.container_duty_text);
		String str = "途行无忧在此特别提醒用户认真阅读、充分理解本《规则》，特别设计免除或者限制途行无忧责任的免责条款，对用户的权利限制的条款。请你认真审慎阅读并选择接受或不接受本《规则》（未成年人应在法定监护人陪同下阅读）";
		CharSequence charSequence = Html.fromHtml(str);
		duty.setText(charSequence);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		}
	}
}
