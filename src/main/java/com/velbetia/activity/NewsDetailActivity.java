/*
 * Shows one news article. It sends the ClassifyID and CompID from the launching intent to the
 * getcompArticlesDts web service, then fills the title, source, time and visit-count views. It
 * also rebuilds the article body as a vertical run of TextViews and ImageViews inside a
 * LinearLayout. onCreate must inflate the layout and bind the views before the request starts,
 * because the response callback writes straight into those fields. The article HTML is parsed with
 * Jsoup and split into text blocks and image URLs. Each image is requested from a static image
 * cache by URL, with its ImageView passed along as the target.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.entity.FailedReason;
import cn.trinea.android.common.service.impl.ImageCache;
import cn.trinea.android.common.service.impl.ImageMemoryCache;
import cn.trinea.android.common.util.CacheManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbetia.base.BaseActivity;
import com.velbetia.util.SoapUtils;

import java.util.HashMap;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.ksoap2.serialization.SoapObject;

public class NewsDetailActivity extends BaseActivity
{
    /**
     * The header text views and the body container are bound once in inintView and written from
     * the service callback. They stay null until onCreate has run setContentView and inintView.
     */
    private TextView newsContentTitile;
    private TextView newsContentSource;
    private TextView newsContentTime;
    private LinearLayout newsContentText;
    private TextView newsVisited;
    /**
     * Copied from the intent extras in onCreate and sent unchanged as the compID and classifyID
     * service parameters. Either is null if that extra is absent.
     */
    private String classifyID;
    private String compID;

    /**
     * Static, so every NewsDetailActivity shares one cache instance. This is the cache the body
     * images are requested from in getNewsDetail.
     */
    private static final ImageCache ICON_CACHE = CacheManager.getImageCache();
    /**
     * A second static cache built at class load. Its only setup is the listener registered in the
     * static block below.
     */
    private static final ImageCache IMAGE_CACHE = new ImageCache();
    static
    {
        // The listener acts only on success. It casts the target view to ImageView, so any view
        // given to this cache must be an ImageView, and it skips the call when the view or the
        // bitmap is null. The pre-get, not-in-cache and failure hooks are empty, so this cache
        // sets no placeholder or error image.
        ImageMemoryCache.OnImageCallbackListener imageCallBack = new ImageMemoryCache.OnImageCallbackListener()
        {
            @Override
            public void onPreGet(String imageUrl, View view)
            {
            }

            @Override
            public void onGetSuccess(String imageUrl, Bitmap loadedImage,
                    View view, boolean isInCache)
            {
                if ((view != null) && (loadedImage != null))
                {
                    ImageView imageView = (ImageView) view;
                    imageView.setImageBitmap(loadedImage);
                }
            }

            @Override
            public void onGetNotInCache(String imageUrl, View view)
            {
            }

            @Override
            public void onGetFailed(String imageUrl, Bitmap loadedImage,
                    View view, FailedReason failedReason)
            {
            }
        };

        // Runs once when the class loads, before any instance exists, so all instances see the
        // same listener.
        IMAGE_CACHE.setOnImageCallbackListener(imageCallBack);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getExtras returns null when the intent has no extras, so the caller must always supply
        // ClassifyID and CompID.
        Bundle bundle = this.getIntent().getExtras();

        this.classifyID = bundle.getString("ClassifyID");
        this.compID = bundle.getString("CompID");

        // The layout must be inflated before inintView, since findViewById finds nothing until
        // then. The request is started last, so the callback finds every field assigned.
        this.setContentView(R.layout.activity_news_detail);
        this.inintView();

        this.getNewsDetail();

    }

    /**
     * Binds the header and article views to fields and sets the fixed banner title. It also makes
     * the back button visible and wires it to close this activity.
     */
    private void inintView()
    {
        ((TextView) this.findViewById(R.id.common_tv_top_banner_title))
                .setText("新闻资讯");

        this.newsContentTitile = ((TextView) this
                .findViewById(R.id.news_detail_content_title));
        this.newsContentSource = ((TextView) this
                .findViewById(R.id.news_detail_content_source));
        this.newsContentTime = ((TextView) this
                .findViewById(R.id.news_detail_content_time));
        this.newsVisited = ((TextView) this
                .findViewById(R.id.news_detail_content_visit));
        this.newsContentText = ((LinearLayout) this
                .findViewById(R.id.news_detail_content_fullText));
        final Button btnBack = (Button) this
                .findViewById(R.id.common_btn_top_banner_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                NewsDetailActivity.this.finish();
            }
        });

    }

    /**
     * The annotation silences lint's API-level check for the calls in this method, such as
     * setTextIsSelectable.
     */
    @SuppressLint("NewApi")
    private void getNewsDetail()
    {
        // 通过Map集合的形式将相应的参数传递过去
        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put("compID", this.compID);
        properties.put("classifyID", this.classifyID);

        // Results come back only through this callback. A null SoapObject shows a "data failed"
        // toast, while an empty list leaves the screen unchanged with no message.
        SoapUtils.callService("getcompArticlesDts", properties,
                new SoapUtils.WebServiceCallBack()
                {

                    @Override
                    public void onSucceed(SoapObject result)
                    {
                        if (result != null)
                        {
                            // Property 0 of the reply holds a JSON array of flat string maps. Only
                            // the first map is used, and any later entries are ignored.
                            String jsonStr = result.getProperty(0).toString();
                            Gson gson = new Gson();
                            List<HashMap<String, String>> resultlist = gson
                                    .fromJson(
                                            jsonStr,
                                            new TypeToken<List<HashMap<String, String>>>()
                                            {
                                            }.getType());

                            if (resultlist != null && resultlist.size() > 0)
                            {
                                HashMap<String, String> linecontent = resultlist
                                        .get(0);
                                /**
                                 * 设置标题 Title
                                 */
                                NewsDetailActivity.this.newsContentTitile
                                        .setText(linecontent.get("CompName"));
                                /**
                                 * 设置 来源文章
                                 */
                                NewsDetailActivity.this.newsContentSource
                                        .setText(linecontent.get("CompLise"));
                                /**
                                 * 设置 发布时间
                                 */
                                NewsDetailActivity.this.newsContentTime
                                        .setText(linecontent.get("CompTime"));
                                /**
                                 * 提取文章 中的文本与图片 并添加到布局文件
                                 */
                                Document doc = Jsoup.parse(linecontent
                                        .get("CompText"));
                                // Each <p> that holds an image adds a marker to sb and its first
                                // img src to imgSb, so both split into matching order. Other text
                                // in that paragraph is not kept. For paragraphs A, [img X], B,
                                // [img Y]: sb is "A<img>B<img>", giving ["A","B",""], and imgUrls is
                                // ["X","Y"]. The result is A, X, B, Y.
                                Elements ps = doc.select("p");
                                StringBuffer sb = new StringBuffer();
                                StringBuffer imgSb = new StringBuffer();
                                for (Element element : ps)
                                {
                                    if (element.getElementsByTag("img").size() > 0)
                                    {
                                        sb.append("<img>");
                                        imgSb.append(element
                                                .getElementsByTag("img")
                                                .get(0).attr("src") + "<img>");
                                    } else
                                    {
                                        // Appending the Element adds its outer HTML, tags
                                        // included. Several text paragraphs between two images
                                        // therefore end up in one block, which Html.fromHtml
                                        // renders as a single TextView.
                                        sb.append(element);
                                    }
                                }

                                // The limit -1 keeps trailing empty pieces, so images after the
                                // last text block still get a slot. If the article opens with an
                                // image, "<img>A" becomes ["", "A"], so an empty TextView comes
                                // before the first image.
                                String[] paraContent = sb.toString().split(
                                        "<img>", -1);
                                // Splitting an empty buffer would give one empty string and so an
                                // ImageView for a blank URL; the empty array avoids that. Without
                                // a limit the trailing empty piece is dropped, so "X<img>Y<img>"
                                // gives ["X","Y"].
                                String[] imgUrls = imgSb.length() == 0 ? new String[0]
                                        : imgSb.toString().split("<img>");
                                // Slot j gets a TextView for paraContent[j] and, when a j-th URL
                                // exists, an ImageView right after it. This keeps text and images
                                // in page order.
                                for (int j = 0; j < paraContent.length; j++)
                                {

                                    TextView txtv = new TextView(
                                            NewsDetailActivity.this);
                                    txtv.setText(Html.fromHtml(paraContent[j]));
                                    txtv.setTextSize(15f);
                                    txtv.setTextIsSelectable(true);
                                    NewsDetailActivity.this.newsContentText
                                            .addView(txtv);

                                    // paraContent has one more entry than there are markers, and
                                    // imgUrls has no more entries than markers. So every image has
                                    // a text slot before it, and the last text slot never gets an
                                    // image.
                                    if (j <= imgUrls.length - 1)
                                    {
                                        ImageView imgv = new ImageView(
                                                NewsDetailActivity.this);
                                        imgv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                                        // get returns true only when the image is already cached.
                                        // Otherwise the drawable is cleared, so the slot starts
                                        // empty until a bitmap is set.
                                        if (!NewsDetailActivity.ICON_CACHE.get(
                                                imgUrls[j], imgv))
                                        {
                                            // 若缓存里没有指定的图片，可在这里设置加载时显示的图片
                                            imgv.setImageDrawable(null);

                                        }
                                        NewsDetailActivity.this.newsContentText
                                                .addView(imgv);
                                    }

                                }

                                /**
                                 * 设置浏览量
                                 */
                                NewsDetailActivity.this.newsVisited
                                        .setText("浏览次数："
                                                + linecontent.get("VisitedNum"));
                            }
                        } else
                        {
                            // Reached when the call completed but returned no SoapObject, as
                            // opposed to the connection failure handled below.
                            Toast.makeText(NewsDetailActivity.this.mContext,
                                    "获取数据失败！", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(String result)
                    {
                        // A connection failure leaves all views as they were and only shows a
                        // toast.
                        Toast.makeText(NewsDetailActivity.this.mContext,
                                "连接服务器失败！", Toast.LENGTH_SHORT).show();

                    }
                });

    }

}
