/*
 * Shows a paged product list for one category, loaded from a SOAP service and displayed as either
 * a grid or a list. Both adapters wrap the same productModels list, so each load changes it once
 * and notifies both views; theme decides which view is visible. page is the shared cursor.
 * Pull-down and the retry button reset it to 1, so the next success replaces the list, while
 * pull-up increments it so the success appends, and receiveError steps it back after a failed
 * later page. When launched with toGetChangeGoodsFlag 1, item clicks return a result and finish
 * instead of opening a product's detail.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbetia.adapter.ProductListGridAdapter;
import com.velbetia.adapter.ProductListViewAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.model.ProductModel;
import com.velbetia.pulltorefresh.PullToRefreshBase;
import com.velbetia.pulltorefresh.PullToRefreshGridView;
import com.velbetia.pulltorefresh.PullToRefreshListView;
import com.velbetia.util.SoapUtils;
import com.velbetia.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * @功能介绍: <p>商品列表界面</p>
 */
public class ProductListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView themeChangeButton;//切换样式的按钮
    private ProductListGridAdapter productGridAdapter;
    private ProductListViewAdapter productListAdapter;

    /**
     * Single backing list for both adapters. Refreshing changes its contents in place rather than
     * replacing the list object, so both adapters keep seeing it.
     */
    private List<ProductModel> productModels = new ArrayList<ProductModel>();

    private PullToRefreshGridView productGridView;
    private PullToRefreshListView productListView;
    private View loadingBar;
    private View netWorkErrorView;
    private View noProductView;

    /**
     * 1-based page index sent as pageIndex, with pageNum sent alongside it as the page size.
     */
    private int page = 1;
    private int pageNum = 10;
    /**
     * 0 shows the grid and any other value shows the list; img_switch_interface toggles it between
     * 0 and 1.
     */
    private int theme = 0;
    private RelativeLayout netErrorButton;
    private String productCategoryId;
    private String productCategoryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.products_list);
        initView();
        getData();
    }

    private void initView() {
        // Missing extras leave mflag at 0 and the category id and name null. getData still puts
        // those nulls into its request map.
        Bundle bundle = getIntent().getExtras();
        int mflag = 0;
        if (bundle != null) {
            mflag = bundle.getInt("toGetChangeGoodsFlag");
            productCategoryId = bundle.getString("productCategoryId");
            productCategoryName = bundle.getString("productCategoryName");
        }
        TextView titleBarTitle = (TextView) findViewById(R.id.txt_title);
        Button backbtn = (Button) findViewById(R.id.btn_back);
        themeChangeButton = (ImageView) findViewById(R.id.img_switch_interface);
        productGridView = (PullToRefreshGridView) findViewById(R.id.product_grid_view);
        productListView = (PullToRefreshListView) findViewById(R.id.products_listview);
        loadingBar = findViewById(R.id.loading_bar);
        netWorkErrorView = findViewById(R.id.network_error_layout);
        noProductView = findViewById(R.id.no_product_layout);
        netErrorButton = (RelativeLayout) findViewById(R.id.net_error_button);
        ImageView topButton = (ImageView) findViewById(R.id.img_scroll_top);
        productGridAdapter = new ProductListGridAdapter(mContext, productModels);
        productListAdapter = new ProductListViewAdapter(mContext, productModels);
        productGridView.setAdapter(productGridAdapter);
        productListView.setAdapter(productListAdapter);
        backbtn.setOnClickListener(this);
        themeChangeButton.setOnClickListener(this);
        topButton.setOnClickListener(this);
        netErrorButton.setOnClickListener(this);
        productGridView.setOnRefreshListener(new GridViewRefreshListener());
        productListView.setOnRefreshListener(new ListViewRefreshListener());
        // Flag 1 means the caller waits for a result: a click sets result code 1 with an InforGot
        // text built from the row index, then finishes.
        if (mflag == 1) {
            productGridView
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            Intent intent = new Intent();
                            intent.putExtra("InforGot", "获得商品信息" + position);
                            setResult(1, intent);
                            finish();
                        }

                    });

            productListView
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            Intent intent = new Intent();
                            // List view positions run one higher than the grid's, so one is
                            // subtracted here and again when indexing productModels below.
                            intent.putExtra("InforGot", "获得商品信息" + (position - 1));
                            setResult(1, intent);
                            finish();
                        }
                    });
        } else {
            productGridView
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            Intent intent = new Intent();
                            intent.putExtra("productId",
                                    productModels.get(position).getProductId());
                            intent.setClass(mContext,
                                    ProductDetailActivity.class);
                            startActivity(intent);
                        }

                    });

            productListView
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {

                            Intent intent = new Intent();
                            intent.putExtra("productId",
                                    productModels.get(position - 1)
                                            .getProductId());
                            intent.setClass(mContext,
                                    ProductDetailActivity.class);
                            startActivity(intent);

                        }
                    });
        }
        titleBarTitle.setText("商品列表");
        // Starts in the loading state. The first getData callback swaps it for the content, the
        // empty view or the error view.
        netWorkErrorView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * Requests one page using the current page and pageNum, sending the category id as autoPartsId
     * and the category name as addiInfoName, with the other filters empty. The callback, not this
     * method, updates the views.
     */
    private void getData() {
        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put("pageIndex", page);
        properties.put("pageNum", pageNum);
        properties.put("modelsId", "");
        properties.put("autoPartsId", productCategoryId);
        properties.put("addiInfoName", productCategoryName);
        properties.put("addiInfoDescription", "");
        properties.put("addiInfoProdKeyw", "");
        SoapUtils.callService("getAutoPartsInfosList", properties, new SoapUtils.WebServiceCallBack() {

            @Override
            public void onSucceed(SoapObject result) {
                // The loading and error views are hidden only when a non-null result arrives.
                if (result != null) {
                    loadingBar.setVisibility(View.GONE);
                    netWorkErrorView.setVisibility(View.GONE);
                    // The first property of the SOAP result is a JSON array of string maps, one
                    // map per product.
                    String jsonStr = result.getProperty(0).toString();
                    Gson gson = new Gson();
                    List<HashMap<String, String>> resultlist = gson.fromJson(jsonStr, new TypeToken<List<HashMap<String, String>>>() {
                    }.getType());
                    // Page 1 replaces the previous contents; later pages append to them.
                    if (page == 1 && productModels.size() > 0) {
                        productModels.clear();
                    }
                    for (HashMap<String, String> hashMap : resultlist) {
                        // Rows without an AddiInfoId are skipped and produce no product.
                        if (StringUtils.isEmpty(hashMap.get("AddiInfoId"))) {
                            continue;
                        }
                        ProductModel productModel = new ProductModel();
                        productModel.setProductId(hashMap.get("AddiInfoId"));
                        productModel.setCategoryId(hashMap
                                .get("AutoPartsId"));
                        // Only the first of the semicolon-separated image paths is kept. For
                        // example, "a.jpg;b.jpg" stores "a.jpg".
                        String[] imgs = hashMap.get("ImageSrc").split(";");
                        productModel.setProductImgUrl(imgs[0]);
                        productModel.setProductName(hashMap
                                .get("AddiInfoName"));
                        // The three price fields arrive as strings and are parsed with
                        // Double.valueOf, so each must be numeric text.
                        productModel.setProductOriginalPrice(Double
                                .valueOf(hashMap.get("ProductOrignPrice")));
                        productModel.setProductDiscount(Double
                                .valueOf(hashMap.get("ProductDiscount")));
                        productModel.setProductPrice(Double
                                .valueOf(hashMap.get("PresentPrice")));
                        productModels.add(productModel);
                    }
                    // An empty first page shows the no-product view and hides the layout switch.
                    // If there are products, the view matching theme is shown.
                    if (page == 1 && productModels.size() == 0) {
                        themeChangeButton.setVisibility(View.GONE);
                        loadingBar.setVisibility(View.GONE);
                        netWorkErrorView.setVisibility(View.GONE);
                        noProductView.setVisibility(View.VISIBLE);
                    } else {
                        noProductView.setVisibility(View.GONE);
                        themeChangeButton.setVisibility(View.VISIBLE);
                        if (theme == 0) {
                            productGridView.setVisibility(View.VISIBLE);
                            productListView.setVisibility(View.GONE);
                        } else {
                            productGridView.setVisibility(View.GONE);
                            productListView.setVisibility(View.VISIBLE);
                        }
                    }
                    // Both pull-to-refresh views are completed and both adapters notified,
                    // whichever view is visible, because they share productModels.
                    productGridView.onRefreshComplete();
                    productListView.onRefreshComplete();
                    productGridAdapter.notifyDataSetChanged();
                    productListAdapter.notifyDataSetChanged();
                    productListView.requestLayout();
                    productGridView.requestLayout();


                } else {
                    // A null result takes the same path as a service failure.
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
    public void onClick(View view) {
        switch (view.getId()) {
            // Installs a new adapter over the same productModels on the currently shown view only.
            // The hidden view keeps its old adapter.
            case R.id.img_scroll_top:
                if (theme == 0) {
                    productGridAdapter = new ProductListGridAdapter(mContext,
                            productModels);
                    productGridView.setAdapter(productGridAdapter);
                } else {
                    productListAdapter = new ProductListViewAdapter(mContext,
                            productModels);
                    productListView.setAdapter(productListAdapter);
                }
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.img_switch_interface:
                // Toggles theme between 0 and 1, shows the matching view and swaps the switch
                // icon.
                if (theme == 0) {
                    theme = 1;
                    productGridView.setVisibility(View.GONE);
                    productListView.setVisibility(View.VISIBLE);
                    themeChangeButton.setImageDrawable(getResources()
                            .getDrawable(R.drawable.singlebutton));
                } else {
                    theme = 0;
                    productListView.setVisibility(View.GONE);
                    productGridView.setVisibility(View.VISIBLE);
                    themeChangeButton.setImageDrawable(getResources()
                            .getDrawable(R.drawable.dualbutton));
                }
                break;
            case R.id.net_error_button:
                netWorkErrorView.setVisibility(View.GONE);
                loadingBar.setVisibility(View.VISIBLE);
                // A retry always starts again from page 1, so its success replaces the list.
                page = 1;
                getData();
                break;

            default:
                break;
        }
    }

    /**
     * Shared failure path: shows the error view, hides the loading bar and ends any pull in
     * progress on both views.
     */
    private void receiveError() {
        // Undoes the increment from a failed pull-up so the next pull-up asks for the same page
        // again. For example, a failure on page 3 leaves page at 2; page 1 is never lowered.
        if (page > 1) {
            page--;
        }
        netWorkErrorView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        productGridView.onRefreshComplete();
        productListView.onRefreshComplete();
    }

    /**
     * Pull-down restarts at page 1 and pull-up requests the next page.
     */
    private class GridViewRefreshListener implements
            PullToRefreshBase.OnRefreshListener2<GridView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            page = 1;
            getData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            page++;
            getData();
        }

    }

    /**
     * Uses the same paging as the grid listener, so either view moves the shared page counter.
     */
    private class ListViewRefreshListener implements
            PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            page = 1;
            getData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            page++;
            getData();
        }

    }

}
