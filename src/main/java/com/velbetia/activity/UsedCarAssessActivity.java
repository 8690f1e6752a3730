/*
 * Estimates a used car's current value from its purchase price and mileage after checking the
 * form, and lets the user pick a location through the province list chain. A query click copies
 * the three text fields into the string fields. dataCheck then validates them and shows a toast on
 * the first failure. Only on success does getPriceOfCarByMiles parse them and write the result
 * into carResultPrice. The picked city comes back through onActivityResult and fills carWhere.
 */
package com.velbetia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetia.R;
import com.velbetia.base.BaseActivity;
import com.velbetia.util.StringUtils;

import java.util.Calendar;

/**
 * 车价评估
 *
 */
public class UsedCarAssessActivity extends BaseActivity implements View.OnClickListener {

	private Button queryButton = null;
	private EditText carTime = null;
	private EditText carPrice = null;
	private TextView carWhere = null;
	private EditText carMiles = null;
	private TextView carResultPrice = null;
	/**
	 * Trimmed copies of the inputs taken on each query click; dataCheck and getPriceOfCarByMiles
	 * read these rather than the EditTexts, so the copy must happen first.
	 */
	private String carTimeString = null;
	private String carPriceString = null;
	private String carMilesString = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.used_car_assess);
		
		//头部标题
		TextView title = (TextView)findViewById(R.id.text_title);
		title.setText("车价评估");
		
		//返回
		Button button_back = (Button)findViewById(R.id.button_back);
		button_back.setVisibility(View.VISIBLE);
		button_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initViews();
		initEvents();
	}

	// widgets初始化
	private void initViews() {
		queryButton = (Button) findViewById(R.id.used_car_assess_query_bt);
		carTime = (EditText) findViewById(R.id.used_car_assess_time);
		carPrice = (EditText) findViewById(R.id.used_car_assess_price_et);
		carWhere = (TextView)findViewById(R.id.used_car_assess_where_txt);

		carMiles = (EditText) findViewById(R.id.used_car_assess_miles_et);
		carResultPrice = (TextView) findViewById(R.id.used_car_assess_result_price);
	}

	// 注册点击事件
	private void initEvents() {
		queryButton.setOnClickListener(this);
		carTime.setOnClickListener(this);
		carPrice.setOnClickListener(this);
		carWhere.setOnClickListener(this);
		carMiles.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent mIntent = new Intent();
		// The time, price and miles fields are also registered as click targets but fall through
		// to default, so tapping them only builds an unused Intent.
		switch (v.getId()) {
		case R.id.used_car_assess_where_txt: {
			mIntent.setClass(this, WeatherProvinceListActivity.class);
			startActivityForResult(mIntent, 1);
		}
			break;

		case R.id.used_car_assess_query_bt:
			carTimeString = carTime.getText().toString().trim();
			carMilesString = carMiles.getText().toString().trim();
			carPriceString = carPrice.getText().toString().trim();
			boolean result = dataCheck();
			if (result) {
				getPriceOfCarByMiles();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * The value falls linearly from the full price at 0 to zero at 30, in five bands of six; each
	 * band's slope is smaller than the last (5, 4, 3, 2, 1 fifteenths of the price per six), and
	 * each band starts where the previous one ends. Example: price 15 and miles 3 give 10 +
	 * 3*15/6*5/15 = 12.5. The miles text must parse as an int.
	 */
	private void getPriceOfCarByMiles() {
		int miles = Integer.parseInt(carMilesString);
		double price = Double.parseDouble(carPriceString);
		// Miles below 0 match no band, so this initial value is what gets shown.
		String temp = "5.55";

		if (miles >= 0 && miles <= 6) {
			temp = (10.0 * price / 15.0)
					+ (6 - miles) * price / 6.0 * 5.0 / 15.0 + "";
		} else if (miles > 6 && miles <= 12) {
			temp = 6.0 * price / 15.0 + (12 - miles) * price / 6.0 * 4.0 / 15.0
					+ "";
		} else if (miles > 12 && miles <= 18) {
			temp = 3.0 * price / 15.0 + (18 - miles) * price / 6.0 * 3.0 / 15.0
					+ "";
		} else if (miles > 18 && miles <= 24) {
			temp = 1.0 * price / 15.0 + (24 - miles) * price / 6.0 * 2.0 / 15.0
					+ "";
		} else if (miles > 24 && miles < 30) {
			temp = (30 - miles) * price / 6.0 * 1.0 / 15.0 + "";
		} else if (miles >= 30) {
			// At 30 or more no number is computed; this text has no dot, so the truncation below
			// shows it unchanged.
			temp = "太旧了，划不来";
			Toast.makeText(this, "里程超过30万公里后，维修保养费可能比车本身价值还高。",
					Toast.LENGTH_SHORT).show();
		}
		// 保留前两位小数
		if (temp.contains(".")) {
			// Digits past the second decimal are cut, not rounded: 10.666666 becomes 10.66, while
			// 12.5 stays 12.5.
			String[] parts = temp.split("\\.");
			carResultPrice
					.setText((parts[1].length() > 2) ? (parts[0] + "." + parts[1]
							.substring(0, 2)) : temp);

		} else {
			carResultPrice.setText(temp);
		}

	}

	/**
	 * Checks run in a fixed order, and the first failure sets false and shows its toast. The time
	 * must be six characters, read as four year digits and two month digits. Its year must lie
	 * between 20 years ago and the current year, and its month between 1 and 12. The price must be
	 * non-empty, not a lone dot, have at most one dot and be at least 1. The miles must be
	 * non-empty. Year and month are only validated; the price formula does not use them.
	 */
	private boolean dataCheck() {
		boolean result;
		//判断时间
		if (carTimeString.length() != 0 && carTimeString.length() == 6) {
			String yearString = carTimeString.substring(0, 4);
			String monthString = carTimeString.substring(4);
			Calendar calendar = Calendar.getInstance();
			int nowyera = calendar.get(Calendar.YEAR);

			// If the current year is Y, years Y-20 through Y pass, both bounds included.
			if (nowyera >= Integer.parseInt(yearString)
					&& Integer.parseInt(yearString) >= (nowyera - 20)) {
				if (12 >= Integer.parseInt(monthString)
						&& Integer.parseInt(monthString) >= 1) {
					//判断价格
					if (carPriceString.length() == 0) {
						result = false;
						Toast.makeText(this, "请输入正确合理的购车价格",
								Toast.LENGTH_SHORT).show();
					} else if (carPriceString.equals(".")) {
						result = false;
						Toast.makeText(this, "请输入合法数字", Toast.LENGTH_SHORT).show();
					} else if (StringUtils.countStr(carPriceString, ".") > 1) {
						result = false;
						Toast.makeText(this, "请输入正确合理的购车价格",
								Toast.LENGTH_SHORT).show();
					} else if (Double.parseDouble(carPriceString) < 1) {
						result = false;
						Toast.makeText(this, "输入的最小值为1", Toast.LENGTH_SHORT)
								.show();
					}
					//判断里程
					else if (carMilesString.length() == 0) {
						result = false;
						Toast.makeText(this, "请输入正确合理的行驶里程数", Toast.LENGTH_SHORT)
								.show();
					} else {
						result = true;
					}
				} else {
					result = false;
					Toast.makeText(this, "月份输入不正确", Toast.LENGTH_SHORT).show();
				}
			} else {
				result = false;
				Toast.makeText(this, "时间有效范围为距今20年", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			result = false;
			Toast.makeText(this, "请输入6位长时间且有效范围为距今20年",
					Toast.LENGTH_SHORT).show();
		}
		return result;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request and result codes are ignored; any returned intent is read for city_name, which
		// the province list passes back at the end of its chain.
		if (data != null) {
			Bundle bundle = data.getExtras();
			String cityName = bundle.getString("city_name");
			carWhere.setText(cityName);
		}
	}

}
