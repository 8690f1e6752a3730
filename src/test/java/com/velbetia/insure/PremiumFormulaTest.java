package com.velbetia.insure;

import static com.velbetia.insure.InsureTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.velbetia.R;
import com.velbetia.activity.ChexianBaojiaDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The offline estimate: (int)(price 万 × 10000 × the insurer's rate) + 950 (平安's: I8OfflineQuoteTest). */
@RunWith(RobolectricTestRunner.class)
public class PremiumFormulaTest {

	private static String estimate(String keyword, String price) {
		Intent intent = new Intent().putExtra("keyword", keyword).putExtra("price", price);
		return text(Robolectric.buildActivity(ChexianBaojiaDetailActivity.class, intent).setup().get(), R.id.official_cost);
	}

	@Test
	public void eachInsurerHasItsRate() {
		assertEquals("1624", estimate("2", "15")); // 大地 0.004499
		assertEquals("1953", estimate("3", "15")); // 阳光 0.006692
		assertEquals("2598", estimate("4", "15")); // 太平洋 0.010992
		assertEquals("abc", estimate("1", "abc")); // not a number: shown as given
	}
}
