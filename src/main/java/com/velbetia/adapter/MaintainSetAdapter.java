/*
 * Drives an ExpandableListView of maintenance packages: each group is a MaintainSetModel and its
 * children are that package's ProductModels. Both kinds of row inflate the same layout and show
 * only one of its two sections. Group check boxes and child product sections share the
 * ClickListener class. Ticking a package clears every other package, sums the selected package
 * price plus the supplier cost when mSupplierCheck is ticked, writes that to mTotalPrice and
 * redraws. Tapping a product opens ProductDetailActivity unless its description marks it as a
 * store-fitted item. setTotalPriceText must be called before any check box is clicked, since the
 * total is written into that view.
 */
package com.velbetia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velbetia.R;
import com.velbetia.activity.ProductDetailActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.CarMaintainSuppliersInfoModel;
import com.velbetia.model.MaintainSetModel;
import com.velbetia.model.ProductModel;
import com.velbetia.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MaintainSetAdapter extends BaseExpandableListAdapter{

	private List<MaintainSetModel> mSetModels = new ArrayList<MaintainSetModel>();
	
	private Context mContext;
	
	/**
	 * Stays null until setTotalPriceText is called, and the check-box handler writes the total
	 * here.
	 */
	private TextView mTotalPrice;
	
	private CheckBox mSupplierCheck;
	
	private CarMaintainSuppliersInfoModel mSupplierModel;
	
	public MaintainSetAdapter(Context context,List<MaintainSetModel> setModels, CheckBox supplierCheck,
			CarMaintainSuppliersInfoModel supplierModel){
		
		this.mContext = context;
		this.mSetModels = setModels;
		this.mSupplierCheck = supplierCheck;
		this.mSupplierModel = supplierModel;
	}
	
	public void setTotalPriceText(TextView text){
		this.mTotalPrice = text;
	}
	
	/**
	 * Replaces the supplier whose cost is added to the total when mSupplierCheck is ticked.
	 */
	public void setSupplierModel(CarMaintainSuppliersInfoModel supplierModel){
		this.mSupplierModel = supplierModel;
	}
	
	@Override
	public int getGroupCount() {
	
		return mSetModels.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
	
		return mSetModels.get(groupPosition).getProductModels().size();
	}

	@Override
	public MaintainSetModel getGroup(int groupPosition) {
	
		return mSetModels.get(groupPosition);
	}

	@Override
	public ProductModel getChild(int groupPosition, int childPosition) {
		
		return  mSetModels.get(groupPosition).getProductModels().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
	
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		
		// The child ID is only the index within its group, so children of different groups share
		// IDs; hasStableIds reports false to match.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
	
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		
		ClickListener listener = null;
		
		// A group row's holder fills only the package fields, and its listener is attached to the
		// check box.
		if (convertView == null) {
			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.maintain_car_set_list_item, null);
			
			viewHolder = new ViewHolder();
			
			viewHolder.setLayout = (RelativeLayout) convertView.findViewById(R.id.maintain_set_relative2);
			viewHolder.ivSetImg = (ImageView) convertView.findViewById(R.id.iv_set_img);
			viewHolder.setName = (TextView) convertView.findViewById(R.id.tv_car_maintain_set_name);
			viewHolder.setDescription = (TextView) convertView.findViewById(R.id.tv_set_description);
			viewHolder.setPrice = (TextView) convertView.findViewById(R.id.tv_set_price);
			viewHolder.productLayout = (RelativeLayout) convertView.findViewById(R.id.product_relative);
			viewHolder.setCheck = (CheckBox) convertView.findViewById(R.id.maintain_set_check);
			
			listener = new ClickListener();
			viewHolder.setCheck.setOnClickListener(listener);
			
			convertView.setTag(viewHolder);
			// The listener is stored under the check box's ID as key, so a recycled group row gets
			// it back with the holder.
			convertView.setTag(viewHolder.setCheck.getId(), listener);
			
		}else {
			
			viewHolder = (ViewHolder) convertView.getTag();
			
			listener = (ClickListener) convertView.getTag(viewHolder.setCheck.getId());
		}
		
		// Repointed on every bind, since a recycled view keeps the listener set for its previous
		// group.
		listener.setGroupPosition(groupPosition);
		listener.setViewHolder(viewHolder);
		
		MaintainSetModel maintainSetModel = getGroup(groupPosition);
		
		// The "4S店套餐" package hides its check box, so it cannot be chosen; INVISIBLE keeps its
		// space so the row keeps its layout.
		if (StringUtils.isEquals("4S店套餐", maintainSetModel.getMaintainSetName())) {
			
			viewHolder.setCheck.setVisibility(View.INVISIBLE);
		}else {
			
			// The box follows the model's selected flag, so a recycled view shows this package's
			// state rather than the previous one's; setChecked does not trigger the click
			// listener.
			if (maintainSetModel.isSelected()) {
				
				viewHolder.setCheck.setChecked(true);
			}else {
				
				viewHolder.setCheck.setChecked(false);
			}
			viewHolder.setCheck.setVisibility(View.VISIBLE);
		}
		
		if (StringUtils.isEquals("4S店套餐", maintainSetModel.getMaintainSetName())) {
			
			// The icon is picked by exact package name; a name matching none of the four leaves
			// whatever icon the view already had.
			viewHolder.ivSetImg.setImageResource(R.drawable.s4_set);
		}else if(StringUtils.isEquals("推荐套餐", maintainSetModel.getMaintainSetName())){
			
			viewHolder.ivSetImg.setImageResource(R.drawable.recommend_set);
		}else if (StringUtils.isEquals("高富帅套餐", maintainSetModel.getMaintainSetName())) {
			
			viewHolder.ivSetImg.setImageResource(R.drawable.gfs_set);
		}else if (StringUtils.isEquals("屌丝套餐", maintainSetModel.getMaintainSetName())) {
			
			viewHolder.ivSetImg.setImageResource(R.drawable.dt_set);
		}
		
		viewHolder.setName.setText(maintainSetModel.getMaintainSetName());
		viewHolder.setDescription.setText(maintainSetModel.getSetDescription());
		viewHolder.setPrice.setText(StringUtils.formatPrice(maintainSetModel.getSetTotalPrice()));
		
		// Group rows show the package section and hide the product section; child rows do the
		// reverse.
		viewHolder.setLayout.setVisibility(View.VISIBLE);
		viewHolder.productLayout.setVisibility(View.GONE);
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		
		ClickListener listener = null;
		
		// A child row's holder fills only the product fields and its click listener sits on the
		// product section.
		if (convertView == null) {
			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.maintain_car_set_list_item, null);
			
			viewHolder = new ViewHolder();
			
			viewHolder.setLayout = (RelativeLayout) convertView.findViewById(R.id.maintain_set_relative2);
			viewHolder.setName = (TextView) convertView.findViewById(R.id.tv_car_maintain_set_name);
			viewHolder.productLayout = (RelativeLayout) convertView.findViewById(R.id.product_relative);
			
			listener = new ClickListener();
			viewHolder.productLayout.setOnClickListener(listener);
			
			viewHolder.productImg = (ImageView) convertView.findViewById(R.id.maintain_set_product_img);
			viewHolder.productDescription = (TextView) convertView.findViewById(R.id.maintain_set_product_description);
			viewHolder.productPrice = (TextView) convertView.findViewById(R.id.maintain_set_product_price);
			viewHolder.productNum = (TextView) convertView.findViewById(R.id.maintain_set_product_num);
			viewHolder.productProperty = (TextView) convertView.findViewById(R.id.maintain_set_product_property);
			
			convertView.setTag(viewHolder);
			convertView.setTag(viewHolder.productLayout.getId(), listener);
			
		}else {
			
			viewHolder = (ViewHolder) convertView.getTag();
			
			listener = (ClickListener) convertView.getTag(viewHolder.productLayout.getId());
		}
		
		ProductModel productModel = getChild(groupPosition, childPosition);
		
		// Both indices are repointed each bind so the handler looks up the product currently
		// shown.
		listener.setGroupPosition(groupPosition);
		listener.setChildPosition(childPosition);
		
		viewHolder.setLayout.setVisibility(View.GONE);
		viewHolder.productLayout.setVisibility(View.VISIBLE);
		
		// The image path may list several images separated by ';' and only the first is loaded.
		if (!StringUtils.isEmpty(productModel.getProductImgUrl())) {
			
			ImageLoader.getInstance().displayImage("http://www.autoparts.example" + productModel.getProductImgUrl().split(";")[0]
					,viewHolder.productImg, BaseApplication.getDisplayImageOption());
		}else {
			
			// Without an image, a bundled picture is chosen by keywords in the description, tested
			// in this order so the first match wins; the description must be non-null here.
			if (productModel.getProductDescription().contains("保养工时费")) {
				
				viewHolder.productImg.setImageResource(R.drawable.product_shop_p);
			}else if(productModel.getProductDescription().contains("机油滤清器")){
				
				viewHolder.productImg.setImageResource(R.drawable.product_oil_p);
			}else if (productModel.getProductDescription().contains("空调滤清器")) {
				
				viewHolder.productImg.setImageResource(R.drawable.product_air_conditIoning_p);
			}else if (productModel.getProductDescription().contains("空气滤清器")) {
				
				viewHolder.productImg.setImageResource(R.drawable.product_air_filter_p);
			}else if(StringUtils.isEquals(productModel.getProductDescription(), "奥迪A4L4S店装配机油")){
				
				viewHolder.productImg.setImageResource(R.drawable.product_low_filter_p);
			}else {
				
				viewHolder.productImg.setImageDrawable(null);
			}
		}
		
		viewHolder.productDescription.setText(productModel.getProductDescription());
		// Price is formatted with StringUtils.formatPrice and quantity is shown after a '×' sign.
		viewHolder.productPrice.setText(StringUtils.formatPrice(productModel.getProductPrice()));
		viewHolder.productNum.setText("×" + productModel.getProductNum());
		

		Map<String, String> property = productModel.getProperties();
		
		StringBuilder properties = new StringBuilder();
		
		// Pairs are joined as key:value with nothing between entries, in the map's iteration
		// order; for example {a=1, b=2} gives "a:1b:2", and an empty map gives an empty line.
		for (Map.Entry<String, String> entry : property.entrySet()) {
			
			properties.append(entry.getKey()).append(":").append(entry.getValue());
		}
		
		viewHolder.productProperty.setText(properties.toString());
		
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
	
		// Children are not selectable, so a tap on a product only acts through the listener on its
		// product section.
		return false;
	}
	
	static class ViewHolder{
		
		ImageView ivSetImg;
		
		CheckBox setCheck;
		
		TextView setName;
		
		TextView setDescription;
		
		TextView setPrice;
		
		RelativeLayout setLayout;
		
		RelativeLayout productLayout;
		
		ImageView productImg;
		
		TextView productDescription;
		
		TextView productPrice;
		
		TextView productNum;
		
		TextView productProperty;
	}
	
	/**
	 * One class serves both row kinds: group rows use groupPosition and viewHolder, child rows use
	 * groupPosition and childPosition, and onClick tells them apart by the clicked view's ID.
	 */
	class ClickListener implements View.OnClickListener{

		
		private int groupPosition;
		
		private ViewHolder viewHolder;
		
		private int childPosition;
		
		public void setGroupPosition(int position){
			
			this.groupPosition = position;
		}
		
		public void setChildPosition(int position){
			
			this.childPosition = position;
		}
		
		public void setViewHolder(ViewHolder viewHolder){
			
			this.viewHolder = viewHolder;
		}
		
		@Override
		public void onClick(View v) {
			
			// Read for both cases, so groupPosition must index an existing package.
			MaintainSetModel mainMaintainSetModel = mSetModels.get(groupPosition);
			
			switch (v.getId()) {
			case R.id.maintain_set_check:
				
				// Clearing every package first and then setting only the tapped one keeps at most
				// one package selected; the check box has already toggled when onClick runs, so
				// isChecked is its new state.
				for (MaintainSetModel setModel : mSetModels) {
					
					setModel.setSelected(false);
				}
				
				if (viewHolder.setCheck.isChecked()) {
					
					mainMaintainSetModel.setSelected(true);
				}else {
					
					mainMaintainSetModel.setSelected(false);
				}
				
				// Example: with one selected package at 300 and the supplier box ticked at cost
				// 50, the text becomes "共计：" followed by the formatted 350; with nothing selected
				// and the box unticked it shows 0.
				double setTotalPrice = 0;
				for (MaintainSetModel setModel : mSetModels) {
					
					if (setModel.isSelected()) {
						
						setTotalPrice += setModel.getSetTotalPrice();
					}
				}
				
				if (mSupplierCheck.isChecked()) {
					
					setTotalPrice += mSupplierModel.getCarMaintainSuppliersCost();
				}
				
				mTotalPrice.setText("共计：" + StringUtils.formatPrice(setTotalPrice));
				
				// Redraws every group so the other packages' boxes uncheck to match their models.
				MaintainSetAdapter.this.notifyDataSetChanged();
				
				break;
			case R.id.product_relative:
				
				List<ProductModel> productModels = mainMaintainSetModel.getProductModels();
				ProductModel productModel = productModels.get(childPosition);
				
				// Items whose description contains "4S店装配" open nothing; all others open the
				// product detail screen with their product ID.
				if (!productModel.getProductDescription().contains("4S店装配")) {
					
					Intent intent = new Intent(mContext, ProductDetailActivity.class);
					intent.putExtra("productId", productModel.getProductId());
					mContext.startActivity(intent);
				}
				break;

			default:
				break;
			}
			
		}
		
	}
	
}
