/*
 * Shows the maintenance schedule table for the user's car and lets the user jump to the column
 * that fits the mileage they enter. onCreate binds the views and fills the fixed warranty texts,
 * then requests the schedule through SoapUtils. The success callback groups the returned rows by
 * mileage into maintainModels, collects the distinct part names and labels the table header. A
 * query takes the entered mileage, picks a column, rebuilds the adapter with it, scrolls the
 * header and the visible rows to that column, and then opens the comparison screen.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbetia.adapter.MaintainListViewAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.model.CarModel;
import com.velbetia.model.MaintainCompontModel;
import com.velbetia.model.MaintainModel;
import com.velbetia.util.PreferencesUtils;
import com.velbetia.util.SoapUtils;
import com.velbetia.view.ManualListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.ksoap2.serialization.SoapObject;

public class CarMaintainActivity extends BaseActivity implements View.OnClickListener {	
	/**
	 * The inclusive range that dataCheck accepts, in km; doEasyQuery relies on it so that the
	 * computed column is at least 0.
	 */
	private final int MAX_MILES = 120000;		//最大里程数
	private final int MIN_MILES = 1;			//最小里程数
	private ManualListView manualListView = null;
	private MaintainListViewAdapter adapter = null;
	private TextView seriesName= null;			//车辆品牌系列	
	private TextView styleName = null;			//具体车型
	private RelativeLayout carInfoRl = null;
	private ImageView brandLogo = null;			//车辆品牌图标
	private TextView baoxiu = null;				//保修政策
	private TextView firstManual = null;		//第一次保养
	private TextView secondManual= null;		//第二次保养
	private TextView spaceManual= null;			//间隔保养
	private Button easyQueryButton = null;		//点击自动查询
	private EditText carMiles = null;			//行驶里程数
	/**
	 * Stays -1 until a query runs; after that it holds the zero-based index of the mileage column
	 * that doEasyQuery picked.
	 */
	private int columnNumber = -1;				//选择的查询列
	/**
	 * Each Set is paired with the List below it: the Set rejects duplicates while the List keeps
	 * the order in which values arrived, and that order gives the header and row order.
	 */
	private Set<String> allDistanceSet = new HashSet<String>();//所有保养项目里程
	private Set<String> allCompontsSet = new HashSet<String>();//所有配件项目列表
	private List<String> allDistanceList = new ArrayList<String>();//所有保养项目里程
	private List<String> allCompontsList = new ArrayList<String>();//所有配件项目列表
	private List<MaintainModel> maintainModels = new ArrayList<MaintainModel>();
	private View loadingBar;
	private View netWorkErrorView;
	private RelativeLayout netErrorButton;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_maintain);
		((TextView)findViewById(R.id.title)).setText("车辆保养");
		Button buttonReturn=(Button)findViewById(R.id.return_button);
    	buttonReturn.setVisibility(View.VISIBLE);
    	buttonReturn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The order matters: the views must be bound before listeners and texts are set on them,
		// and before the network callback writes to the header.
		initViews();
		initEvents();
		getMaintainData();
	}
	private void initViews()
	{
		carMiles =(EditText)findViewById(R.id.car_maintain_miles);
		easyQueryButton = (Button)findViewById(R.id.maintain_query);
		manualListView = (ManualListView)findViewById(R.id.maintain_list_listview);
		manualListView.mListHead = (LinearLayout)findViewById(R.id.maintain_list_head);
        carInfoRl = (RelativeLayout)findViewById(R.id.car_maintain_information);
        brandLogo = (ImageView)findViewById(R.id.car_maintain_logo);
        seriesName = (TextView)findViewById(R.id.car_information_series_name);
        styleName = (TextView)findViewById(R.id.car_information_style_name);
        baoxiu = (TextView)findViewById(R.id.maintain_car_warranty);
        firstManual = (TextView)findViewById(R.id.repair_maintain_car_firstTime_manual);
        secondManual = (TextView)findViewById(R.id.repair_maintain_car_secondTime_manual);
        spaceManual = (TextView)findViewById(R.id.repair_maintain_car_spaceTime_manual);
        loadingBar = this.findViewById(R.id.loading_layout);
        netWorkErrorView = this.findViewById(R.id.layoutNetError);
        netErrorButton = (RelativeLayout)findViewById(R.id.buttonNetRefrush);
        this.findViewById(R.id.workpoint_names_layout).setVisibility(View.GONE);
	}
	/**
	 * 设置监听器
	 */
	private void initEvents(){
		carInfoRl.setOnClickListener(this);
		netErrorButton.setOnClickListener(this);
		easyQueryButton.setOnClickListener(this);
		// The warranty and service interval texts are fixed strings, not data from the service.
		baoxiu.setText("3年或10万公里");
		firstManual.setText("10000公里/12个月");
		secondManual.setText("20000公里/24个月");
		spaceManual.setText("10000公里/12个月");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_maintain_information:
			startActivityForResult(new Intent(this,CarModelActivity.class), 1);
			break;
		case R.id.maintain_query:
			// doEasyQuery parses the text without a guard, so it may only run after dataCheck has
			// passed.
			if(dataCheck() == true){
				doEasyQuery();
			}
			break;
		case R.id.buttonNetRefrush:
			getMaintainData();
			break;
		default:
			break;
		}
	}
	/**
	 * 数据检测判断
	 */
	private boolean dataCheck() {
		boolean flag = false;
		String milesTemp = carMiles.getText().toString().trim();
		if (milesTemp.length() == 0) {
			Toast.makeText(this, "请输入正确合理的行驶里程数", Toast.LENGTH_SHORT).show();
		} else if (!isMilesInRange(milesTemp)) {
			Toast.makeText(this, "当前保养里程表只提供1至12万公里的保养数据，请您见谅！", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}
	private boolean isMilesInRange(String milesTemp) {
		try {
			// Non-numeric or decimal text, such as "1.5", throws here and counts as out of range.
			int miles = Integer.parseInt(milesTemp);
			return miles >= MIN_MILES && miles <= MAX_MILES;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	/**
	 * 自动查询
	 */
	private void doEasyQuery() {
		int every = 5000;
		double miles = Double.parseDouble(carMiles.getText().toString()
				.trim());
		int milesLevel = (int) (Math.ceil(miles / every));
		columnNumber = milesLevel - 1;
		// A new adapter is built with the chosen column, unlike the one in the load callback,
		// which is built without a column.
		adapter = new MaintainListViewAdapter(allCompontsList, maintainModels, manualListView, this,
				columnNumber);
		manualListView.setAdapter(adapter);
		// Every labelled header cell is reset to the unchecked colour first, so only the chosen
		// column stays highlighted.
		for (int i = 0; i < allDistanceList.size(); i++) {
			((TextView) manualListView.mListHead.getChildAt(i))
					.setTextColor(getResources().getColor(
							R.color.maintain_unchecked_tv));
			if (columnNumber == i) {
				((TextView) manualListView.mListHead.getChildAt(i))
						.setTextColor(getResources().getColor(
								R.color.maintain_checked_tv));
			}
		}
		scrollByChoose();
		startActivity(new Intent(this, CarMaintainDetailCompareActivity.class));
	}
	/**
	 * 自动查询滚动
	 */
	private void scrollByChoose() {
		int temp = manualListView.mListHead.getChildAt(1).getWidth();
		manualListView.mListHead.scrollTo(temp * columnNumber, 0);
		// ListView reports only its visible rows as children, so only those rows are scrolled
		// here; setColumnNumber passes the offset on to the list itself.
		int childCount = manualListView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			// In each row, the child at index 1 is the part that scrolls horizontally and stays in
			// line with the header.
			View v = ((ViewGroup) manualListView.getChildAt(i)).getChildAt(1);
			v.scrollTo(temp * columnNumber, 0);// 两个变量的含义分别是滚动的坐标点

		}
		manualListView.setColumnNumber(columnNumber);
	}
	/**
	 * Hides the error view and shows the loading bar, then asks the service with an empty
	 * mileageNum; the callback either builds the table or calls receiveError.
	 */
	private void getMaintainData() {
		netWorkErrorView.setVisibility(View.GONE);
		loadingBar.setVisibility(View.VISIBLE); 
		HashMap<String, Object> properties = new HashMap<String, Object>();
		properties.put("mileageNum", "");
		SoapUtils.callService("getMaintenanceOne", properties, new SoapUtils.WebServiceCallBack() {
			@Override
			public void onSucceed(SoapObject result) {
				if(result != null){
					String jsonStr = result.getProperty(0).toString();
					Gson gson = new Gson();
					// The first property of the SOAP result is a JSON array of flat string maps,
					// one per component row.
					List<HashMap<String, String>> resultlist = gson.fromJson(jsonStr, new TypeToken<List<HashMap<String, String>>>(){}.getType());
					MaintainModel carMaintainModel = null;
					List<MaintainCompontModel> componts = null;
					MaintainCompontModel compontModel = null;
					for(HashMap<String, String> hashMap:resultlist){
						// The first row seen for a mileage creates its MaintainModel, and componts
						// then points at that model's list. Later rows are added to whichever
						// model was created last, so the rows for one mileage must arrive
						// together.
						if(allDistanceSet.add(hashMap.get("MileageNum"))){
							carMaintainModel = new MaintainModel();
							carMaintainModel.setMeterId(hashMap.get("MileageId"));
							carMaintainModel.setMeterNum(Integer.valueOf(hashMap.get("MileageNum")));
							componts = carMaintainModel.getCompontsList();
							maintainModels.add(carMaintainModel);
							allDistanceList.add(hashMap.get("MileageNum"));
						}
						// componts stays null until a new mileage has been seen, and rows are
						// skipped until then.
						if(componts != null){
							compontModel = new MaintainCompontModel();
							compontModel.setComponentId(hashMap.get("AutoPartsId"));
							compontModel.setComponentName(hashMap.get("AutoPartsName"));
							compontModel.setComponentNum(hashMap.get("MainUseLevel"));
							// The numeric fields are parsed from strings, so the service must send
							// them in a form that Double.valueOf and Integer.valueOf accept.
							compontModel.setComponentPrice(Double.valueOf(hashMap.get("MainAccePrice")));
							compontModel.setHourPayment(Double.valueOf(hashMap.get("MainWorkHours")));
							compontModel.setMaintainLevel(Integer.valueOf(hashMap.get("MainLevel")));
							compontModel.setMaintainType(Integer.valueOf(hashMap.get("MainType")));
							compontModel.setRemark(hashMap.get("Remarks"));
							componts.add(compontModel);
							if(allCompontsSet.add(hashMap.get("AutoPartsName"))){
								allCompontsList.add(hashMap.get("AutoPartsName"));
							}
						}
					}
					// The first N header cells get "<mileage>KM" and the rest are hidden; the
					// header layout must already hold at least N TextViews.
					for (int i = 0; i < allDistanceList.size(); i++) {
						((TextView) (manualListView.mListHead.getChildAt(i))).setText(allDistanceList.get(i)+"KM");
					}
					for(int i = allDistanceList.size();i<manualListView.mListHead.getChildCount();i++){
						((TextView) (manualListView.mListHead.getChildAt(i))).setVisibility(View.GONE);
					}
					// The scrollable width is the number of mileage columns times the header cell
					// width from dimens.
					manualListView.setActualWidth(allDistanceList.size()*(int)getResources().getDimension(R.dimen.maintain_table_head_width));
					adapter = new MaintainListViewAdapter(allCompontsList, maintainModels, manualListView, CarMaintainActivity.this);
					manualListView.setAdapter(adapter);
					loadingBar.setVisibility(View.GONE);
					netWorkErrorView.setVisibility(View.GONE);
				}else{
					receiveError();
				}
			}
			
			@Override
			public void onFailure(String result) {
				receiveError();
			}
		});
	}
	/**
	 * Android calls this before onResume, which then sets the same series and style views again
	 * from the stored preferences.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data!=null){
			CarModel carModel = (CarModel)data.getSerializableExtra("carModel");
			seriesName.setText(carModel.getSeriesName());
			// Spaces are removed from the series name before the model type name is appended after
			// a single space.
			styleName.setText(carModel.getModelTypeSeries().replace(" ", "")+" "+carModel.getModelTypeName());
			brandLogo.setImageResource(R.drawable.car_image_default);
		}
	}
	private void receiveError(){
		loadingBar.setVisibility(View.GONE);
		netWorkErrorView.setVisibility(View.VISIBLE);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reads the chosen car from the "user_info_file" preferences and uses empty strings when
		// no values are stored.
		PreferencesUtils preferencesUtils = PreferencesUtils.getPreferences("user_info_file");
		//TODO 需要改为加载当前车标图片
		brandLogo.setImageResource(R.drawable.car_image_default);
		seriesName.setText(preferencesUtils.getString("car_series_name", ""));
		styleName.setText(preferencesUtils.getString("car_type_series", "").replace(" ", "")+" "+preferencesUtils.getString("car_type_name", ""));
	}

}
