/*
 * Binds each product of one order to a list row that either shows the comment already left for it
 * or offers a collapsible form with a text box and three rating bars. getView builds or recycles a
 * row, keeps its widgets in a ViewHolder stored as the row's tag, and keeps one OnClick per row
 * under a second, keyed tag. The OnClick holds the row's holder and current position, so a tap on
 * submit reads that row's inputs, validates them in check, and sends them to the
 * insert_userEvaluationInfo SOAP service through submitComment. A positive service result finishes
 * the host Activity, and any other outcome re-enables the submit button.
 */
package com.velbetia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velbetia.R;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.OrderModel;
import com.velbetia.model.ProductCommentModel;
import com.velbetia.model.ProductModel;
import com.velbetia.util.SoapUtils;
import com.velbetia.util.StringUtils;
import com.velbetia.util.UIHelper;

import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class ProductOrderCommentAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Rows index into this order's product list on every call, so a position is only valid against
	 * the list's current size.
	 */
	private OrderModel mOrderModel;
	
	public ProductOrderCommentAdapter(Context mContext,OrderModel orderModel) {
		this.mContext = mContext;
		this.mOrderModel = orderModel;
	}
	
	@Override
	public int getCount() {
		return mOrderModel.getProductModels().size();
	}

	@Override
	public ProductModel getItem(int position) {
		return mOrderModel.getProductModels().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * One instance serves both buttons of a row, and getView resets its holder and position on
	 * every bind, so a tap acts on the product the row shows now.
	 */
	class OnClick implements View.OnClickListener{
		private ViewHolder viewHolder;
		/**
		 * Index into the order's product list; submit uses it to pick the product id, and getView
		 * compares it to detect a rebind to another product.
		 */
		private int position;
		public void setViewHolder(ViewHolder viewHolder){
			this.viewHolder = viewHolder;
		}
		
		public void setPosition(int position){
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			// Dispatch on the clicked view's id because this one listener is attached to both
			// buttons.
			switch (v.getId()) {
			case R.id.make_Comment_btn:
				if (viewHolder.productCommentLayout.getVisibility() == View.VISIBLE) {
					viewHolder.productCommentLayout.setVisibility(View.GONE);
				}else {
					viewHolder.productCommentLayout.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.submit_comment_btn:
				String commentContent = viewHolder.commentContent.getText().toString();
				// RatingBar gives floats and the cast truncates, so 3.5 stars is sent as 3 and 0.5
				// becomes 0, which check then rejects.
				int productScore = (int)viewHolder.productRatbar.getRating();
				int serviceScore = (int)viewHolder.serviceRatbar.getRating();
				int logistcScore = (int)viewHolder.logisticRatbar.getRating();
				if (check(commentContent,productScore,serviceScore,logistcScore)) {
					// The product id is taken from the order list at the stored position, not from
					// any view.
					submitComment(viewHolder,BaseApplication.mUserModel.getUserID(), mOrderModel.getOrderNum(),
							mOrderModel.getProductModels().get(position).getProductId(), commentContent, productScore, serviceScore, logistcScore);
				}
				break;
			}
		}
		
		/**
		 * Returns true only when a user id is present, the text has 10 to 500 characters inclusive
		 * and every score lies in 1..5; each failing rule except the user id check shows a short
		 * toast and stops there.
		 */
		private boolean check(String commentContent, int productScore,
				int serviceScore, int logistcScore) {
			// A missing user id rejects the submission with no message.
			if (StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())) {
				return false;
			}
			// Length is taken from the untrimmed text in UTF-16 units, so spaces count toward the
			// 10-character minimum.
			if (commentContent.length() < 10) {
				Toast.makeText(mContext, "至少输入10个字哦~", Toast.LENGTH_SHORT).show();
				return false;
			}else if (commentContent.length() > 500) {
				Toast.makeText(mContext, "最多输入500个字哦~", Toast.LENGTH_SHORT).show();
				return false;
			}
			
			// The zero check runs before the upper bound, so a form with one empty bar and another
			// above 5 gets only the zero message.
			if (productScore <= 0 || serviceScore <= 0 || logistcScore<=0) {
				Toast.makeText(mContext, "评分不为0哦~", Toast.LENGTH_SHORT).show();
				return false;
			}else if (productScore > 5 || serviceScore > 5 || logistcScore>5) {
				Toast.makeText(mContext, "最多给5分哦~", Toast.LENGTH_SHORT).show();
				return false;
			}
			return true;
		}
		
		/**
		 * Submit is made unclickable before the call so further taps are ignored while the request
		 * is pending; each callback path that does not close the screen makes it clickable again.
		 */
		private void submitComment(final ViewHolder viewHolder, String usrID,String orderNo , String addiInfoId, String commentContent, int ratbarProduct, int ratbarservice, int ratbarLogistic) {
			viewHolder.submitCommentBtn.setClickable(false);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("uei_guID", -1);  //-1:插入
			params.put("uei_usrID", usrID );  //用户编号
			params.put("ofg_ofno", orderNo);  //商品所属订单编号
			// The product id is sent under this key.
			params.put("addiInfoId", addiInfoId);
			params.put("uei_evalContent",commentContent);
			params.put("uei_forCustomer","");
			params.put("uei_satiForGoods", ratbarProduct);
			params.put("uei_satiForService", ratbarservice);
			params.put("uei_satiForCourier", ratbarLogistic);
			SoapUtils.callService("insert_userEvaluationInfo", params,
					new SoapUtils.WebServiceCallBack() {

						@Override
						public void onSucceed(SoapObject result) {
							try {
								// The first response property is parsed as an integer: "1" closes
								// the screen, while "0" or a non-numeric value re-enables submit.
								int res = Integer.valueOf(result.getProperty(0).toString());
								if (res > 0) {
									((Activity)mContext).finish();
								}else {
									viewHolder.submitCommentBtn.setClickable(true);
								}
							} catch (Exception e) {
								viewHolder.submitCommentBtn.setClickable(true);
							}
						}

						@Override
						public void onFailure(String result) {
							// The failure message is ignored; the user can simply tap submit
							// again.
							viewHolder.submitCommentBtn.setClickable(true);
						}
					});
		}
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		OnClick onclick;
		// Fetched before the recycle branch because both paths bind from it below.
		ProductModel productModel = mOrderModel.getProductModels().get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated with no parent, so the XML root's layout parameters are not applied; the
			// InflateParams lint warning is suppressed for this.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.product_item_comment, null);
			viewHolder.productInfoLayout = (RelativeLayout) convertView.findViewById(R.id.product_info_layout);
			// Captures the layout's original left, top, right and bottom padding once per inflated
			// row, so later binds can restore it after the last-row override.
			viewHolder.infoPadding = new int[]{viewHolder.productInfoLayout.getPaddingLeft(), viewHolder.productInfoLayout.getPaddingTop(),
					viewHolder.productInfoLayout.getPaddingRight(), viewHolder.productInfoLayout.getPaddingBottom()};
			viewHolder.productImg = (ImageView) convertView.findViewById(R.id.product_img);
			viewHolder.productDescription = (TextView) convertView.findViewById(R.id.product_description);
			
			viewHolder.productCommentLayout = (LinearLayout) convertView.findViewById(R.id.product_comment_Layout);
			viewHolder.makeCommentBtn = (Button) convertView.findViewById(R.id.make_Comment_btn);
			
			viewHolder.commentContent = (EditText) convertView.findViewById(R.id.comment_content);
			viewHolder.productRatingbarTitle = (TextView) convertView.findViewById(R.id.product_ratingbar_title);
			viewHolder.serviceRatingbarTitle = (TextView) convertView.findViewById(R.id.service_ratingbar_title);
			viewHolder.logisticRatingbarTitle = (TextView) convertView.findViewById(R.id.logistic_ratingbar_title);
			
			viewHolder.productRatbar = (RatingBar) convertView.findViewById(R.id.product_ratbar);
			viewHolder.serviceRatbar = (RatingBar) convertView.findViewById(R.id.service_ratbar);
			viewHolder.logisticRatbar = (RatingBar) convertView.findViewById(R.id.logistic_ratbar);
			viewHolder.submitCommentBtn = (Button) convertView.findViewById(R.id.submit_comment_btn);
			
			viewHolder.productCommentedLayout = (RelativeLayout) convertView.findViewById(R.id.product_commented_Layout);
			viewHolder.totalScoreRatingbar = (RatingBar) convertView.findViewById(R.id.totalScore_ratingbar);
			viewHolder.productComments = (TextView) convertView.findViewById(R.id.product_comments);
			
			onclick = new OnClick();
			viewHolder.makeCommentBtn.setOnClickListener(onclick);
			viewHolder.submitCommentBtn.setOnClickListener(onclick);
			
			// The holder goes in the default tag and the listener in a keyed tag; Android requires
			// such a key to be a resource id, hence the button's id.
			convertView.setTag(viewHolder);
			convertView.setTag(viewHolder.makeCommentBtn.getId(), onclick);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
			// The same key returns the listener created with this row, so listener and holder stay
			// paired for the row's lifetime.
			onclick = (OnClick) convertView.getTag(viewHolder.makeCommentBtn.getId());
		}
		
		onclick.setViewHolder(viewHolder);
		// The old position must be compared before setPosition overwrites it below, so these two
		// steps cannot be swapped.
		if (onclick.position != position) {
			// A row bound to another product starts with the form closed and empty.
			viewHolder.productCommentLayout.setVisibility(View.GONE);
			viewHolder.commentContent.setText("");
			viewHolder.productRatbar.setRating(0);
			viewHolder.serviceRatbar.setRating(0);
			viewHolder.logisticRatbar.setRating(0);
		}
		onclick.setPosition(position);
		
		// The last row gets UIHelper.dip2px(mContext, 0.3f) at top and bottom and none at the
		// sides; other rows get the captured padding back, which a recycled last row would
		// otherwise keep.
		if (position == getCount()-1) {
			viewHolder.productInfoLayout.setPadding(0, UIHelper.dip2px(mContext, 0.3f), 0, UIHelper.dip2px(mContext, 0.3f));
		} else {
			viewHolder.productInfoLayout.setPadding(viewHolder.infoPadding[0], viewHolder.infoPadding[1],
					viewHolder.infoPadding[2], viewHolder.infoPadding[3]);
		}
		
		List<ProductCommentModel> commentModels = productModel.getCommentModels();
		// Only the first stored comment is shown, and the make-comment button is hidden so no new
		// comment can be started from this row.
		if (commentModels.size() > 0) {
			viewHolder.totalScoreRatingbar.setRating(commentModels.get(0).getRatbarComment());
			viewHolder.productComments.setText(commentModels.get(0).getCommentContent());
			viewHolder.makeCommentBtn.setVisibility(View.GONE);
			viewHolder.productCommentedLayout.setVisibility(View.VISIBLE);
		}else {
			// Products whose id contains "@" get customer, transaction and courier titles on the
			// three rating bars; other products get the product titles back on a recycled row.
			if (productModel.getProductId().contains("@")) {
				viewHolder.productRatingbarTitle.setText(mContext.getResources().getString(R.string.customer_experience));
				viewHolder.serviceRatingbarTitle.setText(mContext.getResources().getString(R.string.transaction_experience));
				viewHolder.logisticRatingbarTitle.setText(mContext.getResources().getString(R.string.courier_experience));
			} else {
				viewHolder.productRatingbarTitle.setText(mContext.getResources().getString(R.string.comment_product_score));
				viewHolder.serviceRatingbarTitle.setText(mContext.getResources().getString(R.string.comment_service_score));
				viewHolder.logisticRatingbarTitle.setText(mContext.getResources().getString(R.string.comment_logistic_score));
			}
			viewHolder.makeCommentBtn.setVisibility(View.VISIBLE);
			viewHolder.productCommentedLayout.setVisibility(View.GONE);
		}
		
		// Only the first entry of the semicolon-separated image list is loaded, appended to the
		// fixed host prefix.
		ImageLoader.getInstance().displayImage("http://www.shop.example"+productModel.getProductTopShowImgUrls().split(";")[0], viewHolder.productImg, BaseApplication.getDisplayImageOption());
		viewHolder.productDescription.setText(productModel.getProductDescription());
		
		return convertView;
	}
	
	/**
	 * Widget references cached per inflated row so rebinding skips findViewById; infoPadding
	 * stores padding as left, top, right, bottom.
	 */
	static class ViewHolder{
		RelativeLayout productInfoLayout;
		int[] infoPadding;
		ImageView productImg;
		TextView productDescription;
		
		LinearLayout productCommentLayout;
		Button makeCommentBtn;
		EditText commentContent;
		TextView productRatingbarTitle;
		TextView serviceRatingbarTitle;
		TextView logisticRatingbarTitle;
		RatingBar productRatbar;
		RatingBar serviceRatbar;
		RatingBar logisticRatbar;
		Button submitCommentBtn;
		
		RelativeLayout productCommentedLayout;
		RatingBar totalScoreRatingbar;
		TextView productComments;
	}

}
