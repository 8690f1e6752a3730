/*
 * Feeds a list of points-history records to a list widget, one row per record. getView inflates
 * the row layout only when no recycled row is offered, then fills in the date, the time, a
 * description and a signed amount, all chosen by the record's type code. Count, item and id are
 * read straight from the list passed to the constructor.
 */
package com.velbetia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.model.UserPointsModel;

import java.util.List;

public class PointsListViewAdapter extends BaseAdapter {

	/**
	 * Kept by reference, not copied, so rows and count follow whatever the caller's list holds at
	 * the time each method runs.
	 */
	private List<UserPointsModel> list;
	private Context mContext;
	
	public PointsListViewAdapter(Context context,List<UserPointsModel> list) {
		super();
		this.mContext = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The id is just the position, so ids change whenever items are inserted or removed ahead of a
	 * row.
	 */
	public long getItemId(int postion) {
		return postion;
	}
	
	

	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.points_details_listview, null);
		}
		// The four text views are looked up through ViewHolder.get on every call, for new and
		// recycled rows alike.
		TextView date = ViewHolder.get(convertView, R.id.points_details_date);
		TextView time = ViewHolder.get(convertView, R.id.points_details_time);
		TextView pointmain   = ViewHolder.get(convertView, R.id.points_details_main);
		TextView pointnumber = ViewHolder.get(convertView, R.id.points_details_number);
		date.setText(list.get(position).getDate());
		time.setText(list.get(position).getTime());
		int tmppoint = list.get(position).getPoints();
		// The type code decides the wording and the sign. Codes 0 to 3 are earnings shown with
		// "+", and code 4 is a deduction shown with "-", so type 4 with 50 points reads "-50". Any
		// other code sets neither of the two views.
		switch(list.get(position).getType()){
		case 0:
			pointmain.setText("购买商品："+"订单号"+list.get(position).getRemarks());
			pointnumber.setText("+"+tmppoint);
			break;
		case 1:
			pointmain.setText("通过推荐新用户成功"+list.get(position).getRemarks() + "获得积分");
			pointnumber.setText("+"+tmppoint);
			break;
		case 2:
			pointmain.setText("通过商城活动"+list.get(position).getRemarks() + "获得积分");
			pointnumber.setText("+"+tmppoint);
			break;
		case 3:
			pointmain.setText("推荐用户购买商品："+"订单号："+list.get(position).getRemarks());
			pointnumber.setText("+"+tmppoint);
			break;
		case 4:
			pointmain.setText("购买商品积分抵扣："+"订单号："+list.get(position).getRemarks());
			pointnumber.setText("-"+tmppoint);
			break;
		}
		return convertView;
	}

}
