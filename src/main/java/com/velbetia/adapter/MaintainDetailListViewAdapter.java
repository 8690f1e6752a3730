/*
 * Feeds a ListView with one row per entry of maintainProjectLists, pairing each row with the
 * ProductModel at the same index in cartLists. getView inflates or recycles a row, caches its
 * views in a ViewHolder and its two listeners as keyed view tags, and repoints both listeners at
 * the current position before filling in check state, image and text. The check-box listener
 * writes the checked state back into cartLists, so selection lives in the models and survives row
 * recycling. The change button starts ProductListActivity for a result carrying the row position.
 * Only the row whose index equals listItemTitleFlag shows the title layout.
 */
package com.velbetia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velbetia.R;
import com.velbetia.activity.ProductListActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.ProductModel;

import java.util.List;

//设置listview的adapter
public class MaintainDetailListViewAdapter extends BaseAdapter{
	
	private Activity mActivity = null;
	
	private List<ProductModel> cartLists;
	
	private List<String> maintainProjectLists;
	
	/**
	 * Index of the row whose title header is shown; a value of -1 matches no position, so no
	 * header appears.
	 */
	private int listItemTitleFlag = -1;
	
	private LayoutInflater mInflater = null;
	
	public MaintainDetailListViewAdapter(Activity activity,List<ProductModel> cartLists,List<String> maintainProjectLists, int listItemTitleFlag) {   
        
    	mActivity = activity;
    	this.cartLists = cartLists;
    	this.maintainProjectLists = maintainProjectLists;
    	this.listItemTitleFlag = listItemTitleFlag;
    	
    	this.mInflater = LayoutInflater.from(mActivity);
    }

	public int getCount() {

        // The row count comes from the project names, yet getView also reads cartLists at the same
        // index, so cartLists must hold at least as many entries.
        return maintainProjectLists.size();
    }
    
	public Object getItem(int position) {
        
        return maintainProjectLists.get(position);
    }

    public long getItemId(int position) {
        
        return position;
    }
    
    public View getView(final int position, View convertView, ViewGroup parent) {
    	
    	ViewHolder holder=null;
    	
    	ItemButtonListener listener = null;
    	
    	CheckBoxChangeListener listener2 = null;
    	
    	// Read before any view work; an index past the end of cartLists throws here.
    	ProductModel cartGoods = cartLists.get(position);
    	
        if (convertView == null) {

        	convertView = mInflater.inflate(R.layout.maintai_detail_list_item,null);
            
            holder = new ViewHolder();
            
            holder.itemTitleLayout = ((LinearLayout)convertView.findViewById(R.id.item_title_layout));
            
            holder.GoodsCheck = ((CheckBox)convertView.findViewById(R.id.item_checkbox));
            
            holder.goodsPhoto = ((ImageView)convertView.findViewById(R.id.goods_photo));
            
            holder.maintainPeoject = ((TextView)convertView.findViewById(R.id.maintain_project_text));
            
            holder.goodsDescription = ((TextView)convertView.findViewById(R.id.goods_description));
            
            holder.goodsPrice = ((TextView)convertView.findViewById(R.id.price_text));
            
            holder.goodsChange = ((TextView)convertView.findViewById(R.id.goods_change));
            
            listener = new ItemButtonListener();
            holder.goodsChange.setOnClickListener(listener);
            
            listener2 = new CheckBoxChangeListener ();
            holder.GoodsCheck.setOnCheckedChangeListener(listener2);
            
            // The holder goes in the default tag and each listener is stored under its own view's
            // ID as key, so a recycled row gets back all three without new lookups or allocations.
            convertView.setTag(holder);
            convertView.setTag(holder.goodsChange.getId(), listener);
            convertView.setTag(holder.GoodsCheck.getId(), listener2);
            
        }else {
        			
	    	holder = (ViewHolder)convertView.getTag();
	    	
	    	listener = (ItemButtonListener)convertView.getTag(holder.goodsChange.getId());
	    	
	    	listener2 = (CheckBoxChangeListener)convertView.getTag(holder.GoodsCheck.getId());
	    }
        
        // A recycled row still carries listeners set for its previous position, so they are
        // repointed on every call; without this a tap or check change would act on the row the
        // view showed before.
        listener.setViewHolder(holder);
        listener.setPosition(position);
        listener2.setPosition(position);
        
        // Example: with listItemTitleFlag 2, only the third row shows its header; every other row
        // hides it with GONE so it takes no space.
        if (listItemTitleFlag == position) {
        	
			holder.itemTitleLayout.setVisibility(View.VISIBLE);
        }else {
        	
        	holder.itemTitleLayout.setVisibility(View.GONE);
        }
        
        //显示商品的选中状态
        holder.GoodsCheck.setChecked(cartGoods.getIsChecked());
        
        // The image address is a fixed host prefix joined with the product's relative path.
        ImageLoader.getInstance().displayImage("http://www.autoparts.example" + cartGoods.getProductImgUrl()
				, holder.goodsPhoto,BaseApplication.getDisplayImageOption());
                                
        holder.maintainPeoject.setText(
        		maintainProjectLists.get(position));
        
        holder.goodsDescription.setText(cartGoods.getProductDescription());
        
        holder.goodsPrice.setText("￥" + cartGoods.getProductPrice());
        		
        return convertView;
    }
	
	//优化的另一个技巧
    private static final class ViewHolder {
    	
    	LinearLayout itemTitleLayout;
    	
    	CheckBox GoodsCheck;
    	
        ImageView goodsPhoto;
        
        TextView maintainPeoject;
        
        TextView goodsDescription;
        
        TextView goodsPrice;
        
        TextView goodsChange;
    }
    
    /**
     * Click handler for the row's change button, one instance per row view; its position is reset
     * on each getView.
     */
    private final class ItemButtonListener implements View.OnClickListener {

    	private int position;
        
        private ViewHolder holder;
        
    	public void setViewHolder(ViewHolder holder) {
    		
			this.holder = holder;
		}
    	
    	public void setPosition(int position) {
    		
    		this.position = position;
    	}

		public void onClick(View v) {
			
			// Only the change button's ID is handled; clicks from any other view do nothing.
			switch (v.getId()) {
			//更换商品
			case R.id.goods_change:
				
                Toast.makeText(mActivity, "点击了更换按钮" + position, Toast.LENGTH_SHORT).show();
                
                Intent intent = new Intent();
                
                intent.setClass(mActivity, ProductListActivity.class);
                
                // The extras carry the tapped row's index and a flag of 1, and the result returns
                // to mActivity under request code 1.
                intent.putExtra("position", position);
                
                intent.putExtra("toGetChangeGoodsFlag", 1);
                
                mActivity.startActivityForResult(intent, 1);
                
				break;
			}
		}
    }
    
    /**
     * Stores the check box's new state into cartLists at the row's current position.
     */
    private class CheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {

    	private int position;

    	public void setPosition(int position) {
    		
			this.position = position;
		}

		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			
			cartLists.get(position).setChecked(isChecked);
		}
    }
}
