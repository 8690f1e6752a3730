/*
 * Lays out an order's tracking events as a vertical timeline, one row per event with an icon,
 * connector lines, the event text and its time. getView inflates a row once, caches its views in a
 * ViewHolder tag, then styles it by position: the first row gets the highlighted icon and a white
 * background with no line above, the last row gets no lines below, and middle rows show all lines.
 * Links in the event text, such as web addresses, emails and phone numbers, are detected
 * automatically.
 */
package com.velbetia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.model.ProductOrderTrackingModel;

import java.util.List;

public class ProductOrderTrackingAdapter extends BaseAdapter{
	private Context mContext;
	private List<ProductOrderTrackingModel>pTrackingModels;
	
	public ProductOrderTrackingAdapter(Context mContext, List<ProductOrderTrackingModel> mTrackingModels) {
		this.mContext = mContext;
		this.pTrackingModels = mTrackingModels;
	}


	@Override
	public int getCount() {
		return pTrackingModels.size();
	}

	@Override
	public Object getItem(int position) {
		return pTrackingModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated with no root, so the layout's root parameters come from the list when the
			// row is attached.
			convertView = View.inflate(mContext, R.layout.orderwuliu_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.orderwuliu_icon);
            holder.icon_top_line = convertView.findViewById(R.id.orderwuliu_icon_top_line);
            holder.icon_bottom_line = convertView.findViewById(R.id.orderwuliu_icon_bottom_line);
            holder.ll_bottom_line = (LinearLayout) convertView.findViewById(R.id.ll_orderwuliu_bottom_line);
            holder.info = (TextView) convertView.findViewById(R.id.orderwuliu_info);
            // The mask applies to text set afterwards, so setting it once per inflated row covers
            // every later setText on rebinds.
            holder.info.setAutoLinkMask(Linkify.ALL);//自动识别文本中超链接、连接、邮箱、电话等。(LinkMovementMethod)
            holder.time = (TextView) convertView.findViewById(R.id.orderwuliu_time);
            convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A one-event list matches this first branch, so its only row is styled as the first, with
		// its lower lines shown.
		if (position == 0) {
			holder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.orderwuliu_wlicon));
			// Every branch sets the icon, background and all three line visibilities, so a
			// recycled row carries nothing over from its previous position.
			convertView.setBackgroundColor(Color.WHITE);
			holder.icon_top_line.setVisibility(View.INVISIBLE);
			holder.icon_bottom_line.setVisibility(View.VISIBLE);
			holder.ll_bottom_line.setVisibility(View.VISIBLE);
		}else if (position == pTrackingModels.size()-1) {
			holder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.orderwuliu_noicon));
			convertView.setBackgroundColor(Color.parseColor("#F4F5F5"));
			holder.icon_bottom_line.setVisibility(View.INVISIBLE);
			holder.ll_bottom_line.setVisibility(View.INVISIBLE);
			holder.icon_top_line.setVisibility(View.VISIBLE);
		}else {
			holder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.orderwuliu_noicon));
			convertView.setBackgroundColor(Color.parseColor("#F4F5F5"));
			holder.icon_top_line.setVisibility(View.VISIBLE);
			holder.icon_bottom_line.setVisibility(View.VISIBLE);
			holder.ll_bottom_line.setVisibility(View.VISIBLE);
		}
		
		// Text and time are read from the same model at this position on each bind.
		holder.info.setText(pTrackingModels.get(position).getOrderTrackingInfo());
		holder.time.setText(pTrackingModels.get(position).getOrderTrackingTime());
		
		return convertView;
	}
	
	static class ViewHolder {  
        private ImageView icon;  
        private View icon_top_line;  
        private View icon_bottom_line;  
        private LinearLayout ll_bottom_line;  
        private TextView info;  
        private TextView time;  
    } 

}
