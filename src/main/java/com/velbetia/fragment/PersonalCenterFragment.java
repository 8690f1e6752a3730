/*
 * Shows the personal-center screen and switches its header between a logged-in and a logged-out
 * layout, depending on whether the user id in BaseApplication.mUserModel is empty. initView looks
 * up the views and routes the clickable ones to onClick. onClick opens the matching screen, or
 * starts LoginActivity for a result when no user id is set. onResume and onActivityResult both
 * reread the shared user model to fill in the name, points and head image, and decodeImg chooses
 * how to load the head image from the stored value. Apart from view references the fragment keeps
 * no state; the user model is read afresh on each call.
 */
package com.velbetia.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velbetia.R;
import com.velbetia.activity.CarInsureOrderListActivity;
import com.velbetia.activity.CarMaintainOrderListActivity_;
import com.velbetia.activity.InviteNewPersonActivity_;
import com.velbetia.activity.LoginActivity;
import com.velbetia.activity.PersonalInfoActivity;
import com.velbetia.activity.PersonalPointsDetailActivity_;
import com.velbetia.activity.PersonalSettingActivity_;
import com.velbetia.activity.PersonalTuiJianActivity_;
import com.velbetia.activity.ProductCartActivity;
import com.velbetia.activity.ProductOrderListActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.base.BaseFragment;
import com.velbetia.util.StringUtils;
import com.velbetia.view.CircleImageView;

/**
 * @TODO 个人中心
 */
public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener{
	
	/**
	 * Passed with every login launch; onActivityResult does not compare it.
	 */
	private static final int REQUEST_CODE = 1;
	/**
	 * Set in onCreateView; onClick builds all its intents with it.
	 */
	private Context mContext;
	private CircleImageView mHeadImage;
	private RelativeLayout mNoLoginLayout;
	private RelativeLayout mHeaderLoginLayout;
	private TextView mUserPoints;
	private TextView mUserName;
	
	@Override
	@SuppressLint("InflateParams") 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		return inflater.inflate(R.layout.fragment_personal_index, null);
	}

	@Override
	protected void initView(View view) {
		TextView txtTitle = (TextView) view.findViewById(R.id.txt_title);
		Button btnBack = (Button) view.findViewById(R.id.btn_back);
		ImageView settingImgView = (ImageView) view.findViewById(R.id.img_personal_setting);
		ImageView shareImgView = (ImageView) view.findViewById(R.id.img_personal_share);
		ImageView personalHeadNoLogin = (ImageView) view.findViewById(R.id.img_personal_head_nologin);
		mNoLoginLayout = (RelativeLayout) view.findViewById(R.id.ll_personal_header_no_login);
		mHeaderLoginLayout = (RelativeLayout) view.findViewById(R.id.ll_personal_header_login);
		mHeadImage = (CircleImageView) view.findViewById(R.id.img_personal_head_login);
		mUserName = (TextView) view.findViewById(R.id.txt_personal_username);
		LinearLayout personalOrderLayout = (LinearLayout) view.findViewById(R.id.ll_personal_order);
		LinearLayout orderNeedPayLayout = (LinearLayout) view.findViewById(R.id.ll_personal_order_need_pay);
		LinearLayout orderDeliveringLayout = (LinearLayout) view.findViewById(R.id.ll_personal_order_delivering);
		LinearLayout orderNoDeliverLayout = (LinearLayout) view.findViewById(R.id.ll_personal_order_no_deliver);
		LinearLayout orderFinishedLayout = (LinearLayout) view.findViewById(R.id.ll_personal_order_finished);
		LinearLayout orderRefundingLayout = (LinearLayout) view.findViewById(R.id.ll_personal_order_refunding);
		LinearLayout personalPointsLayout = (LinearLayout) view.findViewById(R.id.ll_personal_points);
		mUserPoints = (TextView) view.findViewById(R.id.txt_personal_points);
		LinearLayout personalMaintainLayout = (LinearLayout) view.findViewById(R.id.ll_personal_maintain);
		LinearLayout personalInsureOrder = (LinearLayout) view.findViewById(R.id.ll_personal_insure_order);
		LinearLayout personalShoppingCartLayout = (LinearLayout) view.findViewById(R.id.ll_personal_shopping_cart);
		LinearLayout personalAddReferanceLayout = (LinearLayout) view.findViewById(R.id.ll_personal_add_referance);
		LinearLayout personalMoreLayout = (LinearLayout) view.findViewById(R.id.ll_personal_more);
		// The logged-in header itself is clickable; on the logged-out side only the head image
		// gets a listener, not mNoLoginLayout.
		mHeaderLoginLayout.setOnClickListener(this);
		settingImgView.setOnClickListener(this);
		shareImgView.setOnClickListener(this);
		personalHeadNoLogin.setOnClickListener(this);
		personalOrderLayout.setOnClickListener(this);
		orderNeedPayLayout.setOnClickListener(this);
		orderNoDeliverLayout.setOnClickListener(this);
		orderDeliveringLayout.setOnClickListener(this);
		orderFinishedLayout.setOnClickListener(this);
		orderRefundingLayout.setOnClickListener(this);
		personalPointsLayout.setOnClickListener(this);
		personalMaintainLayout.setOnClickListener(this);
		personalInsureOrder.setOnClickListener(this);
		personalShoppingCartLayout.setOnClickListener(this);
		personalAddReferanceLayout.setOnClickListener(this);
		personalMoreLayout.setOnClickListener(this);
		// This screen shows no back button; the title is taken from resources.
		btnBack.setVisibility(View.GONE);
		txtTitle.setText(getResources().getString(R.string.title_personal));
	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void onClick(View v) {
		// One intent is made per click and given its target class in the matching case; ids with
		// no case start nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
		// Settings and share open without any login check; every other case either requires a
		// non-empty user id or goes straight to login.
		case R.id.img_personal_setting:
			intent.setClass(mContext, PersonalSettingActivity_.class);
			startActivity(intent);
			break;
		case R.id.img_personal_share:
			intent.setClass(mContext, InviteNewPersonActivity_.class);
			startActivity(intent);
			break;
		// Always goes to login, for a result, so that onActivityResult can refresh the header
		// afterwards.
		case R.id.img_personal_head_nologin:
			intent.setClass(mContext, LoginActivity.class);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case R.id.ll_personal_header_login:
			if(!StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())){
				intent.setClass(mContext, PersonalInfoActivity.class);
				startActivity(intent);
			}
			else{
				intent.setClass(mContext, LoginActivity.class);
				startActivityForResult(intent, REQUEST_CODE);
			}
			break;
		// Pattern for the rows below: with a non-empty user id the target screen opens directly;
		// otherwise LoginActivity starts for a result with REQUEST_CODE.
		case R.id.ll_personal_order:
			if(!StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())){
				intent.setClass(mContext, ProductOrderListActivity.class);
				startActivity(intent);
			}
			else{
				intent.setClass(mContext, LoginActivity.class);
				startActivityForResult(intent, REQUEST_CODE);
			}
			break;
		// Each order-status row opens the same order list with its own "order_state" extra (0
		// here); the plain order row above passes none.
		case R.id.ll_personal_order_need_pay:
			if(!StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())){
				intent.setClass(mContext, ProductOrderListActivity.class);
				intent.putExtra("order_state", 0);
				startActivity(intent);
			}
			else{
				intent.setClass(mContext, LoginActivity.class);
				startActivityForResult(intent, REQUEST_CODE);
			}
			break;
		case R.id.ll_personal_order_delivering:
			if(!StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())){
				intent.setClass(mContext, ProductOrderListActivity.class);
				intent.putExtra("order_state", 9000);
				startActivity(intent);
			}
			else{
				intent.setClass(mContext, LoginActivity.class);
				startActivityForResult(intent, REQUEST_CODE);
			}
			break;
		case R.id.ll_personal_order_no_deliver:
			if(!StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())){
				intent.setClass(mContext, ProductOrderListActivity.class);
				intent.putExtra("order_state", 4);
				startActivity(intent);
			}
			else{
				intent.setClass(mContext, LoginActivity.class);
				startActivityForResult(intent, REQUEST_CODE);
			}
			break;
		case R.id.ll_personal_order_finished:
			if(!StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())){
				intent.setClass(mContext, ProductOrderListActivity.class);
				intent.putExtra("order_state", 3);
				startActivity(intent);
			}
			else{
				intent.setClass(mContext, LoginActivity.class);
				startActivityForResult(intent, REQUEST_CODE);
			}
			break;
		case R.id.ll_personal_order_refunding:
			if(!StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())){
				intent.setClass(mContext, ProductOrderListActivity.class);
				intent.putExtra("order_state", 1);
				startActivity(intent);
			}
			else{
				intent.setClass(mContext, LoginActivity.class);
				startActivityForResult(intent, REQUEST_CODE);
			}
			break;
		// Same login gate as the other rows, written with the condition inverted.
		case R.id.ll_personal_points:
			if(StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())){
				intent.setClass(mContext, LoginActivity.class);
				startActivityForResult(intent, REQUEST_CODE);
			}
			else{
				intent.setClass(mContext, PersonalPointsDetailActivity_.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_personal_maintain:
			if(!StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())){
				intent.setClass(mContext, CarMaintainOrderListActivity_.class);
				startActivity(intent);
			}
			else{
				intent.setClass(mContext, LoginActivity.class);
				startActivityForResult(intent, REQUEST_CODE);
			}
			break;
		case R.id.ll_personal_insure_order:
			if(!StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())){
				intent.setClass(mContext, CarInsureOrderListActivity.class);
				startActivity(intent);
			}
			else{
				intent.setClass(mContext, LoginActivity.class);
				startActivityForResult(intent, REQUEST_CODE);
			}
			break;
		case R.id.ll_personal_shopping_cart:
			if(!StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())){
				intent.setClass(mContext, ProductCartActivity.class);
				startActivity(intent);
			}
			else{
				intent.setClass(mContext, LoginActivity.class);
				startActivityForResult(intent, REQUEST_CODE);
			}
			break;
		case R.id.ll_personal_add_referance:
			if(!StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())){
				intent.setClass(mContext, PersonalTuiJianActivity_.class);
				startActivity(intent);
			}
			else{
				intent.setClass(mContext, LoginActivity.class);
				startActivityForResult(intent, REQUEST_CODE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only when a result intent came back and the shared model now has a user id; request
		// and result codes are not checked, and the points text is left for onResume to set.
		if(data != null && !StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())){
			mUserName.setText(BaseApplication.mUserModel.getUserName());
			mNoLoginLayout.setVisibility(View.GONE);
			mHeaderLoginLayout.setVisibility(View.VISIBLE);
			decodeImg(BaseApplication.mUserModel.getUserHeaderUrl());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the screen, so a user who logged out on another screen sees the
		// logged-out header again here.
		if(!StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())){
			mUserName.setText(BaseApplication.mUserModel.getUserName());
			mHeaderLoginLayout.setVisibility(View.VISIBLE);
			mNoLoginLayout.setVisibility(View.GONE);
			// For 120 points this starts the text as "120", colours it, and then appends the
			// points label.
			SpannableStringBuilder builder = new SpannableStringBuilder(String.valueOf(BaseApplication.mUserModel.getUserPoints()));
			ForegroundColorSpan span;  
	        span = new ForegroundColorSpan(getResources().getColor(R.color.text_color_green));  
	        // The span starts over the digits only, but because the flag is inclusive at both
	        // ends, the label appended at the end also falls inside it and takes the same colour.
	        builder.setSpan(span, 0, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			mUserPoints.setText(builder.append(getResources().getString(R.string.points)));
			
			decodeImg(BaseApplication.mUserModel.getUserHeaderUrl());
		}
		else{
			mNoLoginLayout.setVisibility(View.VISIBLE);
			mHeaderLoginLayout.setVisibility(View.GONE);
			// When logged out the points text is cleared, so no earlier user's value stays on
			// screen.
			mUserPoints.setText(null);
		}
	}
	
	/**
	 * @TODO 解码图片
	 * @param imgUrl
	 */
	private void decodeImg(String imgUrl){
		// An empty value shows the default head drawable.
		if(StringUtils.isEmpty(imgUrl)){
			mHeadImage.setImageResource(R.drawable.no_login_head_img);
		}
		else if(imgUrl != null && !imgUrl.startsWith("/")){
			byte[] imageAsBytes = Base64.decode(imgUrl.getBytes(), Base64.DEFAULT);
			mHeadImage.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
		}
		else if(imgUrl != null && imgUrl.startsWith("/")){
			// A value that starts with "/" is treated as a path: it gets the fixed host prefix and
			// is loaded asynchronously by the image loader with the app's shared display options.
			imgUrl = "http://www.shop-host.example" + imgUrl;
			ImageLoader.getInstance().displayImage(imgUrl, mHeadImage, BaseApplication.getDisplayImageOption());
		}
		else{
			mHeadImage.setImageResource(R.drawable.no_login_head_img);
		}
	}
}
