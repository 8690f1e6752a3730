/*
 * Lists the reviews of one product, page by page, from the "getuserEvaluationInfoList" SOAP
 * service. The user can filter the list to all, good, middle or bad reviews, pull down to refresh
 * and pull up to load more. Filter choices, refresh and load-more all adjust the shared page index
 * and filter flags, then call initData. initData appends each response's reviews to mComments,
 * which the adapter shows, and on the first page it also writes the per-category counts into the
 * radio buttons. A request counter makes sure that only the latest request's callback changes the
 * list or the page index.
 */
package com.velbetia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetia.R;
import com.velbetia.adapter.ProductCommentAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.model.ProductCommentModel;
import com.velbetia.model.ProductModel;
import com.velbetia.util.SoapUtils;
import com.velbetia.util.StringUtils;
import com.velbetia.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * 商品评论界面
 */
public class ProductCommentActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private XListView mCommentListView;
    private RadioGroup mCommentsRadioGroup;
    private RadioButton mAllCommentButton;
    private RadioButton mGoodCommentsButton;
    private RadioButton mMiddleCommentsButton;
    private RadioButton mBadCommentsButton;

    private ProductCommentAdapter mCommentAdapter = null;
    private ProductModel mProductModel = new ProductModel();
    private List<ProductCommentModel> mComments = new ArrayList<ProductCommentModel>();
    /**
     * One-based page number sent to the service; each page holds 10 reviews.
     */
    private int mPageIndex = 1;
    /**
     * The filter flags are sent to the service unchanged. The radio listener sets exactly one of
     * them to 0 to pick a category, or all three to -1 for the full list.
     */
    private int mGoodComment = -1;
    private int mMiddleComment = -1;
    private int mBadComment = -1;
    /**
     * Identifies the latest request; responses from earlier requests are ignored.
     */
    private int mRequestId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_comment);
        // Views and the adapter must exist before initData, because its callback writes into them.
        initView();
        Intent intent = getIntent();
        // Without a productModel extra no request is made and the empty default model is kept.
        if (intent.getSerializableExtra("productModel") != null) {
            mProductModel = (ProductModel) intent.getSerializableExtra("productModel");
            initData();
        }
    }

    // 初始化控件相关内容
    private void initView() {
        TextView title = (TextView) findViewById(R.id.txt_topbar_title);
        title.setText("评论详情");
        Button btnBack = (Button) findViewById(R.id.btn_topbar_back);
        mCommentListView = (XListView) findViewById(R.id.comment_list_view);
        mCommentsRadioGroup = (RadioGroup) findViewById(R.id.comments_radio_group);
        mAllCommentButton = (RadioButton) findViewById(R.id.comments_all);
        mGoodCommentsButton = (RadioButton) findViewById(R.id.comments_good);
        mMiddleCommentsButton = (RadioButton) findViewById(R.id.comments_middle);
        mBadCommentsButton = (RadioButton) findViewById(R.id.comments_bad);

        btnBack.setOnClickListener(this);

        // 评论列表的上拉加载与下拉刷新
        mCommentListView.setPullLoadEnable(true);
        mCommentListView.setXListViewListener(this);

        mCommentsRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each choice restarts at page 1 and clears the list before fetching. The adapter
                // is only notified when the response arrives.
                switch (checkedId) {
                case R.id.comments_all:
                    mPageIndex = 1;
                    mGoodComment = -1;
                    mMiddleComment = -1;
                    mBadComment = -1;
                    mComments.clear();
                    initData();
                    break;
                case R.id.comments_good:
                    mPageIndex = 1;
                    mGoodComment = 0;
                    mMiddleComment = -1;
                    mBadComment = -1;
                    mComments.clear();
                    initData();
                    break;
                case R.id.comments_middle:
                    mPageIndex = 1;
                    mGoodComment = -1;
                    mMiddleComment = 0;
                    mBadComment = -1;
                    mComments.clear();
                    initData();
                    break;
                case R.id.comments_bad:
                    mPageIndex = 1;
                    mGoodComment = -1;
                    mMiddleComment = -1;
                    mBadComment = 0;
                    mComments.clear();
                    initData();
                    break;
                }
            }
        });

        mCommentAdapter = new ProductCommentAdapter(mComments, mContext);

        mCommentListView.setAdapter(mCommentAdapter);
    }

    // 加载评论数据
    private void initData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pageIndex", mPageIndex);
        params.put("pageNum", 10);
        params.put("uei_usrID", -1);
        params.put("ofg_ofno", -1);

        // A product without a top image URL has its ID sent with an "@" prefix; otherwise the
        // plain ID is sent.
        if (StringUtils.isEmpty(mProductModel.getProductTopShowImgUrls())) {
            params.put("addiInfoId", "@" + mProductModel.getProductId());
        } else {
            params.put("addiInfoId", mProductModel.getProductId());
        }

        params.put("favoComm", mGoodComment);
        params.put("inTheComm", mMiddleComment);
        params.put("badComm", mBadComment);
        params.put("argStr", -1);
        // Increments before each call so that only the newest callback applies. For example, if
        // the filter changes twice quickly, request 1's late reply is dropped and does not append
        // to the list cleared for request 2.
        final int requestId = ++mRequestId;
        SoapUtils.callService("getuserEvaluationInfoList", params, new SoapUtils.WebServiceCallBack() {

            @Override
            public void onSucceed(SoapObject result) {
                if (requestId != mRequestId) {
                    return;
                }
                if (result != null) {
                    try {
                        JSONArray resultJson = new JSONArray(result.getProperty(0).toString());
                        for (int i = 0; i < resultJson.length(); i++) {
                            JSONObject jsonObject = resultJson.getJSONObject(i);
                            // Counts are only refreshed on the first page. If the array holds
                            // several objects, the last one's counts remain on the buttons.
                            if (mPageIndex == 1) {
                                mAllCommentButton.setText("全部\n(" + jsonObject.getInt("AllComm") + ")");
                                mGoodCommentsButton.setText("好评\n(" + jsonObject.getInt("FavoComm") + ")");
                                mMiddleCommentsButton.setText("中评\n(" + jsonObject.getInt("InTheComm") + ")");
                                mBadCommentsButton.setText("差评\n(" + jsonObject.getInt("BadComm") + ")");
                            }
                            JSONArray jsonArray = jsonObject.getJSONArray("Ta_userEvaluationInfoModel");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject objectItem = jsonArray.getJSONObject(j);
                                ProductCommentModel comment = new ProductCommentModel();
                                comment.setUserName(objectItem.getString("UserName"));
                                comment.setProductScore(objectItem.getInt("Uei_satiForGoods"));
                                comment.setServiceScore(objectItem.getInt("Uei_satiForService"));
                                comment.setLogisticScore(objectItem.getInt("Uei_satiForCourier"));
                                // The overall rating is the mean of the product, service and
                                // courier scores, for example 5, 4 and 3 give 4.
                                comment.setRatbarComment((comment.getProductScore() + comment.getServiceScore() + comment
                                        .getLogisticScore()) / 3);
                                comment.setCommentDate(StringUtils.formatDate(objectItem.getString("CreateTime")));
                                comment.setCommentContent(objectItem.getString("Uei_evalContent"));
                                mComments.add(comment);
                            }
                        }
                        mCommentAdapter.notifyDataSetChanged();
                        // onLoad runs on every outcome, so the pull indicators never stay
                        // spinning.
                        onLoad();
                    } catch (JSONException e) {
                        // Reviews appended before the parse error are kept and shown.
                        mCommentAdapter.notifyDataSetChanged();
                        Toast.makeText(mContext, "评论加载失败", Toast.LENGTH_SHORT).show();
                        onLoad();
                    }
                } else {
                    onLoad();
                }
            }

            @Override
            public void onFailure(String fail) {
                if (requestId != mRequestId) {
                    return;
                }
                // Undoes the increment made by onLoadMore, so a failed page 3 resets the index to
                // 2 and the next pull asks for page 3 again; page 1 is never decremented.
                if (mPageIndex > 1) {
                    mPageIndex--;
                }
                onLoad();
            }
        });
    }

    private void onLoad() {
        // Both indicators are stopped because the same callback serves refresh and load-more.
        mCommentListView.stopRefresh();
        mCommentListView.stopLoadMore();
        mCommentListView.setRefreshTime("刚刚");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_topbar_back:
            finish();
            break;
        }
    }

    @Override
    public void onRefresh() {
        // Keeps the current filter flags and clears the rows at once, so old reviews vanish before
        // page 1 is refetched.
        mPageIndex = 1;
        mComments.clear();
        mCommentAdapter.notifyDataSetChanged();
        initData();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; onFailure rolls it back if the call fails.
        mPageIndex++;
        initData();
    }
}
