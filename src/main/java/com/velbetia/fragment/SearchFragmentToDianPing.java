/*
 * Shows a web page of search results for a category. onCreate reads oneCategory and subCategory
 * from the intent extras, builds the views and calls getData. getData asks a remote API for a
 * search-result URL on a background thread and posts the parsed reply to mHandler. The handler
 * then loads that URL into the WebView, shows the network-error view, or retries with oneCategory
 * in place of subCategory. subCategory is the shared state that decides what every request asks
 * for, including requests started by the reload button.
 */
package com.velbetia.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.base.BaseActivity;
import com.velbetia.base.Constant;
import com.velbetia.util.DemoApiTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragmentToDianPing extends BaseActivity implements View.OnClickListener{
	/** 跳转webview的参数 **/
	private String oneCategory, subCategory;
	private View loadingBar, netWorkErrorView;
	private RelativeLayout netErrorButton;
	private WebView mWebView;
	
	/**
	 * The handler is created on the main thread, so handleMessage runs there and may touch the
	 * views. Message code 1 carries JSON with search_result_url. Code 2 means there was no reply
	 * or it could not be parsed. Code 3 means the API answered with a status other than OK.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				JSONObject json = (JSONObject) msg.obj;
				Object url = null;
				try {
					url = json.get("search_result_url");
				} catch (JSONException e) {
					e.printStackTrace();
					netWorkErrorView.setVisibility(View.VISIBLE);
					loadingBar.setVisibility(View.GONE);
				}
				mWebView.loadUrl(url.toString());
				// A WebViewClient that does not override shouldOverrideUrlLoading makes the
				// WebView open followed links itself instead of handing them to another app.
				mWebView.setWebViewClient(new MyWebViewClient());
				loadingBar.setVisibility(View.GONE);
				netWorkErrorView.setVisibility(View.GONE);
				break;
			case 2:
				SearchFragmentToDianPing.this.netWorkErrorView.setVisibility(View.VISIBLE);
				SearchFragmentToDianPing.this.loadingBar.setVisibility(View.GONE);
				break;
			case 3:
				// 请求失败时改用一级分类重新请求；没有一级分类或已用它请求过时显示网络异常
				if (oneCategory == null || oneCategory.equals(subCategory)) {
					netWorkErrorView.setVisibility(View.VISIBLE);
					loadingBar.setVisibility(View.GONE);
					break;
				}
				// Example: oneCategory "a" with subCategory "b" gets a non-OK status, so the next
				// request sends "a". If that one fails too, oneCategory now equals subCategory and
				// the error view is shown, so the fallback happens at most once.
				SearchFragmentToDianPing.this.subCategory = SearchFragmentToDianPing.this.oneCategory;
				SearchFragmentToDianPing.this.getData();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(2130903116);
		
		// getExtras must be non-null here. Either string may be null, and a null oneCategory turns
		// off the fallback in message code 3.
		Bundle bundle = this.getIntent().getExtras();
		oneCategory = bundle.getString("oneCategory");
		subCategory = bundle.getString("subCategory");
		
		this.initView();
		this.getData();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initView(){
		TextView tvTitle = (TextView)this.findViewById(R.id.tvTitle);
		tvTitle.setText("团购详情");
		Button btnBack = (Button)this.findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		mWebView = (WebView)this.findViewById(R.id.webView);
		WebSettings mWebSettings = mWebView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);						// 设置支持js.
		mWebSettings.setBuiltInZoomControls(true);				// 设置支持缩放
		
		loadingBar = this.findViewById(R.id.loading_bar);
		netWorkErrorView = this.findViewById(R.id.layout_neterror);
		netErrorButton = (RelativeLayout) this.findViewById(R.id.btn_reload);
		netErrorButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				netWorkErrorView.setVisibility(View.GONE);
				loadingBar.setVisibility(View.VISIBLE);
				getData();
			}
		});
		// The screen starts in the loading state until the reply from getData arrives through the
		// handler.
		netWorkErrorView.setVisibility(View.GONE);
		loadingBar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 
	 * 功能描述：请求网络数据
	 * 
	 * 
	 */
	private void getData() {
		// Each call starts a new thread because the network request would block the main thread.
		// Results reach the UI only as mHandler messages.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("city", Constant.gCurrentCity);
				params.put("category", subCategory);
				params.put("platform","2");
				String result = DemoApiTool.requestApi("http://api.dianping.com/v1/business/get_search_result_url",
				      "YOUR_APP_KEY", "YOUR_APP_SECRET", params);
				if (result != null) {
					try {
						JSONObject json = new JSONObject(result);
				        Message msg = Message.obtain();
				        msg.obj = json;
				        // Status OK with a search_result_url gives code 1. Any other status gives
				        // code 3 so the handler can retry. Bad JSON or a missing key falls to the
				        // catch below and gives code 2.
				        if("OK".equals(json.getString("status"))){
				      	  // 缺少该字段时抛出JSONException
				      	  json.get("search_result_url");
				      	  msg.what = 1;
				        }else{
				          msg.what = 3;
				        }
				        mHandler.sendMessage(msg);
					} catch (JSONException e) {
						Message msg = Message.obtain();
						msg.what = 2;
						mHandler.sendMessage(msg);
						e.printStackTrace();
					}
				}else{
					Message msg = Message.obtain();
					msg.what = 2;
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	/**
	 * 设置回退
	 * 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back first walks the WebView's own history and closes the screen only when there is no
	    // earlier page.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {    
	    	mWebView.goBack();    //goBack()表示返回WebView的上一页面   
	    	return true;   
	    }   
	    return super.onKeyDown(keyCode, event);
	}
	 
	/**
	 * WebViewClient主要帮助WebView处理各种通知、请求事件的
	 */
	public class MyWebViewClient extends WebViewClient{
	}


	@Override
	public void onClick(View v) {
		// Only the title-bar back button uses this listener, and it closes the screen whatever the
		// WebView history holds.
		switch (v.getId()) {
		case R.id.btnBack:
			this.finish();
			break;
		default:
			break;
		}
	}
	
}
