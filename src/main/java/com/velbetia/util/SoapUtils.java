/*
 * Sends SOAP 1.1 calls to the configured service URL and plain GET requests to a configured API
 * host through HttpURLConnection. callService runs one call on a new thread, then posts either the
 * wrapped result or an error message to the main looper. call builds the XML envelope, posts it
 * and extracts the result element's text with a regular expression, while escape and unescape
 * handle entities on each side. queryStringForGet is synchronous and returns null on any failure.
 */
package com.velbetia.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.velbetia.R;
import com.velbetia.base.BaseApplication;

import org.ksoap2.serialization.SoapObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 调用后台 WebService（SOAP 1.1）和大众点评接口
 */
public class SoapUtils {
	private static final String TAG = "SoapUtils";
	/** WebService 命名空间 */
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;

	/**
	 * WebService 回调，都在主线程执行
	 */
	public interface WebServiceCallBack {
		/** 调用成功，result.getProperty(0) 为返回的文本 */
		void onSucceed(SoapObject result);

		/** 网络或服务出错 */
		void onFailure(String result);
	}

	/**
	 * 在后台线程调用 WebService 方法 methodName，结果回到主线程
	 */
	public static void callService(final String methodName,
			final HashMap<String, Object> properties,
			final WebServiceCallBack webServiceCallBack) {
		// The URL and handler are obtained on the calling thread; the handler is bound to the main
		// looper, so callbacks land there whichever thread calls.
		final String serviceUrl = BaseApplication.getContextInstance().getString(
				R.string.service_url);
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {

			@Override
			public void run() {
				SoapObject result = null;
				String error = null;
				try {
					result = call(serviceUrl, methodName, properties);
				} catch (Exception e) {
					Log.e(TAG, methodName + " 调用失败", e);
					// call never returns null, so exactly one of result and error is set; an
					// exception without a message falls back to its toString so onFailure receives
					// text.
					error = e.getMessage() == null ? e.toString() : e.getMessage();
				}
				final SoapObject soapObject = result;
				final String errorMessage = error;
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (soapObject != null) {
							webServiceCallBack.onSucceed(soapObject);
						} else {
							webServiceCallBack.onFailure(errorMessage);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 同步发送 SOAP 请求，返回 {METHODResult: 文本}
	 */
	private static SoapObject call(String serviceUrl, String methodName,
			HashMap<String, Object> properties) throws IOException {
		// Example: methodName GetCity with properties {id=5} yields a GetCity element in the
		// namespace wrapping <id>5</id>. Tag order follows the HashMap's iteration order, and a
		// null value becomes an empty element.
		StringBuilder body = new StringBuilder();
		body.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">")
				.append("<soap:Body>")
				.append("<").append(methodName).append(" xmlns=\"").append(NAMESPACE).append("\">");
		if (properties != null) {
			for (Map.Entry<String, Object> entry : properties.entrySet()) {
				body.append("<").append(entry.getKey()).append(">")
						.append(escape(entry.getValue() == null ? "" : String.valueOf(entry.getValue())))
						.append("</").append(entry.getKey()).append(">");
			}
		}
		body.append("</").append(methodName).append(">")
				.append("</soap:Body></soap:Envelope>");

		HttpURLConnection connection = (HttpURLConnection) new URL(serviceUrl).openConnection();
		try {
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// The SOAPAction header is the namespace followed by the method name, wrapped in
			// double quotes.
			connection.setRequestProperty("SOAPAction", "\"" + NAMESPACE + methodName + "\"");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();

			int code = connection.getResponseCode();
			// For status 400 and above the body comes from the error stream; a null stream is read
			// as empty text.
			InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
			String response = in == null ? "" : ResourceUtils.readText(in);
			// Any non-200 status becomes an IOException, with the SOAP faultstring appended when
			// the body contains one.
			if (code != HttpURLConnection.HTTP_OK) {
				String fault = element(response, "faultstring");
				throw new IOException("HTTP " + code + (fault == null ? "" : ": " + fault));
			}
			String resultText = element(response, methodName + "Result");
			if (resultText == null) {
				throw new IOException("no " + methodName + "Result in the answer");
			}
			// Only the result text is kept, stored as the single property of a ksoap2 SoapObject,
			// so callers read it with getProperty(0).
			SoapObject soapObject = new SoapObject(NAMESPACE, methodName + "Response");
			soapObject.addProperty(methodName + "Result", resultText);
			return soapObject;
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * 后台线程中调用：GET 请求大众点评接口，主机换成设置 dianping_api_host；失败时返回 null
	 */
	public static String queryStringForGet(Context context, String url) {
		HttpURLConnection connection = null;
		try {
			URL original = new URL(url);
			String host = context.getString(R.string.dianping_api_host);
			// getFile keeps both the path and the query and replaces only scheme and host: a URL
			// ending in /a/b?c=1 is requested at the configured host followed by /a/b?c=1.
			connection = (HttpURLConnection) new URL(host + original.getFile()).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setRequestMethod("GET");
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return ResourceUtils.readText(connection.getInputStream());
			}
		} catch (IOException e) {
			Log.e(TAG, "GET " + url + " 失败", e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return null;
	}

	/**
	 * 取出元素 tag（可带前缀）的文本并反转义；元素不存在时返回 null
	 */
	private static String element(String xml, String tag) {
		// The pattern allows a namespace prefix and attributes on the tag. A self-closing form
		// leaves group 1 null and returns an empty string. DOTALL lets the text span lines up to
		// the first closing tag, and only the first occurrence is used. Example:
		// <a:GetCityResult>x &amp; y</a:GetCityResult> gives x & y.
		Matcher matcher = Pattern.compile(
				"<(?:\\w+:)?" + Pattern.quote(tag) + "(?:\\s[^>]*)?(?:/>|>(.*?)</(?:\\w+:)?" + Pattern.quote(tag) + ">)",
				Pattern.DOTALL).matcher(xml);
		if (!matcher.find()) {
			return null;
		}
		return matcher.group(1) == null ? "" : unescape(matcher.group(1));
	}

	private static String escape(String text) {
		// The ampersand is replaced first, so the entities added afterwards are not escaped twice.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	private static String unescape(String text) {
		// The ampersand is restored last, so &amp;lt; becomes &lt; rather than <.
		return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&apos;", "'").replace("&amp;", "&");
	}
}
