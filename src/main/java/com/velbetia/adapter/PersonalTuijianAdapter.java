/*
 * Lists the users someone has referred. Each row shows the user name, masked when it is 11
 * characters long, and a state: not registered, registered without an order, or ordered with the
 * amount spent. getView reuses row holders and rebuilds every text on each bind.
 */
package com.velbetia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.model.UserModel;
import com.velbetia.util.StringUtils;

import java.util.List;

public class PersonalTuijianAdapter extends BaseAdapter {

	private Context mContext;
	private List<UserModel> mUserModels;
	public PersonalTuijianAdapter(Context context, List<UserModel> userModels) {
		mContext = context;
		mUserModels = userModels;
	}

	@Override
	public int getCount() {
		return mUserModels.size();
	}

	@Override
	public Object getItem(int position) {
		return mUserModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_personal_tuijian_list_item, null);
			viewHolder.referencePhone = (TextView) convertView.findViewById(R.id.activity_personal_tuijian_list_item_referencePhone);
			viewHolder.referenceState = (TextView) convertView.findViewById(R.id.activity_personal_tuijian_list_item_referenceState);
			viewHolder.consumeInfo = (TextView) convertView.findViewById(R.id.activity_personal_tuijian_list_item_consumeInfo);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		UserModel userModel = mUserModels.get(position);
		// For example, "13812345678" becomes "138" + "****" + "5678", keeping the first three and
		// last four characters.
		String phone = userModel.getUserName();
		// Only 11-character names are masked; any other name is shown as it is.
		if(phone.length()==11){
			// 隐藏手机号中间四位
			viewHolder.referencePhone.setText(phone.substring(0, 3)+"****"+phone.substring(7, phone.length()));
		}else{
			viewHolder.referencePhone.setText(phone);
		}
			// Cleared on every bind so a recycled row never keeps an amount from an earlier
			// referred user.
			viewHolder.consumeInfo.setText("");
			// A registerState of -1 means not registered; any other value goes on to the order
			// check, where an isFirstOrder of 0 means no order yet.
			if(userModel.getRegisterState()==-1){
				viewHolder.referenceState.setText("未注册");
			}else{
				if(userModel.getIsFirstOrder()==0){
					viewHolder.referenceState.setText("未下单");
				}else{
					viewHolder.referenceState.setText("已下单");
					// consumeInfo is filled only in this branch (cleared above). The amount is
					// coloured through an HTML font tag rendered by Html.fromHtml.
					String cousume="已消费<font color='#f4502b'>"+StringUtils.formatDouble(userModel.getConsumeMoney())+"</font>元";
					viewHolder.consumeInfo.setText(Html.fromHtml(cousume));
				}
			}
		
		return convertView;
	}

	static class ViewHolder {
		TextView referencePhone;
		TextView referenceState;
		TextView consumeInfo;
	}

}
