/*
 * Comment tab for a maintenance item. initView finds the empty-state text view and initData sets
 * it to 暂无评价; no comment data is loaded.
 */
package com.velbetia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.base.BaseFragment;

/**
 * 保养项目评价标签页：该项目还没有评价来源，显示暂无评价
 */
public class MaintainCommentFragment extends BaseFragment {
	private TextView mNoComment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_maintain_comment, container, false);
	}

	@Override
	protected void initView(View view) {
		mNoComment = (TextView) view.findViewById(R.id.maintain_comment_empty);
	}

	@Override
	protected void initData() {
		mNoComment.setText("暂无评价");
	}
}
