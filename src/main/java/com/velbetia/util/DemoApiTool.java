/*
 * Sends a signed GET request to an open API and returns the body as UTF-8 text. Parameters are
 * sorted by name, joined with the app key and secret, and hashed with SHA-1 into the sign value.
 * The request keeps only the path of the given URL, placed under the configured host, followed by
 * appkey, sign and the encoded parameters. It blocks on network I/O.
 */
package com.velbetia.util;

import android.util.Log;

import com.velbetia.R;
import com.velbetia.base.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;

/**
 * 大众点评开放接口请求工具：签名后以 GET 请求，主机换成设置 dianping_api_host。在后台线程中调用。
 */
public class DemoApiTool {
	private static final String TAG = "DemoApiTool";
	private static final int TIMEOUT = 15000;

	/**
	 * 签名规则：sign = SHA-1(appKey + 按参数名排序的 参数名+参数值 + secret) 的大写十六进制
	 *
	 * @return 接口返回的文本，失败时返回 null
	 */
	public static String requestApi(String url, String appKey, String secret, Map<String, String> params) {
		HttpURLConnection connection = null;
		try {
			// params must not be null. Example: appKey k, secret s and params {b=2, a=1} sort to
			// a, b; the signed text is ka1b2s and the query tail is &a=1&b=2.
			String[] keys = params.keySet().toArray(new String[params.size()]);
			Arrays.sort(keys);
			StringBuilder sign = new StringBuilder(appKey);
			StringBuilder query = new StringBuilder();
			for (String key : keys) {
				// A null value is signed and sent as an empty string, so the hashed text matches
				// what is sent.
				String value = params.get(key) == null ? "" : params.get(key);
				sign.append(key).append(value);
				query.append('&').append(key).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
			sign.append(secret);
			String host = BaseApplication.getContextInstance().getString(R.string.dianping_api_host);
			// getPath drops the given URL's host and query, so only the signed parameters travel.
			String path = new URL(url).getPath();
			connection = (HttpURLConnection) new URL(host + path + "?appkey=" + URLEncoder.encode(appKey, "UTF-8")
					+ "&sign=" + sha1Hex(sign.toString()) + query).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("GET");
			// Any non-200 status returns null without reading the body, the same result as an I/O
			// failure.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			Log.e(TAG, "请求失败: " + url, e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static String sha1Hex(String text) throws UnsupportedEncodingException {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns a negative byte such as -1 into 255, printed as FF; the
				// 20 digest bytes give 40 uppercase hex digits.
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
