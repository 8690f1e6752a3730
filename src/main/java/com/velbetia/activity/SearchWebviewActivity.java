/*
 * Shows the page named by the "url" extra in a WebView with JavaScript and built-in zoom enabled,
 * under a fixed title and a back button that closes the screen. The hardware back key first steps
 * back through the page's history and leaves the activity only when there is nothing to go back
 * to.
 */
package com.velbetia.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.base.BaseActivity;

/**
 * @Description: 团购webview显示界面
 */
public class SearchWebviewActivity extends BaseActivity {

    private WebView mWebView;
    private String url = null;
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_buy_webview);
        // The launching intent must carry extras with a "url" string; that value is loaded as is.
        url = getIntent().getExtras().getString("url");
        // title
        TextView txtTitle = (TextView) findViewById(R.id.title_bar_layout);
        txtTitle.setText("团购详情");
        Button btnBack = (Button) findViewById(R.id.btn_title_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        LinearLayout mProgressLayout = (LinearLayout) findViewById(R.id.group_buy_progress_layout);
        // The progress layout is hidden from the start, and nothing in this class shows it again.
        mProgressLayout.setVisibility(View.GONE);
        mWebView = (WebView) findViewById(R.id.group_buy_webview);
        WebSettings webSettings = mWebView.getSettings();  
        webSettings.setJavaScriptEnabled(true);  
        // 设置可以支持缩放   
        webSettings.setBuiltInZoomControls(true);   
        mWebView.loadUrl(url);
        
        // Setting a WebViewClient that overrides nothing keeps link navigation inside this WebView
        // instead of handing it to another app.
        mWebView.setWebViewClient(new MyWebViewClient());
    }
    public class MyWebViewClient extends WebViewClient {  
   }  

    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Back is consumed only while the WebView has history; otherwise the default handling
        // finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {  
        	mWebView.goBack();  
            return true;  
        }  
        return super.onKeyDown(keyCode, event);  
    }  

}
