/*
 * Pins down StringUtils behaviour: a price gets a currency sign and two decimals. isEmpty treats
 * null, the empty string, the text "null" and the input placeholder as empty, but a single space
 * as not empty.
 */
package com.velbetia.core;

import com.velbetia.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The shared rules the order, points and login screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class PointsAndPriceRulesTest {

	@Test
	public void pricesAndEmptiness() {
		assertEquals("￥12.50", StringUtils.formatPrice(12.5));

		assertTrue(StringUtils.isEmpty(null));
		assertTrue(StringUtils.isEmpty(""));
		assertTrue(StringUtils.isEmpty("null"));
		assertTrue(StringUtils.isEmpty("请输入"));
		assertFalse(StringUtils.isEmpty(" "));
	}
}
