/*
 * Binds each MaintainPriceModel to a maintain_price_item row, filling four text columns from the
 * model's getters. Recycled rows are reused rather than inflated again.
 */
package com.velbetia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.model.MaintainPriceModel;

import java.util.List;

/**
 * 保养价格表：项目、用量、配件费、工时费
 */
public class MaintainPriceAdapter extends BaseAdapter {
	private Context mContext;
	private List<MaintainPriceModel> mPriceList;

	public MaintainPriceAdapter(Context context, List<MaintainPriceModel> priceList) {
		mContext = context;
		mPriceList = priceList;
	}

	@Override
	public int getCount() {
		return mPriceList.size();
	}

	@Override
	public MaintainPriceModel getItem(int position) {
		return mPriceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with the parent and false applies the row's layout params without
			// attaching the row, which AdapterView requires.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.maintain_price_item, parent, false);
		}
		MaintainPriceModel model = getItem(position);
		// The explicit <TextView> type argument makes ViewHolder.get return a TextView, so setText
		// can be called on the result directly.
		ViewHolder.<TextView> get(convertView, R.id.priceItem).setText(model.getPriceItem());
		ViewHolder.<TextView> get(convertView, R.id.priceDosage).setText(model.getPriceDosage());
		ViewHolder.<TextView> get(convertView, R.id.priceAccessories).setText(model.getPriceAccessories());
		ViewHolder.<TextView> get(convertView, R.id.priceCost).setText(model.getPriceCost());
		return convertView;
	}
}
