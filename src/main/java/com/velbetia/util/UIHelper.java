/*
 * Holds UI helpers for density conversion, toasts, SweetAlertDialog builders and a ListView height
 * fix. The only shared state is the static loading dialog: showDialogForLoading replaces it and
 * hideDialogForLoading dismisses it, so one loading dialog is tracked at a time. The warning,
 * error and success helpers work in sequence: show a warning dialog, then turn that same dialog
 * into an error or success notice.
 */
package com.velbetia.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.velbetia.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * 界面工具：单位换算、提示和 SweetAlertDialog 对话框
 */
public class UIHelper {
	/** showDialogForLoading 打开的加载框 */
	private static SweetAlertDialog mLoadingDialog;

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
		// 0.5 gives 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		// scaledDensity also follows the user's font size setting, so converted text sizes scale
		// with it.
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * 短提示
	 */
	public static void showWarning(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示加载框（同一时间只有一个）
	 */
	public static void showDialogForLoading(Context context, String message, boolean cancelable) {
		// Hiding first means a new call dismisses the previously tracked dialog instead of losing
		// its reference.
		hideDialogForLoading();
		mLoadingDialog = showProgressSweetDailog(context, message);
		mLoadingDialog.setCancelable(cancelable);
	}

	public static void hideDialogForLoading() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		// The reference is cleared even when the dialog was already closed, so the next show
		// starts fresh.
		mLoadingDialog = null;
	}

	/**
	 * 显示进度对话框
	 */
	public static SweetAlertDialog showProgressSweetDailog(Context context, String title) {
		// The dialog is shown before it is returned and stays non-cancelable unless the caller
		// changes that.
		SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
		dialog.setTitleText(title);
		dialog.getProgressHelper().setBarColor(
				context.getResources().getColor(R.color.blue_btn_bg_color));
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	/**
	 * 显示带“确定”“取消”的警告对话框
	 */
	public static SweetAlertDialog showWarningSweetDailog(Context context, String title) {
		SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
		dialog.setTitleText(title)
				.setCancelText("取消")
				.setConfirmText("确定")
				.showCancelButton(true);
		dialog.show();
		return dialog;
	}

	/**
	 * 把已显示的对话框变为错误提示
	 */
	public static SweetAlertDialog showErrorSweetDailog(SweetAlertDialog dialog, String title) {
		// Setting the confirm listener to null removes the warning's earlier confirm action, so
		// confirming the notice does not run it again.
		dialog.setTitleText(title)
				.showContentText(false)
				.setConfirmText("确定")
				.showCancelButton(false)
				.setConfirmClickListener(null)
				.changeAlertType(SweetAlertDialog.ERROR_TYPE);
		return dialog;
	}

	/**
	 * 把已显示的对话框变为成功提示
	 */
	public static SweetAlertDialog showSuccessSweetDailog(SweetAlertDialog dialog, String title) {
		dialog.setTitleText(title)
				.showContentText(false)
				.setConfirmText("确定")
				.showCancelButton(false)
				.setConfirmClickListener(null)
				.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
		return dialog;
	}

	/**
	 * 放在 ScrollView 中的列表按全部子项重新计算高度
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height;
			// every row is inflated fresh with a null convertView.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: 3 rows of 50 px with 2 px dividers give 150 + 2 × 2 = 154 px, and an empty
		// adapter gives 0. The list must already have layout params.
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
}
