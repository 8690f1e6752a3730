/*
 * Lets the user pick a destination by typing or by voice. Each non-blank edit sends an
 * asynchronous suggestion request, and the listener fills mData with matching history rows
 * followed by the returned suggestions. Blank input shows the stored history from PointModelDao
 * instead, ending in a clearHistory row. Tapping a row either wipes the history or opens
 * BaiduSuggestDetailActivity with that row's keyword, city and history flag. The DAO is opened in
 * init and closed in onDestroy, so it must stay open for the activity's whole life.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.baidu.voicerecognition.android.ui.DialogRecognitionListener;
import com.velbetia.adapter.SuggestionBaseAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.model.PointModel;
import com.velbetia.model.PointModelDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaiduChooseDestinationActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 控件
	 */
	private EditText 								mSearchInput;
	private ImageView 								mSearchBack;
	private ImageView 								mSearchClean;
	private TextView 								mSearchCleanWord;
	private ProgressBar 							mSearchProgressBar;
	private ImageView 								mVoiceSearch;
	private ListView 								mSuggestList;
	/**
	 * 自定义
	 */
	private Context 								mContext;
	/**
	 * Rows shown while input is non-empty; each map holds title, info, city and isHistory as
	 * strings.
	 */
	private ArrayList<Map<String, String>> 			mData = new ArrayList<Map<String, String>>();
	private SuggestionSearch 						mSuggestionSearch;
	private SuggestionBaseAdapter 					adapter;
	private DialogRecognitionListener 				mRecognitionListener;
	private PointModelDao 							mPointModelDao;
	/**
	 * Stored history rows with isHistory "true", plus a trailing marker row whose only key is a
	 * title of "clearHistory".
	 */
	private ArrayList<Map<String, String>> 			mHistoryData = new ArrayList<Map<String, String>>();
	private BaiduASRDigitalDialog 					mDialog = null;												// 语音识别对话框

	/**
	 * 搜索Listener
	 */
	OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {

		// Runs when a suggestion request returns. It rebuilds mData from scratch, so rows from
		// earlier requests never accumulate.
		@Override
		public void onGetSuggestionResult(SuggestionResult res) {
			mSearchProgressBar.setVisibility(View.GONE);
			mSearchClean.setVisibility(View.VISIBLE);
			mSearchCleanWord.setVisibility(View.VISIBLE);
			mData.clear();
			// A null or empty result still redraws the list, which shows it empty.
			if (res == null || res.getAllSuggestions() == null) {
				set_mListView_adapter(mData, String.valueOf(mSearchInput.getText()));
				return;
			}
			//加入历史记录
			if(mHistoryData != null && mHistoryData.size() > 0) {
				for (Map<String, String> item : mHistoryData) {
					// The marker row has no isHistory value, so it fails the first test and its
					// title is never checked. For example, input "火车" keeps a history title
					// "郑州火车站" and lists it ahead of all suggestions.
					if("true".equals(item.get("isHistory")) && item.get("title").contains(mSearchInput.getText())) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("title", item.get("title"));
						map.put("info", item.get("info"));
						map.put("city", item.get("city"));
						map.put("isHistory", item.get("isHistory"));
						mData.add(map);
					}
				}
			}
			for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
				// Suggestions without a key are skipped; info joins city and district with no
				// separator.
				if (info.key != null) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("title", info.key);
					map.put("info", info.city + info.district);
					map.put("city", info.city);
					map.put("isHistory", "false");
					mData.add(map);
				}
			}
			set_mListView_adapter(mData, String.valueOf(mSearchInput.getText()));
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidu_suggestion);
		// 页面初始化
		mContext = this;
		init();
		suggestionSearchInit();
		// 获取跳转过来传过来的值 
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle != null){
			// Strips every "。" character before filling the input; the fill then fires the text
			// watcher, which starts a search.
			String voice_text = bundle.getString("voice_text").replace("。", "");
			if (voice_text != null && !"".equals(voice_text)) {
				mSearchInput.setText(voice_text);
				mSearchInput.requestFocus();
			}
		}
	}

	/**
	 * 页面初始化
	 */
	private void init() {
		// Opened before getHistoryData runs at the end of init, which queries it.
		mPointModelDao = new PointModelDao(mContext);	
		mPointModelDao.openDbase();	
		
		mSearchInput = (EditText)findViewById(R.id.act_baidu_suggest_text);
		mSearchBack = (ImageView)findViewById(R.id.act_baidu_suggest_back_iv);
		mSearchClean = (ImageView)findViewById(R.id.act_baidu_suggest_clean_iv);
		mSearchCleanWord = (TextView)findViewById(R.id.act_baidu_suggest_clean_tv);
		mSearchProgressBar = (ProgressBar)findViewById(R.id.act_baidu_suggest_progressbar_pb);
		mVoiceSearch = (ImageView)findViewById(R.id.act_baidu_suggest_voice_iv);
		mSearchBack.setOnClickListener(this);
		mSearchClean.setOnClickListener(this);
		mVoiceSearch.setOnClickListener(this);
		mSuggestList = (ListView)findViewById(R.id.activity_baidu_suggest_list);

		// 对输入框添加输入改变时触发事件的监视器
		mSearchInput.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace-only input counts as empty and shows history instead of searching.
				if (s.length()!=0 && !"".equals(s.toString().trim())) {
					mSearchClean.setVisibility(View.GONE);
					mSearchCleanWord.setVisibility(View.GONE);
					// Every request is limited to the fixed city; results arrive later in
					// listener, which hides the progress bar shown next.
					mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())   
					.keyword(s.toString()).city("郑州"));
					mSearchProgressBar.setVisibility(View.VISIBLE);
				}else {
					mData.clear();
					// Cleared before reloading because getHistoryData appends rather than
					// replaces.
					mHistoryData.clear();
					getHistoryData();	
					mSearchClean.setVisibility(View.GONE);
					mSearchCleanWord.setVisibility(View.GONE);
				}
			}});
		// 对百度语音识别接口对接，设置反馈机制
		mRecognitionListener = new DialogRecognitionListener() {

			@Override
			public void onResults(Bundle results) {
				ArrayList<String> rs = results != null ? results.getStringArrayList("results_recognition") : null;
				if (rs != null && rs.size() > 0) {
					// Only the first recognition result is used. Setting the text fires
					// afterTextChanged, which starts the suggestion search.
					String voice_text = rs.get(0).replace("。", "");
					if (voice_text != null && !"".equals(voice_text)) {
						mSearchInput.setText(voice_text);
						mSearchInput.requestFocus();
						mSearchInput.setSelection(voice_text.length());
						new Thread(new Runnable() {
							@Override
							public void run() {
							}
						}).start();
					}
				}
			}
		};
		
		// 对联想列表条目添加事件处理机制
		mSuggestList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//如果输入为空，显示历史记录
				if("".equals(String.valueOf(mSearchInput.getText()))) {
					mData = new ArrayList<Map<String, String>>(mHistoryData);
				}
				if("".equals(String.valueOf(mSearchInput.getText())) && 
						"clearHistory".equals(mData.get(position).get("title"))) { 
					// Deletes stored history, then shows the emptied list; no detail screen opens.
					mPointModelDao.deleteHistoryInfoes();
					mHistoryData.clear();
					set_mListView_adapter(mHistoryData, String.valueOf(mSearchInput.getText()));
				} else {	
					Map<String, String> map = mData.get(position);
					// Setting the text fires the watcher and starts a new suggestion search before
					// the detail screen opens.
					mSearchInput.setText(map.get("title"));
					mSearchInput.setSelection(mSearchInput.getText().length());
					Intent intent = new Intent();
					intent.setClass(mContext, BaiduSuggestDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("keyword", map.get("title"));
					bundle.putString("city", map.get("city"));
					bundle.putString("isHistory", map.get("isHistory"));
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			}
			
		});
		
		// Fills the list with history on first display, while the input is still empty.
		getHistoryData();	
		
	} 
	
	/**
	 * Appends to mHistoryData and adds a "clearHistory" marker row last. With no stored history,
	 * nothing is added and the list is shown empty.
	 */
	private void getHistoryData() {
		List<PointModel> historys = mPointModelDao.getAllSearchHistory();
		if(historys != null && historys.size() > 0) {
			for (PointModel historyModel : historys) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("title", historyModel.getPointName());
				map.put("info", historyModel.getPointAddress());
				map.put("city", historyModel.getPointCity());
				map.put("isHistory", "true");
				mHistoryData.add(map);
			}
			//设置清空历史记录
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", "clearHistory");
			mHistoryData.add(map);
		}
		set_mListView_adapter(mHistoryData, String.valueOf(mSearchInput.getText()));
	}
	
	/**
	 * Builds a new adapter on each call and passes the current input text along with the rows.
	 */
	private void set_mListView_adapter(ArrayList<Map<String, String>> data, String keyword){
		adapter = new SuggestionBaseAdapter(this, data, keyword);
		mSuggestList.setAdapter(adapter);	
	}
	
	/**
	 * 作用：联想搜索
	 */
	private void suggestionSearchInit(){
		// 初始化建议搜索模块，注册搜索事件监听
		mSuggestionSearch = SuggestionSearch.newInstance();
		// Every suggestion result is routed to listener above.
		mSuggestionSearch.setOnGetSuggestionResultListener(listener);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_baidu_suggest_voice_iv:
			// Dismisses any earlier dialog before building a new one, so repeated taps do not
			// stack dialogs.
			if (mDialog != null) {
				mDialog.dismiss();
			}
			Bundle params = new Bundle();
			params.putString("open_api_key", "YOUR_BAIDU_API_KEY");
			params.putString("open_secret_key", "YOUR_BAIDU_SECRET_KEY");
			params.putInt("BaiduASRDigitalDialog_theme", 16777217);
			mDialog = new BaiduASRDigitalDialog(mContext, params);
			mDialog.setDialogRecognitionListener(mRecognitionListener);
			mDialog.getParams().putInt("prop", 20000);
			mDialog.getParams().putString("language", "cmn-Hans-CN");
			mDialog.getParams().putBoolean("start_tone_enable", true);
			mDialog.getParams().putBoolean("end_tone_enable", true);
			mDialog.getParams().putBoolean("tips_tone_enable", true);
			mDialog.show();
			break;
		case R.id.act_baidu_suggest_clean_iv:
			// Clearing the text already makes the watcher reload history; the clear before this
			// second reload keeps rows from doubling.
			mSearchInput.setText("");
			mHistoryData.clear();
			getHistoryData();	
			break;
		case R.id.act_baidu_suggest_back_iv:
			finish();
			break;
		}
	}
	@Override
	protected void onDestroy() {
		// Releases the search module and closes the database opened in init.
		mSuggestionSearch.destroy();
		mPointModelDao.closeDbase();
		super.onDestroy();
	}
	
}
