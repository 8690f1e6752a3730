/*
 * Shows four insurance plan profiles as tabs. Tapping a tab shows its underline, highlights its
 * label, swaps the picture and texts, and stores that plan's keyword and title in a shared Bundle.
 * The suggest button forwards that Bundle to ChexianFangAnDetailActivity, so the detail screen
 * gets whichever plan was selected last, or the first plan that init sets up. The call button
 * places a phone call directly.
 */
package com.velbetia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.base.BaseActivity;

public class ChexianFangAnActivity extends BaseActivity implements
		OnClickListener {

	TextView doubleNew = null;
	TextView newOld = null;
	TextView oldNew = null;
	TextView doubleOld = null;
	ImageView line1 = null;
	ImageView line2 = null;
	ImageView line3 = null;
	ImageView line4 = null;
	ImageView picImageView = null;
	TextView title = null;
	TextView smalltitle = null;
	TextView xiangxi = null;
	TextView suggest = null;
	TextView callmm = null;
	/**
	 * Holds only the "keyword" (fa1 to fa4) and "title" of the selected plan; each tab click
	 * overwrites both keys, so no older plan is left behind.
	 */
	Bundle bundle = new Bundle();

	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, or the platform refuses the
		// feature request.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chexian_fangan);
		((TextView) this.findViewById(R.id.TitleText)).setText("购险方案");
		Button btnBack = (Button) this.findViewById(R.id.BackButton);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		init();
	}

	private void init() {
		doubleNew = (TextView) findViewById(R.id.cx_fangan_tv1);
		newOld = (TextView) findViewById(R.id.cx_fangan_tv2);
		oldNew = (TextView) findViewById(R.id.cx_fangan_tv3);
		doubleOld = (TextView) findViewById(R.id.cx_fangan_tv4);
		line1 = (ImageView) findViewById(R.id.cx_fangan_image1);
		line2 = (ImageView) findViewById(R.id.cx_fangan_image2);
		line3 = (ImageView) findViewById(R.id.cx_fangan_image3);
		line4 = (ImageView) findViewById(R.id.cx_fangan_image4);
		picImageView = (ImageView) findViewById(R.id.chexian_fangan_car);
		title = (TextView) findViewById(R.id.chexian_fangan_title_tv);
		smalltitle = (TextView) findViewById(R.id.chexian_fangan_smalltitle_tv);
		xiangxi = (TextView) findViewById(R.id.chexian_fangan_description_tv);
		suggest = (TextView) findViewById(R.id.chexian_fangan_suggest);
		callmm = (TextView) findViewById(R.id.chexian_fangan_call);
		// Only the first underline stays visible, matching the first plan that init shows by
		// default; the label colours come from the layout until a tab is tapped.
		line2.setVisibility(View.GONE);
		line3.setVisibility(View.GONE);
		line4.setVisibility(View.GONE);
		doubleNew.setOnClickListener(this);
		newOld.setOnClickListener(this);
		oldNew.setOnClickListener(this);
		doubleOld.setOnClickListener(this);
		suggest.setOnClickListener(this);
		callmm.setOnClickListener(this);
		// 默认显示小菜鸟开新车
		picImageView.setImageResource(R.drawable.plan_one);
		title.setText("小菜鸟开新车");
		smalltitle.setText("新车新手，驾龄不足一年");
		xiangxi.setText("我是一名新手，刚刚买车，基本上什么都不知道。去哪儿都对路况不熟，开得慢总被后面的车嘀嘀。越是这样越紧张。我想买一份保障，免得有意外。车险很贵，对于新手的我，该怎么办呢？");
		// 加个默认值
		bundle.putString("keyword", "fa1");
		bundle.putString("title", "小菜鸟开新车");

	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Each tab case follows the same pattern: one underline visible, its label dark pink, the
		// other three light gray, then picture, texts and bundle; a new tab needs its own lines in
		// every case.
		case R.id.cx_fangan_tv1:
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);
			line4.setVisibility(View.GONE);
			doubleNew.setTextColor(getResources().getColor(R.color.dark_pink));
			newOld.setTextColor(getResources().getColor(R.color.light_gray));
			oldNew.setTextColor(getResources().getColor(R.color.light_gray));
			doubleOld.setTextColor(getResources().getColor(R.color.light_gray));
			picImageView.setImageResource(R.drawable.plan_one);
			title.setText("小菜鸟开新车");
			smalltitle.setText("新车新手，驾龄不足一年");
			xiangxi.setText("我是一菜鸟，刚刚买车，基本上什么都不知道。去哪儿都对路况不熟，开得慢总被后面的车嘀嘀。越是这样越紧张。我想买一份保障，免得有意外。车险很贵，对于新手的我，该怎么办呢？");
			// Keyword and title must match the plan shown, since the detail screen receives only
			// these two values.
			bundle.putString("keyword", "fa1");
			bundle.putString("title", "小菜鸟开新车");
			break;
		case R.id.cx_fangan_tv2:
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.VISIBLE);
			line3.setVisibility(View.GONE);
			line4.setVisibility(View.GONE);
			doubleNew.setTextColor(getResources().getColor(R.color.light_gray));
			newOld.setTextColor(getResources().getColor(R.color.dark_pink));
			oldNew.setTextColor(getResources().getColor(R.color.light_gray));
			doubleOld.setTextColor(getResources().getColor(R.color.light_gray));
			picImageView.setImageResource(R.drawable.plan_two);
			title.setText("小菜鸟开老车");
			smalltitle.setText("开老车，权当练手艺");
			xiangxi.setText("我在大学就考了驾照，但一直木有车。最近花6万买了一辆二手大众。终于可以施展车技了，每天都要过过瘾。车险最近要到期，老车上多了觉得浪费，上少了又怕出问题，一直在琢磨如何投保。");
			bundle.putString("keyword", "fa2");
			bundle.putString("title", "小菜鸟开老车");
			break;
		case R.id.cx_fangan_tv3:
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			line3.setVisibility(View.VISIBLE);
			line4.setVisibility(View.GONE);
			doubleNew.setTextColor(getResources().getColor(R.color.light_gray));
			newOld.setTextColor(getResources().getColor(R.color.light_gray));
			oldNew.setTextColor(getResources().getColor(R.color.dark_pink));
			doubleOld.setTextColor(getResources().getColor(R.color.light_gray));
			picImageView.setImageResource(R.drawable.plan_three);
			title.setText("熟手换新车");
			smalltitle.setText("驾龄长，安全意识强");
			xiangxi.setText("李黑白，31岁，驾龄5年。一直开亲戚的捷达，驾驶熟练，偶尔小擦挂，未出现过大的险情。今年全款买了辆大众POLO，上下班和日常使用。感觉自己的驾车技巧非常熟练，考虑如何购买车险。");
			bundle.putString("keyword", "fa3");
			bundle.putString("title", "熟手换新车");
			break;
		case R.id.cx_fangan_tv4:
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);
			line4.setVisibility(View.VISIBLE);
			doubleNew.setTextColor(getResources().getColor(R.color.light_gray));
			newOld.setTextColor(getResources().getColor(R.color.light_gray));
			oldNew.setTextColor(getResources().getColor(R.color.light_gray));
			doubleOld.setTextColor(getResources().getColor(R.color.dark_pink));
			picImageView.setImageResource(R.drawable.plan_four);
			title.setText("熟手开老车");
			smalltitle.setText("用小钱管理大风险，求稳妥");
			xiangxi.setText("杜豆腐，6年驾龄，上下班都开车。3年前买了车，一直没出过险，仅有一些小的剐蹭。偶尔跑一下长途，都非常小心谨慎。连续几年车险都没怎么用到，而每年都是几千块，想买经济实惠的。");
			bundle.putString("keyword", "fa4");
			// title=“熟手开老车”
			bundle.putString("title", "熟手开老车");
			break;
		case R.id.chexian_fangan_suggest:
			Intent intent = new Intent();
			// The detail screen reads the selected plan from the extras copied out of the shared
			// bundle.
			intent.setClass(this, ChexianFangAnDetailActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.chexian_fangan_call:
			// ACTION_CALL dials without a confirmation screen and needs the CALL_PHONE permission.
			Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ "4000000000"));
			startActivity(i);
			// No default case, so clicks from any other view are ignored.
			break;
		}

	}
}
