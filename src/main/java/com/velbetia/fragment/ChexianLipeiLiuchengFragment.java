/*
 * Shows the claim-process steps as seven tappable labels and opens a popup with a step's title and
 * explanation when one is tapped. onCreateView inflates the layout into the view field, then init
 * looks the labels up in it and setdata fills popData, so init must not run before the inflate.
 * onClick picks a popData row by the tapped id and shows it through a new PopwindowAdapter
 * anchored on that label.
 */
package com.velbetia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.adapter.PopwindowAdapter;

public class ChexianLipeiLiuchengFragment extends Fragment implements
		OnClickListener {
	private TextView lc1, lc2, lc3, lc4, lc5, lc61, lc62;
	/**
	 * Five rows of {title, text}, with row 0 belonging to lc1 through row 4 belonging to lc5.
	 */
	private String popData[][];
	/**
	 * Set in onCreateView and read by init, which finds the labels inside it.
	 */
	View view = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.chexian_liucheng_layout, container,
				false);
		init();
		setdata();
		return view;
	}

	private void init() {
		lc1 = (TextView) view.findViewById(R.id.lc1);
		lc2 = (TextView) view.findViewById(R.id.lc2);
		lc3 = (TextView) view.findViewById(R.id.lc3);
		lc4 = (TextView) view.findViewById(R.id.lc4);
		lc5 = (TextView) view.findViewById(R.id.lc5);
		lc61 = (TextView) view.findViewById(R.id.lc61);
		lc62 = (TextView) view.findViewById(R.id.lc62);
		lc1.setOnClickListener(this);
		lc2.setOnClickListener(this);
		lc3.setOnClickListener(this);
		lc4.setOnClickListener(this);
		lc5.setOnClickListener(this);
		lc61.setOnClickListener(this);
		lc62.setOnClickListener(this);

	}

	private void setdata() {
		// Rebuilt on every onCreateView, replacing the previous array.
		popData = new String[][] {
				{
						"1.出险报案",
						"发生保险事故后，请您拨打保险公司客服电话，保险公司客服人员会告诉您理赔所需要的单证，并进行相应的理赔引导。" },
				{
						"2.现场勘查",
						"保险公司理赔服务人员接到报案电话后，会立即赶到事故现场，进行事故勘查和处理，和事主商定损失额度和维修方式。\n\n同时初步收集理赔相关的证据材料，并提醒您保存理赔所需的单证。若事主因伤在医院治疗，理赔人员将去医院与您沟通协商" },
				{ "3.提交理赔申请",
						"准备好理赔理赔所需要的单证后，可到当地保险公司柜台申请办理理赔。\n\n对于当地没有理赔网点或者到柜台申请不方便的用户，部分公司支持将理赔申请材料邮寄至保险公司进行理赔。" },
				{ "4.理赔审核", "保险公司接收理赔材料后，进行理赔调查及审核。" },
				{
						"5.理赔决定",
						"审核过后，保险公司会及时作出理赔决定。决定赔付的，将发送赔付通知，并通过银行转账或现金等方式支付保险金。\n\n决定不予赔付的，将发送拒赔通知，并退还相应的申请材料。" } };
	}

	@Override
	public void onClick(View v) {
		// A new popup helper is built per tap, and ids not listed here show nothing.
		switch (v.getId()) {
		case R.id.lc1:
			PopwindowAdapter pop1 = new PopwindowAdapter(getActivity(),
					popData[0]);
			pop1.showPop(v);
			break;
		case R.id.lc2:
			PopwindowAdapter pop2 = new PopwindowAdapter(getActivity(),
					popData[1]);
			pop2.showPop(v);
			break;
		case R.id.lc3:
			PopwindowAdapter pop3 = new PopwindowAdapter(getActivity(),
					popData[2]);
			pop3.showPop(v);
			break;
		case R.id.lc4:
			PopwindowAdapter pop4 = new PopwindowAdapter(getActivity(),
					popData[3]);
			pop4.showPop(v);
			break;
		case R.id.lc5:
			PopwindowAdapter pop5 = new PopwindowAdapter(getActivity(),
					popData[4]);
			pop5.showPop(v);
			break;
		case R.id.lc61:
		// Both labels fall through to one branch and show the fifth row, the same content as lc5.
		case R.id.lc62:
			PopwindowAdapter pop7 = new PopwindowAdapter(getActivity(),
					popData[4]);
			pop7.showPop(v);
			break;

		default:
			break;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
