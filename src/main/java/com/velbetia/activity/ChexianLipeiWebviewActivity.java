/*
 * Opens a web page in a WebView, choosing the address from the "keyword" extra. An optional
 * "title" extra replaces the default header text. onCreate reads the extras, sets up the header
 * and back button, turns on JavaScript and zoom, asks seturl for the address and loads it. While
 * the WebView has history, the back key steps back through it before the activity handles the key.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbetia.base.BaseActivity;
import com.velbetia.base.Constant;

public class ChexianLipeiWebviewActivity extends BaseActivity {
	private WebView mWebView = null;
	private String flg = null;
	private String url = null;
	private String title = null;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chexian_lipei_webview_activity);

		Bundle b = this.getIntent().getExtras();
		flg = b.getString("keyword");
		title = b.getString("title");

		TextView titleTextView = (TextView) findViewById(R.id.text_title);
		titleTextView.setText("理赔进度查询");
		// When no "title" extra was sent, the default header text set just above stays.
		if (title != null) {
			titleTextView.setText(title);
		}
		Button btnBackButton = (Button) findViewById(R.id.btn_back);
		btnBackButton.setVisibility(View.VISIBLE);
		btnBackButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChexianLipeiWebviewActivity.this.finish();
			}
		});
		LinearLayout headerLayout = (LinearLayout) findViewById(R.id.header_layout);
		headerLayout.setVisibility(View.GONE);
		mWebView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = mWebView.getSettings();
		// 使JS可用
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		seturl();
		mWebView.loadUrl(url);
		// Setting any WebViewClient, even one with no overrides, keeps the links the user taps
		// loading inside this WebView.
		mWebView.setWebViewClient(new MyWebViewClient());
	}

	/**
	 * Maps flg to an address with separate if checks; each value matches at most one branch. Value
	 * "6" builds the address from the current longitude and latitude stored in Constant.
	 */
	private void seturl() {
		if (flg.equals("1")) {
			url = "http://www.pingan.com/property_insurance/pa18AutoInquiry";
		}
		if (flg.equals("2")){
			url = "http://www.95590.cn/cpsg/gcbj/index.shtml";
		}
		if (flg.equals("3")){
			url = "http://chexian.sinosig.com/NetCar/carCustomService_forwardClaimProgressSearch.action?selectedModuleId=claimProgress";
		}
		if (flg.equals("4")){
			url = "http://www.e-picc.com.cn/EbsWeb/chengbaoQurey/claimIndex.jsp";
		}
		if (flg.equals("5")){
			url = "http://www.cpic.com.cn/cpicweb/view/customer/servingcenter/query/AddPropertyInsuranceCondition.jsp";
	    }
		if (flg.equals("6")){
			String lon =  Constant.gCurrentLon+"";
			String lat =  Constant.gCurrentLat+"";
			  // If either coordinate is zero, a fixed pair of coordinates is put in the query
			  // instead.
			  if(Constant.gCurrentLon != 0 && Constant.gCurrentLat != 0){
			     url = "http://h5.edaijia.cn/newapp/index.html?os=android&lng="+lon+"&lat="+lat+"&from=YOUR_CHANNEL_ID";
			  }else{
			     url = "http://h5.edaijia.cn/newapp/index.html?os=android&lng=113.567616&lat=34.822456&from=YOUR_CHANNEL_ID";
			  }
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the key only while there is a page to return to; otherwise the normal back
		// handling closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public class MyWebViewClient extends WebViewClient {
	}

}
