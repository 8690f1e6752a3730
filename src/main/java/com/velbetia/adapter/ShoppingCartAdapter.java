/*
 * Shows cart items as rows with a photo, description, unit price, quantity, line total and a
 * selection checkbox, and keeps a caller-supplied TextView showing the sum of the line totals of
 * checked items. getView binds each row and re-targets that row's listeners to the current
 * position. Checkbox changes update the model and recompute the sum right away. Quantity buttons
 * and the quantity dialog instead send the new count to the "update_shoppingTrolley" web service
 * through changeCartNum, and only a reply code of 1 changes the model and redraws the list. The
 * dialog's working count and input box live in adapter fields shared with ButtonClickListener and
 * mHandler.
 */
package com.velbetia.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velbetia.R;
import com.velbetia.activity.CarMaintainSuppliersDetailActivity_;
import com.velbetia.activity.ProductDetailActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.ProductModel;
import com.velbetia.util.SoapUtils;
import com.velbetia.util.StringUtils;

import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 购物车adapter
 */
public class ShoppingCartAdapter extends BaseAdapter {
	
	private Context mContext;
	/**购物车商品**/
	private List<ProductModel> mCartLists;
	private LayoutInflater mInflater = null;
	
	/**
	 * Owned by the caller; overwritten with the checked-item sum whenever a checkbox changes or a
	 * quantity update succeeds.
	 */
	private TextView mTotalPrice;
	/**
	 * Both format strings are read once in the constructor and each is filled by String.format
	 * with a single price already formatted by StringUtils.formatPrice.
	 */
	private String mTotalPriceTitleFormat;
	private String mPerTotalPriceFormat;
	private DisplayImageOptions mOptions;

	public ShoppingCartAdapter(List<ProductModel> cartLists, Context context, TextView totalPrice) {
		this.mContext = context;
		this.mCartLists = cartLists;
		this.mTotalPrice = totalPrice;
		this.mInflater = LayoutInflater.from(mContext);
		this.mOptions = BaseApplication.getDisplayImageOption();
		
		mPerTotalPriceFormat = mContext.getResources().getString(R.string.product_per_total_price_format);
		mTotalPriceTitleFormat = mContext.getResources().getString(R.string.product_total_price_title_format);
	}

    @Override
    public int getCount() {
    	return this.mCartLists.size();
    }

    @Override
    public Object getItem(int position) {
		return mCartLists.get(position);
    }

    @Override
    public long getItemId(int position) {
    	return position;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	// Listeners are created once per inflated row and stored on the row as keyed tags, so a
    	// recycled row keeps its listeners and only their holder and position are updated below.
    	ItemButtonListener mListener;
    	CheckBoxChangeListener mCheckBoxChangeListener;
    	ViewHolder holder;
		final ProductModel mProductModel = mCartLists.get(position);
    	
    	if (convertView == null) {
    		
    	    mCheckBoxChangeListener = new CheckBoxChangeListener();
    		convertView = mInflater.inflate(R.layout.shoppingcart_good_item, null);
    		holder = new ViewHolder();
    		holder.goodsPhoto = (ImageView) convertView.findViewById(R.id.order_detail_good_photo);
    		holder.goodsDescription = (TextView) convertView.findViewById(R.id.order_detail_good_description);
    		holder.goodsPrice = (TextView) convertView.findViewById(R.id.order_detail_good_price);
    		holder.productNum = (TextView) convertView.findViewById(R.id.product_num);
    		holder.productNumReduce = (ImageButton) convertView.findViewById(R.id.product_num_reduce);
    		holder.perTotalPrice = (TextView) convertView.findViewById(R.id.product_per_total_price);
    		holder.GoodsCheck = (CheckBox) convertView.findViewById(R.id.good_check);
    		holder.productNumAdd = (ImageButton)convertView.findViewById(R.id.product_num_add);
    		
    		holder.GoodsCheck.setOnCheckedChangeListener(mCheckBoxChangeListener);
    		
			mListener = new ItemButtonListener();
			holder.productNumReduce.setOnClickListener(mListener);
			holder.productNumAdd.setOnClickListener(mListener);
			
			holder.goodsPhoto.setOnClickListener(mListener);
			holder.productNum.setOnClickListener(mListener);
    		convertView.setTag(holder);
			// Tags keyed by the checkbox and minus-button view IDs hold the listeners next to the
			// ViewHolder in the default tag; the else branch reads them back with the same keys.
			convertView.setTag(holder.GoodsCheck.getId(), mCheckBoxChangeListener);
    		convertView.setTag(holder.productNumReduce.getId(), mListener);
    	}else{
    		holder = (ViewHolder)convertView.getTag();
    		mListener = (ItemButtonListener)convertView.getTag(holder.productNumReduce.getId());
    		mCheckBoxChangeListener = (CheckBoxChangeListener)convertView.getTag(holder.GoodsCheck.getId());
    	}

		// Must run on every bind, not only on inflation, because a recycled row now shows a
		// different item and the listeners index mCartLists by this position.
		mListener.setViewHolder(holder);
		mListener.setPosition(position);
		
		// Set before setChecked further down, because setChecked fires onCheckedChanged when the
		// state changes and the listener must then write to the current item.
		mCheckBoxChangeListener.setPosition(position);
		
		// 商品图片路径
		String productPicUrl = "http://www.shop.example" + mProductModel.getProductTopShowImgUrls().split(";")[0];
		// The image path is the first entry of the semicolon-separated list, e.g. "/a.jpg;/b.jpg"
		// gives "/a.jpg", appended to a fixed base address.
		ImageLoader.getInstance().displayImage(productPicUrl, holder.goodsPhoto, mOptions);
		
		// 商品描述
		holder.goodsDescription.setText(mProductModel.getProductDescription());
		
		// 商品单价
		holder.goodsPrice.setText(StringUtils.formatPrice(mProductModel.getProductPrice()));
		
		// 商品数量
		holder.productNum.setText(String.valueOf(mProductModel.getProductNum()));
		
		// 总价
		holder.perTotalPrice.setText(String.format(mPerTotalPriceFormat, StringUtils.formatPrice(mProductModel.getPerTotalPrice())));
		
		// 复选框
		holder.GoodsCheck.setChecked(mProductModel.getIsChecked());
    	
		return convertView;
    }

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	private final class ViewHolder {
		public ImageView goodsPhoto;// 商品图片
		public TextView goodsDescription;// 商品描述
		public TextView goodsPrice;// 商品单价
		public TextView productNum;// 商品数量
		public ImageButton productNumReduce;
		public ImageButton productNumAdd;

		public TextView perTotalPrice;// 总价
		public CheckBox GoodsCheck;
	}
	
	//CheckBox事件监听器
	private class CheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener{
		/**
		 * Index into mCartLists of the item this row currently shows; reset on every bind.
		 */
		private int position;
		
		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			mCartLists.get(position).setChecked(isChecked);
			// The total is rebuilt from scratch over every item rather than adjusted by the
			// change, e.g. checked lines of 20.00 and 35.50 give 55.50.
			double mTotal = 0;
			
			for (int i = 0; i < mCartLists.size(); i++) {
				if (mCartLists.get(i).getIsChecked()) {
					mTotal += mCartLists.get(i).getPerTotalPrice();
				}
			}
			mTotalPrice.setText(String.format(mTotalPriceTitleFormat, StringUtils.formatPrice(mTotal)));
		}
		
	}
	
	// ItemButton按钮监听器
	private final class ItemButtonListener implements	View.OnClickListener {
		/**
		 * Used to read the quantity shown in the row, which is the value the plus and minus
		 * buttons start from.
		 */
		private ViewHolder holder;
		private int position;
			
		/**
		 * 设置ViewHolder
		 */
		public void setViewHolder(ViewHolder holder) {
			this.holder = holder;
		}
		
		/**
		 * 设置position
		 */
		public void setPosition(int position) {  
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			// 获取当前商品数量
			int number = Integer.valueOf(holder.productNum.getText().toString());
			// 当前商品对象
			ProductModel productModel = mCartLists.get(position);
			
			// The photo opens a detail screen, the quantity text opens the edit dialog, and the
			// two buttons step the count by one.
			switch (view.getId()) {
			case R.id.product_num:
				showDialog(productModel, number);
				break;
				
			case R.id.order_detail_good_photo:
				// Product IDs containing "@" open the supplier detail screen with every "@"
				// removed, e.g. "@12" becomes "12"; any other ID opens the product detail screen.
				if(mCartLists.size() > 0){
					Intent intent = new Intent();
					String productId = mCartLists.get(position).getProductId();
					if(!StringUtils.isEmpty(productId) && productId.contains("@")){
						intent.putExtra("carMaintainSuppliersId", productId.replace("@", ""));
						intent.setClass(mContext, CarMaintainSuppliersDetailActivity_.class);
					}else{
						intent.putExtra("productId", productId);
						intent.setClass(mContext, ProductDetailActivity.class);
					}  
					mContext.startActivity(intent);
				}
				break;
				
			// 商品数量-1
			case R.id.product_num_reduce:
				// Only counts above 1 are decremented, so the count never drops below 1 and a
				// press at 1 sends no request.
				if (number > 1) {
					number = number - 1;
					
					// 调用接口修改数量
					changeCartNum(productModel, productModel.getShoppingCartId(), number);
				}
				break;
				
			// 商品数量+1
			case R.id.product_num_add:
				// At 100 a press gives 101, which is clamped back to 100, and the request is still
				// sent with 100.
				number = number + 1;
				if (number > 100) {
					number = 100;
				}
				// 调用接口修改数量
				changeCartNum(productModel, productModel.getShoppingCartId(), number);
				break;
			}
		}
	}
	
	/**
	 * 改变商品数量
	 */
	private void changeCartNum(final ProductModel model, String shoppingCartId, final int productNum){
		// The callback updates the same model object captured here, so the change lands on that
		// item even if its row has been recycled.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("st_guID", shoppingCartId);
		params.put("st_buyNum", productNum);
		SoapUtils.callService("update_shoppingTrolley", params, new SoapUtils.WebServiceCallBack(){
			
			public void onSucceed(SoapObject result){
				if(result != null){
					// The first property of the reply is parsed as an integer and only 1 counts as
					// success; any other code leaves the model unchanged.
					int resultCode = Integer.valueOf(result.getProperty(0).toString());
					// 更新商品对象数量
					if(resultCode == 1){
						model.setProductNum(productNum);
						
						// 更新商品对象单项总价格
						model.setPerTotalPrice(model.getProductNum() * model.getProductPrice());
						
						// 更新商品数量和总价：按模型重绘，行可能已被复用给别的商品
						notifyDataSetChanged();
						
						// Same sum over checked items as the checkbox listener, now using the
						// updated line total.
						double mTotal = 0;
						for (int i = 0; i < mCartLists.size(); i++) {
							if (mCartLists.get(i).getIsChecked()) {
								mTotal += mCartLists.get(i).getPerTotalPrice();
							}
						}
						
						// 更新已选商品总价
						mTotalPrice.setText(String.format(mTotalPriceTitleFormat, StringUtils.formatPrice(mTotal)));
					}
				}
			}
			
			// A failed call leaves the model and the shown quantity unchanged.
			public void onFailure(String errorMsg){
				
			}
		});
	}
	
	/**
	 * Working count for the open quantity dialog; showDialog resets it to the row's quantity, and
	 * ButtonClickListener and mHandler change and display it.
	 */
	private int number = 0;
	/**
	 * Holds the most recently shown dialog; the positive-button handler dismisses through this
	 * field.
	 */
	private AlertDialog dialog;
	@SuppressLint("InflateParams")
	private void showDialog(final ProductModel model, int shopNum) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.shopping_cart_number_set_widget, null);
		// 减
		Button btnSub = (Button) view.findViewById(R.id.shopping_cart_set_num_sub);
		// 加
		Button btnAdd = (Button) view.findViewById(R.id.shopping_cart_set_num_add);
		// 输入框
		editText = (EditText) view.findViewById(R.id.shopping_cart_set_num_input);
		// Starts from the quantity that was displayed in the row when it was tapped.
		editText.setText(String.valueOf(shopNum));
		
		// 给两个按钮设置点击事件
		ButtonClickListener listener = new ButtonClickListener();
		btnSub.setOnClickListener(listener);
		btnAdd.setOnClickListener(listener);
		number = shopNum;
		
		// 初始化构建一个对话框
		dialog = new AlertDialog
				.Builder(mContext)
				.setView(view)
				.setPositiveButton("确定", null)
				.setNegativeButton("取消", null)
				.create();
		// The positive button only exists after show(), and giving it its own click listener keeps
		// the dialog open when the input is empty or zero.
		dialog.show();
		
		// 获得对话框中的确定按钮并给其设置点击事件
		Button positiveBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		positiveBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				// Empty input is ignored and zero shows a toast; both keep the dialog open, while
				// larger values are clamped to 100, e.g. 250 sends 100.
				if(!StringUtils.isEmpty(editText.getText().toString())){
					
					int inputNum = Integer.valueOf(editText.getText().toString());
					if(inputNum == 0){
						Toast.makeText(mContext, "至少买选一个吧~", Toast.LENGTH_SHORT).show();
					}else{
						if (inputNum > 100) {
							inputNum = 100;
						} 
						changeCartNum(model, model.getShoppingCartId(), inputNum);
						dialog.dismiss();
					}
				}
			}
		});
		
		// 给EditText的文本变化设置监听
		editText.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
				
			}

			// Empty text is allowed so the user can retype; a value above 100, or text
			// Integer.valueOf cannot parse, is replaced with "100", which fires this watcher once
			// more and then passes.
			public void afterTextChanged(Editable s) {
				// 输入框被清空时允许用户重新输入
				if (StringUtils.isEmpty(s.toString())) {
					return;
				}
				try {
					int inputNum = Integer.valueOf(s.toString());
					if (inputNum > 100) {
						editText.setText(String.valueOf(100));
					}
				} catch (NumberFormatException e) {
					editText.setText(String.valueOf(100));
				}
			}
		});
	}
	
	/**
	 * Input box of the most recently shown dialog, shared by its positive button, its text watcher
	 * and mHandler.
	 */
	private EditText editText;
	
	/**
	 * 按钮监听器
	 */
	private final class ButtonClickListener implements View.OnClickListener {

		/**
		 * Minus stops at 1; plus has no limit here, because the clamp to 100 happens in mHandler
		 * before display.
		 */
		public void onClick(View v) {
			// 如果点击了-号按钮就对数量作减
			if (v.getId() == R.id.shopping_cart_set_num_sub) {
				if (number > 1) {
					number--;
				}
			}
			// 如果点击了+按钮就对数量作加
			else if (v.getId() == R.id.shopping_cart_set_num_add) {
				number++;
			}
			// Message 1 is the only one mHandler handles; it writes the count into the input box.
			mHandler.sendMessage(mHandler.obtainMessage(1));
		}
	}
	
	/**
	 * Created without a Looper argument, so it runs on the thread that constructs the adapter.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// The clamp is stored back into number, e.g. 100 plus one press gives 101, then
				// 100 is kept and shown.
				if (number > 100) {
					number = 100;
				}
				editText.setText(String.valueOf(number));
			}
		};
	};
}
