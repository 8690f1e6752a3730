/*
 * Lists product reviews, one row per comment, showing the reviewer's name with its middle
 * characters hidden, a star rating, a date and the text. Rows are recycled through a ViewHolder
 * kept in the view's tag, and every field is rebound on each call. The comment list is held by
 * reference.
 */
package com.velbetia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.model.ProductCommentModel;

import java.util.List;

/**
 * 商品评论列表适配器
 */
public class ProductCommentAdapter extends BaseAdapter{
	/** 评论集合 */
	private List<ProductCommentModel> mComments = null;
	private Context mContext;
	
	public ProductCommentAdapter(List<ProductCommentModel>comments,
			Context context){
		super();
		mComments = comments;
		mContext = context;
	}
		
	public int getCount() {
		return mComments.size();
	}
	
	public Object getItem(int position) {
		return mComments.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row fills a fresh holder. A recycled row reuses the holder saved in its tag.
		ViewHolder viewHolder = null;
		ProductCommentModel model = mComments.get(position);
		if (convertView==null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_listview,null);
			viewHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
			viewHolder.ratbarComment = (RatingBar) convertView.findViewById(R.id.ratbar_show);
			viewHolder.commentDate = (TextView) convertView.findViewById(R.id.comment_date);
			viewHolder.commentContent = (TextView) convertView.findViewById(R.id.comment_content);

			convertView.setTag(viewHolder);
			
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Names of seven or more characters keep the first three characters and everything from
		// index 7 on, with the four characters between replaced by "****". For example,
		// "abcdefghij" becomes "abc****hij" and "abcdefg" becomes "abc****". Shorter or null names
		// are passed to the view unchanged.
		String userName = model.getUserName();
		// 隐藏用户名第4到第7个字符
		if (userName != null && userName.length() >= 7) {
			userName = userName.substring(0, 3) + "****" + userName.substring(7);
		}
		viewHolder.userName.setText(userName);
		// RatingBar takes a float, so the model's rating is set directly as the star count.
		viewHolder.ratbarComment.setRating(model.getRatbarComment());
		viewHolder.commentDate.setText(model.getCommentDate());
		viewHolder.commentContent.setText(model.getCommentContent());

		return convertView;  
	}
	/**
	 * 视图容器
	 */
	static class ViewHolder {
		private TextView userName;
	    private RatingBar ratbarComment;
	    private TextView commentDate;
	    private TextView commentContent;
	}
}
