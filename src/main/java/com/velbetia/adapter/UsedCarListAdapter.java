/*
 * Binds ListModel items to rows of the used-car list layout, with row views cached in a
 * ViewHolder. Only the price text is set, built from getNameId() followed by ".80万", e.g. an ID of
 * 5 shows "5.80万"; the other cached views keep what the layout defines.
 */
package com.velbetia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.model.ListModel;

import java.util.List;

/**
 *二手车 列表adapter
 */
public class UsedCarListAdapter extends BaseAdapter {
	private Context mContext = null;
	/**
	 * Kept as passed in, not copied, so the caller's list is read directly on every getCount and
	 * getView.
	 */
	private List<ListModel> mDate;

	public UsedCarListAdapter(Context context,List<ListModel> date) {
		mContext = context;
		mDate=date;
	}



	@Override
	public int getCount() {
		return mDate.size();
	}

	@Override
	public Object getItem(int position) {
		return mDate.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.usedcar_list_item, null);
			viewHolder.tvDetail=(TextView)view.findViewById(R.id.tvDetail);
			viewHolder.tvPrice=(TextView)view.findViewById(R.id.tvPrice);
			viewHolder.tvefresh=(TextView)view.findViewById(R.id.tvefresh);
			viewHolder.tvMiles=(TextView)view.findViewById(R.id.tvMiles);
			viewHolder.imgCar=(ImageView)view.findViewById(R.id.lvImg);
			viewHolder.imgOK=(ImageView)view.findViewById(R.id.imgOK);
			viewHolder.imgFenqi=(ImageView)view.findViewById(R.id.imgFenqi);
			viewHolder.imgDriveCard=(ImageView)view.findViewById(R.id.imgDriveCard);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Read by position on each bind, so a recycled row always gets the current item's text.
		ListModel model =mDate.get(position);
		viewHolder.tvPrice.setText(model.getNameId()+".80万");
		return view;
	}

	static final class ViewHolder {
		ImageView imgCar;
		TextView tvDetail;
		TextView tvPrice;
		TextView tvMiles;
		ImageView imgOK;
		ImageView imgFenqi;
		ImageView imgDriveCard;
		TextView tvefresh;
	}
}
