/*
 * Builds a PopupWindow half the screen height holding a list of the given strings through
 * UsedCarCommonPopListAdapter. showPop drops it below an anchor view and dims the activity window.
 * All setup runs in the constructor, so showPop can be called right away. On dismiss the dimming
 * is undone, every TextView in icon gets the down arrow and dark gray text, and every ImageView in
 * bar becomes invisible.
 */
package com.velbetia.adapter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velbetia.R;

/**
 * 二手车 筛选弹出popwindow
 */
public class UsedCarPopwindowAdapter {

	private ListView lv_list;
	Activity activity;
	private PopupWindow popupWindow;
	LayoutInflater inflater = null;
	private UsedCarCommonPopListAdapter adapter = null;
	private String[] popData;
	/**
	 * Caller-supplied header labels and indicator bars; this class only resets them when the popup
	 * closes.
	 */
	private TextView[] icon;
	private ImageView[] bar;

	 public UsedCarPopwindowAdapter(Activity activity, String[] popData,
	 TextView[] icon, ImageView[] bar) {
	 this.activity = activity;
	 this.inflater = LayoutInflater.from(activity);
	 this.popData = popData;
	 this.icon = icon;
	 this.bar = bar;
	 initPopWindow();
	 }

	private void initPopWindow() {
		// 加载布局文件
		View popView = inflater.inflate(R.layout.pop_usedcar_common, null);

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The popup takes half the screen height, e.g. 1920 pixels gives 960.
		int Phone_height = dm.heightPixels;

		popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				Phone_height / 2);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 设置弹出窗体的背景
		popupWindow.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		popupWindow.setAnimationStyle(R.style.AnimationPopup); // 设置动画

		initviews(popView);

		initevents();

		// Registered last, so the dimming set in showPop is always undone when the popup closes.
		popupWindow.setOnDismissListener(new poponDismissListener());
	}

	private void initviews(View v) {

		lv_list = (ListView) v.findViewById(R.id.kindlist);

	}

	private void initevents() {

		adapter = new UsedCarCommonPopListAdapter(activity, popData);
		lv_list.setAdapter(adapter);

		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});

	}

	public void showPop(View parent) {
		// Dims the whole activity window until the dismiss listener restores alpha to 1.
		backgroundAlpha(0.6f); // 量化透明度
		// Anchored directly below the given view with no horizontal offset and a 2-pixel vertical
		// gap.
		popupWindow.showAsDropDown(parent, 0, 2);
		// These flags are set after the popup is shown, and update() applies them to the window
		// already showing.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.isShowing();
	}

	// 恢复按钮未选中时的样式
	private void notSelect(TextView v) {
		Drawable drawableDown = activity.getResources().getDrawable(
				R.drawable.commerce_screen_down);// 获得向下的箭头
		// setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
		// size first.
		drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(),
				drawableDown.getMinimumHeight());
		v.setCompoundDrawables(null, null, drawableDown, null);
		v.setTextColor(activity.getResources().getColor(R.color.drak_gray));
	}

	private void setTextNormal() {
		for (int i = 0; i < icon.length; i++) {
			notSelect(icon[i]);
		}
	}

	private void removieBar() {
		for (int i = 0; i < bar.length; i++) {
			bar[i].setVisibility(View.INVISIBLE);
		}
	}

	private void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		activity.getWindow().setAttributes(lp);
	}

	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
			setTextNormal();
			removieBar();
		}

	}

}
