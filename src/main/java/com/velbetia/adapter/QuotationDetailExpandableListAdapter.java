/*
 * Feeds an expandable list in which each group is one quotation from the QuotationDetailModel and
 * each child is one insurance category row of that quotation. getGroupView shows the supplier
 * icon, the supplier name and a status text chosen from the quotation state. It shows a buy button
 * only for an underwritten quotation, and only once the whole detail is flagged complete. Each
 * group view keeps one OnClick listener, and every bind points it at the current group position.
 * Tapping buy packs the detail and the chosen quotation into an OrderModel and opens
 * CarInsureConfirmActivity_.
 */
package com.velbetia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velbetia.R;
import com.velbetia.activity.CarInsureConfirmActivity_;
import com.velbetia.activity.CarInsureQuotationDetailActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.InsureCategoryModel;
import com.velbetia.model.OrderModel;
import com.velbetia.model.QuotationDetailModel;
import com.velbetia.model.QuotationsModel;

import java.util.List;

public class QuotationDetailExpandableListAdapter extends BaseExpandableListAdapter{
	private Context mContext;
	/**
	 * Shared by every method here; counts, rows and the click handler all read its lists at call
	 * time rather than keeping copies.
	 */
	private QuotationDetailModel quotationdetailmodle;
	/**
	 * 
	 * @param mContet	上下文对象
	 * @param quotationdetailmodle 	报价信息类
	 */
	public QuotationDetailExpandableListAdapter(Context mContet,QuotationDetailModel quotationdetailmodle)
	{
		super();
		mContext = mContet;
		this.quotationdetailmodle = quotationdetailmodle;
	}
	
	@Override
	public int getGroupCount() {
		return quotationdetailmodle.getQuotationsList().size();//获取报价总数
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count is the size of that quotation's insurance category list, so an empty
		// list gives a group with no children.
		return quotationdetailmodle.getQuotationsList().get(groupPosition).getInsureCategorysList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// The group object is only its position, boxed as an Integer; code that needs the
		// quotation reads it from the model instead.
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return quotationdetailmodle.getQuotationsList().get(groupPosition).getInsureCategorysList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups because only the child position is used, and hasStableIds
		// returns false so the list does not rely on them.
		return  childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		OnClick onclick = null;
		if(null == convertView)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.expand_group, null);
			holder = new ViewHolder();
			holder.supplierName = (TextView)convertView.findViewById(R.id.supply_name);//供应商名字
			holder.quotationState = (TextView)convertView.findViewById(R.id.quotation_state);//报价状态
			holder.failureReason = (TextView)convertView.findViewById(R.id.failure_reason);//失败原因
			holder.imageView = (ImageView)convertView.findViewById(R.id.supply_image);//供应商图片
			holder.buyInsurance = (Button)convertView.findViewById(R.id.buy_insurance);//购买保险
			// One listener is made per inflated view, not per bind, and it is stored on the view
			// so that a recycled view can get it back.
			onclick = new OnClick();
			holder.buyInsurance.setOnClickListener(onclick);
			// The keyed setTag needs an app resource id, which the button's R.id value is, and
			// this tag sits beside the plain ViewHolder tag.
			convertView.setTag(holder.buyInsurance.getId(),onclick);
			convertView.setTag(holder);
		}else
		{
			holder = (ViewHolder)convertView.getTag();
			onclick = (OnClick) convertView.getTag(holder.buyInsurance.getId());
		}
		// This must run on every bind, recycled or not, or a recycled row's button would act on
		// the quotation that row showed before.
		onclick.setGroupPosition(groupPosition);
		// The model's icon path is appended to a fixed host prefix to form the full image address.
		String url = "http://www.insure-app.example"+quotationdetailmodle.getQuotationsList().get(groupPosition).getSupplierIconUrl();
		ImageLoader.getInstance().displayImage(url, holder.imageView,BaseApplication.getDisplayImageOption());
		holder.supplierName.setText(quotationdetailmodle.getQuotationsList().get(groupPosition).getSupplierName()); 
		// States -1 to 4 each set the status text and the visibility of the reason and the button.
		// Any other value changes none of them, so a recycled view keeps what it showed last.
		int state = quotationdetailmodle.getQuotationsList().get(groupPosition).getQuotationState();
		if(state == -1)//请等待
		{
			holder.quotationState.setText("报价状态：请等待");
			holder.failureReason.setVisibility(View.GONE);
			holder.buyInsurance.setVisibility(View.GONE);//购买保险
		}else if(state == 0)//无法承保
		{
			holder.quotationState.setText("报价状态：无法承保");
			holder.buyInsurance.setVisibility(View.GONE);//购买保险
			holder.failureReason.setVisibility(View.VISIBLE);
			// Only state 0 makes the failure reason visible.
			holder.failureReason.setText("失败原因："+quotationdetailmodle.getQuotationsList().get(groupPosition).getFailureReason());
		}else if(state == 1)//取消报价
		{
			holder.quotationState.setText("报价状态：取消报价");
			holder.buyInsurance.setVisibility(View.GONE);//购买保险
			holder.failureReason.setVisibility(View.GONE);
			holder.failureReason.setText("失败原因："+quotationdetailmodle.getQuotationsList().get(groupPosition).getFailureReason());
		}else if(state == 2)
		{
			holder.quotationState.setText("报价状态：估价成功");
			holder.buyInsurance.setVisibility(View.GONE);//购买保险
			holder.failureReason.setVisibility(View.GONE);
		}else if(state == 3)
		{
			holder.quotationState.setText("报价状态：核保成功");
			holder.failureReason.setVisibility(View.GONE);
			// Buying needs both this quotation at state 3 and the detail flag equal to 1. With
			// state 3 and any other flag value, the button stays hidden.
			if(quotationdetailmodle.getIsQuotationComplete() == 1)
			{
				holder.buyInsurance.setVisibility(View.VISIBLE);
			}else
			{
				holder.buyInsurance.setVisibility(View.GONE);
			}
		}else if(state == 4)
		{
			String str = "<font color='#f4502b'>订单已提交</font>";
			// Html.fromHtml turns the font tag into a colored span, so the text shows in that
			// color without changing the view's own text color.
			holder.quotationState.setText(Html.fromHtml(str));
			holder.failureReason.setVisibility(View.GONE);
			holder.buyInsurance.setVisibility(View.GONE);
		}
		return convertView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;  
		if(null == convertView)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.group_del_child, null);
			viewHolder.secondCategoryName = (TextView)convertView.findViewById(R.id.second_category_name);//二级险种名字
			viewHolder.secondCategoryData = (TextView)convertView.findViewById(R.id.second_category_data);//二级险种保额
			viewHolder.perPremium = (TextView)convertView.findViewById(R.id.per_premium);//保费
			convertView.setTag(viewHolder);
		}else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		List<InsureCategoryModel>  insureCategorysList = quotationdetailmodle.getQuotationsList().get(groupPosition).getInsureCategorysList();
		
		
	     // This is an exact double match on -10.00. Such a row shows the label 保费价格 in the premium
	     // column instead of a number. Rows matching this or the 总计 name are green; all others are
	     // black.
	     if(insureCategorysList.get(childPosition).getPerPremium() == -10.00)
	     {
	    	viewHolder.secondCategoryName.setText(insureCategorysList.get(childPosition).getSecondCategory()); 
	  	    viewHolder.secondCategoryName.setTextColor(Color.parseColor("#06C1AE"));
	  	    viewHolder.secondCategoryData.setTextColor(Color.parseColor("#06C1AE"));
	  	    viewHolder.perPremium.setTextColor(Color.parseColor("#06C1AE"));
	  		viewHolder.secondCategoryData.setText(insureCategorysList.get(childPosition).getSecondCategoryData()+"");
			viewHolder.perPremium.setText("保费价格"); 
	     }else if(insureCategorysList.get(childPosition).getSecondCategory().equals("总计"))
	     {
			 viewHolder.secondCategoryName.setText(insureCategorysList.get(childPosition).getSecondCategory());
			 // Appending "" turns the number into Java's default string form, e.g. 1200.0 shows as
			 // 1200.0.
			 viewHolder.secondCategoryData.setText(insureCategorysList.get(childPosition).getSecondCategoryData()+"");
			 viewHolder.perPremium.setText(insureCategorysList.get(childPosition).getPerPremium()+"");
			 viewHolder.secondCategoryName.setTextColor(Color.parseColor("#06C1AE"));
			 viewHolder.secondCategoryData.setTextColor(Color.parseColor("#06C1AE"));
	  	     viewHolder.perPremium.setTextColor(Color.parseColor("#06C1AE"));
	     }else
	     {
	    	 viewHolder.secondCategoryName.setText(insureCategorysList.get(childPosition).getSecondCategory());
			 viewHolder.secondCategoryData.setText(insureCategorysList.get(childPosition).getSecondCategoryData()+"");
			 viewHolder.perPremium.setText(insureCategorysList.get(childPosition).getPerPremium()+"");
			 // Colors are set in every branch because a recycled row may have been green before.
			 viewHolder.secondCategoryName.setTextColor(Color.parseColor("#000000"));
			 viewHolder.secondCategoryData.setTextColor(Color.parseColor("#000000"));
        	 viewHolder.perPremium.setTextColor(Color.parseColor("#000000"));
	     }
	     return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows cannot be selected, so child taps have no effect here.
		return false;
	}
	/**
	 * @ClassName: ViewHolder 
	 * @Description: 存储view 
	 */
	class ViewHolder
	{
		/**
		 * 供应商名字
		 */
		TextView supplierName;
		/**
		 * 供应商图片
		 */

		ImageView imageView;
		/**
		 * 报价状态
		 */
		TextView quotationState;
		/**
		 * 失败原因
		 */
		TextView failureReason;
		/**
		 * 购买保险
		 */
		Button buyInsurance;
		/**
		 * 二级险种名字
		 */
		TextView secondCategoryName;
		/**
		 * 二级险种保额
		 */
		TextView secondCategoryData;
		/**
		 * 保费
		 */
		TextView perPremium;
	}
	
	/**
	 * 
	 * @ClassName: OnClick 
	 * @Description: 本类用于处理点击事件
	 */
	class OnClick implements View.OnClickListener
	{
		/**
		 * getGroupView writes this on every bind, and it is read only when the button is tapped.
		 */
		private int groupPosition;
		
		public void setGroupPosition(int groupPosition)
		{
			this.groupPosition = groupPosition;
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.buy_insurance://购买保险
				Intent intent2 = new Intent();
				intent2.setClass(mContext, CarInsureConfirmActivity_.class);
				OrderModel orderModel = new OrderModel();
				orderModel.setQuotationDetailModel(quotationdetailmodle);
				// The quotation is looked up at click time from the live list, at the position set
				// by the latest bind.
				orderModel.setQuotationsModel(quotationdetailmodle.getQuotationsList().get(groupPosition));
				intent2.putExtra("orderModel",orderModel);
				// The TAG extra carries the simple class name of CarInsureQuotationDetailActivity.
				intent2.putExtra("TAG", CarInsureQuotationDetailActivity.class.getSimpleName());
				mContext.startActivity(intent2);
				break;
			default:
				break;
			}
		}
		
	}
	
}
