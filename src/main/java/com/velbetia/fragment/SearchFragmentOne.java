/*
 * Loads a category list from a remote HTTP endpoint on a background thread and shows it, sorted,
 * in a ListView, with a loading bar and a network-error view that can retry. The worker thread in
 * initData keeps only categories that have subcategories. It then posts what=1 with that list, or
 * what=2 on any failure, to mHandler. mHandler runs on the main thread and either shows the error
 * view or hides the loading state and calls dealWithData, which builds the models and binds the
 * adapter.
 */
package com.velbetia.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.adapter.SearchFragmentListViewAdapter;
import com.velbetia.base.BaseFragment;
import com.velbetia.model.DianPingCategoriyModel;
import com.velbetia.util.SoapUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragmentOne extends BaseFragment {
	private ListView categoriesListView;
	private Context mContext;
	private SearchFragmentListViewAdapter listAdapter= null;
	/**
	 * Models shown by the list. dealWithData appends to this list and sorts it in place before
	 * binding a new adapter.
	 */
	private List<DianPingCategoriyModel> dianPingCategoriyModel = new ArrayList<DianPingCategoriyModel>();
	private View loadingBar, netWorkErrorView;
	private RelativeLayout netErrorButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_one, container,
				false);
		mContext = getActivity();
		return view;
	}

	@Override
	protected void initView(View view) {
		TextView txtTitle = (TextView) view.findViewById(R.id.txt_title);
		txtTitle.setText("搜索");
		Button btnBack = (Button) view.findViewById(R.id.btn_back);
		btnBack.setVisibility(View.GONE);
		categoriesListView = (ListView) view
				.findViewById(R.id.categories_listview);
		loadingBar = view.findViewById(R.id.loadingBar);
		netWorkErrorView = view.findViewById(R.id.netErrorLayout);
		netErrorButton = (RelativeLayout) view
				.findViewById(R.id.net_error_layout_button);
		// Retry switches back to the loading state before fetching again, because initData itself
		// changes no views.
		netErrorButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				netWorkErrorView.setVisibility(View.GONE);
				loadingBar.setVisibility(View.VISIBLE);
				initData();
			}
		});
		// The first load starts in the loading state.
		netWorkErrorView.setVisibility(View.GONE);
		loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		// Network work runs on a plain thread; results reach the views only through mHandler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String url = "http://api.dianping.com/v1/metadata/get_categories_with_deals?appkey=YOUR_APP_KEY&sign=YOUR_SIGN";
				// A null response is treated as a network failure and posts what=2.
				String requestResult = SoapUtils.queryStringForGet(mContext,
						url);
				if (requestResult != null) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(requestResult);
						ArrayList<JSONObject> list = new ArrayList<JSONObject>();
						Message message = Message.obtain();
						message.obj = list;
						// Only a status of OK counts as success. The list also goes out with
						// what=2, but it stays empty and the handler never reads it.
						if("OK".equals(jsonObject.getString("status"))){
							message.what = 1;
						JSONArray jsonArray = jsonObject
								.getJSONArray("categories");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject temp =jsonArray.getJSONObject(i);
							// Categories without subcategories are dropped here. A category
							// missing the subcategories key throws, and the whole result becomes
							// an error.
							if(temp.getJSONArray("subcategories").length()>0){
								list.add(temp);
							}
						}
						
						}else {
							message.what = 2;
						}
						mHandler.sendMessage(message);
					} catch (JSONException e) {
						Message message = Message.obtain();
						message.what = 2;
						mHandler.sendMessage(message);
						e.printStackTrace();
					}

				} else {
					Message message = Message.obtain();
					message.what = 2;
					mHandler.sendMessage(message);
				}
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				ArrayList<JSONObject> list = (ArrayList<JSONObject>) msg.obj;
				loadingBar.setVisibility(View.GONE);
				netWorkErrorView.setVisibility(View.GONE);
				dealWithData(list);
				break;
			case 2:
				netWorkErrorView.setVisibility(View.VISIBLE);
				loadingBar.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		};
	};

	private void dealWithData(ArrayList<JSONObject> list) {
		for (int i = 0; i < list.size(); i++) {
			JSONObject object = list.get(i);
			DianPingCategoriyModel temp = new DianPingCategoriyModel();
			try {
				// The category name feeds both setters; the sort below keys on getOneCategoryNum.
				temp.setOneCategoryNum(object.getString("category_name"));
				temp.setCategory_name(object.getString("category_name"));
				List<String> mTemp = new ArrayList<String>();
				for (int j = 0; j < object.getJSONArray("subcategories")
						.length(); j++) {
					mTemp.add(object.getJSONArray("subcategories").get(j).toString());
				}
				temp.setSubcategories(mTemp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			dianPingCategoriyModel.add(temp);
		}
		// Sorts ascending by getOneCategoryNum through subtraction: a negative difference puts
		// model1 first.
		Collections.sort(dianPingCategoriyModel,new Comparator<DianPingCategoriyModel>() {

			@Override
			public int compare(DianPingCategoriyModel model1,
					DianPingCategoriyModel model2) {
				return model1.getOneCategoryNum() - model2.getOneCategoryNum();
			}
		});
		listAdapter = new SearchFragmentListViewAdapter(mContext,
				dianPingCategoriyModel);
		categoriesListView.setAdapter(listAdapter);
	}
}
