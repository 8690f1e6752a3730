/*
 * Builds the invite text, putting the user's getUserName() value into the invite_text format, or
 * using the no-login text when it is empty, and shares it through a system chooser.
 */
package com.velbetia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.base.BaseActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.util.StringUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 邀请好友注册：邀请文字带上本人手机号
 */
@EActivity(R.layout.activity_invite_new_person)
public class InviteNewPersonActivity extends BaseActivity {
	@ViewById(R.id.txt_title)
	TextView txtTitle;
	@ViewById(R.id.txt_invite_content)
	TextView mInviteContent;

	/**
	 * Kept so that the share action sends exactly the text shown on screen.
	 */
	private String mInviteText;

	@AfterViews
	void initView() {
		txtTitle.setText(getResources().getString(R.string.invite_title));
		String phone = BaseApplication.mUserModel.getUserName();
		if (StringUtils.isEmpty(phone)) {
			mInviteText = getResources().getString(R.string.invite_text_no_login);
		} else {
			// invite_text must contain one format placeholder, which takes the phone string.
			mInviteText = String.format(getResources().getString(R.string.invite_text), phone);
		}
		mInviteContent.setText(mInviteText);
	}

	@Click({ R.id.btn_back, R.id.btn_invite_share })
	void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_invite_share:
			// ACTION_SEND with text/plain lets any text-sharing app receive it. The subject and
			// the chooser title both reuse invite_title.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.invite_title));
			intent.putExtra(Intent.EXTRA_TEXT, mInviteText);
			startActivity(Intent.createChooser(intent, getResources().getString(R.string.invite_title)));
			break;
		default:
			break;
		}
	}
}
