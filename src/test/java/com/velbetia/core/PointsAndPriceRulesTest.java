package com.velbetia.core;

import android.text.SpannableStringBuilder;
import android.widget.EditText;

import com.velbetia.model.OrderModel;
import com.velbetia.model.UserPointsModel;
import com.velbetia.util.MD5Util;
import com.velbetia.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The shared rules the order, points and login screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class PointsAndPriceRulesTest {

	private static double usePoints(String typed, int balance, double orderMoney, OrderModel order, EditText input) {
		order.setOrderMoney(orderMoney);
		input.setText(typed);
		return UserPointsModel.getUsedPointsMoney(input, order, new SpannableStringBuilder(typed), balance);
	}

	@Test
	public void pointsBuyMoneyAtFiftyAPointCappedByBalanceAndOrder() {
		EditText input = new EditText(RuntimeEnvironment.getApplication());
		OrderModel order = new OrderModel();

		// within balance and order: kept as typed, 100 points = 2 yuan
		assertEquals(2.0, usePoints("100", 500, 100.0, order, input), 0.001);
		assertEquals(100, order.getUsedPoints());

		// over the balance: the whole balance is used and written back into the field
		assertEquals(6.0, usePoints("1000", 300, 100.0, order, input), 0.001);
		assertEquals(300, order.getUsedPoints());
		assertEquals("300", input.getText().toString());

		// worth more than the order: only as many points as the order costs
		assertEquals(10.0, usePoints("10000", 20000, 10.0, order, input), 0.001);
		assertEquals(500, order.getUsedPoints());

		// nothing or nonsense typed: no points
		assertEquals(0.0, usePoints("abc", 300, 100.0, order, input), 0.001);
		assertEquals(0, order.getUsedPoints());
	}

	@Test
	public void pricesEmptinessAndPasswordHash() {
		assertEquals("￥12.50", StringUtils.formatPrice(12.5));
		assertEquals("￥0.02", StringUtils.formatPrice(1 * com.velbetia.base.Constant.POINTS_RATE_MONEY));

		assertTrue(StringUtils.isEmpty(null));
		assertTrue(StringUtils.isEmpty(""));
		assertTrue(StringUtils.isEmpty("null"));
		assertTrue(StringUtils.isEmpty("请输入"));
		assertFalse(StringUtils.isEmpty(" "));

		// passwords travel as MD5(MD5(plain)), lower-case hex
		assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Util.MD5Encode("123456"));
		assertEquals("14e1b600b1fd579f47433b88e8d85291", MD5Util.MD5Encode(MD5Util.MD5Encode("123456")));
	}
}
