/*
 * Builds three news items aged 5 minutes, 150 minutes, and 3 days plus one minute. It renders each
 * through NewsAdapter.getView and checks the age text shown.
 */
package com.velbetia.maint;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.adapter.NewsAdapter;
import com.velbetia.model.NewsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The news list's age text: minutes, hours, days. */
@RunWith(RobolectricTestRunner.class)
public class NewsAgeRulesTest {

	@Test
	public void ageOfEachItem() {
		long now = System.currentTimeMillis();
		List<NewsModel> news = new ArrayList<NewsModel>();
		// 150 minutes must show as 2小时前, so hours are whole hours rounded down. Three days and one
		// minute shows 3天前.
		for (Date time : new Date[] { new Date(now - 5 * 60000L), new Date(now - 150 * 60000L),
				new Date(now - 3 * 24 * 3600000L - 60000L) }) {
			NewsModel item = new NewsModel();
			item.setCompName("标题");
			item.setPictureRoute("");
			item.setCompTime(time);
			news.add(item);
		}
		NewsAdapter adapter = new NewsAdapter(RuntimeEnvironment.getApplication(), news);
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		String[] expected = { "5分钟前", "2小时前", "3天前" };
		for (int i = 0; i < expected.length; i++) {
			// A null convertView makes the adapter inflate a new row for each item.
			TextView age = (TextView) adapter.getView(i, null, parent)
					.findViewById(R.id.activity_news_list_item_information_item_time);
			assertEquals(expected[i], age.getText().toString());
		}
	}
}
