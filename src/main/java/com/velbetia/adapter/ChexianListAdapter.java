/*
 * Shows an expandable list whose group titles come from a String array and whose children for each
 * group come from the row of a 2D array at the same index. getGroupView builds a new view on every
 * call. When group 0's title is one of four flag strings, it inflates a header with an image and
 * two buttons, and settop picks the image and the dial target from that flag. Every other group
 * gets a category row, where set fills and reveals the extra labels only for titles it knows. The
 * widget fields are shared scratch state: each getGroupView call overwrites them just before
 * settop or set reads them.
 */
package com.velbetia.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.activity.ChexianBaojiaMainActivity;

public class ChexianListAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private String[] group_title_arry;
	private String[][] child_text_array;
	/**
	 * These hold widgets of the view being built at this moment. settop and set read them, so they
	 * only point at the right row straight after getGroupView assigns them.
	 */
	private ImageView pictureTop;
	private TextView daFenlei=null;
	private TextView daBeizhu=null;
	private TextView group_title=null;
	private Button liJiBaoJia=null;
	private Button dianHuaZiXun=null;
	
	/**
	 * The arrays are kept as given. child_text needs at least as many rows as group_title has
	 * entries, because the child methods index it by group position.
	 */
	public ChexianListAdapter(Context mContext,String[] group_title,String[][] child_text){
		this.mContext=mContext;
		this.group_title_arry=group_title;
		this.child_text_array=child_text;
	}
	
	public int getGroupCount() {
		return group_title_arry.length;
	}

	public Object getGroup(int groupPosition) {
		// A null or zero-length title comes back as null rather than as the string itself.
		return (group_title_arry[groupPosition]!=null&&group_title_arry[groupPosition].length()!=0)?group_title_arry[groupPosition]:null;
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public int getChildrenCount(int groupPosition) {
		// A group whose row is empty has no children, while a null row throws here.
		return child_text_array[groupPosition].length;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return (child_text_array[groupPosition][childPosition]!=null&&child_text_array[groupPosition][childPosition].length()!=0)?child_text_array[groupPosition][childPosition]:null;
	}

	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are only the index within the group, so children at the same index in
		// different groups share an id.
		return childPosition;
	}

	public boolean hasStableIds() {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		// Because the position test comes first, only group 0's title is checked against the
		// flags. That title must be non-null whenever group 0 is drawn. convertView is never
		// reused.
		if(groupPosition==0&&(group_title_arry[0].equals("flg0")||group_title_arry[0].equals("flg1")||group_title_arry[0].equals("flg2")||group_title_arry[0].equals("flg3"))){
			LinearLayout liner= (LinearLayout)LinearLayout.inflate(mContext, R.layout.chexian_exlistview_top, null);
			pictureTop=(ImageView)liner.findViewById(R.id.chexian_exlistview_top);
			liJiBaoJia=(Button)liner.findViewById(R.id.chexian_exlistview_top_button1);
			dianHuaZiXun=(Button)liner.findViewById(R.id.chexian_exlistview_top_button2);
			
			// settop must run after the three fields above are assigned, since it sets the image
			// and the call listener on them.
			settop();
			// Whatever the flag, this button opens the quote activity.
			liJiBaoJia.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) 
				{
					Intent intent=new Intent();
					intent.setClass(mContext, ChexianBaojiaMainActivity.class);
					mContext.startActivity(intent);
				}
			});
						return liner;
		}	
		else{
		// Groups other than the flagged header inflate a category row. Both extra labels start
		// hidden and only set can make them visible again.
		LinearLayout liner= (LinearLayout)LinearLayout.inflate(mContext, R.layout.chexian_exlistview_category,null);
		daFenlei=(TextView)liner.findViewById(R.id.listview_category_textview1);
		daBeizhu=(TextView)liner.findViewById(R.id.listview_category_textview2);
		group_title=(TextView)liner.findViewById(R.id.text_pinapao);
		daFenlei.setVisibility(View.GONE);
		daBeizhu.setVisibility(View.GONE);
				
		set(groupPosition);
		group_title.setText(group_title_arry[groupPosition]);
			
		return liner;
		}
	}
	
	/**
	 * Each flag gets its own header drawable and its own number, which ACTION_CALL dials directly,
	 * so the app needs the call-phone permission. An unmatched flag leaves the image and the
	 * button untouched.
	 */
	private void settop(){
		if(group_title_arry[0].equals("flg0")){
			pictureTop.setImageResource(R.drawable.chexian_exlistview_top1);
			dianHuaZiXun.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) 
				{
					Intent is=new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000001"));
					mContext.startActivity(is);
				}
			});
		}
		else if(group_title_arry[0].equals("flg1")){
			pictureTop.setImageResource(R.drawable.chexian_exlistview_top2);
			dianHuaZiXun.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) 
				{
					Intent is=new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000002"));
					mContext.startActivity(is);
				}
			});
		}
		else if(group_title_arry[0].equals("flg2")){
			pictureTop.setImageResource(R.drawable.chexian_exlistview_top3);
			dianHuaZiXun.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) 
				{
					Intent is=new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
					mContext.startActivity(is);
				}
			});
		}
		else if(group_title_arry[0].equals("flg3")){
			pictureTop.setImageResource(R.drawable.chexian_exlistview_top4);
			dianHuaZiXun.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) 
				{
					Intent is=new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000003"));
					mContext.startActivity(is);
				}
			});
		}
	}

	/**
	 * Titles are matched exactly. The first three titles set and show both labels. The others set
	 * only the first label and leave the second hidden. An unlisted title leaves both labels
	 * hidden. The match includes inner spaces, such as the two spaces in one title.
	 */
	private void set(int groupPosition){
	 								
		if(group_title_arry[groupPosition].equals("交强险")){				//车险种类
			daFenlei.setText("必须险");
			daBeizhu.setText("（国家规定必须买的险种）");
			daFenlei.setVisibility(View.VISIBLE);
			daBeizhu.setVisibility(View.VISIBLE);
		}
		else if(group_title_arry[groupPosition].equals("商业第三方责任险")){
			daFenlei.setText("基本险");
			daBeizhu.setText("（车主自助选择购买，保险公司不能强制要求购买）");
			daFenlei.setVisibility(View.VISIBLE);
			daBeizhu.setVisibility(View.VISIBLE);
		}
		else if(group_title_arry[groupPosition].equals("玻璃单独破损险")){
			daFenlei.setText("附加险");
			daBeizhu.setText("（不可以单独购买，必须先购买对应的基本险）");
			daFenlei.setVisibility(View.VISIBLE);
			daBeizhu.setVisibility(View.VISIBLE);
		}
		else if(group_title_arry[groupPosition].equals("传统理赔流程")){			//理赔流程
			daFenlei.setText("快——简单快赔");
			daFenlei.setVisibility(View.VISIBLE);
		}
		else if(group_title_arry[groupPosition].equals("纯车损案件")){
			daFenlei.setText("易——上门代收索赔资料和人伤安心理赔服务");
			daFenlei.setVisibility(View.VISIBLE);
		}
		else if(group_title_arry[groupPosition].equals("免费救援服务")){
			daFenlei.setText("免——免费道路救援");
			daFenlei.setVisibility(View.VISIBLE);
		}
		else if(group_title_arry[groupPosition].equals("闪赔步步快")){
			daFenlei.setText("快——“闪陪”");
			daFenlei.setVisibility(View.VISIBLE);
		}
		else if(group_title_arry[groupPosition].equals("故障车辆免费救援")){		
			daFenlei.setText("免——免费救援两不限");
			daFenlei.setVisibility(View.VISIBLE);
		}
		else if(group_title_arry[groupPosition].equals("全国通赔、理赔无限制")){
			daFenlei.setText("全——理赔无限制");
			daFenlei.setVisibility(View.VISIBLE);
		}
		else if(group_title_arry[groupPosition].equals("服务业务")){			//服务优势
			daFenlei.setText("7×24小时全天候保险服务");
			daFenlei.setVisibility(View.VISIBLE);	
		}
		else if(group_title_arry[groupPosition].equals("道路救援  免费无限次")){
			daFenlei.setText("三项专属服务");
			daFenlei.setVisibility(View.VISIBLE);
		}
		else if(group_title_arry[groupPosition].equals("省心-快速定损")){
			daFenlei.setText("特色服务");
			daFenlei.setVisibility(View.VISIBLE);
		}
		else if(group_title_arry[groupPosition].equals("车险“快易赔”服务")){
			daFenlei.setText("快——理赔一站式");
			daFenlei.setVisibility(View.VISIBLE);
		}
		else if(group_title_arry[groupPosition].equals("全国通赔")){
			daFenlei.setText("易——车险理赔管家");
			daFenlei.setVisibility(View.VISIBLE);
		}
		else if(group_title_arry[groupPosition].equals("全国7*24小时非事故道路五项救援服务")){
			daFenlei.setText("免——免费救援乐无忧");
			daFenlei.setVisibility(View.VISIBLE);
		}
		else if(group_title_arry[groupPosition].equals("报案受理")){
			daFenlei.setText("省——基础服务承诺事项");
			daFenlei.setVisibility(View.VISIBLE);
		}
	}
	
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		// A new child row is inflated every time, and convertView is ignored.
		RelativeLayout liner= (RelativeLayout)RelativeLayout.inflate(mContext, R.layout.chexian_exlistview_child, null);
		TextView child_text=(TextView)liner.findViewById(R.id.child_text);
		// Only null hides the text. An empty string is shown as blank text, even though getChild
		// reports it as null.
		if(child_text_array[groupPosition][childPosition]==null)
		{
			child_text.setVisibility(View.GONE);
		}
		else
		child_text.setText(child_text_array[groupPosition][childPosition]);
		return liner;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
