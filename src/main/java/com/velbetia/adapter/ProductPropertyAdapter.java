/*
 * Builds a row for one product property read from a JSON object with "Key" and "Value" fields: the
 * key becomes a label and the value a single pre-checked radio button added to a flow layout.
 * Though shaped like an adapter, it extends nothing, and each call renders the object given to the
 * constructor regardless of position.
 */
package com.velbetia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.util.StringUtils;
import com.velbetia.util.UIHelper;
import com.velbetia.view.FlowRadioGroup;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductPropertyAdapter{
	
	private Context mContext;
	private JSONObject mObject;
	
	public ProductPropertyAdapter(Context mContext, JSONObject mObject) {
		this.mContext = mContext;
		this.mObject = mObject;
	}

	public View getView(int position, View convertView, ViewGroup groupParent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.propetry_list_item, null);
			viewHolder.propertyKey = (TextView) convertView.findViewById(R.id.product_property_key);
			viewHolder.radioGroup = (FlowRadioGroup) convertView.findViewById(R.id.radiogroup);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		try {
			// getString throws JSONException when "Key" or "Value" is absent; the catch only logs
			// it and the row is returned as filled so far. An empty key leaves the row's content
			// unset.
			if (!StringUtils.isEmpty(mObject.getString("Key"))) {
				viewHolder.propertyKey.setText(mObject.getString("Key"));
				RadioButton rb = new RadioButton(mContext);
				rb.setBackgroundResource(R.drawable.product_detail_property_bg);
				// A transparent button drawable hides the radio circle, leaving only the
				// background drawable and the text.
				rb.setButtonDrawable(android.R.color.transparent);
				rb.setPadding(UIHelper.dip2px(mContext, 8), UIHelper.dip2px(mContext, 8), UIHelper.dip2px(mContext, 8), UIHelper.dip2px(mContext, 8));
				rb.setText(mObject.getString("Value"));
				rb.setChecked(true);
				// Wrap-content size lets the flow layout place each button by its own measured
				// width.
				RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
				viewHolder.radioGroup.addView(rb, lp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return convertView;
	}
	
	static class ViewHolder{
		TextView propertyKey;
		FlowRadioGroup radioGroup;
	}

}
