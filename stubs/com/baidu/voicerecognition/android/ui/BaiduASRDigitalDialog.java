// Stand-in for the Baidu speech recognition SDK (not the real SDK): a dialog where the user types what they would have said. "说完了" hands
// the typed text to the listener as the only candidate under "results_recognition", and closes the dialog;
// "取消" closes it with no result.
package com.baidu.voicerecognition.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class BaiduASRDigitalDialog extends Dialog {
	private final Bundle mParams;
	private DialogRecognitionListener mListener;
	private final EditText mText;

	public BaiduASRDigitalDialog(Context context, Bundle params) {
		super(context);
		mParams = params;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(24, 24, 24, 24);
		TextView hint = new TextView(context);
		hint.setText("请说话");
		hint.setTextColor(Color.BLACK);
		root.addView(hint);
		mText = new EditText(context);
		mText.setTag("asr_text");
		root.addView(mText);
		LinearLayout buttons = new LinearLayout(context);
		Button cancel = new Button(context);
		cancel.setText("取消");
		cancel.setTag("asr_cancel");
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		Button done = new Button(context);
		done.setText("说完了");
		done.setTag("asr_done");
		done.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ArrayList<String> candidates = new ArrayList<String>();
				candidates.add(mText.getText().toString());
				Bundle results = new Bundle();
				results.putStringArrayList(DialogRecognitionListener.RESULTS_RECOGNITION, candidates);
				dismiss();
				if (mListener != null) {
					mListener.onResults(results);
				}
			}
		});
		buttons.addView(cancel);
		buttons.addView(done);
		root.addView(buttons);
		setContentView(root);
		setTitle("语音识别");
	}

	/** The live parameters; changes made before show() hold. */
	public Bundle getParams() {
		return mParams;
	}

	public void setDialogRecognitionListener(DialogRecognitionListener listener) {
		mListener = listener;
	}

	@Override
	public void show() {
		mText.setText("");
		super.show();
	}
}
