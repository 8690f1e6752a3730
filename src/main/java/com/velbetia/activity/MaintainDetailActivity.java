/*
 * Shows an item's title and remark from the launching intent above a two-tab ViewPager of detail
 * and comment fragments. Tapping a tab title or swiping changes the page. onPageSelected then
 * slides an underline image between the tab positions. initWidth must run after initView, because
 * the slide distance is computed from the underline's layout width and the screen width.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetia.adapter.MaintainFragmentPagerAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.fragment.MaintainCommentFragment;
import com.velbetia.fragment.MaintainDetailFragment;

import java.util.ArrayList;

public class MaintainDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private TextView introduceTxt;
	private TextView introduceDetails;
	private TextView introduceComment;
	
	private ImageView introduceBottomLine;
	private int bottomLineWidth;
	private ViewPager   introduceVPager;
	private ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();
	/**
	 * Pixels the underline travels between the two tabs, equal to half the screen width.
	 */
	private int position_one;//两个标签之间的偏移量
	private int offset=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintaindetail);

		// initWidth reads the underline view found in initView, so this order is required.
		initView();
		initWidth();
		initViewPager();
	}

	private void initView() {
		TextView txtTitle = (TextView) findViewById(R.id.public_header_middle);
		Button btnBack = (Button) findViewById(R.id.public_header_left);
		introduceTxt=(TextView)findViewById(R.id.introduce_text);
		introduceDetails=(TextView)findViewById(R.id.introduce_details);
		introduceComment=(TextView)findViewById(R.id.introduce_comment);
		introduceBottomLine=(ImageView)findViewById(R.id.introduce_bottom_line);
		introduceVPager=(ViewPager)findViewById(R.id.introduce_vPager);
		
		Intent msgIntent = getIntent();
		if(msgIntent!=null){
			txtTitle.setText(msgIntent.getStringExtra("componentName"));
			// A missing or empty remark extra shows the fixed placeholder text instead.
			if(msgIntent.getStringExtra("remark") != null && !"".equals(msgIntent.getStringExtra("remark"))){
				introduceTxt.setText(msgIntent.getStringExtra("remark"));
			}else{
				introduceTxt.setText("暂无介绍");
			}
		}
		btnBack.setVisibility(View.VISIBLE);
		// 设置点击事件
		introduceDetails.setOnClickListener(new MyOnClickListener(0));
		introduceComment.setOnClickListener(new MyOnClickListener(1));
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MaintainDetailActivity.this.finish();
			}
		});
	}
	//加载ViewPager数据
	private void initViewPager() {
		fragmentsList.add(new MaintainDetailFragment());
		fragmentsList.add(new MaintainCommentFragment());
		//设置适配器
		introduceVPager.setAdapter(new MaintainFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
		//设置当前的页面
		introduceVPager.setCurrentItem(0);
		//设置监听
		introduceVPager.setOnPageChangeListener(this);
	};
	//初始化计算位移值
	private void initWidth() {
		// Uses the width from the layout params. A wrap_content or match_parent width would give a
		// negative constant here rather than pixels.
		bottomLineWidth = introduceBottomLine.getLayoutParams().width;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		offset=(int)((mScreenWidth/2.0 - bottomLineWidth) /2.0);
		// Example: with mScreenWidth at 1080, the underline moves 540 px between tabs.
		position_one=(int) (mScreenWidth / 2.0);
	}	
	/**
	 * Last selected page, starting at 0 to match setCurrentItem(0).
	 */
	int currIndex = 0;
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	public void onPageSelected(int arg0) {
		Animation animation = null;
		// Only moves between pages 0 and 1 build an animation. Going from 1 to 0 slides from
		// position_one back to 0, and going from 0 to 1 slides from 0 to position_one.
		switch (arg0) {
		case 0:
			if (currIndex == 1) {
				animation = new TranslateAnimation(position_one, 0, 0, 0);
			}
			break;
		case 1:
			if (currIndex == 0) {
				animation = new TranslateAnimation(0, position_one, 0, 0);
			}
			break;
		}
		currIndex = arg0;
		// setFillAfter keeps the underline at the end of its 300 ms slide, because a view
		// animation does not move the view itself.
		animation.setFillAfter(true);
		animation.setDuration(300);
		introduceBottomLine.startAnimation(animation);
	}
	
	/**
	 * Click listener bound to one fixed pager index given at construction.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			introduceVPager.setCurrentItem(index);
		}
	};
	
}
