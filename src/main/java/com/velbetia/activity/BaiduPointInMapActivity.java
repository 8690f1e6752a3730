/*
 * Shows one place on a Baidu map, read from the intent extras poiLat, poiLng, poiName and
 * poiAddress. The place gets a marker and a line giving its distance and address. Fields are
 * filled before init, because init reads them, and initMapView runs before the marker is added to
 * mBaiduMap. Once the map reports it has loaded, onMapLoaded centres on the place. Tapping the
 * bottom panel recentres it, the go-local panel opens route planning with the place as
 * destination, and the navigation panel converts both ends into navigation points and starts the
 * navigator. Distances and the navigation start use the global current position held in Constant.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.velbetia.base.BaseMapActivity;
import com.velbetia.base.Constant;
import com.velbetia.util.BaiduMapUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图模块，在地图中显示单个地点的详情
 */
public class BaiduPointInMapActivity extends BaseMapActivity {

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pointinmap);
        mContext = this;
        Bundle bundle = getIntent().getExtras();

        // The launching intent must carry extras, since getExtras may return null. A missing
        // latitude or longitude defaults to 0.
        poiLatLng = new LatLng(bundle.getDouble("poiLat", 0), bundle.getDouble("poiLng", 0));
        poiName = bundle.getString("poiName");
        poiAddress = bundle.getString("poiAddress");

        mKeyword = "地点详情";
        // init must come after the three place fields are set, because it reads them for the name,
        // distance and address text.
        init();
        initMapView();
        // The navigation engine is initialised here, ahead of any tap on the start-navigation
        // panel.
        BaiduMapUtil.initNaviEngin(mContext);
        // 创建图片图层
        OverlayOptions options = new MarkerOptions().position(poiLatLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_icon)).zIndex(9).draggable(true);
        // 在地图中添加Marker
        mBaiduMap.addOverlay(options);
        // 缩放到比最大级别低两级
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(mBaiduMap.getMaxZoomLevel() - 2);
        // Zooms to two levels below whatever maximum the map reports.
        mBaiduMap.animateMapStatus(u);
    }

    /**
     * 要给中央的 linlayout 添加一个 监听 来定位到地点。
     */
    private void init() {
        ((TextView) findViewById(R.id.headTitle)).setText("地点详情");
        TextView pointNameTV = (TextView) findViewById(R.id.pointInMap_pointName);
        TextView distancePositionTV = (TextView) findViewById(R.id.pointInMap_distancePosition);
        RelativeLayout mainBottom = (RelativeLayout) findViewById(R.id.mainBottom);
        RelativeLayout myLocalGoRL = (RelativeLayout) findViewById(R.id.map_goLocal);
        RelativeLayout startNaviRL = (RelativeLayout) findViewById(R.id.map_startNavi);

        pointNameTV.setText(poiName);
        // Straight-line distance in metres from the globally stored current position to the place.
        double distance = DistanceUtil.getDistance(new LatLng(Constant.gCurrentLat, Constant.gCurrentLon), poiLatLng);
        DecimalFormat df = new DecimalFormat("0.0");
        // Metres are divided by 1000 and shown with one decimal; for example, 2345 m gives 2.345,
        // formatted as "2.3", so the line reads "2.3km | " followed by the address.
        String distanceDF = df.format(distance / 1000);
        distancePositionTV.setText(distanceDF + "km | " + poiAddress);

        // All three panels share this activity's onClick.
        mainBottom.setOnClickListener(this);
        myLocalGoRL.setOnClickListener(this);
        startNaviRL.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base class sees every click first; the switch below handles only this screen's own
        // views.
        super.onClick(view);
        switch (view.getId()) {
        case R.id.mainBottom:
            // Only the target is given to the builder, so this recentres the map on the place.
            MapStatus mMapStatus = new MapStatus.Builder().target(poiLatLng).build();
            // 定义MapStatusUpdate，此处只是描述状态改变将要变成的状态，不会真正操作地图
            MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            // 改变地图状态
            mBaiduMap.animateMapStatus(u);
            break;
        case R.id.map_goLocal:
            // Only the destination coordinates go into the bundle, along with curStep and keyword;
            // no start point is passed.
            Intent intent = new Intent();
            intent.setClass(mContext, BaiduRoutePlanActivity.class);
            Bundle bundle = new Bundle();
            // 传递终点地点
            bundle.putDouble("target_lat", poiLatLng.latitude);
            bundle.putDouble("target_lon", poiLatLng.longitude);
            bundle.putInt("curStep", -1);
            bundle.putString("keyword", "路线规划");

            intent.putExtras(bundle);
            startActivity(intent);
            break;
        case R.id.map_startNavi:
            // Both ends go through convertTONaviPoint. If either conversion returns null, the tap
            // does nothing.
            BDLocation sLocation = BaiduMapUtil.convertTONaviPoint(new LatLng(Constant.gCurrentLat,
                    Constant.gCurrentLon));
            BDLocation eLocation = BaiduMapUtil.convertTONaviPoint(poiLatLng);
            // Both nodes are tagged GCJ02 and take longitude before latitude. The start node is
            // passed both in the list and as a separate argument to launchNavigator.
            if (sLocation != null && eLocation != null) {
                // 起终点坐标
                BNRoutePlanNode sNode = new BNRoutePlanNode(sLocation.getLongitude(), sLocation.getLatitude(), "起点",
                        null, BNRoutePlanNode.CoordinateType.GCJ02);
                BNRoutePlanNode eNode = new BNRoutePlanNode(eLocation.getLongitude(), eLocation.getLatitude(), "终点",
                        null, BNRoutePlanNode.CoordinateType.GCJ02);

                List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
                list.add(sNode);
                list.add(eNode);

                BaiduMapUtil.launchNavigator(mContext, list, sNode);

            }
            break;
        case R.id.backBtn: // 退出详情查看界面
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * 执行改变地图状态的操作
     * 
     * 收到百度地图加载完成的回调后执行（确保地图一定初始化完成）
     */
    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        MapStatus mMapStatus = new MapStatus.Builder().target(poiLatLng).build();
        // 定义MapStatusUpdate，此处只是描述状态改变将要变成的状态，不会真正操作地图
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        // 改变地图状态
        mBaiduMap.animateMapStatus(u);
    }

    /**
     * Set once in onCreate from the extras; init, onClick and onMapLoaded all read them.
     */
    private LatLng poiLatLng;
    private String poiName, poiAddress;
}
