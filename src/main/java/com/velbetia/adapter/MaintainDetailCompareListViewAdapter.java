/*
 * Builds a comparison grid: one row per maintenance kind name, with one column per company showing
 * that company's entry for the kind. Column cells are the children of a fixed head layout, and
 * those beyond the company count are hidden. The holder caches up to 15 cells and their original
 * text sizes, so restyled cells can be restored when a row is reused. A cell with a zero price
 * shows its introduction in bold and opens a detail activity on tap. Each bind scrolls the row's
 * second child to the ManualListView's head offset, so all rows scroll horizontally together.
 */
package com.velbetia.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.activity.CarMaintainDetailActivity;
import com.velbetia.model.MaintainCompanyModel;
import com.velbetia.model.MaintainKindModel;
import com.velbetia.view.ManualListView;

import java.io.Serializable;
import java.util.List;

public class MaintainDetailCompareListViewAdapter extends BaseAdapter {
	// 所有项目种类List
	private List<String> allKindList;

	// 保养公司Model
	private List<MaintainCompanyModel> maintainCompanyModels;
	// 列表展示视图
	private ManualListView listView;
	Context context;

	/**
	 * Each company's kind list must follow allKindList's order and be at least as long, because
	 * getView reads the entry at the row position from every company.
	 */
	public MaintainDetailCompareListViewAdapter(List<String> allKindList, List<MaintainCompanyModel> maintainCompanyModels, ManualListView listView, Context context) {
		super();
		this.allKindList = allKindList;
		this.maintainCompanyModels = maintainCompanyModels;
		this.listView = listView;
		this.context = context;
	}

	@Override
	public int getCount() {
		return allKindList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the kind name.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentGroup) {

		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.maintain_detail_compare_listview_item, null);
			// ListViewItem项目第一项：保养项目（内容固定）
			holder.tv = (TextView) convertView.findViewById(R.id.maintain_detail_compare_listview_item_kindname);
			// ListViewItem其余项目：按保养公司数量显示，多余的隐藏
			LinearLayout headLayout = (LinearLayout) convertView.findViewById(R.id.maintain_detail_compare_listview_item_head);

			// This needs at most 15 companies and a head layout with at least that many children,
			// all of them TextViews. Each column's original pixel text size is saved so it can be
			// restored later.
			for (int i = 0; i < maintainCompanyModels.size(); i++) {
				holder.tvs[i] = (TextView) headLayout.getChildAt(i);
				holder.textSizes[i] = holder.tvs[i].getTextSize();
			}
			// Surplus columns are hidden only when the row is first created, so which columns are
			// hidden follows the company count at that moment.
			for (int i = maintainCompanyModels.size(); i < headLayout.getChildCount(); i++) {
				holder.tvs[i] = (TextView) headLayout.getChildAt(i);
				holder.tvs[i].setVisibility(View.GONE);
			}

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.tv.setText(allKindList.get(position));
		// 根据获取的保养公司Model数据填充ListViewItem
		for (int i = 0; i < maintainCompanyModels.size(); i++) {
			List<MaintainKindModel> maintainKindModels = maintainCompanyModels.get(i).getKindList();
			// The listener, size and bold style are reset on every bind, because a recycled cell
			// may have been styled by the zero-price branch for another row.
			holder.tvs[i].setOnClickListener(null);
			holder.tvs[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.textSizes[i]);
			holder.tvs[i].getPaint().setFakeBoldText(false);

			// 注：若项目介绍等于'无'则只显示价格
			if ("无".equals(maintainKindModels.get(position).getIntruduction())) {
				holder.tvs[i].setText(Html.fromHtml("<font color=" + "red" + ">" + maintainKindModels.get(position).getPrice()
						+ "元" + "</font>"));
				// 项目介绍项
			} else if (maintainKindModels.get(position).getPrice() == 0.00) {
				holder.tvs[i].setText(maintainKindModels.get(position).getIntruduction());
				// The one-argument setTextSize uses sp units, while the restore above uses the
				// saved pixel size.
				holder.tvs[i].setTextSize(18);
				holder.tvs[i].getPaint().setFakeBoldText(true);
				// 点击跳转到项目详情页面
				ItemClick onClick = new ItemClick(this.maintainCompanyModels, context);
				onClick.setPosition(position);
				onClick.setColumn(i);
				holder.tvs[i].setOnClickListener(onClick);

				// 其它项
			} else {
				// The introduction and the price are joined into HTML with a line break, so any
				// markup in the introduction is rendered.
				holder.tvs[i].setText(Html.fromHtml(maintainKindModels.get(position).getIntruduction() + "<br/>"
						+ "<font color=" + "red" + ">" + maintainKindModels.get(position).getPrice() + "元" + "</font>"));
			}

		}

		// The item layout's root must be a ViewGroup whose second child is the part that scrolls
		// horizontally.
		ViewGroup viewGroup = (ViewGroup) convertView;
		View child = viewGroup.getChildAt(1);
		// scrollTo is called only when the row is out of step with the head.
		if (child.getScrollX() != listView.getHeadScrollX()) {
			child.scrollTo(listView.getHeadScrollX(), 0);
		}
		return convertView;
	}

	static class Holder {
		TextView tv;
		TextView[] tvs = new TextView[15];
		float[] textSizes = new float[15];
	}

	// listView中项目点击事件
	class ItemClick implements View.OnClickListener {
		/**
		 * -1 means no position has been given yet, and onClick does nothing until setPosition
		 * supplies a value of zero or more.
		 */
		int position = -1;
		int column = -1;
		Context context;
		List<MaintainCompanyModel> maintainCompanyModels;

		public ItemClick(List<MaintainCompanyModel> maintainCompanyModels, Context context) {
			this.context = context;
			this.maintainCompanyModels = maintainCompanyModels;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public void setColumn(int column) {
			this.column = column;
		}

		@Override
		public void onClick(View v) {
			
			if (position > -1) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The whole company list goes into the extras, along with the chosen column and
				// that column's company name. The list's runtime class must be Serializable, or
				// this cast throws.
				bundle.putSerializable("maintainProject", (Serializable) this.maintainCompanyModels);
				bundle.putInt("choosedColumn", this.column);
				bundle.putString("companyName", maintainCompanyModels.get(this.column).getCompanyName());
				intent.putExtras(bundle);
				intent.setClass(context, CarMaintainDetailActivity.class);
				context.startActivity(intent);
			}
		}

	}
}
