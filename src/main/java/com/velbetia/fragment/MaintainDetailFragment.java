/*
 * Detail tab for a maintenance item. It reads mileage, amount, part price and labour hours from
 * the Intent that started the host activity and writes each value, with its label, into its own
 * TextView.
 */
package com.velbetia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.base.BaseFragment;

/**
 * 保养项目详情标签页：显示所在页面传来的保养里程、用量、配件费和工时
 */
public class MaintainDetailFragment extends BaseFragment {
	private TextView mMeterNum;
	private TextView mComponentNum;
	private TextView mComponentPrice;
	private TextView mHourPayment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_maintain_detail, container, false);
	}

	@Override
	protected void initView(View view) {
		mMeterNum = (TextView) view.findViewById(R.id.maintain_detail_meter_num);
		mComponentNum = (TextView) view.findViewById(R.id.maintain_detail_component_num);
		mComponentPrice = (TextView) view.findViewById(R.id.maintain_detail_component_price);
		mHourPayment = (TextView) view.findViewById(R.id.maintain_detail_hour_payment);
	}

	@Override
	protected void initData() {
		// Values come from the activity's Intent, not from fragment arguments, so the activity
		// must be started with meterNum as an int, componentNum as a String, and componentPrice
		// and hourPayment as doubles.
		Intent intent = getActivity().getIntent();
		// A missing numeric extra shows as zero, for example 配件费：￥0.0 for a double; a missing
		// componentNum shows the text null.
		mMeterNum.setText("保养里程：" + intent.getIntExtra("meterNum", 0) + "公里");
		mComponentNum.setText("用量：" + intent.getStringExtra("componentNum"));
		mComponentPrice.setText("配件费：￥" + intent.getDoubleExtra("componentPrice", 0));
		mHourPayment.setText("工时：" + intent.getDoubleExtra("hourPayment", 0) + "小时");
	}
}
