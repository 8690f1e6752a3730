/*
 * Shows three tabs above a ViewPager of three fragments, with an underline image that slides under
 * the selected tab. onCreate sets the title and back button. It then measures the screen to find
 * the underline's x positions, wires the tab clicks and builds the pager. A tab click only changes
 * the pager's page, so taps and swipes both reach onPageSelected, which recolors the labels and
 * animates the underline. currIndex holds the last selected page and is where each animation
 * starts.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetia.adapter.ChexianServiceFragmentPagerAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.fragment.ChexianLipeiCailiaoFragment;
import com.velbetia.fragment.ChexianLipeiChajinduFragment;
import com.velbetia.fragment.ChexianLipeiLiuchengFragment;

import java.util.ArrayList;

public class ChexianLipeiMainActivity extends BaseActivity {
	private Resources resources;
	private TextView liPeiLiuCheng, suoXuCaiLiao, jinDuChaXun;
	private ViewPager mPager;
	private ArrayList<Fragment> fragmentsList;
	private ImageView ivBottomLine;
	/**
	 * Width from the layout params, so it is only a real pixel count when the layout gives the
	 * line a fixed width.
	 */
	private int bottomLineWidth;
	/**
	 * Page index the underline currently sits under. It starts at 0 to match the pager's first
	 * page.
	 */
	private int currIndex = 0;
	/**
	 * X offsets of the second and third tabs: one third and two thirds of the screen width.
	 */
	private int position_one, position_two;
	private int offset = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chexian_lipei_main_activity);

		TextView titleTextView = (TextView) findViewById(R.id.text_title);
		titleTextView.setText("车险理赔");
		Button btnBackButton = (Button) findViewById(R.id.btn_back);
		btnBackButton.setVisibility(View.VISIBLE);
		btnBackButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChexianLipeiMainActivity.this.finish();
			}
		});
		resources = getResources();
		// InitWidth runs first because onPageSelected moves the line using position_one
		// and position_two. InitTextView fills the tab fields that onPageSelected recolors.
		InitWidth();
		InitTextView();
		InitViewPager();

	}

	/**
	 * 获得当前界面各个控件的宽度
	 */
	private void InitWidth() {
		ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
		bottomLineWidth = ivBottomLine.getLayoutParams().width;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// The screen is split into three equal tabs, and this is the gap that centers the line in
		// one of them. For example, a width of 1080 with a 120 px line gives (360 - 120) / 2 =
		// 120. Dividing by 3.0 keeps the fraction until the cast, so a width of 1000 gives a
		// position_one of 333 and a position_two of 666.
		offset = (int) ((screenW / 3.0 - bottomLineWidth) / 2);
		position_one = (int) (screenW / 3.0);
		position_two = position_one * 2;
	}

	/**
	 * 为顶部三个标签选项设置点击监听事件
	 */
	private void InitTextView() {
		liPeiLiuCheng = (TextView) findViewById(R.id.tv_guide_day);
		suoXuCaiLiao = (TextView) findViewById(R.id.tv_guide_week);
		jinDuChaXun = (TextView) findViewById(R.id.tv_guide_month);

		// Each index is a pager page index, so the order must match the order in which fragments
		// are added to fragmentsList.
		liPeiLiuCheng.setOnClickListener(new MyOnClickListener(0));
		suoXuCaiLiao.setOnClickListener(new MyOnClickListener(1));
		jinDuChaXun.setOnClickListener(new MyOnClickListener(2));
	}

	/**
	 * 初始化viewpager的布局，设置当前页为第一页
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		fragmentsList = new ArrayList<Fragment>();
		ChexianLipeiLiuchengFragment liuchengFragment = new ChexianLipeiLiuchengFragment();
		ChexianLipeiCailiaoFragment cailiaoFragment = new ChexianLipeiCailiaoFragment();
		ChexianLipeiChajinduFragment chajinduFragment = new ChexianLipeiChajinduFragment();
		// Insertion order fixes the page index of each fragment: 0, 1 and 2, matching the tab
		// indexes.
		fragmentsList.add(liuchengFragment);
		fragmentsList.add(cailiaoFragment);
		fragmentsList.add(chajinduFragment);
		mPager.setAdapter(new ChexianServiceFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentsList));
		// This runs before the listener is attached, so no onPageSelected fires for the first page
		// and currIndex stays at 0.
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 实现viewpager的滑动监听
	 */
	public class MyOnPageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {

			Animation animation = null;

			switch (position) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(position_one, 0, 0, 0);
					suoXuCaiLiao.setTextColor(resources.getColor(R.color.white));
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(position_two, 0, 0, 0);
					jinDuChaXun.setTextColor(resources.getColor(R.color.white));
				}
				liPeiLiuCheng.setTextColor(resources.getColor(R.color.red));
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, position_one, 0,
							0);
					liPeiLiuCheng.setTextColor(resources.getColor(R.color.white));
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(position_two,
							position_one, 0, 0);
					jinDuChaXun
							.setTextColor(resources.getColor(R.color.white));
				}
				suoXuCaiLiao.setTextColor(resources.getColor(R.color.red));
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, position_two, 0,
							0);
					liPeiLiuCheng.setTextColor(resources.getColor(R.color.white));
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(position_one,
							position_two, 0, 0);
					suoXuCaiLiao.setTextColor(resources.getColor(R.color.white));
				}
				jinDuChaXun.setTextColor(resources.getColor(R.color.red));
				break;
			default:
				break;
			}
			// Updated only after the switch, because each case chooses its start point from the
			// previous value.
			currIndex = position;
			// TranslateAnimation never moves the view's layout, so fill-after keeps the line drawn
			// at the end point. Each delta is an absolute tab offset measured from the unmoved
			// layout position.
			animation.setFillAfter(true);
			animation.setDuration(300);
			ivBottomLine.startAnimation(animation);
		}
	}

	/**
	 * 自定义的顶部三个标签的点击监听器
	 */
	public class MyOnClickListener implements OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Only selects the page; the recolor and the slide come from the pager's page
			// listener.
			mPager.setCurrentItem(index);
		}
	}

}
