/*
 * Serves as the car insurance home screen: a grid of rows that each open another screen or place a
 * phone call. initView binds every row and the back button to this activity's single click handler
 * and starts the animation on the hot-buy label. onClick sends each row to its screen. The order
 * and quotation rows first check BaseApplication.mUserModel and send users with no user id to
 * login. Four service rows open one list screen with a different "keyword" extra. Six rows dial a
 * fixed hotline through call.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbetia.base.BaseActivity;
import com.velbetia.base.BaseApplication;

/**
 * 汽车保险
 *
 */
public class CarInsureMainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Each field is a tappable row; all are wired to onClick in initView.
	 */
	private LinearLayout insureClaimsLine, insureCommonQuestionLine,
							insureHelpServiceLine, insureBuyLine, insurePersonalOrderLine, insureHistoryPriceLine, 
							insureIntroduceLine, insureBuyProgramLine, insureClaimsServiceLine, insureAccidentServiceLine, 
							insureSiteOfAccidentServiceLine, insureChinaLifeLine, insurePacificOceanLine, insureChinaPiccLine,
							insurePingAnInsuranceLine, insureChinaPeaceLine, insureTianpingLine;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_insure_main_activity);
		initView();
	}
	
	private void initView(){
		((TextView) findViewById(R.id.head_same_title_tv)).setText("财险首页");
		Button btnBack = (Button)findViewById(R.id.head_same_back_btn);
		
		insureBuyLine = (LinearLayout) findViewById(R.id.car_insure_buy_ll);
		insurePersonalOrderLine = (LinearLayout) findViewById(R.id.car_insure_personal_order_ll);
		insureHistoryPriceLine = (LinearLayout) findViewById(R.id.car_insure_history_price_ll);
		insureIntroduceLine = (LinearLayout) findViewById(R.id.car_insure_introduce_ll);
		insureBuyProgramLine = (LinearLayout) findViewById(R.id.car_insure_buy_program_ll);
		insureClaimsLine = (LinearLayout) findViewById(R.id.car_insure_claims_ll); 
		insureCommonQuestionLine = (LinearLayout) findViewById(R.id.car_insure_claims_common_question_ll);
		insureHelpServiceLine = (LinearLayout) findViewById(R.id.car_insure_help_service_ll);
		insureClaimsServiceLine = (LinearLayout) findViewById(R.id.car_insure_claims_service_ll);
		insureAccidentServiceLine = (LinearLayout) findViewById(R.id.car_insure_accident_service_ll);
		insureSiteOfAccidentServiceLine = (LinearLayout) findViewById(R.id.car_insure_service_site_of_accident_ll);
		insureChinaLifeLine = (LinearLayout) findViewById(R.id.car_insure_service_china_life_ll);
		insurePacificOceanLine = (LinearLayout) findViewById(R.id.car_insure_service_pacific_ocean_ll);
		insureChinaPiccLine = (LinearLayout) findViewById(R.id.car_insure_service_china_picc_ll);
		insurePingAnInsuranceLine = (LinearLayout) findViewById(R.id.car_insure_service_ping_an_insurance_ll);
		insureChinaPeaceLine = (LinearLayout) findViewById(R.id.car_insure_service_china_peace_ll);
		insureTianpingLine = (LinearLayout) findViewById(R.id.car_insure_service_tianping_ll);
		
		//热门买车险
		TextView hotBuy = (TextView) findViewById(R.id.car_insure_buy_hot_buy_tv);
		// The animation is attached to the label and started at once, so it runs as soon as the
		// screen shows.
		Animation mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.car_insure_buy_hot_buy);
		hotBuy.setAnimation(mAnimation);
		mAnimation.start();
		
		btnBack.setOnClickListener(this);
		insureBuyLine.setOnClickListener(this);
		insurePersonalOrderLine.setOnClickListener(this);
		insureHistoryPriceLine.setOnClickListener(this);
		insureIntroduceLine.setOnClickListener(this);
		insureBuyProgramLine.setOnClickListener(this);
		insureClaimsLine.setOnClickListener(this); 
		insureCommonQuestionLine.setOnClickListener(this);
		insureHelpServiceLine.setOnClickListener(this);
		insureClaimsServiceLine.setOnClickListener(this); 
		insureAccidentServiceLine.setOnClickListener(this);
		insureSiteOfAccidentServiceLine.setOnClickListener(this);
		insureChinaLifeLine.setOnClickListener(this);
		insurePacificOceanLine.setOnClickListener(this);
		insureChinaPiccLine.setOnClickListener(this);
		insurePingAnInsuranceLine.setOnClickListener(this);
		insureChinaPeaceLine.setOnClickListener(this);
		insureTianpingLine.setOnClickListener(this);
		// This row has no field; it is only looked up to attach the click handler.
		findViewById(R.id.car_insure_string_index_ll).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Stays empty unless a hotline case sets it; only call reads it.
		String number = "";
		switch (v.getId()) {
		case R.id.car_insure_buy_ll://热门买车险
			intent.setClass(mContext, CarInsureCategoryActivity.class);
			startActivity(intent);
			break;
		case R.id.car_insure_personal_order_ll://个人订单
			// An empty user id means nobody is logged in, so the login screen opens instead of the
			// order list.
			if (TextUtils.isEmpty(BaseApplication.mUserModel.getUserID())) {
				intent.setClass(mContext, LoginActivity.class);
				startActivity(intent);
			} else {
				intent.setClass(mContext, CarInsureOrderListActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.car_insure_history_price_ll://个人报价
			if (TextUtils.isEmpty(BaseApplication.mUserModel.getUserID())) {
				intent.setClass(mContext, LoginActivity.class);
				startActivity(intent);
			} else {
				intent.setClass(mContext, CarInsurePersonalQuotationsActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.car_insure_introduce_ll://险种介绍
			intent.setClass(mContext, ChexianKindsActivity.class);
			startActivity(intent);			
			break;
		case R.id.car_insure_string_index_ll:
			intent.setClass(mContext, ChexianIndexActivity.class);
			startActivity(intent);
			break;
		case R.id.car_insure_buy_program_ll://购买攻略
			intent.setClass(mContext, ChexianFangAnActivity.class);
			startActivity(intent);		
			break;
		case R.id.car_insure_claims_ll://理赔指南
			intent.setClass(mContext, ChexianLipeiMainActivity.class);
			startActivity(intent);		
			break;
		case R.id.car_insure_claims_common_question_ll://常见问题
			intent.setClass(mContext, ChexianQAActivity.class);
			startActivity(intent);		
			break;
		case R.id.car_insure_help_service_ll://免费救助服务
			// The same list screen serves four rows; the keyword "0" to "3" tells it which list to
			// show.
			bundle.putString("keyword", "0");
			intent.putExtras(bundle);
			intent.setClass(mContext, ChexianServiceListActivity.class);
			startActivity(intent);		
			break;
		case R.id.car_insure_claims_service_ll://保险公司理赔客服电话
			bundle.putString("keyword", "1");
			intent.putExtras(bundle);
			intent.setClass(mContext, ChexianServiceListActivity.class);
			startActivity(intent);		
			break;
		case R.id.car_insure_accident_service_ll://事故救援电话
			bundle.putString("keyword", "2");
			intent.putExtras(bundle);
			intent.setClass(mContext, ChexianServiceListActivity.class);
			startActivity(intent);		
			break;
		case R.id.car_insure_service_site_of_accident_ll://现场查勘电话
			bundle.putString("keyword", "3");
			intent.putExtras(bundle);
			intent.setClass(mContext, ChexianServiceListActivity.class);
			startActivity(intent);		
			break;
		case R.id.car_insure_service_china_life_ll://中国人寿保险集团
			// Each hotline row sets its number and dials it straight away.
			number = "95519";
			call(number);
			break;
		case R.id.car_insure_service_pacific_ocean_ll://太平洋保险
			number = "95529";
			call(number);
			break;
		case R.id.car_insure_service_china_picc_ll://中国人保保险集团
			number = "95518";
			call(number);
			break;
		case R.id.car_insure_service_ping_an_insurance_ll: // 平安保险
			number = "95512";
			call(number);
			break;
		case R.id.car_insure_service_china_peace_ll:
			number = "95589";
			call(number);
			break;
		case R.id.car_insure_service_tianping_ll: // 天平保险
			number = "95550";
			call(number);
			break;
		case R.id.head_same_back_btn: 
			finish();
			break;
		}
	}
	
	//拨号
	private void call(String number){
		// ACTION_CALL places the call directly rather than opening the dialer, which on Android
		// needs the CALL_PHONE permission. An empty number is ignored.
		if (!TextUtils.isEmpty(number)) {
    		Intent callPhone = new Intent(
                    Intent.ACTION_CALL, Uri
                            .parse("tel:" + number));
    		startActivity(callPhone);
    	}
	}
}
