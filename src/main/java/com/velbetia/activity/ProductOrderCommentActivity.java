/*
 * Shows the products of one order for the user to comment on. initView binds the title and the
 * list, then initData reads the serialized OrderModel from the intent and hands it to
 * ProductOrderCommentAdapter, which supplies the list rows. The back button closes the screen.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetia.adapter.ProductOrderCommentAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.model.OrderModel;

/**
 * 订单评论界面
 */
public class ProductOrderCommentActivity extends BaseActivity implements View.OnClickListener {


    private OrderModel mOrderModel = null;
    private ListView mListView;
    private ProductOrderCommentAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_order_comment);

        // initView must run first because initData sets the adapter on mListView, which initView
        // looks up.
        initView();
        initData();
    }

    private void initView() {
        Button btnBack = (Button) findViewById(R.id.btn_back);
        TextView txtTitle = (TextView) findViewById(R.id.txt_title);
        mListView = (ListView) findViewById(R.id.product_list);
        
        txtTitle.setText("发表评价");
        
        btnBack.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // Without an orderModel extra no adapter is set and the list stays empty, leaving
        // mOrderModel null.
        if (intent.getSerializableExtra("orderModel") != null) {
            mOrderModel = (OrderModel) intent.getSerializableExtra("orderModel");
            mAdapter = new ProductOrderCommentAdapter(mContext, mOrderModel);
            mListView.setAdapter(mAdapter);
        } 
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            default:
                break;
        }
    }
}
