/*
 * Shows one product's details and lets the user add it to the shopping cart, with all data fetched
 * through SoapUtils service callbacks. onCreate runs initView first, which reads the product id
 * into productModel and wires the listeners. It then runs getData, which fetches the product,
 * fills productModel, the prices and the spec drawer, and hands the image URLs to initData.
 * initData builds the page dots and the image pager, then requests the first comments. onResume
 * re-totals the user's cart for the badge, and a later successful add raises that same count
 * through the shake animation's end listener.
 */
package com.velbetia.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velbetia.R;
import com.velbetia.adapter.ProductCommentAdapter;
import com.velbetia.adapter.ProductImgPagerAdapter;
import com.velbetia.adapter.ProductPropertyAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.ProductCommentModel;
import com.velbetia.model.ProductModel;
import com.velbetia.util.SoapUtils;
import com.velbetia.util.StringUtils;
import com.velbetia.util.UIHelper;
import com.velbetia.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * 商品详细页
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView productPrice, productOriginalPrice, productIntroduceText,
			mCommentSum, mNoComment, mDrawerPrice, mDrawerProductCode,
			mCartNumTxt;
	private TextView productOriginalTag, mDrawerProductNum;
	private ImageView mDrawerProductImage, mAnimImageView, mShopCart;
	private ViewPager productImgViewPager;
	private RelativeLayout mChooseProductSizeLayout;
	private RelativeLayout mProductImgDetailLayout, mProductSpecificationLayout;
	private RelativeLayout commentDetailLayout;
	private LinearLayout cicleTipsBox, mDrawerPropertyContainer;
	/**
	 * Index into cicleLists of the dot currently highlighted; onPageSelected un-highlights this
	 * index before moving it, so it must stay within the list.
	 */
	private int currentPage = 0;
	/**
	 * Filled by initData with one dot per image URL, so the pager listener only works once the
	 * product images have been loaded.
	 */
	private List<ImageView> cicleLists = new ArrayList<ImageView>();
	private ListViewForScrollView mCommentDemoLayout;
	/**
	 * Cart badge total: replaced by the sum fetched in onResume and increased locally by addToCart
	 * on success.
	 */
	private int mCartProductNum = 0; // 存储已经添加到购物车的商品数量
	private DrawerLayout mDrawerLayout;
	private Animation mAnimation;
	/**
	 * Created here so initView can store the product id before getData reads it; the same object
	 * is passed as an extra to the image-detail and comment screens.
	 */
	private ProductModel productModel = new ProductModel();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		initView();
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only a user with a non-empty user id has a cart to count; otherwise the badge keeps its
		// previous state.
		if (!StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())) {
			HashMap<String, Object> cartMap = new HashMap<String, Object>();
			cartMap.put("st_usrID", BaseApplication.mUserModel.getUserID());
			SoapUtils.callService("getShoppingTrolley", cartMap, new SoapUtils.WebServiceCallBack() {

				@Override
				public void onSucceed(SoapObject result) {
					if (result != null) {
						String jsonStr = result.getProperty(0).toString();
						try {
							int totalCarNum = 0;
							JSONArray jsonArray = new JSONArray(jsonStr);
							// Sums St_buyNum over entries whose St_guID is non-empty. For example,
							// entries with 2 and 3 give a total of 5.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
								if (!StringUtils.isEmpty(jsonObject.getString("St_guID"))) {
									int perCartNum = jsonObject.getInt("St_buyNum");
									totalCarNum = totalCarNum + perCartNum;
								}
							}
							mCartProductNum = totalCarNum;
							if (mCartProductNum > 0) {
								// The badge caps its text: a count of 99 shows "99", while 100 or
								// more shows "99+".
								if (mCartProductNum >= 100) {
									mCartNumTxt.setText("99+");
								} else {
									mCartNumTxt.setText(String.valueOf(mCartProductNum));
								}
								mCartNumTxt.setVisibility(View.VISIBLE);
							} else {
								// A zero total hides the badge entirely instead of showing 0.
								mCartNumTxt.setVisibility(View.GONE);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}

				@Override
				public void onFailure(String result) {
				}

			});
		}
	}

	private void initView() {

		Intent intent = getIntent();
		// Must run before getData, which sends this id as addiInfoId; onCreate keeps that order.
		productModel.setProductId(intent.getStringExtra("productId"));

		// Defaults to 0 when no extras exist; getInt also yields 0 for a missing key, so only an
		// explicit 1 hides the add-to-cart bar.
		int mflag = 0;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mflag = bundle.getInt("just_get_detail_information");
		}

		Button btnBack = (Button) findViewById(R.id.btnBack);
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		// 商品top展示图片列表
		productImgViewPager = (ViewPager) findViewById(R.id.product_img_pager);
		cicleTipsBox = (LinearLayout) findViewById(R.id.dian111);
		// 选择商品规格
		mChooseProductSizeLayout = (RelativeLayout) findViewById(R.id.product_size_choose_layout);
		// 查看图文详情
		mProductImgDetailLayout = (RelativeLayout) findViewById(R.id.product_img_detail_layout);
		// 抽屉布局
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mProductSpecificationLayout = (RelativeLayout) findViewById(R.id.product_specification_layout);
		productOriginalPrice = (TextView) findViewById(R.id.product_original_price);
		productPrice = (TextView) findViewById(R.id.product_price);
		productOriginalTag = (TextView) findViewById(R.id.product_original_tag);
		productIntroduceText = (TextView) findViewById(R.id.product_detail_introduce_text);
		mCommentSum = (TextView) findViewById(R.id.comment_sum);
		mCommentDemoLayout = (ListViewForScrollView) findViewById(R.id.comment_demo_layout);
		commentDetailLayout = (RelativeLayout) findViewById(R.id.comment_detail_layout);
		mNoComment = (TextView) findViewById(R.id.no_comment);

		LinearLayout addInCartLinearlayout = (LinearLayout) findViewById(R.id.addIncart_layout);

		if (mflag == 1) {
			// 说明是要隐藏加入购物车
			addInCartLinearlayout.setVisibility(View.GONE);
		}

		mShopCart = (ImageView) findViewById(R.id.cart_icon);
		Button addcartBtn = (Button) findViewById(R.id.addcart);

		mAnimImageView = (ImageView) findViewById(R.id.anim_cart);
		mCartNumTxt = (TextView) findViewById(R.id.cart_num_txt);

		mDrawerProductImage = (ImageView) findViewById(R.id.drawer_product_img);
		mDrawerPrice = (TextView) findViewById(R.id.drawer_product_current_price);
		mDrawerProductCode = (TextView) findViewById(R.id.drawer_product_code);
		mDrawerPropertyContainer = (LinearLayout) findViewById(R.id.drawer_product_property_ly);
		ImageButton drawerNumReduce = (ImageButton) findViewById(R.id.drawer_num_reduce);
		mDrawerProductNum = (TextView) findViewById(R.id.drawer_product_num);
		ImageButton drawerNumAdd = (ImageButton) findViewById(R.id.drawer_num_add);
		Button drawerAddCart = (Button) findViewById(R.id.drawer_addCart);

		btnBack.setOnClickListener(this);
		mChooseProductSizeLayout.setOnClickListener(this);
		mProductImgDetailLayout.setOnClickListener(this);
		commentDetailLayout.setOnClickListener(this);
		mShopCart.setOnClickListener(this);
		addcartBtn.setOnClickListener(this);
		drawerNumReduce.setOnClickListener(this);
		drawerNumAdd.setOnClickListener(this);
		drawerAddCart.setOnClickListener(this);
		// The listener indexes cicleLists, which stays empty until initData runs after the product
		// request succeeds.
		productImgViewPager.setOnPageChangeListener(new ImgPageChangeListener());
		txtTitle.setText("商品详情");

		// The add-to-cart request is sent from the end of this animation rather than from the
		// click, so the network call waits until the shake finishes.
		mAnimation = AnimationUtils.loadAnimation(ProductDetailActivity.this, R.anim.shake);
		mAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mAnimImageView.setVisibility(View.INVISIBLE);
				// 1.判断是否登录
				// 2.如果已经登录,调用添加接口
				if (!StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())) {
					// The quantity is parsed from the drawer count text that the reduce and add
					// buttons maintain, so that text must stay a plain integer.
					addToCart(BaseApplication.mUserModel.getUserID(), productModel.getProductId(),Integer.valueOf(mDrawerProductNum.getText().toString()));
				}
			}
		});
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		HashMap<String, Object> properties = new HashMap<String, Object>();
		properties.put("addiInfoId", productModel.getProductId());
		SoapUtils.callService("getAutoPartsInfoDts", properties, new SoapUtils.WebServiceCallBack() {

			@Override
			public void onSucceed(SoapObject result) {
				if (result != null) {
					String jsonStr = result.getProperty(0).toString();
					try {
						JSONArray jsonArray = new JSONArray(jsonStr);
						// Only the first element of the returned array is read as the product.
						JSONObject object = new JSONObject(jsonArray.getString(0));
						productModel.setCategoryId(object.getString("AutoPartsId"));
						productModel.setProductTopShowImgUrls(object.getString("ImageSrc"));
						productModel.setProductImgUrl(object.getString("AddiInfoDescription"));
						productModel.setProductName(object.getString("AddiInfoNickname"));
						productModel.setProductCode(object.getString("AddiInfoMaterial"));
						productModel.setProductDescription(object.getString("AddiInfoName"));
						productModel.setProductBrandId(object.getString("PartsBrandId"));
						productModel.setProductBrandName(object.getString("PartsBrandName"));
						productModel.setProductOriginalPrice(object.getDouble("ProductOrignPrice"));
						productModel.setProductDiscount(object.getDouble("ProductDiscount"));
						productModel.setProductPrice(object.getDouble("PresentPrice"));
						productModel.setOriginPlace(object.getString("ProductOriginPlace"));
						Map<String, String> properties = productModel.getProperties();
						// ImageSrc holds several image paths separated by ";"; the first path also
						// supplies the drawer thumbnail.
						String[] urls = productModel.getProductTopShowImgUrls().split(";");
						initData(urls);
						productIntroduceText.setText(productModel.getProductDescription());
						productPrice.setText(StringUtils.formatPrice(productModel.getProductPrice()));
						// An original price of 0 is treated as no original price, so both the
						// struck-through price and its tag are hidden.
						if (productModel.getProductOriginalPrice() != 0) {
							productOriginalPrice.setText(StringUtils.formatPrice(productModel.getProductOriginalPrice()));
							// ORs in the strike-through flag so the paint's existing flags are
							// kept.
							productOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | productOriginalPrice.getPaintFlags());
							productOriginalPrice.setVisibility(View.VISIBLE);
							productOriginalTag.setVisibility(View.VISIBLE);
						} else {// 如果商品原价为0，隐藏划掉的商品原价
							productOriginalTag.setVisibility(View.GONE);
							productOriginalPrice.setVisibility(View.GONE);
						}
						ImageLoader.getInstance().displayImage("http://www.autoparts.example" + urls[0], mDrawerProductImage,
								BaseApplication.getDisplayImageOption());
						// Copies the already formatted price text so the drawer matches the main
						// price exactly.
						mDrawerPrice.setText(productPrice.getText());
						mDrawerProductCode.setText("商品编号：" + productModel.getProductCode());
						// Propertylist is nested: each element is itself an array whose first
						// object holds Key and Value. Entries with an empty Key are skipped. Each
						// kept pair goes into productModel's property map and also becomes one row
						// in the drawer.
						if (!StringUtils.isEmpty(object.getString("Propertylist"))) {
							JSONArray propertiesArray = object.getJSONArray("Propertylist");
							for (int i = 0; i < propertiesArray.length(); i++) {
								JSONArray propertyArray = new JSONArray(propertiesArray.getString(i));
								JSONObject propertyObject = new JSONObject(propertyArray.getString(0));
								if (!StringUtils.isEmpty(propertyObject.getString("Key"))) {
									properties.put(propertyObject.getString("Key"), propertyObject.getString("Value"));

									// A new adapter is built per property only to inflate a single
									// row view. Each row gets a 15dp bottom margin converted to
									// pixels.
									ProductPropertyAdapter adapter = new ProductPropertyAdapter(mContext, propertyObject);
									View childView = adapter.getView(i, null, mDrawerPropertyContainer);
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
									params.bottomMargin = UIHelper.dip2px(mContext, 15);
									mDrawerPropertyContainer.addView(childView, params);
								}
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(String result) {
			}

		});
	}

	private void initData(String[] imgs) {

		for (int i = 0; i < imgs.length; i++) {
			// 循环设置小圆点的ImageView
			ImageView img = new ImageView(this);
			// These 10x10 pixel params are replaced by the params passed to addView below, which
			// carry the 5-pixel side margins.
			img.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			cicleLists.add(img);
			if (i == 0) {
				// Only dot 0 starts selected, matching currentPage's initial value of 0.
				img.setBackgroundResource(R.drawable.circle_bg);// 将第一个小圆点设置为选择状态
			} else {
				img.setBackgroundResource(R.drawable.circle_normal);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			params.leftMargin = 5;
			params.rightMargin = 5;
			cicleTipsBox.addView(img, params);
		}
		// 设置顶部滚动图片
		ProductImgPagerAdapter productImgPagerAdapter = new ProductImgPagerAdapter(mContext, imgs);
		productImgViewPager.setAdapter(productImgPagerAdapter);

		// 获取用户评论列表
		HashMap<String, Object> commentParams = new HashMap<String, Object>();
		// Requests page 1 with 5 comments for the summary list; the other filters are sent as -1.
		commentParams.put("pageIndex", 1);
		commentParams.put("pageNum", 5);
		commentParams.put("uei_usrID", -1);
		commentParams.put("ofg_ofno", -1);
		commentParams.put("addiInfoId", productModel.getProductId());
		commentParams.put("favoComm", -1);
		commentParams.put("inTheComm", -1);
		commentParams.put("badComm", -1);
		commentParams.put("argStr", -1);
		SoapUtils.callService("getuserEvaluationInfoList", commentParams, new SoapUtils.WebServiceCallBack() {

			@Override
			public void onSucceed(SoapObject result) {
				try {
					if (result != null) {
						JSONArray resultArray = new JSONArray(result.getProperty(0).toString());
						// Each result object overwrites the count title and the list adapter, so
						// when several objects come back the last one determines what is shown.
						for (int i = 0; i < resultArray.length(); i++) {
							JSONObject jsonObject = resultArray.getJSONObject(i);
							mCommentSum.setText("宝贝评价(" + jsonObject.getInt("AllComm") + ")");
							JSONArray jsonArray = jsonObject.getJSONArray("Ta_userEvaluationInfoModel");
							List<ProductCommentModel> comments = new ArrayList<ProductCommentModel>();
							for (int j = 0; j < jsonArray.length(); j++) {
								JSONObject commentObject = jsonArray.getJSONObject(j);
								ProductCommentModel model = new ProductCommentModel();
								model.setUserName(commentObject.getString("UserName"));
								model.setProductScore(commentObject.getInt("Uei_satiForGoods"));
								model.setServiceScore(commentObject.getInt("Uei_satiForService"));
								model.setLogisticScore(commentObject.getInt("Uei_satiForCourier"));
								// Integer division truncates the average of the three scores; for
								// example, scores of 5, 4 and 4 give 13 / 3 = 4.
								model.setRatbarComment((model.getProductScore() + model.getServiceScore() + model.getLogisticScore()) / 3);
								model.setCommentDate(StringUtils.formatDate(commentObject.getString("CreateTime")));
								model.setCommentContent(commentObject.getString("Uei_evalContent"));
								comments.add(model);
							}
							// An empty comment list shows the "no comment" text in place of the
							// list.
							if (comments.size() > 0) {
								mCommentDemoLayout.setVisibility(View.VISIBLE);
								ProductCommentAdapter adapter = new ProductCommentAdapter(comments, mContext);
								mCommentDemoLayout.setAdapter(adapter);
								mNoComment.setVisibility(View.GONE);
							} else {
								mNoComment.setVisibility(View.VISIBLE);
								mCommentDemoLayout.setVisibility(View.GONE);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String result) {
				// Shows the service's failure text; the leading space keeps the message from being
				// blank.
				Toast.makeText(mContext, " " + result, Toast.LENGTH_SHORT).show();
			}

		});
	}

	@Override
	public void onClick(View view) {

		// One Intent is shared by every case; only the branches that start an activity give it a
		// target class.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.btnBack: // 返回按钮
			finish();
			break;
		case R.id.product_size_choose_layout:
			// Tapping the size row toggles the specification drawer.
			if (mDrawerLayout.isDrawerOpen(mProductSpecificationLayout)) {
				mDrawerLayout.closeDrawer(mProductSpecificationLayout);
			} else {
				mDrawerLayout.openDrawer(mProductSpecificationLayout);
			}
			break;
		case R.id.product_img_detail_layout:
			intent.putExtra("productModel", productModel);
			intent.setClass(mContext, ProductImgDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.comment_detail_layout:
			intent.putExtra("productModel", productModel);
			intent.setClass(mContext, ProductCommentActivity.class);
			startActivity(intent);
			break;
		case R.id.cart_icon:
			if (!StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())) {
				intent.setClass(mContext, ProductCartActivity.class);
				startActivity(intent);
			} else {
				intent.setClass(mContext, LoginActivity.class);
				// When no user is logged in, the cart icon opens the login screen for a result
				// with request code 1.
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.addcart:
			if (!StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())) {
				// The anim image is made visible for the shake; the animation's end listener hides
				// it again and performs the add.
				mAnimImageView.setVisibility(View.VISIBLE);
				mAnimImageView.startAnimation(mAnimation);
			} else {
				// 如果未登录则转到登录页面
				intent.setClass(mContext, LoginActivity.class);
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.drawer_num_reduce:
			// Decrementing stops at 1: a count of 3 becomes 2, and a count of 1 stays 1.
			int num = Integer.valueOf(mDrawerProductNum.getText().toString());
			if (num > 1) {
				num--;
			}
			mDrawerProductNum.setText(String.valueOf(num));
			break;
		case R.id.drawer_num_add:
			int product_num = Integer.valueOf(mDrawerProductNum.getText().toString());
			// Incrementing has no upper bound.
			product_num++;
			mDrawerProductNum.setText(String.valueOf(product_num));
			break;
		case R.id.drawer_addCart:
			// Unlike the main add button, the drawer's add button does nothing when no user is
			// logged in and does not open the login screen.
			if (!StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())) {
				mAnimImageView.setVisibility(View.VISIBLE);
				mAnimImageView.startAnimation(mAnimation);
			}
			break;
		default:
			break;
		}

	}

	private class ImgPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {

			// The old dot is reset before currentPage changes, because afterwards the old index is
			// lost.
			cicleLists.get(currentPage).setBackgroundResource(R.drawable.circle_normal);
			currentPage = position;

			cicleLists.get(currentPage).setBackgroundResource(R.drawable.circle_bg);

		}
	}

	/**
	 * 添加商品到购物车
	 * @param userId 用户ID
	 * @param productId 商品ID
	 * @param productNum 商品数量
	 */
	private void addToCart(String userId, String productId,final int productNum) {

		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("st_usrID", userId);
		parameters.put("addiInfoId", productId);
		parameters.put("st_buyNum", productNum);
		SoapUtils.callService("insert_ta_shoppingTrolley", parameters, new SoapUtils.WebServiceCallBack() {

			@Override
			public void onSucceed(SoapObject result) {
				if (result != null) {
					// A non-zero result code counts as success. The badge is then updated locally
					// rather than refetched, so with 98 items already counted, adding 3 gives 101,
					// which shows "99+".
					int resultCode = Integer.valueOf(result.getProperty(0).toString());
					if (resultCode != 0) {
						mCartProductNum += productNum;
						if (mCartProductNum >= 100) {
							mCartNumTxt.setText("99+");
						} else {
							mCartNumTxt.setText(String.valueOf(mCartProductNum));
						}
						mCartNumTxt.setVisibility(View.VISIBLE);
					} else {
						// A zero result code and a service failure show the same retry message.
						Toast.makeText(mContext, "再试一次吧~", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFailure(String result) {
				Toast.makeText(mContext, "再试一次吧~", Toast.LENGTH_SHORT).show();
			}

		});
	}

}
