/*
 * Edits one personal-info field and hands it back to the calling screen. initData reads
 * "requestCode" and "data" from the launching intent. Code 1 shows a male/female picker with a
 * check mark on the current choice. Codes 2, 4, 5, 6 and 7 put the text into the input box with
 * the cursor at its end. The picker rows, the save button and the clear icon all go through
 * onClick. Saving or picking finishes the screen with result code 1 and a "result" extra, and
 * afterTextChanged rewrites typed text in upper case.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbetia.base.BaseActivity;
import com.velbetia.util.StringUtils;

public class PersonalInfoEditActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener {

	private EditText mEditText;
	private ImageView mClearInput;
	
	private RelativeLayout mCommentInfoLayout;
	private LinearLayout mGenderLayout;
	private TextView mUserMale;
	private TextView mUserFemale;

	/**
	 * Cursor offset saved in afterTextChanged so it can be put back after the text is replaced.
	 */
	private int mFocusPosition = 0;

	/**
	 * Check mark drawn to the right of the selected gender; initData gives it its bounds once.
	 */
	private Drawable mCheckDrawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info_edit);
		initView();
		initData();
	}

	private void initView() {
		Button btnBack = (Button) findViewById(R.id.btnBack);
		TextView textTitle = (TextView) findViewById(R.id.tvTitle);
		Button btnRight = (Button) findViewById(R.id.btnRight);
		
		mCommentInfoLayout=(RelativeLayout) findViewById(R.id.personal_info_edit_rlay);
		mEditText = (EditText) findViewById(R.id.edt_personal_info_edit);
		mClearInput = (ImageView) findViewById(R.id.iv_clear_input);
		mGenderLayout = (LinearLayout) findViewById(R.id.gender_rlay);
		LinearLayout personalMaleLayout = (LinearLayout) findViewById(R.id.personal_male_layout);
		LinearLayout personalFemaleLayout = (LinearLayout) findViewById(R.id.personal_female_layout);
		mUserMale = (TextView) findViewById(R.id.personal_male_txt);
		mUserFemale = (TextView) findViewById(R.id.personal_female_txt);

		btnBack.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		personalMaleLayout.setOnClickListener(this);
		personalFemaleLayout.setOnClickListener(this);
		mClearInput.setOnClickListener(this);

		btnRight.setVisibility(View.VISIBLE);
		btnRight.setText(getResources().getString(R.string.save));
		
		textTitle.setText(getResources().getString(R.string.gender_text));
		mEditText.addTextChangedListener(this);
	}

	private void initData() {
		Intent intent = getIntent();
		// -100 is used when no code was passed; it matches no case, so the layout is left as
		// inflated.
		final int requestCode = intent.getIntExtra("requestCode", -100);
		String inputData = intent.getStringExtra("data");

		mCheckDrawable = getResources().getDrawable(
				R.drawable.ico_personal_checked);
		// setCompoundDrawables draws a drawable within its own bounds, so they must be set here or
		// the check mark would not appear.
		mCheckDrawable.setBounds(0, 0, mCheckDrawable.getMinimumWidth(),
				mCheckDrawable.getMinimumHeight());

		switch (requestCode) {

		case 1:
			mCommentInfoLayout.setVisibility(View.GONE);
			mGenderLayout.setVisibility(View.VISIBLE);
			// "1" marks male; any other value, null included, marks female.
			if (!StringUtils.isEquals(inputData, "1")) {
				mUserMale.setCompoundDrawables(null, null, null, null);
				mUserFemale.setCompoundDrawables(null, null, mCheckDrawable,
						null);
			} else {
				mUserMale.setCompoundDrawables(null, null, mCheckDrawable, null);
				mUserFemale.setCompoundDrawables(null, null, null, null);
			}
			break;
		case 2:
			mEditText.setText(inputData);
			if(inputData!=null){
				// Puts the cursor after the last character, for example at offset 5 for "abcde";
				// it is skipped for null because setText(null) leaves the box empty.
				mEditText.setSelection(inputData.length());
			}
		case 4:
			mEditText.setText(inputData);
			if(inputData!=null){
				mEditText.setSelection(inputData.length());
			}
			break;
		case 5:
			mEditText.setText(inputData);
			if(inputData!=null){
				mEditText.setSelection(inputData.length());
			}
			break;
		case 6:
			mEditText.setText(inputData);
			if(inputData!=null){
				mEditText.setSelection(inputData.length());
			}
			break;
		case 7:
			mEditText.setText(inputData);
			if(inputData!=null){
				mEditText.setSelection(inputData.length());
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnRight:
			// Sends back whatever is in the box, already upper-cased by afterTextChanged, under
			// the same result code 1 that the gender picks use.
			intent.putExtra("result", mEditText.getText().toString());
			setResult(1, intent);
			finish();
			break;
		case R.id.personal_male_layout:
			mUserMale.setCompoundDrawables(null, null, mCheckDrawable, null);
			mUserFemale.setCompoundDrawables(null, null, null, null);
			// The picker returns "1" for male and "0" for female, the same coding initData reads
			// from "data".
			intent.putExtra("result", "1");
			setResult(1, intent);
			finish();
			break;
		case R.id.personal_female_layout:
			mUserMale.setCompoundDrawables(null, null, null, null);
			mUserFemale.setCompoundDrawables(null, null, mCheckDrawable, null);
			intent.putExtra("result", "0");
			setResult(1, intent);
			finish();
			break;
		case R.id.iv_clear_input:
			// Clearing also fires afterTextChanged, which leaves the box empty.
			mEditText.setText(null);
			break;
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The listener is removed first because the setText below would otherwise call
		// afterTextChanged again and loop without end.
		mEditText.removeTextChangedListener(this);
		// setText moves the cursor, so its place is saved and restored: typing "c" after "ab" with
		// the cursor ending at 3 gives "ABC" with the cursor still at 3.
		mFocusPosition = mEditText.getSelectionStart();
		mEditText.setText(s.toString().toUpperCase());
		mEditText.setSelection(mFocusPosition);
		mEditText.addTextChangedListener(this);
	}
}
