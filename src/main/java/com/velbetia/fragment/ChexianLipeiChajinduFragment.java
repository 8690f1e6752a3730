/*
 * Shows five insurer entries and opens ChexianLipeiWebviewActivity for whichever one is tapped,
 * passing a code under the extra key keyword. init wires each entry to this fragment's onClick,
 * which maps the tapped view's id to a code from 1 to 5. All clicks share one Bundle field, so
 * each click overwrites keyword before the bundle's entries go into a fresh Intent.
 */
package com.velbetia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velbetia.R;
import com.velbetia.activity.ChexianLipeiWebviewActivity;

public class ChexianLipeiChajinduFragment extends Fragment implements
		OnClickListener {
	LinearLayout pingan = null;
	LinearLayout dadi = null;
	LinearLayout yangguang = null;
	LinearLayout renbao = null;
	LinearLayout taipingyang = null;
	/**
	 * Reused by every click; only the keyword entry is ever set, so it always holds the latest
	 * code.
	 */
	Bundle b=new Bundle();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chexian_chajindu_layout,
				container, false);
		init(view);
		return view;
	}

	/**
	 * Each lookup assumes the layout has that id; a missing one would make the setOnClickListener
	 * calls below throw.
	 */
	private void init(View view) {
		pingan = (LinearLayout) view.findViewById(R.id.cx_chajindu_pingan);
		dadi = (LinearLayout) view.findViewById(R.id.cx_chajindu_dadi);
		yangguang = (LinearLayout) view
				.findViewById(R.id.cx_chajindu_yangguang_caichan);
		renbao = (LinearLayout) view.findViewById(R.id.cx_chajindu_renbao);
		taipingyang = (LinearLayout) view
				.findViewById(R.id.cx_chajindu_taipingyang);
		pingan.setOnClickListener(this);
		dadi.setOnClickListener(this);
		yangguang.setOnClickListener(this);
		renbao.setOnClickListener(this);
		taipingyang.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent i=new Intent();
		// The codes follow the order of the fields: pingan 1, dadi 2, yangguang 3, renbao 4,
		// taipingyang 5. A view id outside these five entries starts nothing.
		switch (v.getId()) {
		case R.id.cx_chajindu_pingan:
			b.putString("keyword", "1");
			i.putExtras(b);
			i.setClass(getActivity(), ChexianLipeiWebviewActivity.class);
			startActivity(i);
			break;
		case R.id.cx_chajindu_dadi:
			b.putString("keyword", "2");
			i.putExtras(b);
			i.setClass(getActivity(), ChexianLipeiWebviewActivity.class);
			startActivity(i);
			break;
		case R.id.cx_chajindu_yangguang_caichan:
			b.putString("keyword", "3");
			i.putExtras(b);
			i.setClass(getActivity(), ChexianLipeiWebviewActivity.class);
			startActivity(i);
			break;
		case R.id.cx_chajindu_renbao:
			b.putString("keyword", "4");
			i.putExtras(b);
			i.setClass(getActivity(), ChexianLipeiWebviewActivity.class);
			startActivity(i);
			break;
		case R.id.cx_chajindu_taipingyang:
			b.putString("keyword", "5");
			i.putExtras(b);
			i.setClass(getActivity(), ChexianLipeiWebviewActivity.class);
			startActivity(i);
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
