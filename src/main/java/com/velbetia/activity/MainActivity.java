/*
 * Hosts four fragments in a ViewPager and keeps four bottom radio buttons in step with it. A
 * button tap moves the pager, and a page change checks the matching button. On creation it also
 * sets up the CrashHandler singleton with this activity. The back key is intercepted so that two
 * presses within two seconds end the app through the application object instead of closing the
 * activity.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.velbetia.adapter.ListFragmentPagerAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.fragment.IndexMainFragment;
import com.velbetia.fragment.PersonalCenterFragment;
import com.velbetia.fragment.ProductMallFragment;
import com.velbetia.fragment.SearchFragmentOne;
import com.velbetia.util.CrashHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制fragment变化，创建fragment并通过ViewPager和底部按钮切换显示
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private ViewPager mViewPager;
	private ListFragmentPagerAdapter mPagerAdapter;
	private RadioButton mFstBtn;
	private RadioButton mSndBtn;
	private RadioButton mThdBtn;
	private RadioButton mForthBtn;
	/**
	 * These indices must match the order in which initViewPager adds the fragments.
	 */
	private final int FIRST_FRAGMENT = 0;
	private final int SECOND_FRAGMENT = 1;
	private final int THIRD_FRAGMENT = 2;
	private final int FORTH_FRAGMENT = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initButton();
		initViewPager();
		//设置程序崩溃后的异常处理程序
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(this);
	}

	/**
	 * 初始化底部标题按钮
	 */
	private void initButton() {
		mFstBtn = (RadioButton) findViewById(R.id.rg_bottom_one);
		mFstBtn.setOnClickListener(this);
		// The first button starts checked to match page 0, which the pager shows first.
		mFstBtn.setChecked(true);

		mSndBtn = (RadioButton) findViewById(R.id.rg_bottom_two);
		mSndBtn.setOnClickListener(this);

		mThdBtn = (RadioButton) findViewById(R.id.rg_bottom_three);
		mThdBtn.setOnClickListener(this);

		mForthBtn = (RadioButton) findViewById(R.id.rg_bottom_forth);
		mForthBtn.setOnClickListener(this);
	}

	/**
	 * 初始化ViewPager
	 */
	@SuppressWarnings("deprecation")
	private void initViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		// Keeps one page on each side of the current page retained by the pager.
		mViewPager.setOffscreenPageLimit(1);
		mFragments.add(new IndexMainFragment());
		mFragments.add(new SearchFragmentOne());
		mFragments.add(new ProductMallFragment());
		mFragments.add(new PersonalCenterFragment());
		mPagerAdapter = new ListFragmentPagerAdapter(
				getSupportFragmentManager(), mFragments);
		mViewPager.setAdapter(mPagerAdapter);
		// The listener keeps the bottom buttons in step with swipes. The deprecated setter is why
		// the method suppresses deprecation warnings.
		mViewPager.setOnPageChangeListener(onPageChangeListener);
	}

	/**
	 * ViewPager改变监听事件
	 */
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Checks exactly one button for positions 0 to 3. Any other position leaves the
			// buttons unchanged.
			switch (position) {
			case FIRST_FRAGMENT:
				mFstBtn.setChecked(true);
				mSndBtn.setChecked(false);
				mThdBtn.setChecked(false);
				mForthBtn.setChecked(false);
				break;
			case SECOND_FRAGMENT:
				mFstBtn.setChecked(false);
				mSndBtn.setChecked(true);
				mThdBtn.setChecked(false);
				mForthBtn.setChecked(false);
				break;
			case THIRD_FRAGMENT:
				mFstBtn.setChecked(false);
				mSndBtn.setChecked(false);
				mThdBtn.setChecked(true);
				mForthBtn.setChecked(false);
				break;
			case FORTH_FRAGMENT:
				mFstBtn.setChecked(false);
				mSndBtn.setChecked(false);
				mThdBtn.setChecked(false);
				mForthBtn.setChecked(true);
				break;
			default:
				break;
			}
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	};

	/**
	 * 监听按钮点击事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rg_bottom_one:
			// Button taps only move the pager; the button states follow through onPageSelected.
			mViewPager.setCurrentItem(FIRST_FRAGMENT);
			break;
		case R.id.rg_bottom_two:
			mViewPager.setCurrentItem(SECOND_FRAGMENT);
			break;
		case R.id.rg_bottom_three:
			mViewPager.setCurrentItem(THIRD_FRAGMENT);
			break;
		case R.id.rg_bottom_forth:
			mViewPager.setCurrentItem(FORTH_FRAGMENT);
			break;
		default:
			break;
		}
		
	}
	/**
	 * Time of the last back press that showed the hint. Starting at 0 means the first press always
	 * shows it.
	 */
	private long exitTime = 0;
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
		boolean flag = true;
        //返回键：两秒内连按两次退出程序
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
        	// Example: a press at time t shows the hint and stores t. A second press at t+1500 ms
        	// is within 2000 ms and calls onTerminate, while one at t+2500 ms shows the hint again
        	// and restarts the window.
        	if((System.currentTimeMillis()-exitTime) > 2000){
            	Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();                                
            	exitTime = System.currentTimeMillis();
         	} else {
        		BaseApplication mBaseApplication = (BaseApplication) getApplication();
        		mBaseApplication.onTerminate();
        	}
        	// The back press is reported as handled in both branches, so the activity's default
        	// back handling never runs.
        	flag = true;
        }else{
        	// Other keys go to the default handling and return its result.
        	flag = super.onKeyDown(keyCode, event);
        }
        
        return flag;
    }
}
