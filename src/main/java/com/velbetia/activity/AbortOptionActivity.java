/*
 * Shows the feedback screen with a title and a back button that finishes the activity. The back
 * button uses its own anonymous listener, so the activity's onClick and initview have no effect.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velbetia.base.BaseActivity;

public class AbortOptionActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_option);
		initview();
		((TextView) findViewById(R.id.title_text)).setText("意见反馈");
		Button btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setVisibility(View.VISIBLE);
		// The anonymous listener replaces the activity as the handler, so clicks never reach the
		// empty onClick below.
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbortOptionActivity.this.finish();
			}
		});
	}

	public void initview() {
	}

	@Override
	public void onClick(View v) {
	}
}
