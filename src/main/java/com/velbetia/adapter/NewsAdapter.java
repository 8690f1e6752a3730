/*
 * Shows news items as list rows with a title, a summary, a relative publish time and an optional
 * picture loaded through a shared image cache. getView reuses row holders, tags each ImageView
 * with the full picture URL and asks IMAGE_CACHE for the picture. The cache's callback, registered
 * once in the static block, sets the bitmap only if the view's tag still matches that URL. A null
 * or empty picture route hides the image instead. The publish time is turned into minutes, hours
 * or days before now.
 */
package com.velbetia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.entity.FailedReason;
import cn.trinea.android.common.service.impl.ImageCache;
import cn.trinea.android.common.service.impl.ImageMemoryCache;
import cn.trinea.android.common.util.CacheManager;
import cn.trinea.android.common.util.ObjectUtils;

import com.velbetia.R;
import com.velbetia.model.NewsModel;

import java.util.Date;
import java.util.List;

public class NewsAdapter extends BaseAdapter {
    private Context mContext;
    private List<NewsModel> mNewsList;
    private LayoutInflater inflater = null;


    private static final ImageCache ICON_CACHE = CacheManager.getImageCache();
    
    /**
     * Static, so every NewsAdapter instance and every row share this one cache and its single
     * callback listener.
     */
    private static final ImageCache IMAGE_CACHE = new ImageCache();
    static {
        ImageMemoryCache.OnImageCallbackListener imageCallBack = new ImageMemoryCache.OnImageCallbackListener() {

            // 获取成功后，调此接口
            @Override
            public void onGetSuccess(String imageUrl, Bitmap loadedImage, View view, boolean isInCache) {
                // Called when a picture arrives; by then the view may have been recycled for
                // another item.
                if (view != null && loadedImage != null) {
                    ImageView imageView = (ImageView) view;
                    String imageUrlTag = (String) imageView.getTag();
                    // This tag check drops bitmaps meant for a row's earlier item. getView retags
                    // the view with the new URL on every bind, so a late result for the old URL no
                    // longer matches.
                    if (ObjectUtils.isEquals(imageUrlTag, imageUrl)) {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageBitmap(loadedImage);
                    }
                }
            }

            // 如果getFromLocalFirst为true（优先从本地找），当本地没有时，调此接口
            @Override
            public void onGetNotInCache(String imageUrl, View view) {
            }

            // 进行请求时，调此接口
            @Override
            public void onPreGet(String imageUrl, View view) {
            }

            // 下载或读取本地失败时，调用此接口
            @Override
            public void onGetFailed(String imageUrl, Bitmap loadedImage, View view, FailedReason failedReason) {
            }
        };
        IMAGE_CACHE.setOnImageCallbackListener(imageCallBack);
    }

    
    public NewsAdapter(final Context context,final List<NewsModel> newsList) {
        mContext = context;
        mNewsList = newsList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows.
        return mNewsList == null ? 0 : mNewsList.size();
    }

    @Override
    public NewsModel getItem(int position) {
        // Returns null for a null or empty list; any other out-of-range position still throws from
        // List.get.
        return mNewsList == null || mNewsList.size() == 0 ? null : mNewsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsModel news = getItem(position);
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_news_list_item, null);
            mHolder = new ViewHolder();
            mHolder.information_item = (RelativeLayout) convertView.findViewById(R.id.activity_news_list_item_information_itemRL);
            mHolder.information_item_img = (ImageView) convertView
                    .findViewById(R.id.activity_news_list_item_information_item_img);
            mHolder.information_item_title = (TextView) convertView
                    .findViewById(R.id.activity_news_list_item_information_item_title);
            mHolder.information_item_content = (TextView) convertView
                    .findViewById(R.id.activity_news_list_item_information_item_content);
            mHolder.information_item_time = (TextView) convertView
                    .findViewById(R.id.activity_news_list_item_information_item_time);
            mHolder.information_item_img.setTag(news.getPictureRoute());
            convertView.setTag(mHolder);

        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // The full URL is the fixed host string plus the picture route. This tag is what the cache
        // callback compares against, so it must be set before IMAGE_CACHE.get is called.
        mHolder.information_item_img.setTag("http://www.newsportal.example"+news.getPictureRoute());
        // Rows without a picture set the ImageView to GONE, which frees its space for the text.
        if (news.getPictureRoute()==null || "".equals(news.getPictureRoute())) {
            mHolder.information_item_img.setVisibility(View.GONE);
            mHolder.information_item_title.setPadding(10, 20, 0, 0);
            mHolder.information_item_content.setPadding(10, 1, 0, 0);
        }
        else {
            mHolder.information_item_img.setVisibility(View.VISIBLE);
            mHolder.information_item_title.setPadding(10, 20, 0, 0);
            mHolder.information_item_content.setPadding(10, 1, 0, 0);
            // When get reports false, the drawable is cleared so a recycled row does not show the
            // previous item's picture until the callback sets the new one.
            if(!IMAGE_CACHE.get("http://www.newsportal.example"+news.getPictureRoute(), mHolder.information_item_img)) {
            	mHolder.information_item_img.setImageDrawable(null);
            }
        }
        
        mHolder.information_item_title.setText(news.getCompName());
        mHolder.information_item_content.setText(news.getCompNameLt());
        long publishDate = news.getCompTime().getTime();
        long currentDate = new Date().getTime();
        // 毫秒转换为分钟
        long minutes = (long) ((currentDate - publishDate) * 1.67e-05);
        if (minutes < 60) {
            mHolder.information_item_time.setText((int) minutes + "分钟前");
        } else if (minutes / 60 < 24 && minutes/60 >= 1) {
        	// minutes / 60 is long division, so it floors before Math.ceil sees it. For example,
        	// 150 minutes gives 2 and shows "2小时前".
        	mHolder.information_item_time.setText((int) Math.ceil(minutes / 60) + "小时前");
        } else if ( minutes/60 >= 24){
        	// For example, an item 3 days old is 259,200,000 ms, or 4328 minutes. That is 72 hours
        	// in long division, and 72/24 gives 3, shown as "3天前".
        	mHolder.information_item_time.setText((int) Math.ceil(minutes / 60/24) + "天前");
        }
        return convertView;
    }

    /**
     * Holds the row's child views so recycled rows skip findViewById; it is stored as the row
     * view's unkeyed tag.
     */
    static class ViewHolder {
        RelativeLayout information_item;
        ImageView information_item_img;
        TextView information_item_title;
        TextView information_item_content;
        TextView information_item_time;
    }
}
