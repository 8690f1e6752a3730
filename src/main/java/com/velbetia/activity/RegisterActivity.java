/*
 * Runs a three-step phone-number flow that either registers a new account or resets a password,
 * depending on the "title" extra. In step one, the code checks the typed number, asks the
 * "isUserNameExist" SOAP service whether it is taken, and on a suitable answer generates a
 * six-digit code locally and sends it through the "Sms" service. In step two, the typed code is
 * compared with that stored value; in step three, the password is validated and sent, hashed, to
 * either "userRegisterd" or "updatePwd". A Timer thread posts message 99 once per second to a
 * main-thread handler, which counts the resend button down from 60; stopTimer resets that shared
 * countdown state.
 */
package com.velbetia.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetia.R;
import com.velbetia.base.BaseActivity;
import com.velbetia.model.UserModel;
import com.velbetia.util.LoginUtil;
import com.velbetia.util.MD5Util;
import com.velbetia.util.Network;
import com.velbetia.util.ResourceUtils;
import com.velbetia.util.SoapUtils;
import com.velbetia.util.StringUtils;
import com.velbetia.util.UIHelper;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.ksoap2.serialization.SoapObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private Button mGetSMSCode;
    private Button mValidateBtn;
    private Button mSendAgain;
    private Button mNextBtn;
    private TextView mStepOne;
    private TextView mStepTwo;
    private TextView mStepThree;
    private TextView mServiceAgreement;
    private EditText mPhoneEdittext;
    private EditText mSMSCode;
    private EditText mRegPassword;
    private EditText mPasswordConfirm;
    private RelativeLayout mStepOneLayout;

    private LinearLayout mPasswordLayout;
    private LinearLayout mStepTwoLayout;
    private LinearLayout mSMSLayout;

    private CheckBox mAgreeCheckBox;

    /**
     * mTitleFlag holds the "title" extra and picks the mode: "注册" means register; "密码找回" hides the
     * agreement controls and skips the agreement check; onClick treats any value other than "注册"
     * as a password reset.
     */
    private String mUserNameStr, mPasswordStr, pwdConfirm, mTitleFlag;
    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Seconds left before the resend button is enabled again: the handler decrements it once per
     * tick, and stopTimer puts it back to 60.
     */
    private int mCount = 60;
    public UserModel mUserModel = new UserModel();
    /**
     * Holds the last code sent by SMS; the starting value -1000 can never equal a positive entry,
     * so no code is accepted before one has been generated.
     */
    private int mRandomSMSCode = -1000;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 99:
                    mCount--;
                    updateTextView();
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initViews();
    }

    /**
     * The launching intent must carry extras with a "title" string, because mTitleFlag is later
     * compared with equals().
     */
    private void initViews() {
        Button btnBack = (Button) findViewById(R.id.btn_title_back);
        mTitleFlag = getIntent().getExtras().getString("title");
        TextView txtTitle = (TextView) findViewById(R.id.title_bar_layout);
        txtTitle.setText(mTitleFlag);

        mStepOne = (TextView) findViewById(R.id.step_one);
        mStepTwo = (TextView) findViewById(R.id.step_two);
        mStepThree = (TextView) findViewById(R.id.step_three);
        mServiceAgreement = (TextView) findViewById(R.id.service_agreement);

        mStepOneLayout = (RelativeLayout) findViewById(R.id.step_one_layout);
        mStepTwoLayout = (LinearLayout) findViewById(R.id.step_two_layout);
        mSMSLayout = (LinearLayout) findViewById(R.id.sms_layout);
        mPasswordLayout = (LinearLayout) findViewById(R.id.password_layout);

        mAgreeCheckBox = (CheckBox) findViewById(R.id.agree_cb);

        mPhoneEdittext = (EditText) findViewById(R.id.phone_number_edittext);
        mSMSCode = (EditText) findViewById(R.id.sms_code);
        mGetSMSCode = (Button) findViewById(R.id.get_sms_code);
        mValidateBtn = (Button) findViewById(R.id.validate_sms_code);
        mSendAgain = (Button) findViewById(R.id.get_again);
        mRegPassword = (EditText) findViewById(R.id.reg_password);
        mPasswordConfirm = (EditText) findViewById(R.id.reg_password_confirm);
        mNextBtn = (Button) findViewById(R.id.next_btn);

        // 监听事件
        btnBack.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mServiceAgreement.setOnClickListener(this);
        mGetSMSCode.setOnClickListener(this);
        mValidateBtn.setOnClickListener(this);
        mSendAgain.setOnClickListener(this);

        // 初始化控件信息
        mSendAgain.setText(getResources().getString(R.string.re_send_sms_text));
        mServiceAgreement.setText(Html.fromHtml(getResources()
                .getString(R.string.register_service_agreement_link)));
        // Starting state: step one is highlighted and only the phone-number layout is visible.
        mStepOne.setTextColor(getResources().getColor(R.color.tab_bar_color));
        mStepOneLayout.setVisibility(View.VISIBLE);
        mStepTwoLayout.setVisibility(View.GONE);
        mPasswordLayout.setVisibility(View.GONE);

        if (mTitleFlag.equals("密码找回")) {
            mAgreeCheckBox.setVisibility(View.GONE);
            mServiceAgreement.setVisibility(View.GONE);
        }

        // 开启短信验证服务
        startService(new Intent(
                "com.zftlive.android.sample.sms.service.SMSReceived").setPackage(getPackageName()));
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.btn_title_back:
                finish();
                break;
            case R.id.next_btn:
                // The next button needs a network connection and a passing passwordCheck(); the
                // mode then decides whether the register or the update-password service is called.
                if(Network.checkNetWork(this)){	
                if (passwordCheck() == true) {
                    if (mTitleFlag.equals("注册")) {
                        doRegister();
                    } else {
                        doFindPwd();
                    }
                }
                }else{
        			Toast.makeText(this, "网络断了~", Toast.LENGTH_LONG).show();
        		}
                break;
            case R.id.service_agreement:
                showSeriviceDialog();
                break;
            case R.id.get_sms_code:
                getSMSCode();
                break;
            case R.id.validate_sms_code:
                submitSMSCode();
                break;
            case R.id.get_again:
            	// Resending uses mUserNameStr as captured by getSMSCode(), not whatever is in the
            	// phone field now.
            	if(Network.checkNetWork(mContext)){
                getVerificationCode(mUserNameStr);
            	}else{
            		Toast.makeText(mContext, "网络断了~", Toast.LENGTH_SHORT).show();
            	}
                break;
        }
    }

    /**
     * Checks run in order (non-empty number, network, agreement ticked or recovery mode, number
     * format), and only when all of them pass is the server asked whether the number exists.
     */
    private void getSMSCode() {
        mUserNameStr = mPhoneEdittext.getText().toString().trim();
        if (!StringUtils.isEmpty(mUserNameStr)) {
        	if(Network.checkNetWork(mContext)){
            if (mAgreeCheckBox.isChecked() == true || mTitleFlag.equals("密码找回")) {
                if (phoneNumberCheck(mUserNameStr) == true) {
                    isPhoneNumExist();
                }
            } else {
                Toast.makeText(mContext, "您还没接受途行无忧用户协议", Toast.LENGTH_SHORT).show();
            }
        	}else{
        		Toast.makeText(mContext, "请先开启网络测试", Toast.LENGTH_SHORT).show();
        	}
        } else {
            Toast.makeText(mContext, "请输入大陆的手机号码", Toast.LENGTH_SHORT).show();
        }
    }

    private void getVerificationCode(String phoneNum) {
        // 六位验证码，范围 100000-999999
        mRandomSMSCode = new SecureRandom().nextInt(900000) + 100000;
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("mobile", phoneNum);
        // For a code of 123456, the template value sent is "#code#=123456&#minute#=5".
        parameters.put("tpl_value", "#code#=" + mRandomSMSCode
                + "&#minute#=5");
        SoapUtils.callService("Sms", parameters,
                new SoapUtils.WebServiceCallBack() {
                    @Override
                    public void onSucceed(SoapObject result) {
                        try {
                            // The first property of the response must parse as an int; 0 moves the
                            // screen to step two and starts the countdown, any other number
                            // changes nothing, and a missing or non-numeric property ends in the
                            // failure toast.
                            int resultCode = Integer.valueOf(result.getProperty(
                                    0).toString());
                            if (resultCode == 0) {
                            	  mStepOne
                                  .setTextColor(getResources().getColor(R.color.gray));
                          mStepTwo.setTextColor(getResources().getColor(
                                  R.color.tab_bar_color));
                          mStepOneLayout.setVisibility(View.GONE);
                          mStepTwoLayout.setVisibility(View.VISIBLE);
                          startTimer();
                            }
                        } catch (Exception e) {
                            Toast.makeText(mContext, "发送验证码失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        Toast.makeText(mContext, "发送验证码失败",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * Registration goes ahead only when the server answers 0 or -1, while password recovery goes
     * ahead only on 1, so each mode requires the opposite existence state.
     */
    private void isPhoneNumExist() {
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("userName", mUserNameStr);
        SoapUtils.callService("isUserNameExist", parameters,
                new SoapUtils.WebServiceCallBack() {
                    @Override
                    public void onSucceed(SoapObject result) {
                        try {
                            int resultCode = Integer.valueOf(result.getProperty(
                                    0).toString());
                            if (StringUtils.isEquals("注册", mTitleFlag)) {
                                if (resultCode == 0 || resultCode == -1) {
                                	getVerificationCode(mUserNameStr);
                                } else {
                                    Toast.makeText(mContext, "用户名已存在",
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (resultCode == 1) {
                                	getVerificationCode(mUserNameStr);
                                } else {
                                    Toast.makeText(mContext, "还没注册呢，赶紧去注册吧～",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(mContext, "发送验证码失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        Toast.makeText(mContext, "发送验证码失败",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The input must be numeric and equal the generated code; text that does not parse as an int
     * lands in the catch and shows the same wrong-code toast.
     */
    private void submitSMSCode() {
        if (!StringUtils.isBlank(mSMSCode.getText().toString().trim())) {
            try {
                int inputCode = Integer.valueOf(mSMSCode.getText().toString());
                if (inputCode > 0 && inputCode == mRandomSMSCode) {
                  // On a match, the SMS section is hidden, the password section is shown, and the
                  // step-three label is highlighted.
                  mSMSLayout.setVisibility(View.GONE);
                  mPasswordLayout.setVisibility(View.VISIBLE);
                  mStepOne.setTextColor(getResources().getColor(R.color.gray));
                  mStepTwo.setTextColor(getResources().getColor(R.color.gray));
                  mStepThree.setTextColor(getResources().getColor(
                                 R.color.tab_bar_color));
                } else {
                    Toast.makeText(mContext, "验证码错误", Toast.LENGTH_SHORT)
                            .show();
                }
            } catch (Exception e) {
                Toast.makeText(mContext, "验证码错误", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, "请输入手机验证码", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the agreement text, read from a raw resource, inside a ScrollView in a dialog; the
     * title is passed as a literal resource id.
     */
    private void showSeriviceDialog() {
        ScrollView sc = new ScrollView(this);
        sc.setBackgroundColor(getResources().getColor(R.color.white));
        TextView agreementContent = new TextView(this);
        agreementContent.setTextSize(UIHelper.sp2px(mContext, 5));
        agreementContent.setText(ResourceUtils.geFileFromRaw(
                mContext, R.raw.protocol_t2));
        sc.addView(agreementContent);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(2131231171).setView(sc);
        AlertDialog ad = builder.create();
        ad.show();
    }

    private boolean phoneNumberCheck(String phone) {
		boolean isNum = true;
        // Uses matches(), so the whole string must fit: 11 digits, starting with 1, second digit 3
        // to 9; for example, 13812345678 passes and 12812345678 fails.
        if (!phone
                .matches("[1][3-9]\\d{9}")) {
            Toast.makeText(RegisterActivity.this, "请输入正确的手机号码！",
                    Toast.LENGTH_SHORT).show();
            isNum = false;
        }else{
		isNum = true;
   
        }
   return isNum;
   }

    /**
     * Besides validating, this sets mPasswordStr, which doRegister() and doFindPwd() read, so it
     * has to run before either of them. Checks go in order: empty, then length 6 to 20 after
     * trimming (a 5-character "abc12" clears the field), then a match with the confirmation field.
     */
    private boolean passwordCheck() {
        mPasswordStr = mRegPassword.getText().toString().trim();
        pwdConfirm = mPasswordConfirm.getText().toString().trim();
        if (StringUtils.isEmpty(mPasswordStr)) {
            mRegPassword.requestFocus();
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mPasswordStr.length() < 6 || mPasswordStr.length() > 20) {
            mRegPassword.setText("");
            mRegPassword.requestFocus();
            Toast.makeText(this, "请输入合适的密码", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!mPasswordStr.equals(pwdConfirm)) {
            mPasswordConfirm.setText("");
            mPasswordConfirm.requestFocus();
            Toast.makeText(this, "2次输入密码不一致", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /*
     * 注册请求
     */
    private void doRegister() {
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("userName", mUserNameStr);
        // The password is sent as MD5 applied twice to the trimmed text.
        parameters.put("userPassword", MD5Util.MD5Encode(
                MD5Util.MD5Encode(mPasswordStr)));
        SoapUtils.callService("userRegisterd", parameters,
                new SoapUtils.WebServiceCallBack() {
                    public void onSucceed(SoapObject result) {
                        int resultCode;
                        try {
                            resultCode = Integer.valueOf(result.getProperty(
                                    0).toString());
                        } catch (Exception e) {
                            Toast.makeText(mContext, "注册失败",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Any positive code counts as success, and -1 means the name exists; 0 and
                        // other negative codes give no feedback.
                        if (resultCode > 0) {
                            Intent intent = new Intent();
                            SharedPreferences mSharedPreferences = getSharedPreferences(
                                    "user_info_file",
                                    MODE_PRIVATE);
                            SharedPreferences.Editor edit = mSharedPreferences.edit();
                            intent.putExtra("userNameResult", mUserNameStr);
                            // The first commit empties the preferences file, so only the new name,
                            // hash and auto-login flag remain after the second commit.
                            edit.clear();
                            edit.commit();
                            edit.putString("user_name",
                                    mUserNameStr);
                            edit.putString(
                                    "user_password",
                                    MD5Util.MD5Encode(MD5Util
                                            .MD5Encode(mPasswordStr)));
                            edit.putBoolean("auto_login", true);
                            edit.commit();
                            // The caller gets result code 2 and the registered name in the
                            // "userNameResult" extra.
                            setResult(2, intent);
                            finish();
                        } else if (resultCode == -1) {
                            Toast.makeText(mContext, "用户名已存在",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    public void onFailure(String result) {
                        Toast.makeText(mContext, "注册失败",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void doFindPwd() {
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("userName", mUserNameStr);
        parameters.put("userPassword", MD5Util.MD5Encode(
                MD5Util.MD5Encode(mPasswordStr)));
        SoapUtils.callService("updatePwd", parameters,
                new SoapUtils.WebServiceCallBack() {
                    public void onSucceed(SoapObject result) {
                        // Unlike the other callbacks, this parse is outside a try block. Code 1
                        // passes the name and the same double-hashed password to
                        // LoginUtil.doLogin, code 0 reports failure, and other codes show nothing.
                        int resultCode = Integer.valueOf(result.getProperty(
                                0).toString());
                        if (resultCode == 1) {
                            Intent intent = new Intent();
                            intent.putExtra("userNameResult", mUserNameStr);
                            LoginUtil.doLogin(mContext, RegisterActivity.class.getSimpleName(),mUserNameStr , MD5Util.MD5Encode(
                                    MD5Util.MD5Encode(mPasswordStr)), false);
                        } else if (resultCode == 0) {
                            Toast.makeText(mContext, "修改密码失败啦~", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        Toast.makeText(mContext, "修改密码失败啦~", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** 开始计时 */
    private void startTimer() {
        // Calling stopTimer() first cancels any running countdown and resets mCount to 60, so a
        // resend restarts at 60 instead of running two timers. A cancelled Timer cannot be
        // scheduled again, which is why both objects are created fresh here.
        stopTimer();
        mSendAgain.setEnabled(false);
        mSendAgain.setBackgroundResource(R.drawable.loading_bg);
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = Message.obtain(handler, 99);
                    handler.sendMessage(msg);
                }
            };
        }

        if (mTimer != null && mTimerTask != null) {
            // The first tick comes after one second and then once per second, so the count reaches
            // 0 after about 60 seconds.
            mTimer.schedule(mTimerTask, 1000, 1000);
        }
    }

    /** 停止计时 */
    private void stopTimer() {
        // 停止计时器时,Button显示为可点击情况
        mSendAgain.setEnabled(true);
        mSendAgain.setBackgroundResource(R.drawable.register_deactivate_code_btn_bg);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        // Drops ticks that are already queued, so a stale message cannot decrement the freshly
        // reset count.
        handler.removeMessages(99);
        mCount = 60;
        mSendAgain.setText(getResources().getString(R.string.re_send_sms_text));
    }

    @Override
    protected void onDestroy() {
        // Stops the Timer thread so it does not keep posting ticks after the activity is gone.
        stopTimer();
        super.onDestroy();
    }

    /** 更新Button的显示 */
    private void updateTextView() {
        // At 0, stopTimer() re-enables the button. Counts below 10 are padded with a leading zero
        // (7 shows as "07"), and larger counts are passed to the format string as an int.
        if (mCount == 0) {
            stopTimer();
        } else if (mCount < 10) {
            mSendAgain.setText(String.format(getResources().getString(
                            R.string.re_send_countdown_text),
                    "0" + String.valueOf(mCount)));
        } else {
            mSendAgain.setText(String.format(getResources().getString(
                            R.string.re_send_countdown_text), mCount));
        }

    }

}
