/*
 * Shows the parts-mall screen: a timed image banner at the top and a category grid filled from the
 * getAutoParts SOAP call, with links to each category's product list and to the cart. initView
 * builds the banner and starts its scroll timer, and initData fetches the categories. The loading
 * bar and the network-error view are switched so one state shows at a time, and the error view's
 * button reruns initData. The banner's timer thread and the page-change listener share currentItem
 * under a lock on the pager, and a main-thread Handler applies each tick to the pager. onStop
 * shuts the timer down and onStart starts a new one.
 */
package com.velbetia.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velbetia.R;
import com.velbetia.activity.LoginActivity;
import com.velbetia.activity.ProductCartActivity;
import com.velbetia.activity.ProductListActivity;
import com.velbetia.adapter.ProductCategoryGridAdapter;
import com.velbetia.base.BaseApplication;
import com.velbetia.base.BaseFragment;
import com.velbetia.model.AdModel;
import com.velbetia.model.ProductCategoryModel;
import com.velbetia.util.SoapUtils;
import com.velbetia.util.StringUtils;
import com.velbetia.util.UIHelper;
import com.velbetia.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class ProductMallFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Holds the hosting activity, captured in onCreateView; inflating, intents and dp conversion
	 * below all read it.
	 */
	private Context mContext;
	private FrameLayout mTopAdFrameLayout;
	private NoScrollGridView mProductGridView;
	private NoScrollGridView mServiceGridview;
	// 网络访问错误布局
	private View mLoadingBar, mNetWorkErrorView;
	private RelativeLayout mNetErrorButton;

	/**
	 * Backing list for both grids and for onItemClick positions. It is replaced only when a fetch
	 * yields at least one category, so an empty or failed reload keeps the list already shown.
	 */
	private List<ProductCategoryModel> mCategoryModels = new ArrayList<ProductCategoryModel>();
	private ProductCategoryGridAdapter categoryGridAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		return inflater.inflate(R.layout.product_mall_fragment, null);
	}

	@Override
	protected void initView(View view) {
		TextView txtTitle = (TextView) view.findViewById(R.id.txt_title);
		Button btnBack = (Button) view.findViewById(R.id.btn_back);
		ImageView mallCart = (ImageView) view.findViewById(R.id.btn_mall_cart);
		mTopAdFrameLayout = (FrameLayout) view.findViewById(R.id.top_ad_view);
		mProductGridView = (NoScrollGridView) view
				.findViewById(R.id.product_grid_view);
		mServiceGridview = (NoScrollGridView) view
				.findViewById(R.id.service_grid_view);
		mLoadingBar = view.findViewById(R.id.loadingBar);
		mNetWorkErrorView = view.findViewById(R.id.netErrorLayout);
		mNetErrorButton = (RelativeLayout) view
				.findViewById(R.id.net_error_layout_button);

		mallCart.setOnClickListener(this);
		mProductGridView.setOnItemClickListener(this);
		mServiceGridview.setOnItemClickListener(this);
		mNetErrorButton.setOnClickListener(this);

		txtTitle.setText("配件商城");
		btnBack.setVisibility(View.GONE);

		// The banner layout is inflated into the top frame first. initAdData then fills imageViews
		// and sets up adViewPager before startAd schedules scrolling, because ScrollTask reads
		// imageViews and the Handler reads adViewPager.
		View headerView = LayoutInflater.from(mContext).inflate(
				R.layout.item_product_mall_banner, null);
		mTopAdFrameLayout.addView(headerView);
		initAdData(headerView);
		startAd();
	}

	@Override
	protected void initData() {
		// Switch to the loading state before the call; onSucceed or receiveError hides the bar
		// later.
		mNetWorkErrorView.setVisibility(View.GONE);
		mLoadingBar.setVisibility(View.VISIBLE);
		HashMap<String, Object> properties = new HashMap<String, Object>();
		// An empty modelsId is sent here, and onItemClick passes the same empty value on to the
		// product list.
		properties.put("modelsId", "");
		SoapUtils.callService("getAutoParts", properties,
				new SoapUtils.WebServiceCallBack() {

					@Override
					public void onSucceed(SoapObject result) {
						// A null result counts as an error. A non-null result with no usable
						// entries hides the loading bar but leaves the grids as they were.
						if (result != null) {
							mLoadingBar.setVisibility(View.GONE);
							mNetWorkErrorView.setVisibility(View.GONE);
							List<ProductCategoryModel> categoryModels = new ArrayList<ProductCategoryModel>();
							try {
								// The first property of the SOAP response is parsed as a JSON
								// array of objects with AutoPartsId, AutoPartsName and ImageSrc. A
								// missing key throws JSONException, and the whole load then falls
								// to receiveError.
								JSONArray resultArray = new JSONArray(result
										.getProperty(0).toString());
								for (int i = 0; i < resultArray.length(); i++) {
									JSONObject resultObj = resultArray
											.getJSONObject(i);
									String categoryName = resultObj
											.getString("AutoPartsName");
									// Entries whose name contains this text are left out of the
									// grid entirely.
									if (!resultObj.getString("AutoPartsName")
											.contains("保养工时费")) {
										ProductCategoryModel model = new ProductCategoryModel();
										model.setCategoryId(resultObj
												.getString("AutoPartsId"));
										model.setCategoryName(resultObj
												.getString("AutoPartsName"));
										model.setImageUrl(resultObj
												.getString("ImageSrc"));
										// Four exact names are flagged with count 1000. The count
										// is used below only as a marker that moves them to the
										// front.
										if (StringUtils.isEquals("空气滤清器",
												categoryName)
												|| StringUtils.isEquals("机油",
														categoryName)
												|| StringUtils.isEquals(
														"空调滤清器", categoryName)
												|| StringUtils.isEquals(
														"机油滤清器",
														categoryName)) {
											model.setCategoryCount(1000);
										}
										categoryModels.add(model);
									}

								}
								// Stable partition: flagged models move to the front in their
								// original order, ahead of the rest. Example: parsed [A, F1, B,
								// F2] with F1 and F2 flagged ends as [F1, F2, A, B].
								if (categoryModels.size() > 0) {
									mCategoryModels.clear();
									for (Iterator<ProductCategoryModel> iterator = categoryModels
											.iterator(); iterator.hasNext();) {
										ProductCategoryModel categoryModel = iterator
												.next();
										if (categoryModel.getCategoryCount() > 0) {
											mCategoryModels.add(categoryModel);
											// Removing through the iterator keeps the loop valid
											// and leaves only unflagged models in categoryModels
											// for the addAll below.
											iterator.remove();
										}
									}
									mCategoryModels.addAll(categoryModels);
									// One adapter instance backs both grids, so both show the same
									// list in the same order.
									categoryGridAdapter = new ProductCategoryGridAdapter(
											mCategoryModels, mContext);
									mProductGridView
											.setAdapter(categoryGridAdapter);
									mServiceGridview
											.setAdapter(categoryGridAdapter);
								}

							} catch (Exception e) {

								// Any parse failure, such as a malformed body or a missing field,
								// shows the error view instead of a partial list.
								receiveError();
							}
						} else {

							receiveError();
						}
					}

					@Override
					public void onFailure(String result) {

						receiveError();
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is looked up in mCategoryModels for either grid, because both grids share
		// the adapter built on that list.
		ProductCategoryModel model = mCategoryModels.get(position);
		Intent intent = new Intent(mContext, ProductListActivity.class);
		intent.putExtra("productCategoryId", model.getCategoryId());
		intent.putExtra("productCategoryName", model.getCategoryName());
		intent.putExtra("modelsId", "");
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_mall_cart:
			Intent intent = new Intent();
			// An empty user ID means no one is logged in. Login is then started with request code
			// 1, and onActivityResult opens the cart when login returns with data.
			if (StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())) {
				intent.setClass(mContext, LoginActivity.class);
				startActivityForResult(intent, 1);
			} else {
				intent.setClass(mContext, ProductCartActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.net_error_layout_button:
			// Retry reruns the whole fetch, and initData resets the views to the loading state
			// itself.
			initData();
			break;

		default:
			break;
		}
	}

	/**
	 * Shared failure path for null results, parse errors and SOAP failures.
	 */
	private void receiveError() {
		mNetWorkErrorView.setVisibility(View.VISIBLE);
		mLoadingBar.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result that carries an Intent opens the cart after login; a null data opens
		// nothing.
		if (data != null) {
			switch (requestCode) {
			case 1:
				startActivity(new Intent(mContext, ProductCartActivity.class));
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 顶部广告ViewPager
	 */
	private TextView tv_date, tv_title, tv_topic_from, tv_topic;

	private ViewPager adViewPager;

	// 装点点的View集合
	private List<View> dots;

	private List<ImageView> imageViews;// 滑动的图片集合

	private List<View> dotList;

	/**
	 * Index of the banner page being shown. ScrollTask writes it on the timer thread and
	 * onPageSelected writes it on the main thread, both under a lock on adViewPager.
	 */
	private int currentItem = 0; // 当前图片的索引号

	/**
	 * Each startAd call creates a new one. onStop shuts it down, and onStart checks isShutdown to
	 * decide when to make another.
	 */
	private ScheduledExecutorService scheduledExecutorService;

	private List<AdModel> adList;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			adViewPager.setCurrentItem(currentItem);
		};
	};

	private void initAdData(View view) {
		tv_date = (TextView) view.findViewById(R.id.date);
		tv_title = (TextView) view.findViewById(R.id.title);
		tv_topic_from = (TextView) view.findViewById(R.id.topic_from);
		tv_topic = (TextView) view.findViewById(R.id.topic);
		adViewPager = (ViewPager) view.findViewById(R.id.adv_pager);
		LinearLayout bannerCircleLayout = (LinearLayout) view
				.findViewById(R.id.ad_circlearea);
		adList = getBannerAd();
		imageViews = new ArrayList<ImageView>();
		dots = new ArrayList<View>();
		dotList = new ArrayList<View>();
		// One dot and one ImageView are made per ad at matching indexes, so dots, imageViews and
		// adList all share the pager's positions.
		for (int i = 0; i < adList.size(); i++) {
			View bannerCircle = new View(mContext);
			bannerCircle.setBackgroundResource(R.drawable.dot_normal);
			// Dots are 5dp squares with 1.5dp side margins, converted to pixels for this screen.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					UIHelper.dip2px(mContext, 5), UIHelper.dip2px(mContext, 5));
			params.setMargins(UIHelper.dip2px(mContext, 1.5f), 0,
					UIHelper.dip2px(mContext, 1.5f), 0);
			bannerCircleLayout.addView(bannerCircle, params);

			dots.add(bannerCircle);
			ImageView imageView = new ImageView(getActivity());
			// Image loading is asynchronous: the view is added to the list empty and is filled
			// when the download completes.
			ImageLoader.getInstance().displayImage(adList.get(i).getImgUrl(),
					imageView, BaseApplication.getDisplayImageOption());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(imageView);
			dots.get(i).setVisibility(View.VISIBLE);
			dotList.add(dots.get(i));
		}
		adViewPager.setAdapter(new BannerAdapter());
		adViewPager.setOnPageChangeListener(new BannerPageChangeListener());
	}

	/**
	 * 每隔4秒钟切换一张图片
	 */
	private void startAd() {
		// A new single-thread executor is made each time, because a shut-down executor can't
		// accept tasks. The first switch comes after 1 second, then one every 4 seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 4,
				TimeUnit.SECONDS);
	}

	/**
	 * Pages are the prebuilt ImageViews from initAdData, so getCount and instantiateItem rely on
	 * adList and imageViews having the same size.
	 */
	private class BannerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return adList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = imageViews.get(position);
			// The same ImageView is added again when its page comes back, which works because
			// destroyItem removed it from the pager first.
			container.addView(iv);

			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});

			return iv;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so an identity check is
			// enough.
			return view == object;
		}

		public void finishUpdate(View arg0) {
		}

		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(View arg0) {
		}
	}

	// 当轮换广告的ViewPager上的页面切换事件监听器
	private class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Index of the dot last set to focused. It starts at 0, so the first selection resets dot
		 * 0 before it focuses the new dot.
		 */
		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Same lock as ScrollTask, so a swipe and a timer tick don't interleave their writes
			// to currentItem; the next tick then advances from the swiped page.
			synchronized (adViewPager) {
				currentItem = position;
			}
			// The ads from getBannerAd set only an id, an image URL and the ad flag.
			AdModel adDomain = adList.get(position);
			tv_title.setText(adDomain.getTitle());
			tv_date.setText(adDomain.getDate());
			tv_topic_from.setText(adDomain.getTopicFrom());
			tv_topic.setText(adDomain.getTopic());
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}
	}

	/**
	 * Builds the banner list locally from two fixed entries; no network call is made for it.
	 */
	public static List<AdModel> getBannerAd() {
		List<AdModel> adList = new ArrayList<AdModel>();
		AdModel adDomain = new AdModel();
		adDomain.setId("108071");
		adDomain.setImgUrl("http://www.mall-ads.example/upfiles/ad/保养广告001.jpg");
		adDomain.setAd(false);
		adList.add(adDomain);

		adDomain = new AdModel();
		adDomain.setId("108072");
		adDomain.setImgUrl("http://www.mall-ads.example/upfiles/ad/保养广告002.jpg");
		adDomain.setAd(false);
		adList.add(adDomain);
		return adList;
	}

	/**
	 * 执行轮播图切换任务
	 */
	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			synchronized (adViewPager) {
				// Wraps to the first page after the last: with two images, currentItem goes 0, 1,
				// 0. The message carries no data, because the handler reads currentItem itself on
				// the main thread.
				currentItem = (currentItem + 1) % imageViews.size();
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Restarts only a timer that exists and was stopped. A running timer is left alone, so no
		// second timer is started on first show.
		if (scheduledExecutorService != null
				&& scheduledExecutorService.isShutdown()) {
			startAd();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops further ticks while the fragment is stopped; onStart sees this through isShutdown.
		scheduledExecutorService.shutdown();
	}
}
