/*
 * Builds the claim-documents list shown in an expandable list: setdata turns a shared pool of
 * document names into one list per accident type, and setadapter hands the titles and those lists
 * to ChexianListAdapter. onCreateView must call setdata before setadapter, since the adapter is
 * built from the two arrays setdata fills. Group and child clicks only ask the adapter to redraw
 * and leave expanding to the list.
 */
package com.velbetia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;

import com.velbetia.R;
import com.velbetia.adapter.ChexianListAdapter;

public class ChexianLipeiCailiaoFragment extends Fragment {
	ExpandableListView expandableListView;
	private ChexianListAdapter mAdapter;
	private String[] group_title_arry;
	private String[][] child_text_array;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chexian_cailiao_layout,
				container, false);
		expandableListView = (ExpandableListView) view
				.findViewById(R.id.mEList);
		// Passing null removes the list's default expand arrow.
		expandableListView.setGroupIndicator(null);
		setdata();
		setadapter(expandableListView);
		return view;

	}

	private void setdata() {
		// 1-based indexes into s for each group's required documents
		int select[][] = { { 1, 2, 3, 4, 5, 6, 7 },
				{ 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 },
				{ 1, 2, 3, 4, 5, 6, 7 },
				{ 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14 },
				{ 1, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25 } };
		group_title_arry = new String[] { "单方肇事无人伤", "单方肇事含人伤", "双方肇事车损",
				"双方肇事车损涉及人伤", "盗抢险案件" };
		String s[] = { "索赔申请书", "驾驶证(正、副本)", "行驶证(正、副本)", "交通事故证明",
				"交通事故赔偿调解书、法院判决书（如有诉讼）", "修车发票、施救费及相关费用票据原件",
				"赔款收据及身份证", "诊断证明、病历、医疗发票原件及清单", "交通事故伤残鉴定书", "户籍证明",
				"交通事故死亡证明", "被抚养人及家庭关系证明", "伤者及护理人员工资证明", "保单正本",
				"机动车辆盗抢立(破)案表", "行驶证原件", "车辆登记证书原件", "附加费证原件(破)案表",
				"购车发票原件(破)案表", "整套车钥匙(原车配)(破)案表", "县级上刑侦部门未破获证明(破)案表",
				"养路费报停证明(破)案表", "权益转让书(破)案表", "被保险人营业执照或身份证复印件(破)案表",
				"其他相关材料(破)案表" };
		// Each row is as long as its select row, so no group shows blank rows.
		String child_array[][] = new String[5][];

		// The loop runs over the titles, so select and child_array need at least five rows, and a
		// select value of 0 or above 25 would throw. For example, the last group starts {1, 14},
		// giving s[0] and then s[13], which is 保单正本.
		for (int i = 0; i < group_title_arry.length; i++) {
			child_array[i] = new String[select[i].length];
			for (int j = 0; j < select[i].length; j++) {
				child_array[i][j] = s[select[i][j] - 1];
			}
		}
		child_text_array = child_array;
	}

	private void setadapter(ExpandableListView expandableListView) {
		mAdapter = new ChexianListAdapter(getActivity(), group_title_arry,
				child_text_array);
		// The adapter keeps the arrays built in setdata, and both click listeners below reuse this
		// same adapter.
		expandableListView.setAdapter(mAdapter);

		expandableListView
				.setOnGroupClickListener(new OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Returning false lets the list still expand or collapse the group after
						// the redraw request.
						mAdapter.notifyDataSetChanged();
						return false;
					}
				});

		expandableListView.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Returning false leaves child clicks to any default handling.
				mAdapter.notifyDataSetChanged();
				return false;
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
