/*
 * Builds the rows of a grid-like ManualListView: each row names one maintenance component from
 * allCompontsList and holds one image cell per MaintainModel, which acts as a column. A cell's
 * mark comes from that model's component entry at the same row index. The cells of one row share a
 * single ItemImageClick, cached as a keyed tag next to the Holder; its position is reset on each
 * bind and stays -1 when no cell in the row is marked, so taps on such a row do nothing. A tap
 * opens MaintainDetailActivity with the tapped column's component data. Each bound row is scrolled
 * to the header's horizontal offset so the columns line up.
 */
package com.velbetia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.activity.MaintainDetailActivity;
import com.velbetia.model.MaintainCompontModel;
import com.velbetia.model.MaintainModel;
import com.velbetia.view.ManualListView;

import java.util.List;

public class MaintainListViewAdapter extends BaseAdapter {

	private List<String> allCompontsList;// 保养项目数组
	private List<MaintainModel> maintainModels;// 本车的保养数据
	/**
	 * Column whose cells get the pressed colour; the four-argument constructor leaves it at -1,
	 * which matches no column.
	 */
	private int columnNumber = -1;
	private ManualListView listView;// 列表视图
	Context context;

	public MaintainListViewAdapter(List<String> allCompontsList,
			List<MaintainModel> maintainModels, ManualListView listView, Context context) {
		this.allCompontsList = allCompontsList;
		this.maintainModels = maintainModels;
		this.listView = listView;
		this.context = context;
	}
	
	public MaintainListViewAdapter(List<String> allCompontsList,
			List<MaintainModel> maintainModels, ManualListView listView, Context context,int columnNumber) {
		this.allCompontsList = allCompontsList;
		this.maintainModels = maintainModels;
		this.listView = listView;
		this.context = context;
		this.columnNumber = columnNumber;
	}

	@Override
	public int getCount() {
		return allCompontsList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the component name.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Holder holder;
		ItemImageClick l;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item1_horizontal, null);
			holder.tv = (TextView) convertView.findViewById(R.id.item1_horizontal_textview);
			LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.item2_horizontal_linearlayout1);
			//设置监听器
			l = new ItemImageClick(maintainModels, context);
			// Only the first maintainModels.size() children get the click listener; the rest are
			// hidden, so the layout needs at least that many children.
			for (int i = 0; i < maintainModels.size(); i++) {
				holder.imgs[i] = (ImageView) ll.getChildAt(i);
				holder.imgs[i].setOnClickListener(l);
			}
			for (int i = maintainModels.size(); i < ll.getChildCount(); i++) {
				holder.imgs[i] = (ImageView) ll.getChildAt(i);
				holder.imgs[i].setVisibility(View.GONE);
			}
			convertView.setTag(holder);
			// The listener is stored under the text view's ID as key, so a recycled row gets back
			// the same listener with its holder.
			convertView.setTag(holder.tv.getId(), l);
		} else {
			holder = (Holder) convertView.getTag();
			l = (ItemImageClick) convertView.getTag(holder.tv.getId());
		}
		//设置名称
		holder.tv.setText(allCompontsList.get(position));

		// Cleared first so a recycled row's old position cannot linger; any column marked 1, 2 or
		// 3 at this row sets it back to position.
		l.setPosition(-1);
		//	设置选中项
		for (int i = 0; i < maintainModels.size(); i++) {
			List<MaintainCompontModel> compontModels = maintainModels.get(i).getCompontsList();
			// Highlights the cell in the selected column.
			if(i == columnNumber){
				holder.imgs[i].setBackgroundColor(context.getResources().getColor(R.color.maintain_title_pressed));
			}
			// Type 0 clears the image, 1 shows a red cross, and 2 and 3 both show a red tick; each
			// model's component list must have an entry at this row index.
			switch(compontModels.get(position).getMaintainType()){
				case 0:
					holder.imgs[i].setImageDrawable(null);
					break;
				case 1:
					holder.imgs[i].setImageResource(R.drawable.cross_red);
					l.setPosition(position);
					break;
				case 2:
					holder.imgs[i].setImageResource(R.drawable.tick_red);
					l.setPosition(position);
					break;
				case 3:
					holder.imgs[i].setImageResource(R.drawable.tick_red);
					l.setPosition(position);
					break;
				default:
					break;
			}
		}
		
		// 与表头的横向滚动位置保持一致
		View v = ((ViewGroup) convertView).getChildAt(1);
		// Child 1 of the row root is its horizontally scrolling part; it only scrolls when its
		// offset differs from the header's.
		if (v.getScrollX() != listView.getHeadScrollX()) {
			v.scrollTo(listView.getHeadScrollX(), 0);
		}
		return convertView;
	}

	//获取每列内容
	static class Holder {
		
		TextView tv;
		/**
		 * Fixed at 50 slots, which caps how many cells a row can record.
		 */
		ImageView[] imgs = new ImageView[50];
	}
	
	/**
	 * 图片的点击监听器
	 */
	class ItemImageClick implements View.OnClickListener {
		
		Context context;
		
		/**
		 * -1 means the row had no marked cell at bind time.
		 */
		int position = -1;
		List<MaintainModel> maintainModels;
		
		public ItemImageClick(List<MaintainModel> maintainModels, Context context) {
			
			this.context = context;
			this.maintainModels = maintainModels;
		}

		public void setPosition(int pos){
			
			position = pos;
		}

		@Override
		public void onClick(View v) {
			
			// Example: a row with type 0 in every column keeps -1 and ignores taps; a row marked
			// in any column accepts taps, though a tapped cell whose own type is 0 still stops at
			// the check below.
			if(position>-1){
				// The details come from the MaintainModel of the tapped column (the cell's index in
				// its row).
				MaintainModel maintainModel = maintainModels.get(((ViewGroup) v.getParent()).indexOfChild(v));
				MaintainCompontModel maintainCompontModel = maintainModel.getCompontsList().get(position);				
				if (maintainCompontModel.getMaintainType() == 0) {
					return;
				}
				// The column's meter reading and the component's name, number, labour fee, part
				// price and remark go as extras to the detail screen.
				Intent intent = new Intent(context,MaintainDetailActivity.class);
				intent.putExtra("meterNum", maintainModel.getMeterNum());
				intent.putExtra("componentName", maintainCompontModel.getComponentName());
				intent.putExtra("componentNum", maintainCompontModel.getComponentNum());
				intent.putExtra("hourPayment", maintainCompontModel.getHourPayment());
				intent.putExtra("componentPrice", maintainCompontModel.getComponentPrice());
				intent.putExtra("remark", maintainCompontModel.getRemark());
				context.startActivity(intent);
			}
		}
	}
}
