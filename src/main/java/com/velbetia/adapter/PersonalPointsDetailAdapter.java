/*
 * Shows a user's points history as list rows. Each entry's numeric type chooses a source label,
 * the detail text, a signed amount and its colour. getView reuses row holders and switches on
 * getType. Types 0 and 4 prefix the remarks with an order-number label. Type 4 is shown as a
 * deduction with "-" and subColor; the other handled types are gains with "+" and addColor. The
 * date is set for every entry.
 */
package com.velbetia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.model.UserPointsModel;

import java.util.List;

public class PersonalPointsDetailAdapter extends BaseAdapter {

	private List<UserPointsModel> mPointsModel;
	private Context mContext;

	public PersonalPointsDetailAdapter(Context context, List<UserPointsModel> detailPoints) {
		mContext = context;
		mPointsModel = detailPoints;
	}

	@Override
	public int getCount() {
		return mPointsModel.size();
	}

	@Override
	public Object getItem(int position) {
		return mPointsModel.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_personal_points_detail_list_item, null);
			viewHolder.pointsSource = (TextView) convertView.findViewById(R.id.activity_personal_points_detail_list_item_pointsSource);
			viewHolder.pointsDetail = (TextView) convertView.findViewById(R.id.activity_personal_points_detail_list_item_pointsDetail);
			viewHolder.pointsDate = (TextView) convertView.findViewById(R.id.activity_personal_points_detail_list_item_pointsDate);
			viewHolder.pointsMount = (TextView) convertView.findViewById(R.id.activity_personal_points_detail_list_item_pointsMount);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		UserPointsModel pointsModel = mPointsModel.get(position);
		// Types 0 to 5 are handled. Any other type sets none of source, detail or amount, so a
		// recycled row keeps those texts from the item it last showed.
		switch (pointsModel.getType()) {
		case 0:
			viewHolder.pointsSource.setText("购物赠送");
			viewHolder.pointsDetail.setText("订单号 "+pointsModel.getRemarks());
			viewHolder.pointsMount.setText("+"+pointsModel.getPoints()+"个");
			viewHolder.pointsMount.setTextColor(mContext.getResources().getColor(R.color.addColor));
			break;
		case 1:
			viewHolder.pointsSource.setText("被推荐人首单支付赠送");
			viewHolder.pointsDetail.setText(pointsModel.getRemarks());
			viewHolder.pointsMount.setText("+"+pointsModel.getPoints()+"个");
			viewHolder.pointsMount.setTextColor(mContext.getResources().getColor(R.color.addColor));
			break;
		case 2: 
			viewHolder.pointsSource.setText("活动赠送");
			viewHolder.pointsDetail.setText(pointsModel.getRemarks());
			viewHolder.pointsMount.setText("+"+pointsModel.getPoints()+"个");
			viewHolder.pointsMount.setTextColor(mContext.getResources().getColor(R.color.addColor));
			break;
		case 3:
			viewHolder.pointsSource.setText("被推荐人消费赠送");
			viewHolder.pointsDetail.setText(pointsModel.getRemarks());
			viewHolder.pointsMount.setText("+"+pointsModel.getPoints()+"个");
			viewHolder.pointsMount.setTextColor(mContext.getResources().getColor(R.color.addColor));
			break;
		case 4:
			// Type 4 is the only deduction. For example, 50 points shows "-50个" in subColor, while
			// type 0 with 50 points shows "+50个" in addColor.
			viewHolder.pointsSource.setText("积分抵现");
			viewHolder.pointsDetail.setText("订单号 "+pointsModel.getRemarks());
			viewHolder.pointsMount.setText("-"+pointsModel.getPoints()+"个");
			viewHolder.pointsMount.setTextColor(mContext.getResources().getColor(R.color.subColor));
			break;
		case 5:
			viewHolder.pointsSource.setText("被推荐并注册送积分");
			viewHolder.pointsDetail.setText(pointsModel.getRemarks());
			viewHolder.pointsMount.setText("+"+pointsModel.getPoints()+"个");
			viewHolder.pointsMount.setTextColor(mContext.getResources().getColor(R.color.addColor));
			break;
		default:
			break;
		}
		
		// Set outside the switch, so entries of any type get their date.
		viewHolder.pointsDate.setText(pointsModel.getDate());
		return convertView;
	}

	static class ViewHolder {
		TextView pointsSource;
		TextView pointsDetail;
		TextView pointsDate;
		TextView pointsMount;
	}

}
