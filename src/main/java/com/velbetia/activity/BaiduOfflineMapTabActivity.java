/*
 * A two-page offline-map screen where a ViewPager and two radio buttons act as tabs and are kept
 * in step both ways. Tapping a button moves the pager through onClick. Swiping fires
 * onPageSelected, which checks the matching button and unchecks the other. The fragment list is
 * built once in initViewPager and handed to the adapter. The back button finishes the activity.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.velbetia.adapter.OfflineMapFragmentPagerAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.fragment.OfflineMapFragment;
import com.velbetia.fragment.OfflinedMapFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含标签布局的离线地图界面
 */
public class BaiduOfflineMapTabActivity extends BaseActivity implements View.OnClickListener {

    private RadioButton mFstBtn, mSndBtn;
    private ViewPager mViewPager;
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private OfflineMapFragmentPagerAdapter mPagerAdapter;
    /**
     * Page indices shared by onClick and onPageSelected; they must match the order in
     * initViewPager, where OfflinedMapFragment is added at 0 and OfflineMapFragment at 1.
     */
    private final int FIRST_FRAGMENT = 0, SECOND_FRAGMENT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offlinemap_tab);

        // Buttons are looked up before the pager gets its listener, so onPageSelected never sees
        // null button fields.
        initButton();
        initViewPager();
    }

    private void initButton() {
        mFstBtn = (RadioButton) findViewById(R.id.mFstBtn);
        mFstBtn.setOnClickListener(this);
        mSndBtn = (RadioButton) findViewById(R.id.mSndBtn);
        mSndBtn.setOnClickListener(this);
        Button backButton = (Button) findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);
    }

    private void initViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        // Keeps one page on each side of the current one; with only two pages, both fragments stay
        // created while switching.
        mViewPager.setOffscreenPageLimit(1);
        mFragments.add(new OfflinedMapFragment());
        mFragments.add(new OfflineMapFragment());
        mPagerAdapter = new OfflineMapFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mPagerAdapter);
        // Of the three callbacks, only onPageSelected does any work.
        mViewPager.setOnPageChangeListener(onPageChangeListener);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrollStateChanged(int state) {

        }

        public void onPageScrolled(int position, float fltPositionOffset, int intCurrentItem) {

        }

        // Any position other than 0 or 1 matches no case and leaves both buttons as they are.
        public void onPageSelected(int position) {
            switch (position) {
            case FIRST_FRAGMENT:
                mFstBtn.setChecked(true);
                mSndBtn.setChecked(false);
                break;
            case SECOND_FRAGMENT:
                mFstBtn.setChecked(false);
                mSndBtn.setChecked(true);
                break;
            }
        }
    };

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.mFstBtn:
            // Moving to a different page here also fires onPageSelected, which then sets the
            // checked state of both buttons.
            mViewPager.setCurrentItem(FIRST_FRAGMENT);
            break;
        case R.id.mSndBtn:
            mViewPager.setCurrentItem(SECOND_FRAGMENT);
            break;
        case R.id.backBtn:
            this.finish();
            break;
        }
    }

}
