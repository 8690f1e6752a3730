/*
 * Shows the signed-in user's shopping cart, lets the user tick items and either send the ticked
 * ones to order confirmation or delete them on the server. The cart is reloaded from the
 * "getShoppingTrolley" SOAP service on every resume. It is parsed into mCartLists, which the list
 * adapter shares, so every change to that list is followed by notifyDataSetChanged. The top button
 * switches an edit mode. The edit mode decides whether the bottom button buys the ticked items or
 * deletes them through "delete_shoppingTrolley", and it also hides or shows the running total.
 * Successful responses decide whether the cart layout or the empty-cart layout is shown.
 */
package com.velbetia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetia.R;
import com.velbetia.adapter.ShoppingCartAdapter;
import com.velbetia.base.BaseActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.ProductModel;
import com.velbetia.util.SoapUtils;
import com.velbetia.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * 商品购物车界面
 */
public class ProductCartActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Toggles edit mode and is hidden whenever the loaded or remaining cart is empty.
     */
    private Button mTopCartEdit;
    private ListView mShoppingCartList;
    private CheckBox mBottomCheckAll;
    private TextView mBottomText;
    private Button mBottomButton;
    private RelativeLayout mCartBottomLayout, mCartShowLayout;
    private LinearLayout mCartEmpty;

    /**
     * Built over the same mCartLists instance, so it renders whatever that list holds at the last
     * notify.
     */
    private ShoppingCartAdapter mAdapter;

    /**
     * Owned by this activity and mutated in place, never replaced, because the adapter keeps a
     * reference to it.
     */
    private List<ProductModel> mCartLists = new ArrayList<ProductModel>();

    /**
     * False means the bottom button buys the ticked items; true means it deletes them and the
     * total label is hidden.
     */
    private boolean mIsEditState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_cart);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart is only fetched when a user ID is set, and it is refetched on each resume, for
        // example after coming back from order confirmation.
        if (!StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())) {
            initCartData(BaseApplication.mUserModel.getUserID());
        }
    }

    protected void initView() {
        Button btnBack = (Button) findViewById(R.id.btn_topbar_back);
        TextView txtTitle = (TextView) findViewById(R.id.txt_topbar_title);
        mTopCartEdit = (Button) findViewById(R.id.btn_topbar_addcart);
        mShoppingCartList = (ListView) findViewById(R.id.shopping_cart_list);
        mBottomCheckAll = (CheckBox) findViewById(R.id.shoppingcart_check_all);
        mBottomText = (TextView) findViewById(R.id.shoppingcart_edit);
        mBottomButton = (Button) findViewById(R.id.shoppingcart_edit_button);
        mCartBottomLayout = (RelativeLayout) findViewById(R.id.cart_bottom);
        mCartShowLayout = (RelativeLayout) findViewById(R.id.cart_show);
        mCartEmpty = (LinearLayout) findViewById(R.id.cart_empty);
        btnBack.setOnClickListener(this);
        mTopCartEdit.setOnClickListener(this);
        mBottomButton.setOnClickListener(this);

        txtTitle.setText(getResources().getString(R.string.cart));
        mTopCartEdit.setText(getResources().getString(R.string.cart_edit));
        mBottomButton.setText(getResources().getString(R.string.cart_buy));
        // The adapter also receives the bottom total label.
        mAdapter = new ShoppingCartAdapter(mCartLists, mContext, mBottomText);
        mShoppingCartList.setAdapter(mAdapter);
        // Set before the listener is attached, so this initial tick does not run the loop below.
        mBottomCheckAll.setChecked(true);
        mBottomCheckAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking or unticking "all" overwrites every row's flag, including rows the user
                // set one by one.
                if (isChecked) {
                    for (ProductModel product : mCartLists) {
                        product.setChecked(true);
                    }
                } else {
                    for (ProductModel product : mCartLists) {
                        product.setChecked(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_topbar_back:
            finish();
            break;
        case R.id.btn_topbar_addcart:
            // Each press flips the mode. In edit mode the total is hidden, the bottom button
            // becomes delete and this button becomes finish; the second branch restores the buy
            // layout.
            if (!mIsEditState) {
                mBottomText.setVisibility(View.GONE);
                mBottomButton.setText(getResources().getString(R.string.cart_delete));
                mTopCartEdit.setText(getResources().getString(R.string.cart_finish));
                mIsEditState = true;
            } else {
                mBottomText.setVisibility(View.VISIBLE);
                mBottomButton.setText(getResources().getString(R.string.cart_buy));
                mTopCartEdit.setText(getResources().getString(R.string.cart_edit));
                mIsEditState = false;
            }
            break;
        case R.id.shoppingcart_edit_button:
            if (!mIsEditState) {
                // Collects only ticked rows, keeping their list order.
                List<ProductModel> payList = new ArrayList<ProductModel>();
                for (ProductModel product : mCartLists) {
                    if (product.getIsChecked()) {
                        payList.add(product);
                    }
                }
                if (payList.size() > 0) {
                    Intent intent = new Intent();
                    intent.setClass(ProductCartActivity.this, ProductOrderConfirmActivity.class);
                    // The ArrayList is passed as a Serializable extra under "payList" for
                    // ProductOrderConfirmActivity to read.
                    intent.putExtra("payList", (Serializable) payList);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.cart_unselect), Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                // 删除
                deleteCartProduct();
            }
            break;
        }
    }

    /* 获取购物车数据 */
    private void initCartData(String userId) {
        // Clearing and notifying before the request removes stale rows while the service call is
        // pending. If parsing later throws, the list stays empty and the layouts stay as they
        // were.
        mCartLists.clear();
        mAdapter.notifyDataSetChanged();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("st_usrID", userId);// 用户ID
        SoapUtils.callService("getShoppingTrolley", params, new SoapUtils.WebServiceCallBack() {
            @Override
            public void onSucceed(SoapObject result) {
                if (result != null) {
                    // The first result property holds the cart as a JSON array string.
                    String cartObject = result.getProperty(0).toString();
                    try {
                        JSONArray jsonCart = new JSONArray(cartObject);
                        List<ProductModel> cartLists = new ArrayList<ProductModel>();
                        for (int i = 0; i < jsonCart.length(); i++) {
                            // Each element is read as a string and parsed again into an object.
                            JSONObject jsonProduct = new JSONObject(jsonCart.getString(i));
                            // Rows without a cart entry ID are skipped, so every kept product has
                            // a non-empty cart ID for deletion.
                            if (!StringUtils.isEmpty(jsonProduct.getString("St_guID"))) {
                                ProductModel product = new ProductModel();
                                product.setShoppingCartId(jsonProduct.getString("St_guID"));
                                product.setProductId(jsonProduct.getString("AddiInfoId"));
                                product.setProductName(jsonProduct.getString("AddiInfoNickname"));
                                product.setProductDescription(jsonProduct.getString("AddiInfoName"));
                                product.setProductNum(jsonProduct.getInt("St_buyNum"));
                                product.setProductPrice(jsonProduct.getDouble("PresentPrice"));
                                // Line total is unit price times quantity, for example 19.5 × 2 =
                                // 39.0.
                                product.setPerTotalPrice(product.getProductPrice() * product.getProductNum());
                                product.setProductTopShowImgUrls(jsonProduct.getString("ImageSrc"));
                                product.setIsOnSale(jsonProduct.getInt("IsOnSale"));
                                // Propertylist is itself a JSON array string. Each entry is an
                                // inner array of which only the first object is read; entries with
                                // an empty Key are dropped, and a repeated Key overwrites the
                                // earlier value.
                                if (!StringUtils.isEmpty(jsonProduct.getString("Propertylist"))) {
                                    JSONArray jsonPropertyList = new JSONArray(jsonProduct.getString("Propertylist"));
                                    Map<String, String> properties = product.getProperties();
                                    for (int j = 0; j < jsonPropertyList.length(); j++) {
                                        JSONArray jsonProperties = new JSONArray(jsonPropertyList.getString(j));
                                        JSONObject property = new JSONObject(jsonProperties.getString(0));
                                        if (!StringUtils.isEmpty(property.getString("Key"))) {
                                            properties.put(property.getString("Key"), property.getString("Value"));
                                        }
                                    }
                                }
                                cartLists.add(product);
                            }
                        }
                        // The parsed rows are built in a separate list and swapped in only after
                        // the whole response parsed.
                        mCartLists.clear();
                        mCartLists.addAll(cartLists);
                        mAdapter.notifyDataSetChanged();
                        if (mCartLists.size() > 0) {
                            // Sums quantity × price over ticked rows only, for example ticked rows
                            // 2 × 10.0 and 1 × 5.5 give 25.5, formatted into the cart_edit_all
                            // text.
                            double total = 0.00;
                            for (int k = 0; k < mCartLists.size(); k++) {
                                if (mCartLists.get(k).getIsChecked()) {
                                    total += mCartLists.get(k).getProductNum() * mCartLists.get(k).getProductPrice();
                                }
                            }
                            mBottomText.setText(String.format(getResources().getString(R.string.cart_edit_all),
                                    StringUtils.formatPrice(Double.valueOf(total))));
                            mTopCartEdit.setVisibility(View.VISIBLE);
                            mCartShowLayout.setVisibility(View.VISIBLE);
                            mCartBottomLayout.setVisibility(View.VISIBLE);
                            mCartEmpty.setVisibility(View.GONE);
                        } else {
                            // An empty cart shows the empty layout and hides the edit button and
                            // the bottom bar.
                            mCartShowLayout.setVisibility(View.GONE);
                            mCartEmpty.setVisibility(View.VISIBLE);
                            mCartBottomLayout.setVisibility(View.GONE);
                            mTopCartEdit.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String fail) {

            }
        });
    }

    /* 删除购物车的商品 */
    private void deleteCartProduct() {
        // Builds a ';'-separated ID string with a trailing separator, for example "a;b;".
        final StringBuilder deleteCartId = new StringBuilder();
        for (ProductModel product : mCartLists) {
            if (product.getIsChecked()) {
                deleteCartId.append(product.getShoppingCartId()).append(";");
            }
        }
        // With nothing ticked the builder is empty and the toast is shown instead of the dialog. A
        // single ticked row already gives at least two characters, because its cart ID is
        // non-empty.
        if (deleteCartId.length() > 1) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
            dialog.setTitle("确认要删除商品么？");
            // This button's handler is empty, so pressing it only closes the dialog.
            dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            // The deletion request runs from this button's handler.
            dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    // Cuts at the last ';' to drop the trailing separator, so "a;b;" is sent as
                    // "a;b".
                    params.put("st_guID", deleteCartId.toString().substring(0, deleteCartId.toString().lastIndexOf(";")));
                    SoapUtils.callService("delete_shoppingTrolley", params, new SoapUtils.WebServiceCallBack() {

                        @Override
                        public void onSucceed(SoapObject result) {
                            if (result != null) {
                                // The first property is parsed as an integer; any non-zero value
                                // is treated as success, and zero leaves the list untouched.
                                int resultCode = Integer.valueOf(result.getProperty(0).toString());
                                if (resultCode != 0) {
                                    // Removing through the iterator avoids a
                                    // ConcurrentModificationException while walking the list.
                                    for (Iterator<ProductModel> it = mCartLists.iterator(); it.hasNext();) {
                                        ProductModel product = it.next();
                                        if (product.getIsChecked()) {
                                            it.remove();
                                        }
                                    }
                                    // The rows left are all unchecked, so the checked total is 0.
                                    mBottomText.setText(String.format(getResources().getString(R.string.cart_edit_all), StringUtils.formatPrice(0.0)));
                                    // When every row was deleted, the view switches to the same
                                    // empty-cart layout that the load path uses.
                                    if (mCartLists.size() == 0) {
                                        mTopCartEdit.setVisibility(View.GONE);
                                        mCartBottomLayout.setVisibility(View.GONE);
                                        mCartShowLayout.setVisibility(View.GONE);
                                        mCartEmpty.setVisibility(View.VISIBLE);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onFailure(String fail) {
                        }
                    });
                }
            });
            dialog.create().show();
        } else {
            Toast.makeText(mContext, "请选中一条记录再删除", Toast.LENGTH_SHORT).show();
        }
    }
}
