/*
 * Checks at startup whether a newer app version is published. onCreate reads the installed version
 * through UpdateUtil and starts UpdateTask on the update_url resource. The task fetches and parses
 * the remote descriptor off the main thread and keeps it in mUpdateModel. onPostExecute sends a
 * com.velbetia.UPDATERECEIVER broadcast only when the remote version code is higher. onBind
 * returns null, so the service is started rather than bound.
 */
package com.velbetia.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.velbetia.R;
import com.velbetia.model.UpdateModel;
import com.velbetia.util.UpdateUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {

	private UpdateModel mUpdateModel;
	private UpdateModel mCurrVersionModel;
	private UpdateUtil mUpdateUtil;
	private Intent mIntent;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mUpdateUtil = new UpdateUtil(getApplicationContext());
		mIntent = new Intent("com.velbetia.UPDATERECEIVER");
		// mCurrVersionModel must be set before the task starts, because doInBackground compares
		// against it.
		mCurrVersionModel = mUpdateUtil.getVersion();
		new UpdateTask().execute(getString(R.string.update_url));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	class UpdateTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(String... url) {
			// 1: a newer version is available, 0: up to date or check failed
			int updateResult = 0;
			HttpURLConnection urlConn = null;
			InputStream inStream = null;
			try {
				URL urlObj = new URL(url[0]);
				urlConn = (HttpURLConnection) urlObj
						.openConnection();
				inStream = urlConn.getInputStream();
				mUpdateModel = mUpdateUtil.parseXml(inStream);
				// A null parse result or any exception leaves updateResult at 0. For example,
				// remote code 12 against installed 11 gives 1, while 11 against 11 gives 0.
				if (mUpdateModel != null
						&& mUpdateModel.getVersionCode() > mCurrVersionModel
								.getVersionCode()) {
					updateResult = 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (inStream != null) {
					try {
						inStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (urlConn != null) {
					urlConn.disconnect();
				}
			}
			return updateResult;
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Nothing is broadcast when the app is up to date or the check failed, so receivers
			// only ever see UPDATE_RESULT equal to 1.
			if (result == 1) {
				mIntent.putExtra("UPDATE_RESULT", result);
				mIntent.putExtra("UPDATE_MODEL", mUpdateModel);
				sendBroadcast(mIntent);
			}
		}

		@Override
		protected void onCancelled() {
		}
	}
}
