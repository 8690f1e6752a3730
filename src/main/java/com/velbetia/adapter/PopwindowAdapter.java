/*
 * Builds a popup that shows two strings, a kind and a detail, centred over an activity and dimming
 * it while open. The constructor inflates the layout and fills the text once. showPop sets the
 * activity window to half alpha, shows the popup and attaches the close handlers. The dismiss
 * listener puts the alpha back to 1, however the popup was closed.
 */
package com.velbetia.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.velbetia.R;

public class PopwindowAdapter{
	private PopupWindow popupWindow;
	Activity activity;
	LayoutInflater inflater = null;
	/**
	 * Needs at least two entries. Index 0 becomes the kind title and index 1 the detail. They are
	 * read only once, during construction, so later edits to the array never show.
	 */
	private String[] popData;
	
	private ImageView btn_pop_close = null;
	private LinearLayout allLayout = null;
	private LinearLayout picLayout = null;
	private LinearLayout detailLayout = null;
	private TextView popWhichKind = null;
	private TextView popDetail = null;
	
	public PopwindowAdapter(Activity activity,String[]data) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.popData = data;
		initPopWindow();
	}

	private void initPopWindow() {

		View view = inflater.inflate(R.layout.activity_cccpc_popwindow, null);

		popupWindow = new PopupWindow(view,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// A background drawable is set so that the popup can react to outside touches. Being
		// transparent, it leaves the layout's own look unchanged.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setAnimationStyle(R.style.MenuAnimationFade);

		btn_pop_close = (ImageView) view.findViewById(R.id.btn_pop_close); // 关闭按钮
		allLayout	 = (LinearLayout) view.findViewById(R.id.pop_all_layout);
		detailLayout  = (LinearLayout) view.findViewById(R.id.pop_detail_info);
		picLayout    = (LinearLayout) view.findViewById(R.id.pop_pic_info);
		popWhichKind  = (TextView)view.findViewById(R.id.pop_whick_kind);
		popDetail     = (TextView)view.findViewById(R.id.pop_detail);
		setdata();
		// This is the only place the dim is undone, so the close button, an outside tap and Back
		// all restore full alpha.
		popupWindow.setOnDismissListener(new poponDismissListener());
		
	}
	
	private void setdata(){
		popWhichKind.setText(popData[0]);
		popDetail.setText(popData[1]);
	}
	
	public void showPop(View view){
		// The dim happens before showing, and it is paired with the dismiss listener registered in
		// initPopWindow.
		backgroundAlpha(0.5f);// 设置背景的透明度
		popupWindow.showAtLocation(view,Gravity.CENTER, 0, 0);
		// These flags are set after showAtLocation, so update() is what applies them to the window
		// that is already open.
		popupWindow.setFocusable(true); // 获取焦点
		popupWindow.setOutsideTouchable(true);//点击外部popueWindow消失 
		popupWindow.update(); // 刷新窗口
		popupWindow.isShowing();
		
		// The listeners are attached again on every showPop call, replacing the previous ones.
		btn_pop_close.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		allLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		// Empty listeners make the inner areas clickable, so a tap on them is consumed there and
		// does not reach allLayout's dismiss handler.
		picLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
			}
		});

		detailLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

			}
		});
	}
	
	/**
	 * 设置当前popupWindow界面的透明度
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of the whole activity window. The range is 0.0 to 1.0, with 0.5 while
		// the popup is open and 1 after it closes.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		activity.getWindow().setAttributes(lp);

	}

	/**
	 * popupWindow的消失监听事件
	 */
	class poponDismissListener implements OnDismissListener {

		public void onDismiss() {
			// 设置popupWindow关闭后，当前参数界面的透明度
			backgroundAlpha(1f);
		}
	}
}
