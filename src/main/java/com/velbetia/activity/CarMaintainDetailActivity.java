/*
 * Lists the parts and services for a maintenance type, with a simple shopping cart counter.
 * onCreate binds the views, then initEvents fills four sample products through initCartData and
 * only then builds the adapter, so the adapter gets the listItemTitleFlag that initCartData set.
 * The radio group, while hidden, would pick a maintenance type, and changeData would then check a
 * prefix of the items. The add-to-cart button shows the count of checked items, the cart icon
 * opens the cart, and tapping a row opens the product detail screen.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetia.adapter.MaintainDetailListViewAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.model.ProductModel;

import java.util.ArrayList;
import java.util.List;

public class CarMaintainDetailActivity extends BaseActivity implements View.OnClickListener{
	private MaintainDetailListViewAdapter adapter;
    private RadioGroup radioGroup = null; //定义选择保养种类的radioGroup
    /**
     * The maintenance type: 1 is the first service, 2 the second and 3 the interval service;
     * changeData reads it.
     */
    private int maintainFlag = 1;         //保养种类的标签
    /**
     * Holds -1 only until initCartData sets it to 2, and it is then passed to the adapter. Rows
     * with an index above it get the second description.
     */
    private int listItemTitleFlag = -1;    //listview子项目的标题
    private ListView mMaintainDetailList;
    private TextView mCartNum;
    private ImageView shopCart;
    /**
     * Kept across calls, so each count in getGoodsNum is added to the value from the calls before
     * it.
     */
    private int goodsNum=0;
    private List<ProductModel> maintainDetailLists = new ArrayList<ProductModel>();
    private List<String> maintainProjectLists = new ArrayList<String>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_maintain_detail);
		((TextView)findViewById(R.id.title)).setText("保养配件");
		Button buttonReturn=(Button)findViewById(R.id.return_button);
		buttonReturn.setVisibility(View.VISIBLE);
		buttonReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initViews();//初始化视图
		
		initEvents();//创建监听
	}
	/**
	 * radioGroup监听
	 */
	private final RadioGroup.OnCheckedChangeListener groupChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The id of the checked button is read from the group itself; any other id leaves
				// maintainFlag unchanged, although the data is still recomputed and refreshed.
				int radioButtonId = group.getCheckedRadioButtonId();
				switch (radioButtonId) {
				case R.id.maintain_list_radio_first:
					maintainFlag = 1;
					break;
				case R.id.maintain_list_radio_second:
					maintainFlag = 2;
					break;
				case R.id.maintain_list_radio_space:
					maintainFlag = 3;
					break;
				}
				changeData();
				adapter.notifyDataSetChanged();
			}
	};
	/**
	 * 视图初始化
	 */
	private void initViews() {
		radioGroup=(RadioGroup)findViewById(R.id.maintain_list_component_detail_radiogroup);
		mMaintainDetailList = (ListView)findViewById(R.id.maintain_component_detail_list);
		shopCart = (ImageView)findViewById(R.id.iv_cart);
		mCartNum = (TextView)findViewById(R.id.tv_carNum);
		Button addcartBtn = (Button)findViewById(R.id.bt_addCart);
		addcartBtn.setOnClickListener(this);
		shopCart.setOnClickListener(this);
		if(goodsNum>0){
			mCartNum.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 事件初始化
	 */
	private void initEvents() {
		//购物车初始化
		radioGroup.setOnCheckedChangeListener(groupChangeListener);
		// The type selector is hidden, so this listener only fires if the selector is made visible
		// or checked in code.
		radioGroup.setVisibility(View.GONE);
		initCartData();
		listEventInit();
		adapter = new MaintainDetailListViewAdapter(this,maintainDetailLists,maintainProjectLists,listItemTitleFlag);
		mMaintainDetailList.setAdapter(adapter);
		
	}
	/**
	 * 列表监听
	 */
	private void listEventInit() {
		mMaintainDetailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The extra value 1 is passed as a flag; its meaning is up to
				// ProductDetailActivity.
				intent.putExtra("just_get_detail_information", 1);
				intent.setClass(mContext, ProductDetailActivity.class);
				startActivity(intent);
				
			}
		});
	}
	@Override
	public void onClick(View v) { 
		Intent intent = new Intent();
		switch (v.getId()) {
		///添加购物车按钮
		case R.id.bt_addCart:
			// The badge shows the running total returned by getGoodsNum.
			mCartNum.setText(getGoodsNum()+"");
			mCartNum.setVisibility(View.VISIBLE);
			break;
		///进入购物车
		case R.id.iv_cart:
			intent.setClass(mContext, ProductCartActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	/**
	 *  获取购物车商品数目
	 */
	private int getGoodsNum(){
		
		for(int i=0;i<maintainDetailLists.size();i++){
			// Adds one to goodsNum for each checked product; with the four sample items all
			// checked, the first click gives 4 and the second gives 8.
			if(maintainDetailLists.get(i).getIsChecked())
				goodsNum++;			
		}
		return goodsNum;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data != null){
			// Assumes the result carries extras holding an "InforGot" string.
			Toast.makeText(CarMaintainDetailActivity.this, data.getExtras().getString("InforGot"), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * The launching Intent must carry extras; the "companyName" value is only shown as a toast.
	 */
	private void initCartData(){
		Intent intent = getIntent();
		
		String temp = intent.getExtras().getString("companyName");
		Toast.makeText(this, temp, Toast.LENGTH_SHORT).show();
		maintainProjectLists.add("发动机机油");
		maintainProjectLists.add("机油滤清器");
		maintainProjectLists.add("维修保养1");
		maintainProjectLists.add("维修保养2");
		listItemTitleFlag = 2;
		for(int i=0;i<maintainProjectLists.size();i++){
			ProductModel product = new ProductModel();
			product.setChecked(true);
			product.setProductImgUrl("http://i03.c.aliimg.com/img/ibank/2013/927/496/1092694729_1378996843.310x310.jpg");
			product.setProductDescription("全效汽车玻璃水浓缩车用雨刷精雨刮精雨刮水清洁剂清洗剂用品");
			// With listItemTitleFlag 2, only index 3 gets the service description, and indices 0
			// to 2 keep the product description.
			if(i>listItemTitleFlag){
				product.setProductDescription("卡拉丁上门保养（一汽奥迪）系列轿车，上门更换：...");
			}
			product.setProductPrice(10.0);
			product.setProductNum(1);
			// Each row total is price × quantity, which is 10.0 × 1 = 10.0 here.
			product.setPerTotalPrice(product.getProductPrice() * product.getProductNum());
			maintainDetailLists.add(product);
		}
	}

	/**
	 *  根据保养种类标签改变界面显示的数据
	 */
	private void changeData() {
		for(int j=0;j<maintainDetailLists.size();j++){
			maintainDetailLists.get(j).setChecked(true);
			if(maintainFlag==1){
				if(j>2){
					maintainDetailLists.get(j).setChecked(false);					
				}
			}else if(maintainFlag==2){
				if(j>3){
					maintainDetailLists.get(j).setChecked(false);
				}
			}
		}
		
	}

}
