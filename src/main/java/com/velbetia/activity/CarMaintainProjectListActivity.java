/*
 * Shows maintenance packages for the car model saved in preferences and the mileage passed in the
 * starting intent, lets the user pick packages and optionally a repair factory, and hands the
 * chosen items to order confirmation. onCreate builds the views and the adapter, then initData
 * calls the getCarPackage SOAP service; on a non-empty result it sorts the packages, refreshes the
 * list and chains getSupplierList, which fills the supplier model and closes the progress dialog.
 * The adapter shares the package list, the supplier check box and the supplier model with the
 * activity. The check box listener keeps the running supplier cost, and the pay button collects
 * selected package products plus a synthetic supplier product.
 */
package com.velbetia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velbetia.R;
import com.velbetia.adapter.MaintainSetAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.CarMaintainSuppliersInfoModel;
import com.velbetia.model.MaintainSetModel;
import com.velbetia.model.ProductModel;
import com.velbetia.util.LoginUtil;
import com.velbetia.util.PreferencesUtils;
import com.velbetia.util.SoapUtils;
import com.velbetia.util.StringUtils;
import com.velbetia.util.UIHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * 汽车保养 - 保养项目列表页
 * */
public class CarMaintainProjectListActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener{
	
	/**
	 * Request code used when opening the supplier list; onActivityResult reacts to result code 12
	 * with a returned model and does not compare this value.
	 */
	public static int SUPPLIER_REQUEST_CODE = 11;

	
	private ImageView mBrandLogo;
	private TextView mSeriesName;
	private TextView mStyleName;
	private TextView mSupplierName;
	private TextView mSupplierAddress;
	private TextView mRepairPrice;
	private TextView mTotalPrice;
	private RelativeLayout mSupplierInfoLayout;
	private RelativeLayout mBottomLayout;
	private CheckBox mSupplierCheck;
	private ImageView mSupplierImg;
	private Button mBottomButton;
	private ExpandableListView mExpandlist;
	private TextView mNoDataTip;
	private ScrollView mScrollView;
	/**
	 * Starts empty, is filled in place by getSupplierList and is replaced by onActivityResult; the
	 * adapter holds its own reference, so a replacement must also be passed through
	 * setSupplierModel.
	 */
	private CarMaintainSuppliersInfoModel mSupplierModel=new CarMaintainSuppliersInfoModel();
	/**
	 * Same list object the adapter renders; filled only in the getCarPackage callback and never
	 * cleared, so entries are added, not replaced.
	 */
	private List<MaintainSetModel> mSetModels=new ArrayList<MaintainSetModel>();
	private MaintainSetAdapter mAdapter;
	/**
	 * Supplier cost applied by the check box: added on check, subtracted on uncheck, starting at
	 * 0. While the box is checked it equals the current supplier's cost, provided the supplier was
	 * not swapped between check and uncheck.
	 */
	private double mMaintainCost;
	/**
	 * Opened in initData and kept open across both service calls on the success path; whichever
	 * callback ends the load chain dismisses it.
	 */
	private SweetAlertDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_maintain_project_list);
		
		initView();
		initData();
	}
	
	/**
	 * 初始化View视图组件
	 * */
	private void initView(){
		
		((TextView)findViewById(R.id.public_header_text)).setText("选择保养项目");
		Button btnBack = (Button) findViewById(R.id.public_header_back);
		ImageView public_Header_cart = (ImageView) findViewById(R.id.public_header_cart);
		mBrandLogo = (ImageView) findViewById(R.id.car_maintain_project_brand_icon);
		mSeriesName = (TextView) findViewById(R.id.car_maintain_project_series_tv);
		mStyleName = (TextView) findViewById(R.id.car_maintain_project_style_tv);
		mExpandlist = (ExpandableListView) findViewById(R.id.car_maintain_project_list_view);
		mNoDataTip = (TextView) findViewById(R.id.car_maintain_no_data_tv);
		RelativeLayout suppliersEntry = (RelativeLayout) findViewById(R.id.car_maintain_suppliers);
		mScrollView = (ScrollView) findViewById(R.id.car_maintain_project_scroll_view);
		mSupplierInfoLayout = (RelativeLayout) findViewById(R.id.car_maintain_suppliers_info);
		mSupplierCheck = (CheckBox) findViewById(R.id.car_maintain_is_suppliers);
		mSupplierImg = (ImageView) findViewById(R.id.car_maintain_suppliers_thumb);
		mSupplierName = (TextView) findViewById(R.id.car_maintain_suppliers_name);
		mSupplierAddress = (TextView) findViewById(R.id.car_maintain_suppliers_address);
		mRepairPrice = (TextView) findViewById(R.id.car_maintain_suppliers_price);
		mBottomLayout = (RelativeLayout) findViewById(R.id.car_maintain_bottom_layout);
		mTotalPrice = (TextView) findViewById(R.id.car_maintain_price_tv);
		mBottomButton = (Button) findViewById(R.id.car_maintain_pay_btn);
		
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		public_Header_cart.setOnClickListener(this);
		mSupplierCheck.setOnCheckedChangeListener(this);
		mSupplierInfoLayout.setOnClickListener(this);
		// Null removes the default expand arrow.
		mExpandlist.setGroupIndicator(null);
		mExpandlist.setOnGroupExpandListener(this);
		mExpandlist.setOnGroupCollapseListener(this);
		suppliersEntry.setOnClickListener(this);
		mBottomButton.setOnClickListener(this);
		// The adapter receives the live list, check box and supplier model, so later changes to
		// them are visible to it without passing copies.
		mAdapter=new MaintainSetAdapter(mContext, mSetModels, mSupplierCheck, mSupplierModel);
		mAdapter.setTotalPriceText(mTotalPrice);
		mExpandlist.setAdapter(mAdapter);
		// Total shows zero until the user selects something.
		mTotalPrice.setText("共计："+StringUtils.formatPrice(0.00));
		
	}
	
	/**
	 * 初始化数据
	 * */
	private void initData() {
		mDialog = UIHelper.showProgressSweetDailog(mContext, "");
		mDialog.setContentText("数据加载中...");
		mDialog.setCanceledOnTouchOutside(true);
		
		// Mileage defaults to 0 when the starting intent has no "input_miles" extra.
		int miles=getIntent().getIntExtra("input_miles", 0);
		PreferencesUtils preferencesUtils = PreferencesUtils.getPreferences("user_info_file");
		HashMap<String, Object> webServiceParams=new HashMap<String, Object>();
		webServiceParams.put("pageIndex", 1);
		webServiceParams.put("pageNum", 10);
		// Car model id comes from the "user_info_file" preferences; an empty string is sent if
		// none is saved.
		webServiceParams.put("modelsId", preferencesUtils.getString("car_model_id", ""));
		webServiceParams.put("mileageNum", miles);
		webServiceParams.put("packageId", "");
		SoapUtils.callService("getCarPackage", webServiceParams,new SoapUtils.WebServiceCallBack() {
			
			@Override
			public void onSucceed(SoapObject result) {
				try {
					// The reply's first property is a JSON array string; only its first element is
					// read as the result object.
					JSONArray objArray=new JSONArray(result.getProperty(0).toString());
					JSONObject obj=objArray.getJSONObject(0);
					
					// Any code other than 200 leaves the list empty, so control falls to the
					// empty-state branch below.
					if(obj.getInt("ResultCode")==200){
						
						JSONArray mainPackageList=obj.getJSONArray("MaintainSetList");
						for(int i=0;i<mainPackageList.length();i++){
							JSONObject mainPackageObj = mainPackageList.getJSONObject(i);
							MaintainSetModel setModel=new MaintainSetModel();
							setModel.setMaintainSetId(mainPackageObj.getString("PackageId"));
							setModel.setMaintainSetName(mainPackageObj.getString("PackageName"));
							setModel.setSetDescription(mainPackageObj.getString("PackageDescription"));

							JSONArray packageContentList=mainPackageObj.getJSONArray("PackageContentList");
							// Products are appended to the list the set model already owns rather
							// than to a new list.
							List<ProductModel> productModels=setModel.getProductModels();
							for(int j=0;j<packageContentList.length();j++){
								
								JSONObject data=packageContentList.getJSONObject(j);
								ProductModel productModel=new ProductModel();
								productModel.setProductId(data.getString("AddiInfoId"));
								productModel.setProductDescription(data.getString("AddiInfoName"));
								productModel.setProductName(data.getString("AutoPartsName"));
								productModel.setProductImgUrl(data.getString("ImageSrc"));
								productModel.setProductTopShowImgUrls(data.getString("ImageSrc"));
								productModel.setProductPrice(data.getDouble("PresentPrice"));
								// MainUseLevel is stored as the quantity; the pay button later
								// multiplies price by it for each line total.
								productModel.setProductNum(data.getInt("MainUseLevel"));
								
								
								//解析自定义属性值
								Map<String,String> properties=productModel.getProperties();
								// PropertyList1 is read first as a string to test emptiness, then
								// as an array whose elements are themselves JSON strings parsed
								// again. Entries with an empty name are skipped, and a repeated
								// name keeps the last value because it is a map put.
								if(!StringUtils.isEmpty(data.getString("PropertyList1"))){
									JSONArray propertyList=data.getJSONArray("PropertyList1");
									for(int m=0;m<propertyList.length();m++){
										JSONObject propertyObj=new JSONObject(propertyList.getString(m));
										if(!StringUtils.isEmpty(propertyObj.getString("PropertyName"))){
											properties.put(propertyObj.getString("PropertyName"), propertyObj.getString("PropertyValue"));
										}
									}
								}
								productModels.add(productModel);
							}
							
							// Product count and set total are derived from the finished product
							// list, so these calls must come after the inner loop.
							setModel.setMaintainProductNum();
							setModel.setSetTotalPrice();
							mSetModels.add(setModel);
						}
					}
					
					// The list is never null here; its size alone decides between the content
					// layout and the no-data tip.
					if(mSetModels!=null&&mSetModels.size()>0){
						mNoDataTip.setVisibility(View.GONE);
						mScrollView.setVisibility(View.VISIBLE);
						mBottomLayout.setVisibility(View.VISIBLE);
						// Sorting before the notify makes the adapter draw the sorted order.
						MaintainSetModel.sortMaintainSet(mSetModels);
						mAdapter.notifyDataSetChanged();
						// The dialog is left open here on purpose; getSupplierList dismisses it
						// when the second call ends.
						getSupplierList();

						// The list's height is set from its children after the data changes, and
						// again on every expand or collapse.
						UIHelper.setListViewHeightBasedOnChildren(mExpandlist);
					}else{
						mScrollView.setVisibility(View.GONE);
						mNoDataTip.setVisibility(View.VISIBLE);
						mBottomLayout.setVisibility(View.GONE);
						mDialog.dismissWithAnimation();
					}
					
					
				} catch (Exception e) {
					
					// Any parse failure, such as a missing key or a wrong type, shows the same
					// empty state as a service failure.
					mScrollView.setVisibility(View.GONE);
					mNoDataTip.setVisibility(View.VISIBLE);
					mBottomLayout.setVisibility(View.GONE);
					mDialog.dismissWithAnimation();
				}
			}
			
			@Override
			public void onFailure(String result) {
				mScrollView.setVisibility(View.GONE);
				mNoDataTip.setVisibility(View.VISIBLE);
				mBottomLayout.setVisibility(View.GONE);
				mDialog.dismissWithAnimation();
			}
		});
		
		
	}
	
	private void getSupplierList(){
		HashMap<String, Object> properties=new HashMap<String, Object>();
		properties.put("pageIndex", 1);
		// Asks for one factory, but the loop accepts every returned entry with a non-empty
		// RepaFactId, so the last such entry is the one shown.
		properties.put("pageNum", 1);
		SoapUtils.callService("getRepairFactory", properties, new SoapUtils.WebServiceCallBack() {
	
	
		@Override
		public void onSucceed(SoapObject result) {
			
			if (result != null) {
				try {
					JSONArray array = new JSONArray(result.getProperty(0).toString());
					for (int i = 0; i < array.length(); i++) {
						JSONObject data = array.getJSONObject(i);
						// Entries with an empty id leave the model and the supplier views
						// unchanged.
						if (!TextUtils.isEmpty(data.getString("RepaFactId"))) {
							mSupplierModel.setCarMaintainSuppliersId(data.getString("RepaFactId"));
							mSupplierModel.setCarMaintainSuppliersIcon(data.getString("ImageSrc"));
							mSupplierModel.setCarMaintainSuppliersName(data.getString("RepaFactName"));
							mSupplierModel.setCarMaintainSuppliersAddress(data.getString("Address"));
							mSupplierModel.setCarMaintainSuppliersCost(data.getDouble("MaintenancePrice"));
							
							ImageLoader.getInstance().displayImage("http://www.carshop.example" + mSupplierModel.getCarMaintainSuppliersIcon(),mSupplierImg,BaseApplication.getDisplayImageOption());
							mSupplierName.setText(mSupplierModel.getCarMaintainSuppliersName());
							mSupplierAddress.setText(mSupplierModel.getCarMaintainSuppliersAddress());
							mRepairPrice.setText("工时费：" +StringUtils.formatPrice(mSupplierModel.getCarMaintainSuppliersCost()));
						}
						
						mDialog.dismissWithAnimation();
					}

				} catch (JSONException e) {
					mDialog.dismissWithAnimation();
				}
			}
			// Also runs when the result is null, so the dialog closes in every success-path
			// outcome.
			mDialog.dismissWithAnimation();
		}

		@Override
		public void onFailure(String result) {
			mDialog.dismissWithAnimation();
		}
	});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		PreferencesUtils preferencesUtils = PreferencesUtils.getPreferences("user_info_file");
		// Runs on every resume, so header details saved by another screen appear on return;
		// skipped when no car model is saved.
		if(!StringUtils.isEmpty(preferencesUtils.getString("car_model_id", ""))){
			mSeriesName.setText(preferencesUtils.getString("car_series_name", ""));
			// Example: series "A B" and type "X" give "AB X"; every space is removed from the
			// series before a single space joins the two.
			mStyleName.setText(preferencesUtils.getString("car_type_series", "").replace(" ", "")+" "+preferencesUtils.getString("car_type_name", ""));
			ImageLoader.getInstance().displayImage("http://www.carshop.example"+preferencesUtils.getString("car_brand_logo", ""), mBrandLogo,BaseApplication.getDisplayImageOption());
		}
	}
	
	/**
	 * 界面上的onClick事件统一在此处理
	 * */
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.public_header_back:
			finish();
			break;
		case R.id.public_header_cart:
			//跳转到购物车界面
			if(!StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())) startActivity(new Intent(mContext,ProductCartActivity.class));
			else LoginUtil.requestLogin(mContext, 1);
			break;
		case R.id.car_maintain_suppliers:
			//跳转到供应商列表界面
			Intent intent=new Intent(mContext,CarMaintainSuppliersListActivity.class);
			startActivityForResult(intent, SUPPLIER_REQUEST_CODE);
			break;
		case R.id.car_maintain_suppliers_info://跳转到供应商信息界面
			// Every "@" is stripped from the supplier id before it is passed to the detail screen.
			startActivity(new Intent().setClass(mContext, CarMaintainSuppliersDetailActivity_.class).putExtra("carMaintainSuppliersId", mSupplierModel.getCarMaintainSuppliersId().replace("@", "")));	
			break;
		case R.id.car_maintain_pay_btn:
			//保养项目中，只有用户登陆后才能下单购买
			if(StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())){
				LoginUtil.requestLogin(mContext, 1);
			}else{//用户登陆过了，转到订单确认界面
				
				List<ProductModel>payList=new ArrayList<ProductModel>();
				for(MaintainSetModel setModel:mSetModels){
					if(setModel.isSelected()){
						for(ProductModel productModel:setModel.getProductModels()){
							
							// Line total is price times quantity, e.g. 45.5 × 2 = 91.0, written
							// onto the package's own ProductModel objects.
							productModel.setPerTotalPrice(productModel.getProductPrice()*productModel.getProductNum());
							payList.add(productModel);
						}
					}
				}
				if(mSupplierCheck.isChecked()){//选中了供应商，需要将供应商信息置入ProductModel进行传输
					
					// The supplier travels as a pseudo product with quantity 1, so its line total
					// equals its labour cost; its icon gets a trailing ";" and its address goes in
					// as the single property.
					ProductModel productModel=new ProductModel();
					productModel.setProductId(mSupplierModel.getCarMaintainSuppliersId());
					productModel.setProductNum(1);
					productModel.setProductTopShowImgUrls(mSupplierModel.getCarMaintainSuppliersIcon()+";");
					productModel.setProductPrice(mSupplierModel.getCarMaintainSuppliersCost());
					productModel.setProductDescription(mSupplierModel.getCarMaintainSuppliersName());
					Map<String, String>properties=new HashMap<String, String>();
					properties.put("地址", mSupplierModel.getCarMaintainSuppliersAddress());
					productModel.setProperties(properties);
					productModel.setPerTotalPrice(productModel.getProductPrice()*productModel.getProductNum());
					payList.add(productModel);
				}
				// An empty list means no package is selected and the supplier box is unchecked.
				if(payList.size()>0){//如果有需要购买的商品，则跳转到购买界面 
					Intent intent2 = new Intent(mContext,ProductOrderConfirmActivity.class);
					intent2.putExtra("payList", (Serializable) payList);
					intent2.putExtra("SourceActivity",CarMaintainProjectListActivity.class.getSimpleName());
					startActivity(intent2);
				}else{//如果没有选择商品就进行提示
					Toast.makeText(mContext, "至少买一个吧～", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
		if(resultCode==12&&data!=null){
			// CompoundButton calls onCheckedChanged only when the state actually changes, so the box
			// is cleared first: that takes the old supplier's cost out of mMaintainCost, and
			// checking it again adds the new one's. The adapter is given the new supplier too.
			mSupplierCheck.setChecked(false);
			mSupplierModel=(CarMaintainSuppliersInfoModel) data.getSerializableExtra("CarMaintainSuppliersInfoModel");
			mAdapter.setSupplierModel(mSupplierModel);
			mSupplierCheck.setChecked(true);
			ImageLoader.getInstance().displayImage("http://www.carshop.example"+mSupplierModel.getCarMaintainSuppliersIcon(),mSupplierImg,BaseApplication.getDisplayImageOption());
			mSupplierName.setText(mSupplierModel.getCarMaintainSuppliersName());
			mSupplierAddress.setText(mSupplierModel.getCarMaintainSuppliersAddress());
			mRepairPrice.setText(StringUtils.formatPrice(mSupplierModel.getCarMaintainSuppliersCost()));		
		}
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// Expanding changes the visible rows, so the list height is recomputed from its children.
		UIHelper.setListViewHeightBasedOnChildren(mExpandlist);
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		
		// Collapsing shrinks the visible rows, so the height is recomputed the same way.
		UIHelper.setListViewHeightBasedOnChildren(mExpandlist);
	}

	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
				
		// The total is rebuilt from scratch each time: selected package totals plus mMaintainCost.
		// Example: packages 300 and 120 selected and a supplier costing 80 checked give 500.00;
		// unchecking brings mMaintainCost from 80 to 0 and the total to 420.00.
		double cost=0;

		// Adds or subtracts the current supplier's cost, so the model must not change between a
		// check and its uncheck; onActivityResult clears the box before swapping the model.
		if(isCheck) mMaintainCost+=mSupplierModel.getCarMaintainSuppliersCost();
		else mMaintainCost-=mSupplierModel.getCarMaintainSuppliersCost();
		
		for(MaintainSetModel setModel:mSetModels){
			if(setModel.isSelected())
				cost+=setModel.getSetTotalPrice();
		}
		cost+=mMaintainCost;
		mTotalPrice.setText("共计："+StringUtils.formatPrice(cost));
	}

}
