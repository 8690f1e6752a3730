package com.velbetia.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;

import com.velbetia.view.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

	private XListView mList;
	private int mLoads;

	@Before
	public void setUp() {
		Activity activity = ViewTestSupport.activity();
		mList = new XListView(activity);
		mList.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "一", "二", "三" }));
		mList.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				mLoads++;
			}
		});
		ViewTestSupport.show(activity, mList, 480, 800);
	}

	private View footer() {
		return mList.getChildAt(mList.getChildCount() - 1);
	}

	@Test
	public void footerTapLoadsMoreOnlyWhenEnabledAndOncePerLoad() {
		assertEquals(1, mList.getHeaderViewsCount());
		footer().performClick();
		assertEquals(0, mLoads);

		mList.setPullLoadEnable(true);
		footer().performClick();
		footer().performClick();
		assertEquals(1, mLoads);

		mList.stopLoadMore();
		footer().performClick();
		assertEquals(2, mLoads);
	}
}
