/*
 * Loads one news category's articles page by page from a SOAP service and shows them in a
 * pull-to-refresh list that opens a detail screen on tap. newInstance stores the category name in
 * the arguments, onCreate copies it into mClassifyName, and onCreateView wires the list and starts
 * the first request. onRefresh and onLoadMore only move mCurrPageIndex and call initListViewData
 * again. That page number decides whether the success callback replaces or extends
 * mNewsEntityList, which the adapter shares. Every outcome ends in onLoad, which clears the list's
 * refresh and load-more states.
 */
package com.velbetia.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbetia.R;
import com.velbetia.activity.NewsDetailActivity;
import com.velbetia.adapter.NewsAdapter;
import com.velbetia.model.NewsModel;
import com.velbetia.util.SoapUtils;
import com.velbetia.view.XListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/*
 * 新闻列表页面。
 */
public class NewsFragment extends Fragment implements XListView.IXListViewListener {
	private XListView mInformationListview;
	private Context mContext;	
	private TextView mInformationItemTextview;

	private NewsAdapter mNewsAdapter = null;  //新闻分类列表适配器
	private List<NewsModel> mNewsEntityList = new ArrayList<NewsModel>();	//新闻分类列表数据
	private String mClassifyName ="";  //类别名称
	private int mCurrPageIndex = 1;    //页码
	private int mPageNum = 10;         //每页数量
	private int mClassifyID = -1;      //类别ID

	/**
	 * The category name travels through the fragment arguments, so onCreate can read it back under
	 * the same "classifyName" key.
	 */
	public static NewsFragment newInstance(String classifyName) {
		NewsFragment fragment = new NewsFragment();
		Bundle args = new Bundle();
		args.putString("classifyName",classifyName);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// The argument is appended to the initial empty string, and initListViewData sends a
		// request only while the result is non-empty.
		this.mClassifyName += this.getArguments().getString("classifyName");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_information, container, false);
		mInformationItemTextview = (TextView) view.findViewById(R.id.information_item_textview);
		mInformationListview = (XListView) view.findViewById(R.id.information_listview);
		// The adapter keeps the same list object that the callbacks clear and fill, so
		// notifyDataSetChanged is enough to show new rows.
		mNewsAdapter = new NewsAdapter(mContext, mNewsEntityList);
		mInformationListview.setAdapter(mNewsAdapter);
		mInformationListview.setPullLoadEnable(true);
		mInformationListview.setXListViewListener(this);
		mInformationItemTextview.setText("没有数据");
		mInformationListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Subtracting one maps list position 1 to the adapter's first item. ClassifyID
				// goes out as a string, and CompID goes out as the model returns it.
				intent.putExtra("ClassifyID", mNewsAdapter.getItem(position-1).getClassifyID().toString());
				intent.putExtra("CompID", mNewsAdapter.getItem(position-1).getCompID());
				intent.setClass(mContext, NewsDetailActivity.class);
				startActivity(intent);
			}
		});
		// The first request uses the initial state: page 1, ten items, classifyID -1.
		initListViewData();
		return view;
	}
	
	@SuppressLint("SimpleDateFormat")
	private void initListViewData(){
		if (!"".equals(this.mClassifyName)) {
			//参数
			HashMap<String, Object> properties = new HashMap<String, Object>();
			// Every parameter is sent as a string. Neither mPageNum nor mClassifyID changes
			// anywhere in this class.
			properties.put("pageIndex", String.valueOf(this.mCurrPageIndex));
			properties.put("pageNum", String.valueOf(this.mPageNum));
			properties.put("classifyID", String.valueOf(this.mClassifyID));
			properties.put("classifyName", this.mClassifyName);
			properties.put("argStr", "");
			//调用
			SoapUtils.callService("getcompArticlesList", properties, new SoapUtils.WebServiceCallBack() {

				@Override
				public void onSucceed(SoapObject soapObject) {
				    if (soapObject != null) {
				    	// The first property of the response is read as a JSON array of
				    	// string-to-string objects, one object per article.
				    	String jsonStr = soapObject.getProperty(0)
								.toString();

	                    Gson gson = new Gson();
	                    List<HashMap<String, String>> resultlist = gson.fromJson(jsonStr, new TypeToken<List<HashMap<String, String>>>() {
	                    }.getType());

					    if (resultlist != null && resultlist.size() > 0) {   //查询出数据的话就进行以下操作
					    	// Page 1 replaces the list and later pages append. A refresh reloads
					    	// the first ten items, and one load-more then adds page 2 after them.
					    	if (mCurrPageIndex == 1) {  //如果是第一页就清空集合
								mNewsEntityList.clear();
							}
					    	for (int i = 0; i < resultlist.size(); i++) {
					    		HashMap<String, String> lineMap = resultlist.get(i);
					    		NewsModel informationEntity = new NewsModel();
					    		informationEntity.setCompID(lineMap.get("CompID"));
					    		// ClassifyID goes through Integer.parseInt, which throws
					    		// NumberFormatException on a missing or non-numeric value; only
					    		// ParseException is caught below.
					    		informationEntity.setClassifyID(Integer.parseInt(lineMap.get("ClassifyID")));
					    		informationEntity.setCompName(lineMap.get("CompName"));
					    		informationEntity.setCompNameLt(lineMap.get("CompNameLt"));
					    		informationEntity.setPictureRoute(lineMap.get("PictureRoute"));
					    		try {
					    			// CompTime must match year-month-day hour:minute:second. If
					    			// parsing fails, the stack trace is printed and the entity is
					    			// still added without a time.
					    			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									Date date = format.parse(lineMap.get("CompTime"));
									informationEntity.setCompTime(date);
								} catch (ParseException e) {
									e.printStackTrace();
								}
					    		mNewsEntityList.add(informationEntity);
							}
					    	mNewsAdapter.notifyDataSetChanged();
							onLoad();
					    }else {
					    	// In this branch mCurrPageIndex keeps the value onLoadMore gave it;
					    	// only onFailure steps it back.
					    	onLoad();
					    	Toast.makeText(mContext, "无更多新闻", Toast.LENGTH_SHORT).show();
					    }
				    }else {
						onLoad();
					    	Toast.makeText(mContext, "无更多新闻", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(String msg) {
					// Stepping back lets the next pull-up ask for the same page. For example, page
					// 3 fails, the index returns to 2, and the next load-more requests page 3
					// again.
					if (mCurrPageIndex > 1) {  //加载失败时回退页码
						mCurrPageIndex--;
					}
					onLoad();
					Toast.makeText(mContext, "连接服务器失败！", Toast.LENGTH_SHORT).show();
				}

			});

		}
	}
	

	// 结束刷新和加载状态
	private void onLoad() {
		mInformationListview.stopRefresh();
		mInformationListview.stopLoadMore();
		// Both indicators are stopped whichever gesture started the request, so one helper serves
		// refresh, load-more and errors.
		mInformationListview.setRefreshTime("刚刚");
	}

	// 顶部下拉刷新
	public void onRefresh() {
		// Resetting to page 1 makes the success callback clear the old rows before adding the new
		// ones.
		mCurrPageIndex = 1;
		initListViewData();
	}

	// 底部上拉加载
	public void onLoadMore() {
		++this.mCurrPageIndex;
		initListViewData();
	}

}
