/*
 * Builds a car-insurance quote comparison screen: a car price typed by the user and one of three
 * radio-selected schemes are turned into per-company, per-kind premiums shown in a scrollable
 * table. getStr computes every premium from the last accepted price and embeds the figures in a
 * JSON array. initData parses that array into the company and kind lists, and setView fills the
 * two header rows and attaches a new adapter. Each refresh, from Submit after dataCheck passes or
 * from a radio change, runs clearCache, initData and setView in that order over the shared lists.
 * Header cells open a per-company detail screen keyed by company name.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbetia.adapter.ChexianCompairListViewAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.model.InsuranceCompanyModel;
import com.velbetia.model.InsuranceKindModel;
import com.velbetia.util.StringUtils;
import com.velbetia.view.ManualListView;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One onClick serves the city label, the submit button, the kinds label and the eight header
 * cells; the back button and the radio group have their own listeners.
 */
public class ChexianCompareActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvCity=null;					//城市选择
	private EditText etPrice=null;									//车款
	private Button btSubmit=null;													//提交
	private RadioGroup radioGroup=null;											//属性单选
	/**
	 * Tapping this label opens ChexianKindsActivity through onClick.
	 */
	private TextView insuranceKind=null;
	/**
	 * Its header view is not inflated here: initViews assigns mListHead, whose first two children
	 * setView fills with company names and reference prices.
	 */
	private ManualListView manualListView;
	private ChexianCompairListViewAdapter adapter;
	
	/**
	 * Used only for duplicate detection while parsing; its add result decides whether a row starts
	 * a new company, and the matching list keeps the first-seen order.
	 */
	private Set<String> allCompanySet=new HashSet<String>();
	/**
	 * Same role as allCompanySet for kind names, so allKindList holds each kind once in the order
	 * of first appearance.
	 */
	private Set<String> allKindSet=new HashSet<String>();
	private List<String> allCompanyList=new ArrayList<String>();		//保险公司名称
	private List<String> allCompanyPriceList=new ArrayList<String>();	//公司参考报价
	private List<String> allKindList=new ArrayList<String>();			//保险种类
	/**
	 * Parallel to allCompanyList and allCompanyPriceList: index i in all three is the same
	 * company, which is also header column i in setView.
	 */
	private List<InsuranceCompanyModel> insuranceCompanyModels=new ArrayList<InsuranceCompanyModel>();
	private int flag=1;			//当前选中的报价方案（1~3）
	/**
	 * Car price of the last accepted submit, as the raw trimmed text; getStr parses it, so it must
	 * always hold a numeric string, and onClick restores the previous value whenever validation
	 * fails.
	 */
	private String priceForCalculate=null;
	/**
	 * Copied from the city label at start-up and on each submit.
	 */
	private String cityForCalculate=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chexian_compare);
		TextView textView=(TextView) findViewById(R.id.tv_title_head);
		textView.setText("报价比价");
		Button button=(Button) findViewById(R.id.btn_return_head);
		button.setVisibility(View.VISIBLE);
		// The title bar's back button simply closes this screen.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Order matters: initViews must find the views before initEvents attaches listeners, and
		// initEvents must set priceForCalculate before getStr parses it, or parseDouble would get
		// null.
		initViews();
		initEvents();
		
		// The first load always uses scheme 1, which matches the initial value of flag.
		String str=getStr(1);
		initData(str);
		// setView reads the lists initData just filled, so it has to run after it.
		setView();
		etPrice.requestFocus();
	}
	
	private void initViews(){
		tvCity=(TextView) findViewById(R.id.tv_insurance_city);
		etPrice=(EditText) findViewById(R.id.et_insurance_value);
		btSubmit=(Button) findViewById(R.id.btn_insurance_go);
		radioGroup=(RadioGroup) findViewById(R.id.cb_insurance_kind);
		insuranceKind=(TextView) findViewById(R.id.tv_chexian_gaikuo);
		manualListView=(ManualListView) findViewById(R.id.manual_listview);
		// Hands the table header layout to the list view; setView later expects this layout's
		// child 0 and child 1 to be rows of TextViews.
		manualListView.mListHead=(LinearLayout) findViewById(R.id.layout_chexian_compairhead);
	}
	
	private void initEvents(){
		// Changing the radio selection reloads the whole table at once, using the last accepted
		// price rather than the text currently in the edit box.
		radioGroup.setOnCheckedChangeListener(groupChangeListener);
		tvCity.setOnClickListener(this);
		btSubmit.setOnClickListener(this);
		insuranceKind.setOnClickListener(this);
		// Seeds a default price of 20 and captures it immediately, so the first getStr call in
		// onCreate has a valid number to work with.
		etPrice.setText("20");
		priceForCalculate=etPrice.getText().toString().trim();
		cityForCalculate=tvCity.getText().toString().trim();
	}
	
	private void initData(String json){
		Gson gson=new Gson();
		// The input uses single-quoted strings; Gson's fromJson reads leniently, which accepts
		// them. Every value is read back as a string and converted below.
		List<HashMap<String, String>> jsonItems=gson.fromJson(json, new TypeToken<List<HashMap<String, String>>>(){}.getType());
		// Points at the kind list of the company being filled; it is reassigned only when a row
		// introduces a new company name.
		List<InsuranceKindModel> componts = null; 
		for(HashMap<String, String> jsonItem:jsonItems){
			// The set's add returns true only for a name not yet seen, so the company model, its
			// name and its reference price are recorded once, from that company's first row.
			if(allCompanySet.add(jsonItem.get("companyName"))){								//新出现的保险公司
				InsuranceCompanyModel carInsuranceCompanyModel=new InsuranceCompanyModel();
				// referenceprice is read only from the first row of each company; the values
				// repeated in its later rows are never parsed, so only the computed figure reaches
				// the header.
				carInsuranceCompanyModel.setReferencePrice(Double.parseDouble(jsonItem.get("referenceprice")));
				carInsuranceCompanyModel.setCompanyName(jsonItem.get("companyName"));
				componts = carInsuranceCompanyModel.getKindList();							//公司的保险种类容器componts
				insuranceCompanyModels.add(carInsuranceCompanyModel);
				allCompanyList.add(jsonItem.get("companyName"));									//保险公司名称
				allCompanyPriceList.add(jsonItem.get("referenceprice"));							//公司参考报价
			}
			
			// Every row, new company or not, becomes one kind entry for the current company.
			InsuranceKindModel insuranceKindModel=new InsuranceKindModel();
			insuranceKindModel.setInsuranceId(jsonItem.get("insuranceId"));
			insuranceKindModel.setInsuranceName(jsonItem.get("insuranceName"));
			insuranceKindModel.setPrice(Double.valueOf(jsonItem.get("price")));
			insuranceKindModel.setIntruduction(jsonItem.get("intruduction"));
			insuranceKindModel.setBuyType(Integer.valueOf(jsonItem.get("buyType")));
			// Rows must be grouped by company, with each company's rows contiguous: a row is added
			// to whichever company appeared most recently, and the very first row always creates a
			// company, so componts is set before its first use.
			componts.add(insuranceKindModel);
			// In each of the three schemes every company has eight rows (insuranceId 11 to 18) in
			// the same order, so this list ends with those eight names in that order.
			if(allKindSet.add(jsonItem.get("insuranceName"))){
				allKindList.add(jsonItem.get("insuranceName"));
			}
		}
	}
	/**
	 * Requires each header row to have at least as many children as there are companies; column i
	 * shows company i's name on the first row and its reference price plus the currency suffix on
	 * the second.
	 */
	private void setView(){
		for(int i=0;i<allCompanyList.size();i++){
			// Both header rows are fetched again on every iteration; the loop only differs by the
			// column index.
			LinearLayout layout1=(LinearLayout) manualListView.mListHead.getChildAt(0);
			LinearLayout layout2=(LinearLayout) manualListView.mListHead.getChildAt(1);
			((TextView) layout1.getChildAt(i)).setText(allCompanyList.get(i));
			((TextView) layout2.getChildAt(i)).setText(allCompanyPriceList.get(i)+"元");
			((TextView) layout1.getChildAt(i)).setOnClickListener(this);
			((TextView) layout2.getChildAt(i)).setOnClickListener(this);
		}
		// Header columns beyond the company count are hidden with GONE; this loop never makes a
		// column visible again.
		for(int i=allCompanyList.size();i<((LinearLayout) manualListView.mListHead.getChildAt(0)).getChildCount();i++){
			LinearLayout layout1=(LinearLayout) manualListView.mListHead.getChildAt(0);
			LinearLayout layout2=(LinearLayout) manualListView.mListHead.getChildAt(1);
			((TextView) layout1.getChildAt(i)).setVisibility(View.GONE);
			((TextView) layout2.getChildAt(i)).setVisibility(View.GONE);
		}
		// Table width is the company count times twice the kind_item_width dimension; with four
		// companies that is eight times the dimension.
		manualListView.setActualWidth(allCompanyList.size()*(int)getResources().getDimension(R.dimen.kind_item_width)*2);
		// A new adapter is built on every refresh from the lists initData has just filled.
		adapter=new ChexianCompairListViewAdapter(allKindList, insuranceCompanyModels, manualListView, this);
		manualListView.setAdapter(adapter);
	}
	@Override
	public void onClick(View view) {
		// A fresh Intent and Bundle per click; only the header-cell cases put the bundle into the
		// intent.
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		switch (view.getId()) {
		case R.id.tv_insurance_city:
			// The picker's answer comes back through onActivityResult, which reads city_name from
			// the returned extras.
			intent.setClass(this, WeatherProvinceListActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.btn_insurance_go:
			// Keeps the previous accepted price so a rejected entry can be undone below.
			String lastPrice=priceForCalculate;
			priceForCalculate=etPrice.getText().toString().trim();
			cityForCalculate=tvCity.getText().toString().trim();
			// dataCheck validates priceForCalculate, which now holds the new text, and may rewrite
			// the edit box to drop leading zeros.
			boolean result=dataCheck();
			if (result) {
				onOKPressed();
			}else{
				// Restoring the old value keeps priceForCalculate parseable, so a later radio
				// change still computes with the last valid price. The city copy is not restored.
				priceForCalculate=lastPrice;
			}
			break;
		case R.id.tv_chexian_gaikuo:
			intent.setClass(this, ChexianKindsActivity.class);
			startActivity(intent);
			break;
		// The companies in getStr's JSON come in the same order as these keywords: value1 to
		// value4 map to the first to fourth company, and both header rows of a column open the
		// same detail screen.
		case R.id.layout_chexian_compairhead_row1_value1:
		case R.id.layout_chexian_compairhead_row2_value1:
			bundle.putString("keyword", "阳光车险");
			intent.putExtras(bundle);
			intent.setClass(this, ChexianInsureActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_chexian_compairhead_row1_value2:
		case R.id.layout_chexian_compairhead_row2_value2:
			bundle.putString("keyword", "平安车险");
			intent.putExtras(bundle);
			intent.setClass(this, ChexianInsureActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_chexian_compairhead_row1_value3:
		case R.id.layout_chexian_compairhead_row2_value3:
			bundle.putString("keyword", "大地车险");
			intent.putExtras(bundle);
			intent.setClass(this, ChexianInsureActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_chexian_compairhead_row1_value4:
		case R.id.layout_chexian_compairhead_row2_value4:
			bundle.putString("keyword", "太平车险");
			intent.putExtras(bundle);
			intent.setClass(this, ChexianInsureActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	//校验车款价格
	private boolean dataCheck(){
		// Each failing branch shows a toast and falls through to return false; true is returned
		// only from the two in-range checks. Range is 1 to 1000 inclusive.
		String price=priceForCalculate;
		// StringUtils.isEmpty decides emptiness; the edit box text was already trimmed by onClick.
		if (StringUtils.isEmpty(price)) {
			Toast.makeText(this, "请输入购车款", Toast.LENGTH_SHORT).show();
		}else if(StringUtils.countStr(price, ".")>1){
			Toast.makeText(this, "请输入合法数字", Toast.LENGTH_SHORT).show();
		}else if(price.equals(".")){
			Toast.makeText(this, "请输入合法数字", Toast.LENGTH_SHORT).show();
		}else if(price.contains(".")){
			// String.split drops trailing empty parts, so 12. gives one element and .5 gives two,
			// the first empty.
			String[] s=price.split("\\.");
			// With one element the fraction check is skipped: 12. passes and parses as 12.0;
			// 12.345 has a three-digit fraction and is rejected.
			if(s.length!=1&&s[1].length()>2){
				Toast.makeText(this, "请输入整数或者保留2位的小数", Toast.LENGTH_SHORT).show();
			}else{
				// Only the integer part is normalised: 05.50 becomes 5 plus .50 and the box shows
				// 5.50. For 0.5 the part stays 0 and the value later fails the minimum. An empty
				// part, as in .5, does not start with 0 and is left alone.
				if (s[0].startsWith("0")) {
					s[0]=new BigInteger(s[0]).toString();
					String uString =null;
					if(s.length==1){
						uString=s[0];
					}else{
						uString=s[0]+"."+s[1];
					}
					
					etPrice.setText(uString);
				}
				// The range check parses the original string, not the normalised one; parseDouble
				// accepts leading zeros, so 05.50 gives 5.5 and passes.
				if(Double.parseDouble(price)<1){
					Toast.makeText(this, "输入的最小值为1", Toast.LENGTH_SHORT).show();
				}else if(Double.parseDouble(price)>1000){
					Toast.makeText(this, "输入的最大值为1000", Toast.LENGTH_SHORT).show();
				}else{
					return true;
				}
			}
		}else {
			// "007" is shown as "7". "0" stays "0" and fails the minimum. A value beyond int range,
			// for example "09999999999", is accepted here and fails the maximum.
			if(price.startsWith("0")){
				price=new BigInteger(price).toString();
				etPrice.setText(price);
			}
			// Same limits as the decimal branch: 1 and 1000 pass, 0 and 1001 are rejected with
			// their own toasts.
			if(Double.parseDouble(price)<1){
				Toast.makeText(this, "输入的最小值为1", Toast.LENGTH_SHORT).show();
			}else if(Double.parseDouble(price)>1000){
				Toast.makeText(this, "输入的最大值为1000", Toast.LENGTH_SHORT).show();
			}else{
				return true;
			}
		}
		// Reached after any toast; the caller then restores the previous price.
		return false;
	}
	
	/**
	 * intent回调，只是处理intent传值
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returning intent with data replaces the city label, whatever the requestCode or
		// resultCode.
		if(data!=null){
			Bundle bundle=data.getExtras();
			tvCity.setText(bundle.getString("city_name"));
		}
	}
	
	/**
	 * Runs only after dataCheck has accepted priceForCalculate, so getStr can parse it.
	 */
	private void onOKPressed(){
		String str=null;
		// Maps the checked radio button to scheme 1, 2 or 3 and records it in flag.
		switch (radioGroup.getCheckedRadioButtonId()) {
		case R.id.cb_compare_value1:
			str=getStr(1);
			flag=1;
			break;
		case R.id.cb_compare_value2:
			str=getStr(2);
			flag=2;
			break;
		case R.id.cb_compare_value3:
			str=getStr(3);
			flag=3;
			break;
		default:
			break;
		}
		// The lists must be emptied first, because initData only appends and deduplicates through
		// the sets; without this, the previous scheme's companies would suppress the new reference
		// prices.
		clearCache();
		initData(str);
		setView();
	}
	
	/**
	 * Clears the two dedup sets together with the lists, so names from the previous load cannot
	 * block the next parse; the sets and lists stay the same objects.
	 */
	private void clearCache(){
		allCompanySet.clear();
		allKindSet.clear();
		allCompanyList.clear();
		allCompanyPriceList.clear();
		allKindList.clear();
		insuranceCompanyModels.clear();
	}
	
	/**
	 * Does the same as onOKPressed but without validation, relying on priceForCalculate still
	 * holding the last accepted price.
	 */
	private final RadioGroup.OnCheckedChangeListener groupChangeListener=new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			String str=null;
			// Reads the group's current selection rather than the checkedId argument.
			switch (group.getCheckedRadioButtonId()) {
			case R.id.cb_compare_value1:
				str=getStr(1);
				flag=1;
				break;
			case R.id.cb_compare_value2:
				str=getStr(2);
				flag=2;
				break;
			case R.id.cb_compare_value3:
				str=getStr(3);
				flag=3;
				break;
			default:
				break;
			}
			// Same clear, parse and redraw order as onOKPressed.
			clearCache();
			initData(str);
			setView();
		}
	};
	
	/**
	 * Builds the premium figures for the price in priceForCalculate, then returns scheme flag's
	 * JSON with those figures inserted; the parameter shadows the field of the same name.
	 */
	private String getStr(int flag){
		// Index positions are the contract between the formulas and the JSON below: indexes 0 to 9
		// are per-kind premiums and 10 to 21 are company totals, three schemes by four companies.
		List<String> referencePrice=new ArrayList<String>(); 
		// The price is always at least 1 and at most 1000 here, so every computed value stays
		// below one million and Double.toString prints it in plain decimal form without an
		// exponent.
		double myprice=Double.parseDouble(priceForCalculate);
		String str="";
		
		// Linear formula in the price; with the default 20 it gives 89.25 times 20 plus 374, which
		// is 2159.0.
		str=89.25*myprice+374+"";
		referencePrice.add(str);//车损险（阳光、平安）
		
		str=85.12*myprice+357+"";
		referencePrice.add(str);//车损险（大地、太平）
		
		str=25*myprice+71+"";
		referencePrice.add(str);//盗抢险
		
		str=11.305*myprice+0+"";
		referencePrice.add(str);//玻璃险
		
		// Flat amount chosen by price band: below 30 gives 238, 30 up to but not including 50
		// gives 348, 50 and above gives 506; the default 20 falls in the first band.
		if(myprice<30){
			str="238";
		}else if(myprice>=30 && myprice<50){
			str="348";
		}else if(myprice>=50){
			str="506";
		}
		referencePrice.add(str);//划痕险
		
		str=8.925*myprice+0+"";
		referencePrice.add(str);//自燃险（阳光）
		
		str=7.14*myprice+0+"";
		referencePrice.add(str);//自燃险（平安）
		
		str=7.55*myprice+0+"";
		referencePrice.add(str);
		
		str=18.39*myprice+210.32+"";
		referencePrice.add(str);//不计免赔（阳光、平安）
		
		str=17.76*myprice+243.24+"";
		referencePrice.add(str);//不计免赔（大地、太平）
		
		// Totals are computed from the untruncated strings, because the two-decimal cut happens
		// only after the list is complete; parsing a Double.toString result gives back the same
		// double. With price 20 this is 604.1 plus 2159.0, about 2763.1.
		str=604.1+Double.parseDouble(referencePrice.get(0))+"";
		referencePrice.add(str);//方案1阳光车险参考报价
		
		// Index 8 at price 20 is about 578.12, so this total is about 2159.0 plus 578.12 plus
		// 604.1, roughly 3341.22.
		str=Double.parseDouble(referencePrice.get(0))+Double.parseDouble(referencePrice.get(8))+604.1+"";	
		referencePrice.add(str);//方案1平安车险参考报价
		
		// The third and fourth companies use the second set of rates (indexes 1 and 9), so their
		// scheme-1 totals are identical.
		str=Double.parseDouble(referencePrice.get(1))+Double.parseDouble(referencePrice.get(9))+845.6+"";
		referencePrice.add(str);//方案1大地车险参考报价
		
		str=Double.parseDouble(referencePrice.get(1))+Double.parseDouble(referencePrice.get(9))+845.6+"";
		referencePrice.add(str);//方案1太平车险参考报价
		
		// Each scheme-2 total starts from the same company's scheme-1 total at index 10 to 13 and
		// adds that scheme's extra kinds.
		str=Double.parseDouble(referencePrice.get(10))+Double.parseDouble(referencePrice.get(2))+Double.parseDouble(referencePrice.get(8))+86.28+145+"";
		referencePrice.add(str);//方案2阳光车险参考报价
		
		str=Double.parseDouble(referencePrice.get(11))+Double.parseDouble(referencePrice.get(2))+86.28+145+"";
		referencePrice.add(str);//方案2平安车险参考报价
		
		str=Double.parseDouble(referencePrice.get(12))+86.31+Double.parseDouble(referencePrice.get(2))+Double.parseDouble(referencePrice.get(3))+"";
		referencePrice.add(str);//方案2大地车险参考报价
		
		str=Double.parseDouble(referencePrice.get(13))+86.31+Double.parseDouble(referencePrice.get(2))+Double.parseDouble(referencePrice.get(3))+"";
		referencePrice.add(str);//方案2太平车险参考报价
		
		// Each scheme-3 total starts from the same company's scheme-2 total at index 14 to 17; the
		// third and fourth companies add only the banded amount at index 4.
		str=Double.parseDouble(referencePrice.get(14))+Double.parseDouble(referencePrice.get(3))+Double.parseDouble(referencePrice.get(5))+96.6+"";
		referencePrice.add(str);//方案3阳光车险参考报价
		
		str=Double.parseDouble(referencePrice.get(15))+Double.parseDouble(referencePrice.get(3))+Double.parseDouble(referencePrice.get(6))+96.6+"";
		referencePrice.add(str);//方案3平安车险参考报价
		
		str=Double.parseDouble(referencePrice.get(16))+Double.parseDouble(referencePrice.get(4))+"";
		referencePrice.add(str);//方案3大地车险参考报价
		
		str=Double.parseDouble(referencePrice.get(17))+Double.parseDouble(referencePrice.get(4))+"";
		referencePrice.add(str);//方案3太平车险参考报价
		/**
		 * 小数部分超过两位的截取为两位
		 */
		for(int i=0;i<referencePrice.size();i++){
			// Cuts rather than rounds every fraction longer than two digits, so a value printed as
			// 1702.3999999999999 becomes 1702.39 while 2159.0 and 238 stay as they are; the output
			// is always a plain number string that initData can parse back.
			String temp=referencePrice.get(i);
			if(temp.contains(".")){
				String[] strings=temp.split("\\.");
				str=strings[1].length()>2?(strings[0]+"."+strings[1].substring(0, 2)):(strings[0]+"."+strings[1]);
				referencePrice.set(i, str);
			}
		}
	
		// Holds null unless flag is 1, 2 or 3.
		String result=null;
		// Each scheme is 32 rows, eight kinds for each of four companies in the order initData
		// relies on; only a company's first row carries its computed total as referenceprice.
		switch (flag) {
		case 1:
			// Scheme 1 inserts the totals at indexes 10 to 13 and the per-kind premiums at 0, 1, 8
			// and 9; companyId, preferentialInformation and serviceFeatures are present in each
			// row but initData does not read them.
			result="[{'companyId':'1', 'companyName':'阳光车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'"+referencePrice.get(10)+"', 'insuranceId':'11', 'price':'604.1', 'insuranceName':'三者险', 'intruduction':'', 'buyType':'1'},{'companyId':'1', 'companyName':'阳光车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'2764', 'insuranceId':'12', 'price':'"+referencePrice.get(0)+"', 'insuranceName':'车损险', 'intruduction':'', 'buyType':'1'},{'companyId':'1', 'companyName':'阳光车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'2764', 'insuranceId':'13', 'price':'5000.00', 'insuranceName':'司乘险', 'intruduction':'', 'buyType':'0'},{'companyId':'1', 'companyName':'阳光车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'2764', 'insuranceId':'14', 'price':'6000.00', 'insuranceName':'盗抢险', 'intruduction':'', 'buyType':'0'},{'companyId':'1', 'companyName':'阳光车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'2764', 'insuranceId':'15', 'price':'7000.00', 'insuranceName':'玻璃险', 'intruduction':'', 'buyType':'0'},{'companyId':'1', 'companyName':'阳光车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'2764', 'insuranceId':'16', 'price':'8000.00', 'insuranceName':'划痕险', 'intruduction':'', 'buyType':'0'},{'companyId':'1', 'companyName':'阳光车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'2764', 'insuranceId':'17', 'price':'9000.00', 'insuranceName':'自燃险', 'intruduction':'', 'buyType':'0'},{'companyId':'1', 'companyName':'阳光车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'2764', 'insuranceId':'18', 'price':'"+referencePrice.get(8)+"', 'insuranceName':'不计免赔', 'intruduction':'', 'buyType':'0'},{'companyId':'3', 'companyName':'平安车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'"+referencePrice.get(11)+"', 'insuranceId':'11', 'price':'604.1', 'insuranceName':'三者险', 'intruduction':'', 'buyType':'1'},{'companyId':'3', 'companyName':'平安车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3178', 'insuranceId':'12', 'price':'"+referencePrice.get(0)+"', 'insuranceName':'车损险', 'intruduction':'', 'buyType':'1'},{'companyId':'3', 'companyName':'平安车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3178', 'insuranceId':'13', 'price':'6000.00', 'insuranceName':'司乘险', 'intruduction':'', 'buyType':'0'},{'companyId':'3', 'companyName':'平安车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3178', 'insuranceId':'14', 'price':'7000.00', 'insuranceName':'盗抢险', 'intruduction':'', 'buyType':'0'},{'companyId':'3', 'companyName':'平安车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3178', 'insuranceId':'15', 'price':'8000.00', 'insuranceName':'玻璃险', 'intruduction':'', 'buyType':'0'},{'companyId':'3', 'companyName':'平安车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3178', 'insuranceId':'16', 'price':'9000.00', 'insuranceName':'划痕险', 'intruduction':'', 'buyType':'0'},{'companyId':'3', 'companyName':'平安车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3178', 'insuranceId':'17', 'price':'1000.00', 'insuranceName':'自燃险', 'intruduction':'', 'buyType':'0'},{'companyId':'3', 'companyName':'平安车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3178', 'insuranceId':'18', 'price':'"+referencePrice.get(8)+"', 'insuranceName':'不计免赔', 'intruduction':'', 'buyType':'1'},{'companyId':'2', 'companyName':'大地车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'"+referencePrice.get(12)+"', 'insuranceId':'11', 'price':'845.6', 'insuranceName':'三者险', 'intruduction':'', 'buyType':'1'},{'companyId':'2', 'companyName':'大地车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3340', 'insuranceId':'12', 'price':'"+referencePrice.get(1)+"', 'insuranceName':'车损险', 'intruduction':'', 'buyType':'1'},{'companyId':'2', 'companyName':'大地车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3340', 'insuranceId':'13', 'price':'6000.00', 'insuranceName':'司乘险', 'intruduction':'', 'buyType':'0'},{'companyId':'2', 'companyName':'大地车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3340', 'insuranceId':'14', 'price':'7000.00', 'insuranceName':'盗抢险', 'intruduction':'', 'buyType':'0'},{'companyId':'2', 'companyName':'大地车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3340', 'insuranceId':'15', 'price':'8000.00', 'insuranceName':'玻璃险', 'intruduction':'', 'buyType':'0'},{'companyId':'2', 'companyName':'大地车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3340', 'insuranceId':'16', 'price':'9000.00', 'insuranceName':'划痕险', 'intruduction':'', 'buyType':'0'},{'companyId':'2', 'companyName':'大地车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3340', 'insuranceId':'17', 'price':'1000.00', 'insuranceName':'自燃险', 'intruduction':'', 'buyType':'0'},{'companyId':'2', 'companyName':'大地车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3340', 'insuranceId':'18', 'price':'"+referencePrice.get(9)+"', 'insuranceName':'不计免赔', 'intruduction':'', 'buyType':'1'},{'companyId':'4', 'companyName':'太平车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'"+referencePrice.get(13)+"', 'insuranceId':'11', 'price':'845.6', 'insuranceName':'三者险', 'intruduction':'', 'buyType':'1'},{'companyId':'4', 'companyName':'太平车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3328', 'insuranceId':'12', 'price':'"+referencePrice.get(1)+"', 'insuranceName':'车损险', 'intruduction':'', 'buyType':'1'},{'companyId':'4', 'companyName':'太平车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3328', 'insuranceId':'13', 'price':'5000.00', 'insuranceName':'司乘险', 'intruduction':'', 'buyType':'0'},{'companyId':'4', 'companyName':'太平车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3328', 'insuranceId':'14', 'price':'6000.00', 'insuranceName':'盗抢险', 'intruduction':'', 'buyType':'0'},{'companyId':'4', 'companyName':'太平车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3328', 'insuranceId':'15', 'price':'7000.00', 'insuranceName':'玻璃险', 'intruduction':'', 'buyType':'0'},{'companyId':'4', 'companyName':'太平车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3328', 'insuranceId':'16', 'price':'8000.00', 'insuranceName':'划痕险', 'intruduction':'', 'buyType':'0'},{'companyId':'4', 'companyName':'太平车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3328', 'insuranceId':'17', 'price':'9000.00', 'insuranceName':'自燃险', 'intruduction':'', 'buyType':'0'},{'companyId':'4', 'companyName':'太平车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'3328', 'insuranceId':'18', 'price':'"+referencePrice.get(9)+"', 'insuranceName':'不计免赔', 'intruduction':'', 'buyType':'1'}]";
			break;
		case 2:
			// Scheme 2 uses totals 14 to 17 and adds the premiums at indexes 2 and 3 to the rows
			// whose buyType is 1.
			result="[{'companyId':'1', 'companyName':'阳光车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'"+referencePrice.get(14)+"', 'insuranceId':'11', 'price':'749', 'insuranceName':'三者险', 'intruduction':'', 'buyType':'1'},{'companyId':'1', 'companyName':'阳光车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4130', 'insuranceId':'12', 'price':'"+referencePrice.get(0)+"', 'insuranceName':'车损险', 'intruduction':'', 'buyType':'1'},{'companyId':'1', 'companyName':'阳光车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4130', 'insuranceId':'13', 'price':'86.28', 'insuranceName':'司乘险', 'intruduction':'', 'buyType':'1'},{'companyId':'1', 'companyName':'阳光车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4130', 'insuranceId':'14', 'price':'"+referencePrice.get(2)+"', 'insuranceName':'盗抢险', 'intruduction':'', 'buyType':'1'},{'companyId':'1', 'companyName':'阳光车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4130', 'insuranceId':'15', 'price':'7000.00', 'insuranceName':'玻璃险', 'intruduction':'', 'buyType':'0'},{'companyId':'1', 'companyName':'阳光车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4130', 'insuranceId':'16', 'price':'8000.00', 'insuranceName':'划痕险', 'intruduction':'', 'buyType':'0'},{'companyId':'1', 'companyName':'阳光车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4130', 'insuranceId':'17', 'price':'9000.00', 'insuranceName':'自燃险', 'intruduction':'', 'buyType':'0'},{'companyId':'1', 'companyName':'阳光车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4130', 'insuranceId':'18', 'price':'"+referencePrice.get(8)+"', 'insuranceName':'不计免赔', 'intruduction':'', 'buyType':'1'},{'companyId':'3', 'companyName':'平安车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'"+referencePrice.get(15)+"', 'insuranceId':'11', 'price':'749', 'insuranceName':'三者险', 'intruduction':'', 'buyType':'1'},{'companyId':'3', 'companyName':'平安车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4130', 'insuranceId':'12', 'price':'"+referencePrice.get(0)+"', 'insuranceName':'车损险', 'intruduction':'', 'buyType':'1'},{'companyId':'3', 'companyName':'平安车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4130', 'insuranceId':'13', 'price':'86.28', 'insuranceName':'司乘险', 'intruduction':'', 'buyType':'1'},{'companyId':'3', 'companyName':'平安车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4130', 'insuranceId':'14', 'price':'"+referencePrice.get(2)+"', 'insuranceName':'盗抢险', 'intruduction':'', 'buyType':'1'},{'companyId':'3', 'companyName':'平安车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4130', 'insuranceId':'15', 'price':'8000.00', 'insuranceName':'玻璃险', 'intruduction':'', 'buyType':'0'},{'companyId':'3', 'companyName':'平安车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4130', 'insuranceId':'16', 'price':'9000.00', 'insuranceName':'划痕险', 'intruduction':'', 'buyType':'0'},{'companyId':'3', 'companyName':'平安车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4130', 'insuranceId':'17', 'price':'1000.00', 'insuranceName':'自燃险', 'intruduction':'', 'buyType':'0'},{'companyId':'3', 'companyName':'平安车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4130', 'insuranceId':'18', 'price':'"+referencePrice.get(8)+"', 'insuranceName':'不计免赔', 'intruduction':'', 'buyType':'1'},{'companyId':'2', 'companyName':'大地车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'"+referencePrice.get(16)+"', 'insuranceId':'11', 'price':'845.6', 'insuranceName':'三者险', 'intruduction':'', 'buyType':'1'},{'companyId':'2', 'companyName':'大地车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4352', 'insuranceId':'12', 'price':'"+referencePrice.get(1)+"', 'insuranceName':'车损险', 'intruduction':'', 'buyType':'1'},{'companyId':'2', 'companyName':'大地车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4352', 'insuranceId':'13', 'price':'86.31', 'insuranceName':'司乘险', 'intruduction':'', 'buyType':'1'},{'companyId':'2', 'companyName':'大地车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4352', 'insuranceId':'14', 'price':'"+referencePrice.get(2)+"', 'insuranceName':'盗抢险', 'intruduction':'', 'buyType':'1'},{'companyId':'2', 'companyName':'大地车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4352', 'insuranceId':'15', 'price':'"+referencePrice.get(3)+"', 'insuranceName':'玻璃险', 'intruduction':'', 'buyType':'1'},{'companyId':'2', 'companyName':'大地车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4352', 'insuranceId':'16', 'price':'9000.00', 'insuranceName':'划痕险', 'intruduction':'', 'buyType':'0'},{'companyId':'2', 'companyName':'大地车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4352', 'insuranceId':'17', 'price':'1000.00', 'insuranceName':'自燃险', 'intruduction':'', 'buyType':'0'},{'companyId':'2', 'companyName':'大地车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4352', 'insuranceId':'18', 'price':'"+referencePrice.get(9)+"', 'insuranceName':'不计免赔', 'intruduction':'', 'buyType':'1'},{'companyId':'4', 'companyName':'太平车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'"+referencePrice.get(17)+"', 'insuranceId':'11', 'price':'845.6', 'insuranceName':'三者险', 'intruduction':'', 'buyType':'1'},{'companyId':'4', 'companyName':'太平车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4352', 'insuranceId':'12', 'price':'"+referencePrice.get(1)+"', 'insuranceName':'车损险', 'intruduction':'', 'buyType':'1'},{'companyId':'4', 'companyName':'太平车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4352', 'insuranceId':'13', 'price':'86.31', 'insuranceName':'司乘险', 'intruduction':'', 'buyType':'1'},{'companyId':'4', 'companyName':'太平车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4352', 'insuranceId':'14', 'price':'"+referencePrice.get(2)+"', 'insuranceName':'盗抢险', 'intruduction':'', 'buyType':'1'},{'companyId':'4', 'companyName':'太平车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4352', 'insuranceId':'15', 'price':'"+referencePrice.get(3)+"', 'insuranceName':'玻璃险', 'intruduction':'', 'buyType':'1'},{'companyId':'4', 'companyName':'太平车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4352', 'insuranceId':'16', 'price':'8000.00', 'insuranceName':'划痕险', 'intruduction':'', 'buyType':'0'},{'companyId':'4', 'companyName':'太平车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4352', 'insuranceId':'17', 'price':'9000.00', 'insuranceName':'自燃险', 'intruduction':'', 'buyType':'0'},{'companyId':'4', 'companyName':'太平车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4352', 'insuranceId':'18', 'price':'"+referencePrice.get(9)+"', 'insuranceName':'不计免赔', 'intruduction':'', 'buyType':'1'}]";
			break;
		case 3:
			// Scheme 3 uses totals 18 to 21 and inserts indexes 4, 5 and 6 as well, so more rows
			// carry computed prices than in the first two schemes.
			result="[{'companyId':'1', 'companyName':'阳光车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'"+referencePrice.get(18)+"', 'insuranceId':'11', 'price':'845.6', 'insuranceName':'三者险', 'intruduction':'', 'buyType':'1'},{'companyId':'1', 'companyName':'阳光车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4645', 'insuranceId':'12', 'price':'"+referencePrice.get(0)+"', 'insuranceName':'车损险', 'intruduction':'', 'buyType':'1'},{'companyId':'1', 'companyName':'阳光车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4645', 'insuranceId':'13', 'price':'86.28', 'insuranceName':'司乘险', 'intruduction':'', 'buyType':'1'},{'companyId':'1', 'companyName':'阳光车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4645', 'insuranceId':'14', 'price':'"+referencePrice.get(2)+"', 'insuranceName':'盗抢险', 'intruduction':'', 'buyType':'1'},{'companyId':'1', 'companyName':'阳光车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4645', 'insuranceId':'15', 'price':'"+referencePrice.get(3)+"', 'insuranceName':'玻璃险', 'intruduction':'', 'buyType':'1'},{'companyId':'1', 'companyName':'阳光车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4645', 'insuranceId':'16', 'price':'8000.00', 'insuranceName':'划痕险', 'intruduction':'', 'buyType':'0'},{'companyId':'1', 'companyName':'阳光车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4645', 'insuranceId':'17', 'price':'"+referencePrice.get(5)+"', 'insuranceName':'自燃险', 'intruduction':'', 'buyType':'1'},{'companyId':'1', 'companyName':'阳光车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4645', 'insuranceId':'18', 'price':'"+referencePrice.get(8)+"', 'insuranceName':'不计免赔', 'intruduction':'', 'buyType':'1'},{'companyId':'3', 'companyName':'平安车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'"+referencePrice.get(19)+"', 'insuranceId':'11', 'price':'845.6', 'insuranceName':'三者险', 'intruduction':'', 'buyType':'1'},{'companyId':'3', 'companyName':'平安车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4610', 'insuranceId':'12', 'price':'"+referencePrice.get(0)+"', 'insuranceName':'车损险', 'intruduction':'', 'buyType':'1'},{'companyId':'3', 'companyName':'平安车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4610', 'insuranceId':'13', 'price':'86.28', 'insuranceName':'司乘险', 'intruduction':'', 'buyType':'1'},{'companyId':'3', 'companyName':'平安车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4610', 'insuranceId':'14', 'price':'"+referencePrice.get(2)+"', 'insuranceName':'盗抢险', 'intruduction':'', 'buyType':'1'},{'companyId':'3', 'companyName':'平安车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4610', 'insuranceId':'15', 'price':'"+referencePrice.get(3)+"', 'insuranceName':'玻璃险', 'intruduction':'', 'buyType':'1'},{'companyId':'3', 'companyName':'平安车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4610', 'insuranceId':'16', 'price':'9000.00', 'insuranceName':'划痕险', 'intruduction':'', 'buyType':'0'},{'companyId':'3', 'companyName':'平安车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4610', 'insuranceId':'17', 'price':'"+referencePrice.get(6)+"', 'insuranceName':'自燃险', 'intruduction':'', 'buyType':'1'},{'companyId':'3', 'companyName':'平安车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4610', 'insuranceId':'18', 'price':'"+referencePrice.get(8)+"', 'insuranceName':'不计免赔', 'intruduction':'', 'buyType':'1'},{'companyId':'2', 'companyName':'大地车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'"+referencePrice.get(20)+"', 'insuranceId':'11', 'price':'845.6', 'insuranceName':'三者险', 'intruduction':'', 'buyType':'1'},{'companyId':'2', 'companyName':'大地车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4625', 'insuranceId':'12', 'price':'"+referencePrice.get(1)+"', 'insuranceName':'车损险', 'intruduction':'', 'buyType':'1'},{'companyId':'2', 'companyName':'大地车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4625', 'insuranceId':'13', 'price':'86.31', 'insuranceName':'司乘险', 'intruduction':'', 'buyType':'1'},{'companyId':'2', 'companyName':'大地车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4625', 'insuranceId':'14', 'price':'"+referencePrice.get(2)+"', 'insuranceName':'盗抢险', 'intruduction':'', 'buyType':'1'},{'companyId':'2', 'companyName':'大地车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4625', 'insuranceId':'15', 'price':'"+referencePrice.get(3)+"', 'insuranceName':'玻璃险', 'intruduction':'', 'buyType':'1'},{'companyId':'2', 'companyName':'大地车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4625', 'insuranceId':'16', 'price':'"+referencePrice.get(4)+"', 'insuranceName':'划痕险', 'intruduction':'', 'buyType':'1'},{'companyId':'2', 'companyName':'大地车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4625', 'insuranceId':'17', 'price':'1000.00', 'insuranceName':'自燃险', 'intruduction':'', 'buyType':'0'},{'companyId':'2', 'companyName':'大地车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4625', 'insuranceId':'18', 'price':'"+referencePrice.get(9)+"', 'insuranceName':'不计免赔', 'intruduction':'', 'buyType':'1'},{'companyId':'4', 'companyName':'太平车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'"+referencePrice.get(21)+"', 'insuranceId':'11', 'price':'845.6', 'insuranceName':'三者险', 'intruduction':'', 'buyType':'1'},{'companyId':'4', 'companyName':'太平车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4625', 'insuranceId':'12', 'price':'"+referencePrice.get(1)+"', 'insuranceName':'车损险', 'intruduction':'', 'buyType':'1'},{'companyId':'4', 'companyName':'太平车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4625', 'insuranceId':'13', 'price':'86.31', 'insuranceName':'司乘险', 'intruduction':'', 'buyType':'1'},{'companyId':'4', 'companyName':'太平车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4625', 'insuranceId':'14', 'price':'"+referencePrice.get(2)+"', 'insuranceName':'盗抢险', 'intruduction':'', 'buyType':'1'},{'companyId':'4', 'companyName':'太平车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4625', 'insuranceId':'15', 'price':'"+referencePrice.get(3)+"', 'insuranceName':'玻璃险', 'intruduction':'', 'buyType':'1'},{'companyId':'4', 'companyName':'太平车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4625', 'insuranceId':'16', 'price':'"+referencePrice.get(4)+"', 'insuranceName':'划痕险', 'intruduction':'', 'buyType':'1'},{'companyId':'4', 'companyName':'太平车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4625', 'insuranceId':'17', 'price':'9000.00', 'insuranceName':'自燃险', 'intruduction':'', 'buyType':'0'},{'companyId':'4', 'companyName':'太平车险', 'preferentialInformation':'', 'serviceFeatures':'', 'referenceprice':'4625', 'insuranceId':'18', 'price':'"+referencePrice.get(9)+"', 'insuranceName':'不计免赔', 'intruduction':'', 'buyType':'1'}]";
			break;
		default:
			break;
		}
		// The caller passes this straight to initData, which parses it with Gson.
		return result;
	}
}
