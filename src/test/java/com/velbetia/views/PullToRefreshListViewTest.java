package com.velbetia.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velbetia.pulltorefresh.PullToRefreshBase;
import com.velbetia.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

	private final StringBuilder mCalls = new StringBuilder();

	@Test
	public void pullDownRefreshesFooterTapLoadsMoreUntilComplete() {
		Activity activity = ViewTestSupport.activity();
		PullToRefreshListView view = new PullToRefreshListView(activity);
		view.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "一", "二", "三" }));
		view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mCalls.append("down ");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mCalls.append("up ");
			}
		});
		ViewTestSupport.show(activity, view, 480, 800);
		ListView list = view.getRefreshableView();
		// one header row before the items, as ProductListActivity's position - 1 expects
		assertEquals(1, list.getHeaderViewsCount());

		ViewTestSupport.drag(view, 100, 400);
		ViewTestSupport.drag(view, 100, 400);
		view.onRefreshComplete();
		list.getChildAt(list.getChildCount() - 1).performClick();
		list.getChildAt(list.getChildCount() - 1).performClick();
		view.onRefreshComplete();
		ViewTestSupport.drag(view, 100, 120);

		assertEquals("down up ", mCalls.toString());
	}
}
