/*
 * Settings screen that shows the app version and cache size, clears cached data, checks for
 * updates, opens the help and about screens, and logs out. Views are injected by annotations and
 * initView runs after they are bound; onResume recomputes the logout button's visibility from the
 * shared user model's name. Logout and cache clearing both go through a warning dialog, and the
 * dialog's confirm listener does the work.
 */
package com.velbetia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.velbetia.R;
import com.velbetia.base.BaseActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.util.DataCleanUtil;
import com.velbetia.util.PreferencesUtils;
import com.velbetia.util.StringUtils;
import com.velbetia.util.UIHelper;
import com.velbetia.util.UpdateUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 设置页面
 */
@EActivity(R.layout.activity_personal_setting)
public class PersonalSettingActivity extends BaseActivity {

	@ViewById(R.id.txt_title)
	TextView txtTitle;
	@ViewById(R.id.clean_cache_layout)
	LinearLayout clearCacheLayout;
	@ViewById(R.id.txt_version)
	TextView currVersion;
	@ViewById(R.id.check_update)
	LinearLayout checkUpdate;
	@ViewById(R.id.about_us)
	LinearLayout aboutUs;
	@ViewById(R.id.common_problem)
	LinearLayout commonProblem;
	@ViewById(R.id.cache_size)
	TextView mCacheSize;
	/** 退出登录 **/
	@ViewById(R.id.btn_loginout)
	Button mExitLogin;
	@ViewById(R.id.btn_back)
	Button btnBack;

	/**
	 * Created in initView and reused by the check-update click, so that click depends on initView
	 * having run first.
	 */
	private UpdateUtil mUpdateUtil;

	@AfterViews
	void initView() {
		txtTitle.setText(getResources().getString(R.string.personal_setting));
		// 获取当前版本号
		mUpdateUtil = new UpdateUtil(mContext);
		currVersion.setText("当前版本" + mUpdateUtil.getVersion().getVersionName());

		// 获取缓存大小
		mCacheSize.setText(DataCleanUtil.getTotalCacheSize(mContext));

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 判断是否需要显示退出登录按钮
		if (!StringUtils.isEmpty(BaseApplication.mUserModel.getUserName())) {
			mExitLogin.setVisibility(View.VISIBLE);
		} else {
			mExitLogin.setVisibility(View.GONE);
		}
	}

	@Click({ R.id.btn_back, R.id.btn_loginout, R.id.clean_cache_layout, R.id.check_update, R.id.common_problem, R.id.about_us })
	void onViewClick(View v) {
		// One intent serves both navigation cases; the other cases leave it unused.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_loginout:
			loginOut();
			break;
		case R.id.clean_cache_layout:
			// 打开清理缓存对话框
			showCleanDialog();
			break;
		case R.id.check_update:
			mUpdateUtil.checkUpdate();
			break;
		case R.id.common_problem:
			// 常见问题
			intent.setClass(mContext, ChexianQAActivity.class);
			startActivity(intent);
			break;

		case R.id.about_us:
			// 关于我们
			intent.setClass(mContext, MyAbortActivity_.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/*
	 * 退出登录
	 */
	private void loginOut() {

		final SweetAlertDialog sDialog = UIHelper.showWarningSweetDailog(mContext, getResources().getString(R.string.out_login_hint));
		sDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				sDialog.dismissWithAnimation();
			}
		});
		sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				// Confirming wipes every entry in the "user_info_file" preferences and clears the
				// ID and name on the shared model, which onResume checks, then closes this screen.
				SharedPreferences.Editor edit = PreferencesUtils.getPreferences("user_info_file").edit();
				edit.clear().commit();
				BaseApplication.mUserModel.setUserID(null);
				BaseApplication.mUserModel.setUserName(null);
				finish();
				sDialog.dismiss();
			}
		});
		sDialog.show();

	}

	private void showCleanDialog() {
		final SweetAlertDialog sDialog = UIHelper.showWarningSweetDailog(mContext, getResources().getString(R.string.clear_cache_confirm));
		sDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				sDialog.dismissWithAnimation();
			}
		});
		sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			@SuppressLint("SdCardPath")
			public void onClick(SweetAlertDialog sDialog) {
				// Clears the app's web view directory and the "tuxing51" folder on external
				// storage, both handed to DataCleanUtil.
				String appDirPath = "/data/data/" + mContext.getPackageName() + "/app_webview";
				String tuXingDirPath = Environment.getExternalStorageDirectory().getPath() + "/" + "tuxing51" + "/";
				DataCleanUtil.cleanApplicationData(mContext, appDirPath, tuXingDirPath);
				// The same dialog is switched to a success dialog, and the size label is refreshed
				// only when the user confirms it.
				UIHelper.showSuccessSweetDailog(sDialog, getResources().getString(R.string.clear_cache_sucess)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						mCacheSize.setText(DataCleanUtil.getTotalCacheSize(mContext));
						sweetAlertDialog.dismiss();
					}
				});

			}
		});
	}
}
