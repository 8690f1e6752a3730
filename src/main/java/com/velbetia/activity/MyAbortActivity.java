/*
 * Shows the app name and the version name read through UpdateUtil. Two rows open AbortDutyActivity
 * and AbortOptionActivity, and back finishes.
 */
package com.velbetia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.base.BaseActivity;
import com.velbetia.util.UpdateUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 关于我们：应用名称、版本，免责条款和意见反馈入口
 */
@EActivity(R.layout.activity_my_abort)
public class MyAbortActivity extends BaseActivity {
	@ViewById(R.id.txt_title)
	TextView txtTitle;
	@ViewById(R.id.txt_abort_app_name)
	TextView mAppName;
	@ViewById(R.id.txt_abort_version)
	TextView mVersion;

	@AfterViews
	void initView() {
		txtTitle.setText("关于我们");
		mAppName.setText(getResources().getString(R.string.app_name));
		// Builds a new UpdateUtil on every view setup; getVersion() must return a non-null object
		// here.
		mVersion.setText("当前版本" + new UpdateUtil(mContext).getVersion().getVersionName());
	}

	@Click({ R.id.btn_back, R.id.ll_abort_duty, R.id.ll_abort_option })
	void onViewClick(View v) {
		// Only the three ids listed in @Click reach this switch; the default branch does nothing.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.ll_abort_duty:
			startActivity(new Intent(mContext, AbortDutyActivity.class));
			break;
		case R.id.ll_abort_option:
			startActivity(new Intent(mContext, AbortOptionActivity.class));
			break;
		default:
			break;
		}
	}
}
