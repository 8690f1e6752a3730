/*
 * Lets the user pick up to two car-insurance suppliers from a paged list and passes them forward
 * with the category ids and deductibles received in the intent. onStart either restores the list
 * from the "car_insurance_personal_file" preferences through Gson, or fetches page 1 from the SOAP
 * service getCarInsureSupplier. XListView pull-to-refresh and load-more change mCurrPageIndex and
 * then call initData, and a failed request rolls the index back. saveData writes the selection and
 * the whole list back to the same preferences when the user leaves by back, previous or next.
 */
package com.velbetia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbetia.R;
import com.velbetia.adapter.CarInsureSuppliersInfoAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.model.CarInsureSuppliersInfoModel;
import com.velbetia.util.PreferencesUtils;
import com.velbetia.util.SoapUtils;
import com.velbetia.view.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class CarInsureSuppliersInfoActivity extends BaseActivity implements
		View.OnClickListener ,XListView.IXListViewListener {
	private Button btnFront, btnNext;
	private TextView selectNumber;
	private XListView cListView;
	private CarInsureSuppliersInfoAdapter cSuppliersInfoAdapter;
	private List<CarInsureSuppliersInfoModel> cSuppliersInfoModelList = new ArrayList<CarInsureSuppliersInfoModel>();
	private View loadingBar;
	private View netWorkErrorView;
	private RelativeLayout netErrorButton;
	/**
	 * The page index starts at 1. onRefresh, onLoadMore, onFailure and the restore in onStart all
	 * change it.
	 */
	private int mCurrPageIndex = 1;// 当前页码(无刷新时默认为1)
	/**
	 * Sent to the server as the page size, and also used in onStart to work out how many pages a
	 * restored list covers.
	 */
	private int mPageNum = 3;// 每页显示保险公司数量
	/**
	 * Stays null until next succeeds. saveData stores it as is, even when it is null.
	 */
	private String selectInsureSupplierId;//已选择的保险公司
	private String insureCategoryIds;
	private String isDeductibles;
	private LinearLayout btnBottom;
	private LinearLayout selecetNumberLine;
	
   @Override
protected void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   setContentView(R.layout.activity_carinsure_suppliers_info);
	   // Read in onCreate so both values are ready before onStart and saveData use them.
	   insureCategoryIds = getIntent().getStringExtra("insureCategoryIds");
	   isDeductibles = getIntent().getStringExtra("isDeductibles");
}

    /**
     * Called from onStart, not onCreate, so views and the adapter are rebuilt on every start. The
     * adapter wraps whatever list object cSuppliersInfoModelList holds at that moment.
     */
    private void initView() {
		
		((TextView) findViewById(R.id.headerTitle)).setText("选择保险公司");
    	
		Button btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setVisibility(View.VISIBLE);
		
		selectNumber = (TextView) findViewById(R.id.select_number);
		btnFront = (Button) findViewById(R.id.btn_front);
		btnNext = (Button) findViewById(R.id.btn_next);
		cListView = (XListView) findViewById(R.id.cSuppliersList);
		cSuppliersInfoAdapter = new CarInsureSuppliersInfoAdapter(cSuppliersInfoModelList, mContext,selectNumber);
		cListView.setAdapter(cSuppliersInfoAdapter);
		cListView.setOnItemClickListener(cSuppliersInfoAdapter);
		cListView.setPullLoadEnable(true);
		cListView.setXListViewListener(this);
		
		btnFront.setText("上一步");
		btnNext.setText("下一步");

		btnBack.setOnClickListener(this);
		btnFront.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		
		selecetNumberLine = (LinearLayout) findViewById(R.id.select_number_line);
		btnBottom = (LinearLayout) findViewById(R.id.btn_bottom);

		loadingBar = findViewById(R.id.suppliers_loading_bar);
		netWorkErrorView = findViewById(R.id.suppliers_net_work_error_view);
		netErrorButton = (RelativeLayout) findViewById(R.id.net_error_button);
		netErrorButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				netWorkErrorView.setVisibility(View.GONE);
				loadingBar.setVisibility(View.VISIBLE);
				initData();// 重新获取保险公司列表
			}
		});
		netWorkErrorView.setVisibility(View.GONE);
		loadingBar.setVisibility(View.VISIBLE);
	}
    
    private void initData() {
		HashMap<String,Object> properties = new HashMap<String, Object>();
		properties.put("pageIndex", String.valueOf(mCurrPageIndex));
		properties.put("pageNum", String.valueOf(mPageNum));
		//当InsureSupplierId为空的时候输出全部车计保险公司信息
		properties.put("insureSupplierId", "");
		SoapUtils.callService("getCarInsureSupplier", properties, new SoapUtils.WebServiceCallBack() {
			
			@Override
			public void onSucceed(SoapObject result) {
				if(result != null){
					JSONObject sourceObject;
					try {
						sourceObject = new JSONArray(result.getProperty(0).toString()).getJSONObject(0);
						if ("200".equals(sourceObject.getString("ResultCode"))) {
							JSONArray array = sourceObject.getJSONArray("InsureSuppliersList");
							if(array != null && array.length() > 0){
								// Page 1 clears the list first, so a refresh replaces the rows.
								// Later pages append to them.
								if(mCurrPageIndex == 1){
									cSuppliersInfoModelList.clear();
								}
								CarInsureSuppliersInfoModel cInfoModel = null;
								for (int i = 0; i < array.length(); i++) {
									JSONObject item = array.getJSONObject(i);
									cInfoModel = new CarInsureSuppliersInfoModel();
									cInfoModel.setInsureSupplierId(item.getString("InsureSupplierId"));
									cInfoModel.setSupplierIconUrl(item.getString("SupplierIconUrl"));
									cInfoModel.setSupplierName(item.getString("SupplierName"));
									cInfoModel.setSupplierProvince(item.getString("SupplierProvince"));
									cSuppliersInfoModelList.add(cInfoModel);
								}
								cSuppliersInfoAdapter.notifyDataSetChanged();
								onLoad();
							}else{
								onLoad();
								Toast.makeText(mContext, "无更多保险公司", Toast.LENGTH_SHORT).show();
							}
						}
					} catch (JSONException e) {
						// Rows parsed before the error stay in the list, and this refresh shows
						// them.
						cSuppliersInfoAdapter.notifyDataSetChanged();
						e.printStackTrace();
					}
				}else{
					onLoad();
					Toast.makeText(mContext, "无更多保险公司", Toast.LENGTH_SHORT).show();
				}
				// Runs on every success path, so both list indicators stop and the loading and
				// error views are hidden.
				onLoad();
				loadingBar.setVisibility(View.GONE);
				netWorkErrorView.setVisibility(View.GONE);
			}
			
			@Override
			public void onFailure(String result) {
				// Undoes the increment from onLoadMore, so the next load-more asks for the same
				// page again. Page 1 is never taken below 1.
				if (mCurrPageIndex > 1) {
					mCurrPageIndex--;
				}
				onLoad();
				netWorkErrorView.setVisibility(View.VISIBLE);
				loadingBar.setVisibility(View.GONE);
			}
		});
    }

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		// Both buttons close the screen and save the current state.
		case R.id.btn_back:
		case R.id.btn_front:
			finish();
			saveData();
			break;
		case R.id.btn_next:
			// Counts the checked rows and joins their ids with commas. Example: checked ids 7 and
			// 9 give "7,9,", trimmed to "7,9". No selection or more than two shows a toast. One or
			// two opens the next screen.
			int selectNum = 0;
			StringBuilder sBuilder = new StringBuilder();
			for (CarInsureSuppliersInfoModel hInfoModel : cSuppliersInfoModelList) {
				if(hInfoModel.getIsChecked()){
					sBuilder.append(hInfoModel.getInsureSupplierId() + ",");
					selectNum ++;
				}
			}
			if (TextUtils.isEmpty(sBuilder)) {
				Toast.makeText(mContext, "请至少选择一家保险公司！", Toast.LENGTH_SHORT).show();
			} else if(selectNum > 2){
				Toast.makeText(mContext, "亲，一次只能选择两家保险公司哦~", Toast.LENGTH_SHORT).show();
			} else {
				// 去掉末尾的逗号
				selectInsureSupplierId = sBuilder.substring(0, sBuilder.length() - 1);
				Arrays.asList(selectInsureSupplierId);
				intent.putExtra("insureSupplierIds", selectInsureSupplierId);
				intent.putExtra("insureCategoryIds", insureCategoryIds);
				intent.putExtra("isDeductibles", isDeductibles);
				intent.setClass(mContext, CarInsurePersonalInfoActivity_.class);
				startActivity(intent);
				saveData();
			}
			break;
		}
	}
	
	/**
	 * Uses private mode and a synchronous commit, with the same file name that onStart reads. The
	 * whole model list is stored as JSON, so a later start rebuilds the rows from it.
	 */
	private void saveData(){
		SharedPreferences preferences = getSharedPreferences("car_insurance_personal_file",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("insureCategoryIds", insureCategoryIds);
		editor.putString("isDeductibles", isDeductibles);
		editor.putString("insureSupplierIds", selectInsureSupplierId);
		Gson gson = new Gson();
		String SuppliersInfoModelList = gson.toJson(cSuppliersInfoModelList);
		editor.putString("SuppliersInfoModelList", SuppliersInfoModelList);
		editor.commit();		
	}

	@Override
	protected void onStart() {
		// A non-empty saved list replaces the field and skips the network. The page index is the
		// ceiling of rows over page size. Example: 7 rows with 3 per page gives (7+2)/3 = 3, so
		// the next load-more requests page 4.
		PreferencesUtils preferencesUtils = PreferencesUtils.getPreferences("car_insurance_personal_file");
		// 有已保存的列表时直接恢复，否则请求网络
		if (!TextUtils.isEmpty(preferencesUtils.getString("SuppliersInfoModelList", ""))) {
			Gson gson = new Gson();
			cSuppliersInfoModelList = gson.fromJson(preferencesUtils.getString("SuppliersInfoModelList", ""),new TypeToken<List<CarInsureSuppliersInfoModel>>() {}.getType());
			mCurrPageIndex = (cSuppliersInfoModelList.size() + mPageNum - 1) / mPageNum;
			// Must come after the list is replaced so the new adapter wraps the restored rows.
			initView();
			loadingBar.setVisibility(View.GONE);
			netWorkErrorView.setVisibility(View.GONE);
		} else {
			initView();
			// Coming back with rows already loaded keeps them (and their checks) rather than
			// fetching the current page again.
			if (cSuppliersInfoModelList.isEmpty()) {
				initData();
			} else {
				loadingBar.setVisibility(View.GONE);
			}
		}
		super.onStart();
	}
	/**
	 * Ends both the refresh and the load-more indicators, whichever of them started the request.
	 */
	private void onLoad() {
        cListView.stopRefresh();
        cListView.stopLoadMore();
        cListView.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
    	// Resetting to 1 makes the next successful response clear the list before adding rows.
    	mCurrPageIndex = 1;
    	initData();
    }

    @Override
    public void onLoadMore() {
    	// Increments before the request. onFailure undoes it if the call fails.
    	mCurrPageIndex = mCurrPageIndex + 1;
    	initData();
    }
	
}
