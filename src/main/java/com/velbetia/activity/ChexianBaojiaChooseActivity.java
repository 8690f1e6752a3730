/*
 * Shows four insurer cards and one more card, loads the quote inputs kept in the
 * "car_insurance_file" preferences, and opens ChexianBaojiaDetailActivity for the insurer card
 * tapped. ChexianBaojiaInformActivity writes some of these inputs. onCreate sets up the title bar
 * and back button. init then makes this activity the click listener of every card, and
 * getDataForJudge fills the fields from preferences. onClick passes the stored purchase price
 * under "price" and a keyword from "1" to "4" naming the insurer.
 */
package com.velbetia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.base.BaseActivity;

/**
 * 车险选择
 * 
 */
public class ChexianBaojiaChooseActivity extends BaseActivity implements View.OnClickListener {
	
	private LinearLayout pingan = null; // 平安车险
	private LinearLayout dadi = null; // 大地车险
	private LinearLayout yangguang = null; // 阳光车险
	private LinearLayout taipingyang = null; // 太平洋车险
	private LinearLayout choujiang = null; // 抽奖按钮
	/**
	 * One Bundle is reused for every tap. Each insurer tap overwrites both "price" and "keyword",
	 * so the Intent never carries a keyword from an earlier card.
	 */
	private Bundle bundle = new Bundle();
	private String buyCarYearString = null; // 购车年份
	private String buyCarPriceString = null; // 车辆购置价格
	private String carNumberString = null; // 完整车牌号
	private String endDateString = null; // 保险到期时间
	/**
	 * Read from "flg2". ChexianBaojiaInformActivity stores 0 after the man option is tapped and 1
	 * after the woman option.
	 */
	private int sexFlg = 0; // 性别
	private int freeFlg = 0; // 是否有赠送比例
	private int isNewFlg = 0; // 新车购置
	private String nameString = null; // 用户姓名
	private String phoneNumberString = null; // 用户电话
	private String birthdayString = null; // 用户生日
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chexian_baojia_choose);
		TextView txtTitle = (TextView) findViewById(R.id.base_title);
		txtTitle.setText("车险报价");
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// init has to run before any tap is possible. getDataForJudge has to run before onClick,
		// so that the price is the stored value rather than null.
		init();
		getDataForJudge();
	}
	
	/**
	 * 初始化
	 */
	private void init()
	{
		pingan = (LinearLayout)findViewById(R.id.pingan_card);
		dadi = (LinearLayout)findViewById(R.id.dadi_card);
		yangguang = (LinearLayout)findViewById(R.id.yangguang_card);
		taipingyang = (LinearLayout)findViewById(R.id.taipingyang_card);
		choujiang = (LinearLayout)findViewById(R.id.guajiang_card);
		
		pingan.setOnClickListener(this);
		dadi.setOnClickListener(this);
		yangguang.setOnClickListener(this);
		taipingyang.setOnClickListener(this);
		choujiang.setOnClickListener(this);
	}
	
	/**
	 * 读取计算保费所需要的数据
	 */
	private void getDataForJudge()
	{
		// Same file name and mode that ChexianBaojiaInformActivity commits to, so the name, phone,
		// birthday, sex and gift flags it saves are read here. A missing key falls back to its
		// default, which is "" for strings and 0 for flags.
		SharedPreferences sp = getSharedPreferences("car_insurance_file", Context.MODE_PRIVATE);
		buyCarYearString = sp.getString("year", "");
		buyCarPriceString = sp.getString("price", "");
		// The plate is the stored province prefix followed by the number. The prefix defaults to
		// "京" when none is stored, so a stored "A12345" with no prefix gives "京A12345".
		carNumberString = sp.getString("shengfen", "京") + sp.getString("chepainum", "");
		endDateString = sp.getString("date", "");
		isNewFlg = sp.getInt("flg", 0);
		sexFlg = sp.getInt("flg2", 0);
		nameString = sp.getString("name", "");
		phoneNumberString = sp.getString("phone", "");
		birthdayString = sp.getString("birth", "");
		freeFlg = sp.getInt("flg1", 0);
	}
	
	public void onClick(View view) {
		Intent intent = new Intent();
		// Put before the switch so every insurer card carries the price. It may be "" when nothing
		// was stored, and the detail screen then shows that text unchanged.
		bundle.putString("price", buyCarPriceString);
		switch (view.getId()) {
		case R.id.pingan_card:
			// The keyword selects the insurer name, call number and rate in
			// ChexianBaojiaDetailActivity.setdata: "1" 平安, "2" 大地, "3" 阳光, "4" 太平洋.
			bundle.putString("keyword", "1");
			intent.putExtras(bundle);
			intent.setClass(ChexianBaojiaChooseActivity.this, ChexianBaojiaDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.dadi_card:
			bundle.putString("keyword", "2");
			intent.putExtras(bundle);
			intent.setClass(ChexianBaojiaChooseActivity.this, ChexianBaojiaDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.yangguang_card:
			bundle.putString("keyword", "3");
			intent.putExtras(bundle);
			intent.setClass(ChexianBaojiaChooseActivity.this, ChexianBaojiaDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.taipingyang_card:
			bundle.putString("keyword", "4");
			intent.putExtras(bundle);
			intent.setClass(ChexianBaojiaChooseActivity.this, ChexianBaojiaDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.guajiang_card:
			
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
