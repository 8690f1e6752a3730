/*
 * Feeds invalid values into the offline quote form and then the owner-details form, and checks the
 * toast each submit shows. The car-form cases run in a loop on one activity, so each case
 * overwrites the same three fields, and each later check is only reached if the earlier fields are
 * valid. The end-month field holds 13 for the whole loop, and its own error appears only after
 * every other field passes.
 */
package com.velbetia.insure;

import static com.velbetia.insure.InsureTestSupport.click;
import static com.velbetia.insure.InsureTestSupport.type;
import static org.junit.Assert.assertEquals;

import com.velbetia.R;
import com.velbetia.activity.ChexianBaojiaInformActivity;
import com.velbetia.activity.ChexianBaojiaMainActivity;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The offline quote form's checks: its car and owner fields. */
@RunWith(RobolectricTestRunner.class)
public class QuoteFormChecksTest {

	@Test
	public void offlineFormFields() {
		ChexianBaojiaMainActivity car = Robolectric.buildActivity(ChexianBaojiaMainActivity.class).setup().get();
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// Each case is buy year-month, price, plate and expected toast. A buy date 21 years back
		// breaks the 20-year range, "1.2.3" is not a number, "0" is a bad price and a
		// five-character plate is rejected.
		String[][] cases = { { (year - 21) + "-01", "15", "A12345", "请输入4位长时间且有效范围为距今20年" },
				{ year + "-01", "1.2.3", "A12345", "请输入合法数字" }, { year + "-01", "0", "A12345", "您输入的购车价格有误" },
				{ year + "-01", "15", "A1234", "您输入的车牌号码有误" } };
		type(car, R.id.chexian_baojia_end_month, "13"); // a bare month is read as it is
		for (String[] c : cases) {
			type(car, R.id.car_buy_time, c[0]);
			type(car, R.id.car_price, c[1]);
			type(car, R.id.chepai_number, c[2]);
			click(car, R.id.tijiao_baojia);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// Restoring a valid plate leaves only the end month wrong, so its error is the toast
		// shown.
		type(car, R.id.chepai_number, "A12345");
		click(car, R.id.tijiao_baojia);
		assertEquals("您输入的保险到期月份有误", ShadowToast.getTextOfLatestToast());

		ChexianBaojiaInformActivity owner = Robolectric.buildActivity(ChexianBaojiaInformActivity.class).setup().get();
		type(owner, R.id.chexian_baojia_inform_edt_name, "");
		click(owner, R.id.chexian_baojia_inform_nextbtn);
		assertEquals("姓名不能为空！", ShadowToast.getTextOfLatestToast());
		type(owner, R.id.chexian_baojia_inform_edt_name, "赵六");
		// A ten-digit phone number is rejected as invalid.
		type(owner, R.id.chexian_baojia_inform_edt_phone, "1381234567");
		click(owner, R.id.chexian_baojia_inform_nextbtn);
		assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
	}
}
