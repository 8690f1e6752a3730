/*
 * Collects the inputs for a car insurance quote: purchase year-month and price, plus plate prefix,
 * plate number and policy expiry month while the plate rows are shown. On submit it validates
 * them, saves them to the "car_insurance_file" preferences and opens ChexianBaojiaInformActivity.
 * setData refills the form from those same preferences on create, so setSp and setData must keep
 * the same keys. The flg field drives which rows show, which fields are required, which checks run
 * and what is saved. Both date rows share one year-month picker, and the plate prefix comes back
 * from ShortNameListActivity through onActivityResult.
 */
package com.velbetia.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetia.R;
import com.velbetia.base.BaseActivity;
import com.velbetia.util.DateUtils;
import com.velbetia.util.StringUtils;
import com.velbetia.view.YearAndMonthDatePickerDialog;

import java.util.Calendar;

public class ChexianBaojiaMainActivity extends BaseActivity implements OnClickListener {

	private Button tijiaoButton = null;
	private TextView chepai_shengfen = null;
	private LinearLayout isnewcar = null;
	private LinearLayout chepaiLayout = null;
	private LinearLayout enddateLayout = null;
	private ImageView picTop = null;
	private ImageView checkbox = null;
	private TextView buyCarTime = null;
	private EditText price = null;
	private EditText chepainumber = null;
	private TextView endmonth = null;
	/**
	 * Plate-row switch: 0 shows the plate and expiry rows, 1 hides them; restored in setData and
	 * saved back by setSp.
	 */
	private int flg = 0;
	private String yearString = null;
	private String priceString = null;
	private String chepaishengfenString = null;
	private String chepainumberString = null;
	private String endmonthString = null;
	private String getYearAndMonth = null;
	/**
	 * Picker target: 0 sends the chosen year-month to the purchase-time row, 1 to the expiry row;
	 * set just before each showYMPicker call.
	 */
	private int flag = 0;
	/**
	 * Refreshed on every submit before dataCheck runs, and used as the upper bound of the accepted
	 * purchase year.
	 */
	private int nowyear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chexian_baojia_main);
		((TextView) this.findViewById(R.id.TitleText)).setText("车险报价");
		Button btnBack = (Button) this.findViewById(R.id.BackButton);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// init must run first, because setData writes into the views that init looks up.
		init();
		setData();
	}

	private void init() {
		tijiaoButton = (Button) findViewById(R.id.tijiao_baojia);
		chepai_shengfen = (TextView) findViewById(R.id.chepai_shengfen);
		isnewcar = (LinearLayout) findViewById(R.id.isnewcar);
		picTop = (ImageView) findViewById(R.id.chexian_baojia_main_ban_pic);
		buyCarTime = (TextView) findViewById(R.id.car_buy_time);
		price = (EditText) findViewById(R.id.car_price);
		chepainumber = (EditText) findViewById(R.id.chepai_number);
		endmonth = (TextView) findViewById(R.id.chexian_baojia_end_month);
		chepaiLayout = (LinearLayout) findViewById(R.id.chexian_baojia_lisence_layout);
		enddateLayout = (LinearLayout) findViewById(R.id.chexian_baojia_endate_layout);
		checkbox = (ImageView) findViewById(R.id.baojia_yesno);
		tijiaoButton.setOnClickListener(this);
		chepai_shengfen.setOnClickListener(this);
		isnewcar.setOnClickListener(this);
		picTop.setOnClickListener(this);
		buyCarTime.setOnClickListener(this);
		endmonth.setOnClickListener(this);
		checkbox.setOnClickListener(this);
	}

	private void setData() {
		SharedPreferences sp = getSharedPreferences("car_insurance_file",
				Context.MODE_PRIVATE);
		// Only the flg 1 case changes the views here; with 0 the rows keep the visibility the
		// layout gives them.
		flg = sp.getInt("flg", 0);
		if (flg == 1) {
			chepaiLayout.setVisibility(View.GONE);
			enddateLayout.setVisibility(View.GONE);
			checkbox.setImageResource(R.drawable.not_have_shortname);
		}
		buyCarTime.setText(sp.getString("year", ""));
		price.setText(sp.getString("price", ""));
		chepai_shengfen.setText(sp.getString("shengfen", "京"));
		chepainumber.setText(sp.getString("chepainum", ""));
		endmonth.setText(sp.getString("date", ""));
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.chepai_shengfen:
			intent.setClass(this, ShortNameListActivity.class);
			// The current prefix is sent under "select_short_name"; the chosen one returns through
			// onActivityResult with request code 0.
			intent.putExtra("select_short_name", chepai_shengfen.getText());
			startActivityForResult(intent, 0);
			break;
		case R.id.tijiao_baojia:
			priceString = price.getText().toString().trim();
			yearString = buyCarTime.getText().toString().trim();
			chepaishengfenString = chepai_shengfen.getText().toString().trim();
			chepainumberString = chepainumber.getText().toString().trim();
			endmonthString = endmonth.getText().toString().trim();
			// The fields must be non-empty before dataCheck parses any of them as numbers; the
			// plate and expiry rows only when they show (flg 0).
			if (TextUtils.isEmpty(yearString) || TextUtils.isEmpty(priceString)
					|| flg == 0 && (TextUtils.isEmpty(chepainumberString)
					|| TextUtils.isEmpty(endmonthString))) {
				Toast.makeText(this, "有未填写项", Toast.LENGTH_SHORT).show();
			} else {
				// The picker writes yyyy-MM, so the first four characters are the year, which
				// dataCheck requires to be exactly four long.
				yearString = yearString.substring(0, 4);
				// A yyyy-MM expiry text is seven characters, and from index 5 only the two month
				// digits remain, e.g. "-07" at the end gives "07", later parsed as 7; text of two
				// characters or fewer is kept as the month.
				if (endmonthString.length() > 2) {
					endmonthString = endmonthString.substring(5);
				}
				Calendar calendar = Calendar.getInstance();
				nowyear = calendar.get(Calendar.YEAR);
				boolean result = dataCheck();
				if (result) {
					setSp();
					intent.setClass(this, ChexianBaojiaInformActivity.class);
					startActivity(intent);
				}
			}
			break;

		case R.id.isnewcar:
		case R.id.baojia_yesno:
			// Toggles between 0 and 1: 0 becomes 1 and 1 becomes 0.
			flg = (flg + 1) % 2;
			if (flg == 1) {
				chepaiLayout.setVisibility(View.GONE);
				enddateLayout.setVisibility(View.GONE);
				checkbox.setImageResource(R.drawable.not_have_shortname);
			} else if (flg == 0) {
				chepaiLayout.setVisibility(View.VISIBLE);
				enddateLayout.setVisibility(View.VISIBLE);
				checkbox.setImageResource(R.drawable.have_shortname);
			}
			break;
		case R.id.car_buy_time:
			flag = 0;
			showYMPicker();
			break;
		case R.id.chexian_baojia_end_month:
			flag = 1;
			showYMPicker();
			break;

		default:
			break;
		}
	}

	/**
	 * 数据检查
	 * 
	 * @return valid
	 */
	private boolean dataCheck() {
		// Starts false and becomes true only on the two success branches; every failure shows its
		// own toast and returns false.
		boolean valid = false;
		// With the clock year Y, years from Y-20 to Y inclusive pass, so Y-21 or Y+1 fall to the
		// toast in the final else.
		if (yearString.length() == 4
				&& Integer.valueOf(yearString) <= nowyear
				&& Integer.valueOf(yearString) >= nowyear - 20) {
			// A lone dot and more than one dot are rejected before parseDouble can see them:
			// "12.5" has one dot and goes on, "1.2.5" has two and stops here; after that "0" or
			// "0.0" fails the above-zero check.
			if (priceString.equals(".")) {
				Toast.makeText(this, "请输入合法数字", Toast.LENGTH_SHORT).show();
			} else if (StringUtils.countStr(priceString, ".") > 1) {
				Toast.makeText(this, "请输入合法数字", Toast.LENGTH_SHORT).show();
			} else if (priceString.length() == 0
					|| Double.parseDouble(priceString) <= 0) {
				Toast.makeText(this, "您输入的购车价格有误", Toast.LENGTH_SHORT).show();
			} else {
				// 如果有牌照
				if (flg == 0) {
					// The number typed after the prefix must be exactly six characters; the month
					// must then parse to 1 through 12.
					if (chepainumberString.length() != 6) {
						Toast.makeText(this, "您输入的车牌号码有误",
								Toast.LENGTH_SHORT).show();
					} else if (endmonthString.length() == 0
							|| Integer.valueOf(endmonthString) > 12
							|| Integer.valueOf(endmonthString) < 1) {
						Toast.makeText(this, "您输入的保险到期月份有误",
								Toast.LENGTH_SHORT).show();
					} else {
						valid = true;
					}
				} else { // 是新车
					valid = true;
				}
			}
		} else {
			Toast.makeText(this, "请输入4位长时间且有效范围为距今20年",
					Toast.LENGTH_SHORT).show();
		}
		return valid;

	}

	/**
	 * 把年份 车险等记录在sharedpreference保存
	 */
	private void setSp() {
		Editor editor = getSharedPreferences("car_insurance_file",
				Context.MODE_PRIVATE).edit();
		// Stores the full yyyy-MM text from the view rather than the cut yearString, so setData
		// restores what the picker showed.
		editor.putString("year", buyCarTime.getText().toString().trim());
		editor.putString("price", priceString);
		editor.putInt("flg", flg);
		// 只保存有车牌的
		if (flg == 0) {
			editor.putString("shengfen", chepaishengfenString);
			editor.putString("chepainum", chepainumberString);
			editor.putString("date", endmonth.getText().toString().trim());
		}
		// commit writes synchronously, so the values are stored before onClick starts the next
		// activity.
		editor.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Only results that carry an intent are read; request code 0 is the prefix list opened
		// from onClick.
		if (intent != null) {
			switch (requestCode) {
			case 0:
				String ShortName = intent.getExtras().getString("short_name");
				chepai_shengfen.setText(ShortName);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 显示年月选择器
	 */
	private void showYMPicker() {
		final Calendar localCalendar = Calendar.getInstance();
		// The picker starts from the purchase-time text parsed as yyyy-MM, for both targets.
		localCalendar.setTime(DateUtils.strToDate("yyyy-MM",
				buyCarTime.getText().toString()));
		new YearAndMonthDatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view,
							int year, int monthOfYear,
							int dayOfMonth) {
						// Calendar fields 1 and 2 are YEAR and the zero-based MONTH; the day is
						// left as parsed, and the result is formatted back to yyyy-MM.
						localCalendar.set(1, year);
						localCalendar.set(2, monthOfYear);
						getYearAndMonth = DateUtils.clanderTodatetime(
								localCalendar, "yyyy-MM");
						if (flag == 0) {
							buyCarTime.setText(getYearAndMonth);
						} else {
							endmonth.setText(getYearAndMonth);
						}

					}
				}, localCalendar.get(1), localCalendar.get(2),
				localCalendar.get(5)).show();

	}
}
