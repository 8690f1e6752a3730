/*
 * Shows a phone-number and password login form and sends a checked login through
 * LoginUtil.doLogin. The login button first runs dataCheck, which copies the trimmed fields into
 * mUserModel and stops at the first failed rule. It then checks the network and logs in with the
 * typed password encoded twice by MD5Util. Register and password recovery both open
 * RegisterActivity for a result. onActivityResult either logs in from saved preferences or passes
 * the result back to this screen's caller. The remember checkbox only updates mAutoLogin, which is
 * passed to each doLogin call.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetia.base.BaseActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.UserModel;
import com.velbetia.util.LoginUtil;
import com.velbetia.util.MD5Util;
import com.velbetia.util.Network;
import com.velbetia.util.PreferencesUtils;
import com.velbetia.util.StringUtils;

/**
 * Handles its own button clicks and checkbox changes, so all four clickable views end up in
 * onClick.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener ,
	CompoundButton.OnCheckedChangeListener{
	private Button mRightRegister;
	private TextView mForgetPassword;
	//登录按钮
	private Button btnLogin;
	// 用户名
	private EditText mAccount;
	// 密码
	private EditText mPassword;
	// 记住密码
	private CheckBox mCheckBoxRemember;
	//是否自动登入
	private boolean mAutoLogin = true;
	//登录body用户传值
	private UserModel mUserModel =new UserModel();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		//初始化
		initViews();
	}
	/**
	 * 初始化控件
	 */
	private void initViews() {
		// 设置标题
		TextView txtTitle = (TextView) findViewById(R.id.public_header_middle);
		Button btnBack = (Button) findViewById(R.id.public_header_left);	
		mRightRegister = (Button) findViewById(R.id.public_header_right);
		mAccount = (EditText) findViewById(R.id.et_register_account);
		mPassword = (EditText) findViewById(R.id.et_register_password);
		mCheckBoxRemember = (CheckBox) findViewById(R.id.cb_login_remember);
		mForgetPassword = (TextView) findViewById(R.id.tv_login_forget_password);
		btnLogin = (Button) findViewById(R.id.btn_login);
		// 设置标题
		Resources resources = getResources();
		txtTitle.setText(resources.getString(R.string.login_title));
		mRightRegister.setText(resources.getString(R.string.login_right_btn_text));
		// 注册按钮可见
		mRightRegister.setVisibility(View.VISIBLE);
		// 设置点击事件
		mForgetPassword.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		mRightRegister.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		// The checkbox is the only thing that changes mAutoLogin, which starts true. Until the
		// user toggles it, login passes true whatever the layout's initial checked state is.
		mCheckBoxRemember.setOnCheckedChangeListener(this);
	}
	/**
	 * 自动登录点击事件
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){// 自动登录被选中
			mAutoLogin = true;
		}else
			mAutoLogin = false;
		
	}

	/**
	 * 按钮的点击事件
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.public_header_left:
			this.finish();
			break;
		case R.id.public_header_right:
			// Register and password recovery both use request code 2 and differ only in the title
			// extra. onActivityResult relies on that code.
			intent.setClass(mContext, RegisterActivity.class);
			intent.putExtra("title", "注册");
			startActivityForResult(intent,2);
			break;
		case R.id.tv_login_forget_password:
			intent.setClass(mContext, RegisterActivity.class);
			intent.putExtra("title", "密码找回");
			startActivityForResult(intent,2);
			break;
		case R.id.btn_login:
			// dataCheck runs before the network check and shows its own toast on failure. With bad
			// input and no network, both toasts appear.
			boolean b = dataCheck();
			boolean checkNetWork = Network.checkNetWork(this);
			if(checkNetWork){
				if(b){
					// The typed password is encoded once and that result is encoded again before
					// doLogin receives it, along with the auto-login flag.
					LoginUtil.doLogin(mContext, LoginActivity.class.getSimpleName(), mUserModel.getUserName(), MD5Util.MD5Encode(MD5Util.MD5Encode(mUserModel.getPassword())), mAutoLogin);
					// Result code 1 is set only if the shared user model already holds a non-empty
					// user ID when doLogin returns. The activity stays open either way.
					if(!TextUtils.isEmpty(BaseApplication.mUserModel.getUserID())){
						setResult(1);
					}
				}
			}else
				Toast.makeText(this, "无法访问网络~", Toast.LENGTH_LONG).show();
		default:
			break;
		}

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 2 with data logs in again from the values saved under user_info_file. The
		// stored password goes to doLogin as read, without the double encoding applied to typed
		// input.
		if(data!=null&&requestCode==2&&resultCode==2){
			PreferencesUtils preferences = PreferencesUtils.getPreferences("user_info_file");
			String userName = preferences.getString("user_name", "");
			String userPassword = preferences.getString("user_password", "");
			boolean autoLogin = preferences.getBoolean("auto_login", false);
			LoginUtil.doLogin(mContext, LoginActivity.class.getSimpleName(), userName, userPassword, autoLogin);
		}else if(requestCode==2&&resultCode==1){// 找回密码后已登录
			// Result code 1 means the user is already logged in after recovery. The same code and
			// intent are forwarded to this activity's caller, and the screen closes.
			setResult(1, data);
			finish();
		}
	}
	
	/***
	 * 登录验证
	 */
	
	private boolean dataCheck() {
		// 表单数据初始化
		mUserModel.setUserName(mAccount.getText().toString().trim());
		// Both fields are trimmed first, so input of only spaces counts as empty and a padded
		// password is checked and sent without its spaces.
		mUserModel.setPassword(mPassword.getText().toString().trim());

		if (StringUtils.isEmpty(mUserModel.getUserName())) {
			Toast.makeText(LoginActivity.this, "请输入用户名", Toast.LENGTH_SHORT)
					.show();
			return false;
		}

		// The whole name must be 11 digits: 1, then 3 to 9, then nine more. 13812345678 passes,
		// 12812345678 fails on the second digit, and a 10-digit number fails on length.
		if(!mUserModel.getUserName().matches("[1][3-9]\\d{9}")){
			Toast.makeText(LoginActivity.this, "请输入正确的手机号码！",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		
		if (StringUtils.isEmpty(mUserModel.getPassword())) {
			Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		// Bounds are inclusive after trimming: 6 and 20 characters pass, while 5 or 21 fail.
		if (mUserModel.getPassword().length() < 6
				|| mUserModel.getPassword().length() > 20) {

			Toast.makeText(LoginActivity.this, "密码长度在6-20位之间~",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
}
