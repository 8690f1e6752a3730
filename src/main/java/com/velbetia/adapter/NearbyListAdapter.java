/*
 * Binds a list of nearby places to list rows and turns row taps into navigation to
 * BaiduNearByMapActivity. Each place is a map with "poiName", "distance", "poiAddress" and
 * "poiLatLng" entries. getView inflates or reuses a row, fills its texts and updates the position
 * held by the row's single OnClick listener. Tapping the main area stores the tapped index in the
 * activity's static mCurrentItem. Tapping the route area first starts a driving route search from
 * the global coordinates in Constant to the place's LatLng. Both taps then start the map activity,
 * so the static fields are set before it opens.
 */
package com.velbetia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.velbetia.R;
import com.velbetia.activity.BaiduNearByMapActivity;
import com.velbetia.base.Constant;

import java.util.List;
import java.util.Map;

/**
 * 门店列表适配器
 */
public class NearbyListAdapter extends BaseAdapter {
    /**
     * Created once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater mInflater = null;// 视图容器
    private Context mContext;

    /**
     * Holds the caller's list itself; getCount, getView and OnClick all index straight into it.
     */
    private List<Map<String, Object>> mDataList;

    public NearbyListAdapter(Context context, final List<Map<String, Object>> data) {
        mContext = context;
        mDataList = data;
        mInflater =LayoutInflater.from(context); 
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.activity_nearby_map_list_item, null);
            holder.mainContentRL = (RelativeLayout) convertView.findViewById(R.id.activity_nearby_map_list_item_mainContentRL);
            holder.nearbyNameTV = (TextView) convertView.findViewById(R.id.activity_nearby_map_list_item_nearby_name);
            holder.distanceTV = (TextView) convertView.findViewById(R.id.activity_nearby_map_list_item_distance_label);
            holder.contentRating = (RatingBar) convertView.findViewById(R.id.activity_nearby_map_list_item_ratingBar);
            holder.nearbyAddressTV = (TextView) convertView.findViewById(R.id.activity_nearby_map_list_item_address);
            holder.seeRouteLL = (LinearLayout) convertView.findViewById(R.id.activity_nearby_map_list_item_seeRouteLL);

            // One listener serves both clickable areas and tells them apart by view id in onClick.
            // It is also stored as a keyed tag, so a recycled row can find it again and give it a
            // new position.
            OnClick onClick = new OnClick();
            holder.seeRouteLL.setOnClickListener(onClick);
            holder.mainContentRL.setOnClickListener(onClick);
            convertView.setTag(holder);
            // Keyed setTag needs a resource id as its key, and the child view ids serve as keys.
            // Both keys point to the same object, so reading either one returns this listener.
            convertView.setTag(holder.seeRouteLL.getId(), onClick);
            convertView.setTag(holder.mainContentRL.getId(), onClick);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Map<String, Object> map = mDataList.get(position);
        holder.nearbyNameTV.setText(map.get("poiName").toString());
        // The distance entry may be any object whose text parses as a double; the int cast
        // truncates, so 523.8 is shown as "523米".
        double distance = Double.valueOf(map.get("distance").toString());
        holder.distanceTV.setText(String.valueOf((int) distance) + "米");
        holder.nearbyAddressTV.setText(map.get("poiAddress").toString());
        // This runs for new and recycled rows alike, so the listener always holds the position of
        // the item the row now shows.
        OnClick click = (OnClick) convertView.getTag(holder.seeRouteLL.getId());
        click.setPosition(position);
        return convertView;
    }

    class OnClick implements View.OnClickListener {
        int position;
        public void setPosition(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            switch (view.getId()) {
            //跳转到地图
            case R.id.activity_nearby_map_list_item_mainContentRL:
                BaiduNearByMapActivity.mCurrentItem = position;
                break;
                
            //跳转到地图带路线    
            case R.id.activity_nearby_map_list_item_seeRouteLL:
                // The route runs from the position held in Constant.gCurrentLat/gCurrentLon to the
                // tapped place, and the search is issued on the activity's static mRoutePlanSearch
                // before the activity is started below.
                LatLng pt1 = (LatLng) mDataList.get(position).get("poiLatLng");
                DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
                LatLng mCurrentLatLng = new LatLng(Constant.gCurrentLat, Constant.gCurrentLon);
                drivingRoutePlanOption.from(PlanNode.withLocation(mCurrentLatLng));
                drivingRoutePlanOption.to(PlanNode.withLocation(pt1));
                BaiduNearByMapActivity.mRoutePlanSearch.drivingSearch(drivingRoutePlanOption);
                break;
            default:
                break;
            }
            // Every click, including the default case, ends here. The intent carries no extras, so
            // the map activity learns what to show only through its static fields.
            intent.setClass(mContext, BaiduNearByMapActivity.class);
            mContext.startActivity(intent);  
        }

    }
    static class ViewHolder {
        RelativeLayout mainContentRL;
        TextView nearbyNameTV;
        TextView distanceTV;
        RatingBar contentRating;
        TextView nearbyAddressTV;
        LinearLayout seeRouteLL;
    }
}
