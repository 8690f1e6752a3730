/*
 * Lists the offline-map cities from the Baidu map SDK in an expandable list and starts or pauses a
 * city's download on tap. initData merges the engine's city list with saved download ratios into
 * datas, the one model that the adapter, click handlers and engine listener all read and change.
 * Cities of type 1 become groups with child rows, and other cities become plain downloadable rows.
 * cityCodes records which cities this screen has started: each click checks it to choose pause or
 * start, and addToDownloadQueue and removeTaskFromQueue keep it up to date. A message with arg1 =
 * 1 to mHandler rebuilds datas and the adapter from the engine.
 */
package com.velbetia.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.velbetia.R;
import com.velbetia.base.BaseFragment;
import com.velbetia.model.OfflineMapCityModel;
import com.velbetia.model.OfflineMapCityModel.Flag;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/*
 * 离线地图城市下载列表。
 */
public class OfflineMapFragment extends BaseFragment {

    /*
     * 定义列表展示的Adapter
     */
    private MyOfflineCityBeanAdapter adapter;
    /*
     * 定义展开列表
     */
    private ExpandableListView expandablelistview;
    /*
     * 城市列表数据
     */
    private List<OfflineMapCityModel> datas = new ArrayList<OfflineMapCityModel>();
    /*
     * 已加入下载队列的城市编号
     */
    private List<Integer> cityCodes = new ArrayList<Integer>();

    /* 离线地图 */
    private MKOfflineMap mOffline;
    /* 获取上下文 */
    private Context mContext;

    /*
     * 更新列表数据的事件的注入
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        // A message with arg1 = 1 rebuilds the whole list from the offline map engine and attaches
        // a fresh adapter; any other value is ignored. arg2 is the city just deleted, whose download
        // has stopped.
        public void handleMessage(android.os.Message msg) {
            // datas is cleared first because initData only appends; without it every rebuild would
            // list each city twice.
            if (1 == msg.arg1) {
                datas.clear();
                // Integer.valueOf makes this List.remove(Object), which removes the city code
                // itself rather than the element at index arg2.
                cityCodes.remove(Integer.valueOf(msg.arg2));
                initData();
                adapter = new MyOfflineCityBeanAdapter();
                expandablelistview.setAdapter(adapter);
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The activity is kept in mContext because the adapter's row inflaters and Toast-free UI
        // calls all use it.
        mContext = getActivity();
        return inflater.inflate(R.layout.mapflbxzxx_item, null);
    }

    @Override
    protected void initView(View view) {
        // The adapter is attached before any data exists; initData fills datas, and this adapter
        // reads it directly.
        expandablelistview = (ExpandableListView) view.findViewById(R.id.expandablelistview);
        //设置列表
        adapter = new MyOfflineCityBeanAdapter();
        expandablelistview.setAdapter(adapter);
        //设置选项被点击的事件注入
        expandablelistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                //只有不含子城市的项可直接下载
                if (datas.get(groupPosition).getCityType() == 2 || datas.get(groupPosition).getCityType() == 0) {
                    int cityId = datas.get(groupPosition).getCityCode();
                    if (datas.get(groupPosition).getProgress() < 100) {                                                //如果进度小于100的时候，具有下载性能


                        // cityCodes holds each city whose download is running. A click pauses
                        // only when this city's own download was started;
                        // otherwise it starts or restarts this city.
                        if (cityCodes.contains(cityId)) {                                //已在下载队列中且正在下载，则暂停
                            //暂停该城市的下载
                            removeTaskFromQueue(groupPosition, -1, cityId);
                        } else {
                            //加入下载队列
                            addToDownloadQueue(groupPosition, -1, cityId);
                        }
                    }
                }
                // Returning false leaves the click to ExpandableListView, so groups with children
                // still expand and collapse.
                return false;
            }
        });

        //子列表点击事件
        expandablelistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // A child row's city comes from its group's child list, using the same two
                // positions that removeTaskFromQueue and addToDownloadQueue take.
                int cityId = datas.get(groupPosition).getChildCityModels()
                        .get(childPosition).getCityCode();
                if (datas.get(groupPosition).getChildCityModels()
                        .get(childPosition).getProgress() < 100) {
                    if (cityCodes.contains(cityId)) {
                        removeTaskFromQueue(groupPosition, childPosition, cityId);
                    } else {
                        addToDownloadQueue(groupPosition, childPosition, cityId);
                    }
                }
                // Returning true marks the child click as consumed.
                return true;
            }
        });
    }

    /*
     * 加载离线城市列表
     */
    @Override
    protected void initData() {
        // The engine is created lazily, so initData works on its first call and on each handler
        // rebuild, and the listener is registered only once.
        if (mOffline == null) {
            initOfflineMap();
        }
        ArrayList<MKOLSearchRecord> records1 = mOffline.getOfflineCityList();
        // 获取已下过的离线地图信息
        ArrayList<MKOLUpdateElement> records3 = mOffline.getAllUpdateInfo();
        for (MKOLSearchRecord r : records1) {
            OfflineMapCityModel bean = new OfflineMapCityModel();
            bean.setCityName(r.cityName);
            bean.setCityCode(r.cityID);
            bean.setCityType(r.cityType);
            bean.setCitySize(r.size);
            if (records3 != null) {
                for (MKOLUpdateElement e : records3) {
                    // A city's saved ratio becomes its progress; a record with ratio 45 shows as
                    // 45%. When several records match, the last one wins.
                    if (e.cityID == r.cityID) {
                        bean.setProgress(e.ratio);
                    }
                }
            }
            // Only type 1 records get child models. Each child takes its progress from records3 in
            // the same way as the top-level city.
            if (bean.getCityType() == 1) {
                List<MKOLSearchRecord> childCities = r.childCities;
                List<OfflineMapCityModel> childCityModels = bean
                        .getChildCityModels();
                for (MKOLSearchRecord record : childCities) {
                    OfflineMapCityModel citybean = new OfflineMapCityModel();
                    citybean.setCityName(record.cityName);
                    citybean.setCityCode(record.cityID);
                    citybean.setCityType(record.cityType);
                    citybean.setCitySize(record.size);
                    if (records3 != null) {
                        for (MKOLUpdateElement cue : records3) {
                            if (cue.cityID == record.cityID) {
                                citybean.setProgress(cue.ratio);
                            }
                        }
                    }
                    childCityModels.add(citybean);
                }
            }
            datas.add(bean);
        }
    }

    // 初始化
    private void initOfflineMap() {
        mOffline = new MKOfflineMap();
        mOffline.init(new MKOfflineMapListener() {

            @Override
            public void onGetOfflineMapState(int type, int state) {
                switch (type) {
                    // For this event, state carries the city id. The matching model takes the
                    // engine's current ratio and becomes DOWNLOADING.
                    case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
                        MKOLUpdateElement update = mOffline
                                .getUpdateInfo(state);
                        for (OfflineMapCityModel bean : datas) {
                            if (bean.getCityCode() == state) {
                                bean.setProgress(update.ratio);
                                bean.setFlag(Flag.DOWNLOADING);
                                // This break ends the whole search once a top-level city matches.
                                // The break inside the child loop ends only that loop, so the
                                // search goes on to later groups.
                                break;
                            } else if (bean.getCityType() == 1) {
                                List<OfflineMapCityModel> childCityModels = bean.getChildCityModels();
                                for (OfflineMapCityModel child : childCityModels) {
                                    if (child.getCityCode() == state) {
                                        child.setProgress(update.ratio);
                                        child.setFlag(Flag.DOWNLOADING);
                                        break;
                                    }
                                }
                            }
                        }
                        // The adapter is notified once per event after the model changes, whether
                        // or not a city matched.
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }

            }

        });

    }

    /*
     * 暂停指定城市的下载
     */
    public void removeTaskFromQueue(int groupPosition,
                                    int childPosition, int cityId) {
        // The engine pauses, and the city leaves cityCodes, so the next click on it starts the
        // download again.
        mOffline.pause(cityId);
        cityCodes.remove(Integer.valueOf(cityId));
        // A childPosition of -1 marks a group row; both click handlers pass -1 for those.
        if (childPosition == -1) {
            datas.get(groupPosition).setFlag(Flag.NO_STATUS);
        } else {
            datas.get(groupPosition).getChildCityModels()
                    .get(childPosition).setFlag(Flag.NO_STATUS);
        }
        adapter.notifyDataSetChanged();
    }

    /*
     * 添加下载队列的方法
     */
    public void addToDownloadQueue(int groupPosition,
                                   int childPosition, int cityId) {
        // A pause or a delete takes the city out of cityCodes again.
        cityCodes.add(cityId);
        // The row is flagged PAUSE, shown as "【等待下载】" until the first download-update event sets
        // DOWNLOADING.
        mOffline.start(cityId);
        if (childPosition == -1) {
            datas.get(groupPosition).setFlag(Flag.PAUSE);
        } else {
            datas.get(groupPosition).getChildCityModels()
                    .get(childPosition).setFlag(Flag.PAUSE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The engine created in initOfflineMap is released together with the fragment.
        mOffline.destroy();
    }

    @SuppressLint("UseSparseArrays")
    class MyOfflineCityBeanAdapter extends BaseExpandableListAdapter {

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Groups with no children return null here instead of indexing an empty list.
            return (datas.get(groupPosition).getChildCityModels() != null
                    && datas.get(groupPosition).getChildCityModels().size() > 0) ? datas
                    .get(groupPosition).getChildCityModels().get(childPosition)
                    : null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {

            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Every call inflates a new row; convertView is not reused.
            View view = inflater.inflate(R.layout.mapflbxzxx_childitem, null);
            TextView cityNameTV = (TextView) view
                    .findViewById(R.id.childcityname);
            TextView citySizeTV = (TextView) view
                    .findViewById(R.id.citySize);
            TextView progressTV = (TextView) view
                    .findViewById(R.id.child_downloadProgress);
            ImageView downLoadIV = (ImageView) view
                    .findViewById(R.id.downloadIV);
            if (datas.get(groupPosition).getChildCityModels() != null
                    && datas.get(groupPosition).getChildCityModels().size() > 0) {
                OfflineMapCityModel bean = datas.get(groupPosition)
                        .getChildCityModels().get(childPosition);
                cityNameTV.setText(bean.getCityName());
                DecimalFormat df = new DecimalFormat("0.0");
                // Sizes arrive in bytes and are shown in megabytes with one decimal: 15,728,640 /
                // 1,048,576 gives "15.0M".
                String citySize = df.format(bean.getCitySize()
                        / (double) (1024 * 1024));
                citySizeTV.setText(citySize + "M");
                int progress = bean.getProgress();
                FragmentManager fm = getActivity().getSupportFragmentManager();
                // The first fragment in the activity's support FragmentManager is cast to
                // OfflinedMapFragment. Each bound row then posts it a message with arg1 = 1.
                OfflinedMapFragment fragment = (OfflinedMapFragment) fm.getFragments().get(0);
                Message msg = new Message();
                String downloadProgress = "";
                // Progress 0 shows no text, and 100 shows "(已下载)" with the finished icon and
                // resets the flag. Any other value shows as a percentage, so 37 becomes "37%".
                if (progress == 0) {
                    downloadProgress = "";
                } else if (progress == 100) {
                    bean.setFlag(Flag.NO_STATUS);
                    downloadProgress = "(已下载)";
                    downLoadIV.setImageResource(R.drawable.offline_finished);
                    citySizeTV.setTextColor(getResources().getColor(
                            R.color.black));
                } else {
                    downloadProgress = progress + "%";
                }
                msg.arg1 = 1;
                fragment.mHandler.sendMessage(msg);
                // The status is appended to the progress text, so 37 while DOWNLOADING becomes
                // "37%【正在下载】". NO_STATUS adds nothing.
                switch (bean.getFlag()) {
                    case PAUSE:
                        downloadProgress += "【等待下载】";
                        break;
                    case DOWNLOADING:
                        downloadProgress += "【正在下载】";
                        break;
                }
                progressTV.setText(downloadProgress);

            }
            return view;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A null child list counts as zero children, which getGroupView uses to choose between
            // an expandable group and a downloadable row.
            return datas.get(groupPosition).getChildCityModels() != null ? datas
                    .get(groupPosition).getChildCityModels().size() : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return datas.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return datas.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.mapflbxzxx_groupitem, null);
            TextView cityNameTV = (TextView) view.findViewById(R.id.cityname);
            ImageView ivDownload = (ImageView) view
                    .findViewById(R.id.downloadIV);
            TextView citySizeTV = (TextView) view.findViewById(R.id.citySize);
            ImageView clickIV = (ImageView) view.findViewById(R.id.clickiv);
            TextView progressTV = (TextView) view
                    .findViewById(R.id.downloadProgress);

            String text = datas.get(groupPosition).getCityName();
            cityNameTV.setText(text);
            // Groups with children show only the name and an expand arrow. Rows without children
            // show size, progress and status the same way getChildView does.
            if (getChildrenCount(groupPosition) > 0) { // 1：可以展开的group
                if (isExpanded) { // 已经展开
                    clickIV.setImageResource(R.drawable.offline_btndown);
                } else { // 收缩状态
                    clickIV.setImageResource(R.drawable.offline_btnright);
                }
            } else {
                clickIV.setVisibility(View.GONE);
                ivDownload.setVisibility(View.VISIBLE);

                DecimalFormat df = new DecimalFormat("0.0");
                citySizeTV.setText(df.format(datas.get(groupPosition)
                        .getCitySize()
                        / (double) (1024 * 1024)) + "M");
                citySizeTV.setVisibility(View.VISIBLE);
                OfflineMapCityModel bean = datas.get(groupPosition);
                int progress = bean.getProgress();
                OfflinedMapFragment fragment = (OfflinedMapFragment) getActivity()
                        .getSupportFragmentManager().getFragments().get(0);
                Message msg = new Message();
                String downloadProgress = "";
                if (progress == 0) {
                    downloadProgress = "";
                } else if (progress == 100) {
                    bean.setFlag(Flag.NO_STATUS);
                    downloadProgress = "(已下载)";
                    ivDownload.setImageResource(R.drawable.offline_finished);
                    citySizeTV.setTextColor(getResources().getColor(
                            R.color.black));
                } else {
                    downloadProgress = progress + "%";
                }
                msg.arg1 = 1;
                fragment.mHandler.sendMessage(msg);
                switch (bean.getFlag()) {
                    case PAUSE:
                        downloadProgress += "【等待下载】";
                        break;
                    case DOWNLOADING:
                        downloadProgress += "【正在下载】";
                        break;
                }
                progressTV.setText(downloadProgress);

            }
            return view;
        }

        @Override
        public boolean hasStableIds() {
            // Group and child ids are their positions, as getGroupId and getChildId return them.
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Every child can be selected, which lets onChildClick receive taps on child rows.
            return true;
        }
    }

}
