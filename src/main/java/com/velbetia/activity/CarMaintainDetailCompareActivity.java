/*
 * Builds a side-by-side maintenance price table from a JSON array of flat records, where each
 * record pairs one company with one maintenance item. onCreate calls initEvents, which runs
 * initData and then setView. initData parses the records into per-company models and into
 * company-name and item-name lists with duplicates removed. setView reads those shared fields to
 * fill the two header rows, size the list and create the adapter, so initData must finish first.
 * Companies and items keep the order in which they first appear in the JSON.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbetia.adapter.MaintainDetailCompareListViewAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.model.MaintainCompanyModel;
import com.velbetia.model.MaintainKindModel;
import com.velbetia.view.ManualListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @ClassName: CarMaintainDetailCompareActivity
 * @Description: 保养项目详情对比
 */
public class CarMaintainDetailCompareActivity extends BaseActivity {

	private MaintainDetailCompareListViewAdapter adapter;
	private ManualListView manualListView;
	/**
	 * Used only to spot the first record of each company: add returns true once per name, and that
	 * is the moment a new company model is created.
	 */
	private Set<String> allCompanySet = new HashSet<String>();//所有公司信息
	private Set<String> allKindSet = new HashSet<String>();//所有项目种类信息
	/**
	 * This list, allCompanyPriceList and maintainCompanyModels are parallel: index i in each
	 * refers to the same company, and setView depends on that to fill header column i.
	 */
	private List<String> allCompanyList = new ArrayList<String>();//公司名称列表
	private List<String> allCompanyPriceList = new ArrayList<String>();//公司参考价格列表
	/**
	 * Holds item names in order of first appearance; with the sample data the first company
	 * supplies all six names and later companies add none.
	 */
	private List<String> allKindList = new ArrayList<String>();//项目种类列表

	/**
	 * Each company model gathers that company's item models in its kind list, and the adapter
	 * receives the whole list as its columns.
	 */
	private List<MaintainCompanyModel> maintainCompanyModels = new ArrayList<MaintainCompanyModel>();//代表4S 品牌 连锁 自家四个车保 车公司对象不同的相关信息

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintain_detail_compare);
		TextView topTitle = (TextView) findViewById(R.id.top_view_text);
		topTitle.setText("保养详情");
		Button button = (Button) findViewById(R.id.top_view_back);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CarMaintainDetailCompareActivity.this.finish();
			}
		});
		initViews();
		initEvents();
	}

	private void initViews() {
		TextView textView = (TextView) findViewById(R.id.header_leftview);
		textView.setText("保养项目");
		manualListView = (ManualListView) findViewById(R.id.listview);
		// The header layout is stored on the list view so that setView can reach its two rows
		// through manualListView.
		manualListView.mListHead = (LinearLayout) findViewById(R.id.lay_header);
	}

	private void initEvents() {
		// initData must fill the shared lists before setView reads them, or the header and adapter
		// would be empty.
		initData(getStr());
		setView();
	}

	/**
	 * 给自定义View设置 列表
	 */
	private void setView() {
		for (int i = 0; i < allCompanyList.size(); i++) {
			// Header child 0 is the row of company-name cells and child 1 is the row of price
			// cells; cell i in each row belongs to company i.
			LinearLayout listHeadTop = (LinearLayout) manualListView.mListHead.getChildAt(0);
			LinearLayout listHeadDown = (LinearLayout) manualListView.mListHead.getChildAt(1);
			((TextView) listHeadTop.getChildAt(i)).setText(allCompanyList.get(i));
			((TextView) listHeadDown.getChildAt(i)).setText(allCompanyPriceList.get(i) + "元");
		}
		// 修改 Header中的 4S 品牌 连锁 自家 参考价格是否显示 隐藏没公司的信息
		for (int i = allCompanyList.size(); i < manualListView.mListHead.getChildCount(); i++) {
			// Header cells at indexes past the company count are set to GONE so that columns with
			// no company take no space.
			LinearLayout listHeadTop = (LinearLayout) manualListView.mListHead.getChildAt(0);
			LinearLayout listHeadDown = (LinearLayout) manualListView.mListHead.getChildAt(1);
			((TextView) listHeadTop.getChildAt(i)).setVisibility(View.GONE);
			((TextView) listHeadDown.getChildAt(i)).setVisibility(View.GONE);
		}
		// 设置整个 listView 的宽度
		manualListView.setActualWidth(allCompanyList.size()
				* (int) getResources().getDimension(R.dimen.maintain_detail_compare_tablerow_item_width) * 2);
		// The width set just above is the company count times twice the item-width dimension, so
		// four companies give eight item widths; the adapter gets item names as rows and company
		// models as columns.
		adapter = new MaintainDetailCompareListViewAdapter(allKindList, maintainCompanyModels, manualListView, this);
		manualListView.setAdapter(adapter);
	}

	/**
	 * 首次初始化 allCompany Name 和 allKindName , 并给maintainCompanyModels 设置 element;
	 * 
	 * @param json 保养项目的JSON 字符串
	 */
	private void initData(String json) {
		Gson gson = new Gson();
		// 反序列化
		List<HashMap<String, String>> resultlist = gson.fromJson(json, new TypeToken<List<HashMap<String, String>>>() {
		}.getType());
		// Always points to the kind list of the company created most recently, so each company's
		// records must be contiguous in the JSON, or an item is filed under whichever company came
		// last.
		List<MaintainKindModel> componts = null;
		for (HashMap<String, String> hashMap : resultlist) {
			// A missing companyName key yields null, which the set accepts once as if it were an
			// ordinary name.
			if (allCompanySet.add(hashMap.get("companyName"))) {
				// 新增一个公司Model
				MaintainCompanyModel carMaintainCompanyModel = new MaintainCompanyModel();
				// The price is parsed to a double for the model, e.g. '2764' becomes 2764.0, while
				// the raw string goes to allCompanyPriceList so the header shows "2764元"; a
				// missing or non-numeric value throws and aborts onCreate.
				carMaintainCompanyModel.setReferencePrice(Double.parseDouble(hashMap.get("referenceprice")));
				carMaintainCompanyModel.setCompanyName(hashMap.get("companyName"));
				// Records that follow, including this one, are added to the list this getter
				// returns.
				componts = carMaintainCompanyModel.getKindList();
				maintainCompanyModels.add(carMaintainCompanyModel);
				allCompanyList.add(hashMap.get("companyName"));
				allCompanyPriceList.add(hashMap.get("referenceprice"));
			}
			MaintainKindModel carMaintainCompontModel = new MaintainKindModel();
			carMaintainCompontModel.setInsuranceId(hashMap.get("insuranceId"));
			carMaintainCompontModel.setInsuranceName(hashMap.get("insuranceName"));
			// Double.valueOf and Integer.valueOf throw on a missing or non-numeric price or
			// buyType, for example '604.1' becomes 604.1 and '1' becomes 1.
			carMaintainCompontModel.setPrice(Double.valueOf(hashMap.get("price")));
			carMaintainCompontModel.setIntruduction(hashMap.get("intruduction"));
			carMaintainCompontModel.setBuyType(Integer.valueOf(hashMap.get("buyType")));
			componts.add(carMaintainCompontModel);
			// Item names are deduplicated across companies, so the table has one row for each
			// distinct name, no matter how many companies offer it.
			if (allKindSet.add(hashMap.get("insuranceName"))) {
				// 新增一个项目种类 例如 机油 保修等
				allKindList.add(hashMap.get("insuranceName"));
			}
		}

	}

	/**
	 * 返回固定的保养项目JSON 字符串
	 * 
	 * @return JSON 字符串
	 */
	private String getStr() {
		// Fixed sample of 24 records, four companies of six items each, in contiguous company
		// blocks that repeat the company's name and reference price on every record; companyId,
		// preferentialInformation and serviceFeatures are never read by initData, and Gson's
		// default lenient parsing accepts the single-quoted keys.
		String str = "[" + "{'companyId':'1', 'companyName':'4S店', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'2764', 'insuranceId':'11', 'price':'604.1', 'insuranceName':'发动机机油', 'intruduction':'美孚','buyType':'1'}," + "{'companyId':'1', 'companyName':'4S店', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'2764', 'insuranceId':'12', 'price':'500.00', 'insuranceName':'机油滤清器', 'intruduction':'美孚', 'buyType':'1'}," + "{'companyId':'1', 'companyName':'4S店', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'2764', 'insuranceId':'13', 'price':'900.00', 'insuranceName':'清洗节气门', 'intruduction':'美孚', 'buyType':'1'}," + "{'companyId':'1', 'companyName':'4S店', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'2764', 'insuranceId':'14', 'price':'500.00', 'insuranceName':'制动液', 'intruduction':'美孚', 'buyType':'1'}," + "{'companyId':'1', 'companyName':'4S店', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'2764', 'insuranceId':'15', 'price':'100.00', 'insuranceName':'工时费', 'intruduction':'无', 'buyType':'1'}," + "{'companyId':'1', 'companyName':'4S店', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'2764', 'insuranceId':'16', 'price':'0', 'insuranceName':'选择购买', 'intruduction':'去购买', 'buyType':'1'},"
				+ "{'companyId':'3', 'companyName':'品牌店', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3178', 'insuranceId':'11', 'price':'604.1', 'insuranceName':'发动机机油', 'intruduction':'美孚', 'buyType':'1'}," + "{'companyId':'3', 'companyName':'品牌店', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3178', 'insuranceId':'12', 'price':'500.00', 'insuranceName':'机油滤清器', 'intruduction':'美孚', 'buyType':'1'}," + "{'companyId':'3', 'companyName':'品牌店', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3178', 'insuranceId':'13', 'price':'100.00', 'insuranceName':'清洗节气门', 'intruduction':'美孚', 'buyType':'1'}," + "{'companyId':'3', 'companyName':'品牌店', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3178', 'insuranceId':'14', 'price':'500.00', 'insuranceName':'制动液', 'intruduction':'美孚', 'buyType':'1'}," + "{'companyId':'3', 'companyName':'品牌店', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3178', 'insuranceId':'15', 'price':'50.00', 'insuranceName':'工时费', 'intruduction':'无', 'buyType':'1'}," + "{'companyId':'3', 'companyName':'品牌店', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3178', 'insuranceId':'16', 'price':'0', 'insuranceName':'选择购买', 'intruduction':'去购买', 'buyType':'1'},"
				+ "{'companyId':'2', 'companyName':'自家店', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3340', 'insuranceId':'11', 'price':'845.6', 'insuranceName':'发动机机油', 'intruduction':'美孚', 'buyType':'1'}," + "{'companyId':'2', 'companyName':'自家店', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3340', 'insuranceId':'12', 'price':'500.00', 'insuranceName':'机油滤清器', 'intruduction':'美孚', 'buyType':'1'}," + "{'companyId':'2', 'companyName':'自家店', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3340', 'insuranceId':'13', 'price':'100.00', 'insuranceName':'清洗节气门', 'intruduction':'美孚', 'buyType':'1'}," + "{'companyId':'2', 'companyName':'自家店', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3340', 'insuranceId':'14', 'price':'500.00', 'insuranceName':'制动液', 'intruduction':'美孚', 'buyType':'1'}," + "{'companyId':'2', 'companyName':'自家店', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3340', 'insuranceId':'15', 'price':'50.00', 'insuranceName':'工时费', 'intruduction':'无', 'buyType':'1'}," + "{'companyId':'2', 'companyName':'自家店', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3340', 'insuranceId':'16', 'price':'0', 'insuranceName':'选择购买', 'intruduction':'去购买', 'buyType':'1'},"
				+ "{'companyId':'4', 'companyName':'连锁店', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3328', 'insuranceId':'11', 'price':'845.6', 'insuranceName':'发动机机油', 'intruduction':'美孚', 'buyType':'1'}," + "{'companyId':'4', 'companyName':'连锁店', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3328', 'insuranceId':'12', 'price':'500.00', 'insuranceName':'机油滤清器', 'intruduction':'美孚', 'buyType':'1'}," + "{'companyId':'4', 'companyName':'连锁店', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3328', 'insuranceId':'13', 'price':'900.00', 'insuranceName':'清洗节气门', 'intruduction':'美孚', 'buyType':'1'}," + "{'companyId':'4', 'companyName':'连锁店', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3328', 'insuranceId':'14', 'price':'500.00', 'insuranceName':'制动液', 'intruduction':'美孚', 'buyType':'1'}," + "{'companyId':'4', 'companyName':'连锁店', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3328', 'insuranceId':'15', 'price':'50.00', 'insuranceName':'工时费', 'intruduction':'无', 'buyType':'1'}," + "{'companyId':'4', 'companyName':'连锁店', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3328', 'insuranceId':'16', 'price':'0', 'insuranceName':'选择购买', 'intruduction':'去购买', 'buyType':'1'}]";
		return str;
	}

}
