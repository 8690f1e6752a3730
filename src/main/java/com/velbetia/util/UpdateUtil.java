/*
 * Reads the installed version, parses an update description file and runs an update check through
 * UpdateService. checkUpdate registers a one-shot receiver for UPDATE_ACTION and then starts the
 * service. When the broadcast arrives, the receiver unregisters itself and stops the service; if
 * the result flag is 1 it shows a dialog whose confirm button opens the model's url. mReceiver is
 * non-null only while a check is still waiting for its broadcast.
 */
package com.velbetia.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Xml;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.velbetia.model.UpdateModel;
import com.velbetia.service.UpdateService;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 版本号读取与新版本检查
 */
public class UpdateUtil {

	/** UpdateService 发现新版本时发出的广播 **/
	public static final String UPDATE_ACTION = "com.velbetia.UPDATERECEIVER";

	private Context mContext;
	private BroadcastReceiver mReceiver;

	public UpdateUtil(Context context) {
		mContext = context;
	}

	/**
	 * 当前安装的版本号和版本名
	 */
	public UpdateModel getVersion() {
		UpdateModel model = new UpdateModel();
		try {
			// Any failure, such as the package not being found, sets versionName to an empty
			// string and leaves the version code unset.
			PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			model.setVersionCode(info.versionCode);
			model.setVersionName(info.versionName);
		} catch (Exception e) {
			model.setVersionName("");
		}
		return model;
	}

	/**
	 * 启动 UpdateService 检查新版本，有新版本时提示下载
	 */
	public void checkUpdate() {
		// UpdateService 只在有新版本时广播：上次检查未发现新版本时先停掉它，这次重新检查
		if (mReceiver != null) {
			// Without this, the earlier receiver would stay registered alongside the new one.
			mContext.unregisterReceiver(mReceiver);
			mContext.stopService(new Intent(mContext, UpdateService.class));
		}
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				mContext.unregisterReceiver(this);
				mReceiver = null;
				mContext.stopService(new Intent(mContext, UpdateService.class));
				// A missing extra reads as 0, so only an explicit 1 shows the dialog; the service
				// is stopped either way.
				if (intent.getIntExtra("UPDATE_RESULT", 0) == 1) {
					showUpdateDialog((UpdateModel) intent.getSerializableExtra("UPDATE_MODEL"));
				}
			}
		};
		// The receiver is registered before the service starts, so an early broadcast is not
		// missed.
		mContext.registerReceiver(mReceiver, new IntentFilter(UPDATE_ACTION));
		mContext.startService(new Intent(mContext, UpdateService.class));
	}

	private void showUpdateDialog(final UpdateModel model) {
		SweetAlertDialog sDialog = UIHelper.showWarningSweetDailog(mContext,
				"发现新版本" + model.getVersionName() + "\n" + (model.getDescription() == null ? "" : model.getDescription()));
		sDialog.setConfirmText("下载").setCancelText("以后再说");
		sDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismissWithAnimation();
			}
		});
		sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismissWithAnimation();
				// The download url is handed to whatever activity handles ACTION_VIEW for that
				// URI.
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.getUrl())));
			}
		});
	}

	/**
	 * 解析 update.xml：&lt;update&gt;&lt;versionCode/&gt;&lt;versionName/&gt;&lt;url/&gt;&lt;description/&gt;&lt;/update&gt;
	 */
	public UpdateModel parseXml(InputStream inStream) throws Exception {
		UpdateModel model = new UpdateModel();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inStream, "UTF-8");
		int eventType = parser.getEventType();
		// Only start tags with the four known names are read; other tags are skipped, and a
		// missing element leaves its field unset. nextText moves the parser to the matching end
		// tag, so the next call continues after it.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if ("versionCode".equals(name)) {
					// A versionCode that is not an integer throws NumberFormatException out of
					// parseXml.
					model.setVersionCode(Integer.parseInt(parser.nextText().trim()));
				} else if ("versionName".equals(name)) {
					model.setVersionName(parser.nextText().trim());
				} else if ("url".equals(name)) {
					model.setUrl(parser.nextText().trim());
				} else if ("description".equals(name)) {
					model.setDescription(parser.nextText().trim());
				}
			}
			eventType = parser.next();
		}
		return model;
	}
}
