/*
 * Lists orders, one row each, showing the order number and the state, then either the details of a
 * single product or a horizontal strip of images when the order holds several products. Each
 * inflated row gets one OnClick, stored as a keyed tag next to its ViewHolder, and its position is
 * updated on every bind. This way, tapping a strip image opens ProductOrderDetailsActivity for the
 * order the row currently shows. Tags on the views record the URL or order number last drawn, so
 * repeated binds skip reloading.
 */
package com.velbetia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velbetia.R;
import com.velbetia.activity.ProductOrderDetailsActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.OrderModel;
import com.velbetia.model.ProductModel;
import com.velbetia.util.StringUtils;
import com.velbetia.util.UIHelper;

import java.util.List;
import java.util.Map;

/**
 * 产品订单信息列表适配器
 * 
 */
public class ProductOrderAdapter extends BaseAdapter {

	private Context mContext;
	private List<OrderModel> mOrders;

	public ProductOrderAdapter(Context context, List<OrderModel> orders) {
		mContext = context;
		mOrders = orders;
	}

	public int getCount() {
		return mOrders.size();
	}

	public Object getItem(int position) {
		return mOrders.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup groupParent) {
        OrderModel orderModel = mOrders.get(position);
        ViewHolder viewHolder = null;
        OnClick onClick = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.product_order_item, null);
			viewHolder.orderId = (TextView) convertView.findViewById(R.id.order_id);
			viewHolder.orderState = (TextView) convertView.findViewById(R.id.order_state);
			viewHolder.singleProductOrder = (RelativeLayout) convertView.findViewById(R.id.product_single);
			viewHolder.productImg = (ImageView) convertView.findViewById(R.id.product_img);
			viewHolder.productDescription = (TextView) convertView.findViewById(R.id.product_description);
			viewHolder.productPrice = (TextView) convertView.findViewById(R.id.product_price);
			viewHolder.productNum = (TextView) convertView.findViewById(R.id.product_num);
			viewHolder.productProperty = (TextView) convertView.findViewById(R.id.product_property);
			viewHolder.multProductHsv = (HorizontalScrollView) convertView.findViewById(R.id.product_multiple_hsv);
			viewHolder.productImgsLayout = (LinearLayout) convertView.findViewById(R.id.product_imgs_layout);
			// One listener is made per inflated row. It is stored under the strip's view id, which
			// setTag(int, Object) accepts as a key, so it lives alongside the holder kept in the
			// plain tag.
			onClick = new OnClick();
			convertView.setTag(viewHolder);
			convertView.setTag(viewHolder.multProductHsv.getId(), onClick);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// A recycled row gets back both its holder and the listener it was given at inflation.
			onClick = (OnClick) convertView.getTag(viewHolder.multProductHsv.getId());
		}
		// The order number is formatted into the order_no string resource, and the state text
		// comes from StringUtils.formatOrderState.
		viewHolder.orderId.setText(mContext.getResources().getString(R.string.order_no, orderModel.getOrderNum()));
		viewHolder.orderState.setText(StringUtils.formatOrderState(orderModel.getOrderState()));
		// Updated on every bind. Strip images built earlier for this row keep this same listener,
		// so their taps follow the row's current order.
		onClick.setPosition(position);
		// An order with no products matches neither branch, so both blocks keep the visibility the
		// recycled row already had.
		if (orderModel.getProductModels().size() == 1) {// 单个商品显示
			ProductModel model = orderModel.getProductModels().get(0);
			viewHolder.productDescription.setText(model.getProductDescription());
			viewHolder.productPrice.setText(StringUtils.formatPrice(model.getProductPrice()));
			viewHolder.productNum.setText("×" + model.getProductNum());
			StringBuilder sb = new StringBuilder();
			// Each property becomes "key：value " with a trailing space, in the order the map
			// iterates.
			for (Map.Entry<String, String> entry : model.getProperties().entrySet()) {
				sb.append(entry.getKey() + "：" + entry.getValue() + " ");
			}
			viewHolder.productProperty.setText(sb);
			// The tag is compared with the whole semicolon-separated string, but only the first
			// segment is loaded. For example, "/a.jpg;/b.jpg" loads the host plus "/a.jpg".
			String productImg = model.getProductTopShowImgUrls();
			if (viewHolder.productImg.getTag() == null
					|| !viewHolder.productImg.getTag().equals(productImg)) {
				ImageLoader.getInstance().displayImage("http://www.mall.example"+model.getProductTopShowImgUrls().split(";")[0], viewHolder.productImg, BaseApplication.getDisplayImageOption());
				viewHolder.productImg.setTag(productImg);
			}
			viewHolder.singleProductOrder.setVisibility(RelativeLayout.VISIBLE);
			viewHolder.multProductHsv.setVisibility(HorizontalScrollView.GONE);
		} else if (orderModel.getProductModels().size() > 1) {//多个商品显示
			// The strip tag holds the order number last drawn, so the strip is rebuilt only when
			// this row now shows a different order. removeAllViews first drops the previous
			// order's images.
			if (viewHolder.multProductHsv.getTag() == null
					|| !viewHolder.multProductHsv.getTag()
							.equals(orderModel.getOrderNum())) {
				viewHolder.productImgsLayout.removeAllViews();
				for (ProductModel model : orderModel.getProductModels()) {
					ImageView imageView = new ImageView(mContext);
					ImageLoader.getInstance().displayImage("http://www.mall.example"+model.getProductTopShowImgUrls().split(";")[0], imageView, BaseApplication.getDisplayImageOption());
					imageView.setBackgroundResource(R.drawable.background_product_img_frame);
					// Each image is a 100dp square with 1dp padding, and 10dp margins on the top,
					// right and bottom, all converted to pixels through UIHelper.dip2px.
					imageView.setPadding(UIHelper.dip2px(mContext, 1), UIHelper.dip2px(mContext, 1), UIHelper.dip2px(mContext, 1), UIHelper.dip2px(mContext, 1));
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIHelper.dip2px(mContext, 100),UIHelper.dip2px(mContext, 100));
					params.setMargins(0, UIHelper.dip2px(mContext, 10), UIHelper.dip2px(mContext,10), UIHelper.dip2px(mContext, 10));
					viewHolder.productImgsLayout.addView(imageView, params);
					imageView.setOnClickListener(onClick);//点击商品图片进入订单详情
				}
				viewHolder.multProductHsv.setTag(orderModel.getOrderNum());
			}
			viewHolder.singleProductOrder.setVisibility(RelativeLayout.GONE);
			viewHolder.multProductHsv.setVisibility(HorizontalScrollView.VISIBLE);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView orderId;
		TextView orderState;
		// 单件商品
		RelativeLayout singleProductOrder;
		ImageView productImg;
		TextView productDescription;
		TextView productPrice;
		TextView productNum;
		TextView productProperty;
		// 多件商品
		HorizontalScrollView multProductHsv;
		LinearLayout productImgsLayout;
	}

	class OnClick implements android.view.View.OnClickListener {
		private int position;

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View arg0) {
			// The tapped order is looked up from mOrders at the stored position when the tap
			// happens, not when the row was bound. Any exception from that lookup or from starting
			// the activity is caught and printed instead of being thrown.
			try {
				Intent intent = new Intent();
				// The details screen receives only the order number, under the key "orderNum".
				intent.putExtra("orderNum", mOrders.get(position).getOrderNum());
				intent.setClass(mContext, ProductOrderDetailsActivity.class);
				mContext.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
