/*
 * Collects the user's name, mobile number, sex and an optional birthday, checks them, saves them
 * to the "car_insurance_file" preferences and replaces itself with ChexianBaojiaChooseActivity.
 * onCreate builds the title bar, init binds the views and hides the birthday rows, and setData
 * restores earlier answers from the same preferences. onClick toggles sex (flg2) and the gift
 * option (flg1); flg1 also shows or hides the birthday rows. The next button reads the fields and
 * runs dataCheck, and only on success calls setSp and moves on. The birthday field opens a date
 * picker instead of the keyboard, and the picker writes its text as yyyy-MM-dd.
 */
package com.velbetia.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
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

import java.util.Calendar;

/**
 * 用户个人信息界面
 * 
 */
public class ChexianBaojiaInformActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout manLayout = null;
	private LinearLayout womanLayout = null;
	/**
	 * Sex choice: 0 after tapping man, 1 after tapping woman. Stored under "flg2".
	 */
	private int flg2 = 0;
	private ImageView checkbox1 = null;
	private ImageView checkbox2 = null;
	private EditText name = null;
	private EditText phonenumber = null;
	private ImageView checkbox3 = null;
	/**
	 * Gift option: 0 is off and 1 is on. setData does not restore it, so it starts at 0 each time
	 * the screen opens and the birthday rows start hidden.
	 */
	private int flg1 = 0;
	private LinearLayout freeLayout = null;
	private LinearLayout freetipsLayout = null;
	private LinearLayout birthdayLayout = null;
	private EditText birthday = null;
	private Button nextButton = null;
	private String nameString = null;
	private String phonenumbersString = null;
	private String birthdayString = null;
	/**
	 * Reassigned to the current time at each place where it is read.
	 */
	private Calendar c = null;
	/**
	 * Id passed to showDialog and matched in onCreateDialog.
	 */
	private final int DATE_PICK_DIALOG = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chexian_baojia_inform);
		TextView txtTitle = (TextView) findViewById(R.id.base_title);
		txtTitle.setText("车险报价");
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		
		init();
		// setData must follow init because it writes into the views that init looks up. Before
		// init those fields are still null.
		setData();
	}

	/**
	 * 初始化
	 */
	private void init()
	{
		manLayout = (LinearLayout)findViewById(R.id.man);
		womanLayout = (LinearLayout)findViewById(R.id.woman);
		freeLayout = (LinearLayout)findViewById(R.id.free);
		freetipsLayout = (LinearLayout)findViewById(R.id.freetips);
		birthdayLayout = (LinearLayout)findViewById(R.id.birthday);
		
		checkbox1 = (ImageView)findViewById(R.id.checkbox1);
		checkbox2 = (ImageView)findViewById(R.id.checkbox2);
		checkbox3 = (ImageView)findViewById(R.id.checkbox3);
		
		name = (EditText)findViewById(R.id.chexian_baojia_inform_edt_name);
		phonenumber = (EditText)findViewById(R.id.chexian_baojia_inform_edt_phone);
		birthday = (EditText)findViewById(R.id.chexian_baojia_inform_birthday_edidt);
		
		nextButton = (Button)findViewById(R.id.chexian_baojia_inform_nextbtn);
		
		manLayout.setOnClickListener(this);
		womanLayout.setOnClickListener(this);
		freeLayout.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
		birthday.setOnTouchListener(touchListener);
		
		// Hidden until the gift option is switched on. Switching it on also makes dataCheck
		// require and test the birthday.
		birthdayLayout.setVisibility(View.GONE);
		freetipsLayout.setVisibility(View.GONE);
	}

	/**
	 * 加载信息
	 */
	@SuppressWarnings("deprecation")
	private void setData()
	{
		SharedPreferences sp = getSharedPreferences("car_insurance_file", Context.MODE_PRIVATE);
		flg2 = sp.getInt("flg2", 0);
		// Uses the same image pairing as onClick: flg2 0 makes checkbox1 hollow and checkbox2
		// solid, and 1 swaps them. Any other stored value leaves the layout's own images.
		if(flg2 == 0)
		{
			checkbox1.setImageResource(R.drawable.hollow_chexian_baojiae_inform_checkbox);
			checkbox2.setImageResource(R.drawable.solid_chexian_baojiae_inform_checkbox);
		}
		else if(flg2 == 1)
		{
			checkbox1.setImageResource(R.drawable.solid_chexian_baojiae_inform_checkbox);
			checkbox2.setImageResource(R.drawable.hollow_chexian_baojiae_inform_checkbox);
		}
		name.setText(sp.getString("name", ""));
		phonenumber.setText(sp.getString("phone", ""));
		// A birthday restored here is what onCreateDialog later splits to set the picker's
		// starting date, so it must keep the yyyy-MM-dd form.
		birthday.setText(sp.getString("birth", ""));
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch(v.getId())
		{
			case R.id.man:
			case R.id.checkbox1:
			{
				checkbox1.setImageResource(R.drawable.hollow_chexian_baojiae_inform_checkbox);
				checkbox2.setImageResource(R.drawable.solid_chexian_baojiae_inform_checkbox);
				flg2 = 0;
				break;
			}
			case R.id.woman:
			case R.id.checkbox2:
			{
				checkbox1.setImageResource(R.drawable.solid_chexian_baojiae_inform_checkbox);
				checkbox2.setImageResource(R.drawable.hollow_chexian_baojiae_inform_checkbox);
				flg2 = 1;
				break;
			}
			case R.id.free:
			case R.id.checkbox3:
			{
				// Alternates between 0 and 1 on each tap. Going from 0 to 1 shows the birthday
				// rows, and going from 1 to 0 hides them. Both branches break, so the next-button
				// case is not reached.
				flg1 = (flg1 + 1) % 2;
				if(flg1 == 1)
				{
					birthdayLayout.setVisibility(View.VISIBLE);
					freetipsLayout.setVisibility(View.VISIBLE);
					checkbox3.setImageResource(R.drawable.hollow_chexian_baojiae_inform_checkbox);
					break;
				}
				else if(flg1 == 0)
				{
					birthdayLayout.setVisibility(View.GONE);
					freetipsLayout.setVisibility(View.GONE);
					checkbox3.setImageResource(R.drawable.solid_chexian_baojiae_inform_checkbox);
					break;
				}
			}
			case R.id.chexian_baojia_inform_nextbtn:
			{
				// Values are trimmed, so input made only of spaces counts as empty in dataCheck.
				nameString = name.getText().toString().trim();
				phonenumbersString = phonenumber.getText().toString().trim();
				birthdayString = birthday.getText().toString().trim();
				boolean result = dataCheck();
				if(result)
				{
					// setSp commits before the next screen starts, so ChexianBaojiaChooseActivity
					// reads the new values in its onCreate. finish takes this screen off the back
					// stack.
					setSp();
					intent.setClass(ChexianBaojiaInformActivity.this, ChexianBaojiaChooseActivity.class);
					startActivity(intent);
					finish();
					break;
				}
				else
				{
					break;
				}
			}
		}
	}
	
	/**
	 * 保存信息
	 */
	private void setSp()
	{
		SharedPreferences sp = getSharedPreferences("car_insurance_file", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("flg2", flg2);
		editor.putString("name", nameString);
		editor.putString("phone", phonenumbersString);
		// birth and flg1 are written only when the gift option is on. With it off, neither key is
		// touched.
		if(flg1 == 1)
		{
			editor.putString("birth", birthdayString);
			editor.putInt("flg1", flg1);
		}
		// commit writes synchronously, so the data is stored before startActivity runs.
		editor.commit();
	}
	
	/**
	 * Checks the name, then the phone, then the birthday. On the first problem it shows a toast
	 * and returns false, so only that one problem is reported.
	 */
	private boolean dataCheck()
	{
		if(nameString.length() == 0)
		{
			Toast.makeText(ChexianBaojiaInformActivity.this, "姓名不能为空！", Toast.LENGTH_SHORT).show();
			return false;
		}
		else if(phonenumbersString.length() == 0)
		{
			Toast.makeText(ChexianBaojiaInformActivity.this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
			return false;
		}
		else if((phonenumbersString.startsWith("13") || phonenumbersString.startsWith("14") || phonenumbersString.startsWith("15") || phonenumbersString.startsWith("16") || phonenumbersString.startsWith("17") || phonenumbersString.startsWith("18") || phonenumbersString.startsWith("19")) && phonenumbersString.length() == 11)
		{
			if(flg1 == 1)
			{
				if(birthdayString.length() == 0)
				{
					Toast.makeText(ChexianBaojiaInformActivity.this, "生日不能为空！", Toast.LENGTH_SHORT).show();
					return false;
				}
				else
				{
					String temp = birthdayString;
					String dates[] = temp.split("-");
					c = Calendar.getInstance();
					// The birth year must lie between 50 years before the current year and the
					// current year. With current year Y, Y-50 passes and Y-51 fails.
					if((Integer.parseInt(dates[0]) > c.get(Calendar.YEAR)) || ((Integer.parseInt(dates[0]) < (c.get(Calendar.YEAR) - 50))))
					{
						Toast.makeText(ChexianBaojiaInformActivity.this, "请输入合理时间", Toast.LENGTH_SHORT).show();
						return false;
					}
					temp = temp.replace("-", "");
					int year = c.get(Calendar.YEAR);
					int month = c.get(Calendar.MONTH);
					int day = c.get(Calendar.DAY_OF_MONTH);
					// Builds today as yyyyMMdd. Calendar.MONTH is 0-based, so month 2 with day 5
					// adds "0305" after the year. The padding keeps both strings the same length,
					// so comparing them as integers orders them by date.
					String nowDates = "" + year + (month < 9 ? ("0" + (month + 1)) : (month + 1)) + (day < 10 ? ("0" + day) : day);
					// A birthday later than today is rejected; today itself passes.
					if((Integer.parseInt(temp)) > Integer.parseInt(nowDates))
					{
						Toast.makeText(ChexianBaojiaInformActivity.this, "请输入合理时间", Toast.LENGTH_SHORT).show();
						return false;
					}
					return true;
				}
			}
			else
			{
				return true;
			}
		}
		else
		{
			Toast.makeText(ChexianBaojiaInformActivity.this, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
			return false;
		}
	}
	
	/**
	 * Returning true consumes every touch on the birthday field. Touching it therefore never opens
	 * the keyboard, and the picker is the way to edit it.
	 */
	private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        
        public boolean onTouch(View v, MotionEvent event) {
            switch ( v.getId() ) {
                case R.id.chexian_baojia_inform_birthday_edidt: // 定义触发控件
                    // showDialog calls onCreateDialog only the first time for this id and reuses
                    // that dialog afterwards, so the picker's starting date is fixed when it is
                    // first opened.
                    showDialog(DATE_PICK_DIALOG);
                    break;
                default:
                    break;
                }
            return true; // 消费掉该事件，不再传递
        }
    };
	
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch ( id ) {
            case DATE_PICK_DIALOG:
            	if("".equals(birthday.getText().toString()))//如果用户没有生日则使用当前时间
            	{
            		c = Calendar.getInstance();
                    dialog = new DatePickerDialog(this,
                    				new DatePickerDialog.OnDateSetListener() {
	                        
		                        @Override
		                        public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
		                        	// DatePicker months are 0-based: month 0 becomes "01", 8
		                        	// becomes "09" and 9 becomes "10". The result is yyyy-MM-dd,
		                        	// the form that dataCheck and the branch below split on "-".
		                        	String datePickStr = "" + year + "-" + (month < 9 ? ("0" + (month + 1)) : (month + 1)) + "-" + (dayOfMonth < 10 ? ("0" + dayOfMonth) : dayOfMonth);
		                            birthday.setText(datePickStr);
		                        }
                    				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                    break;
            	}
            	else//如果用户输入过生日，弹出日期选择器的时候用之前输入的生日
            	{
            		String dates[] = birthday.getText().toString().split("-");
            		dialog = new DatePickerDialog(this,
                    				new DatePickerDialog.OnDateSetListener() {
	                        
		                        @Override
		                        public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
		                        	String datePickStr = "" + year + "-" + (month < 9 ? ("0" + (month + 1)) : (month + 1)) + "-" + (dayOfMonth < 10 ? ("0" + dayOfMonth) : dayOfMonth);
		                            birthday.setText(datePickStr);
		                        }
                    				}, Integer.parseInt(dates[0]), Integer.parseInt(dates[1]) - 1, Integer.parseInt(dates[2]));
                    break;
            	}
                default:
                    break;
        }
        return dialog;
    }
}
