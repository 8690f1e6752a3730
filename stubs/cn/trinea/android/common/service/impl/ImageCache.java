// Stand-in for Trinea android-common's ImageCache (not the real library): keeps loaded bitmaps in memory
// and hands the downloads to Universal Image Loader, reporting through OnImageCallbackListener.
package cn.trinea.android.common.service.impl;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

import cn.trinea.android.common.entity.FailedReason;

public class ImageCache {
	private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	private ImageMemoryCache.OnImageCallbackListener listener;

	public ImageCache() {
		// without a listener of its own, a loaded picture goes into the ImageView it was asked for
		listener = new ImageMemoryCache.OnImageCallbackListener() {
			@Override
			public void onPreGet(String imageUrl, View view) {
			}

			@Override
			public void onGetNotInCache(String imageUrl, View view) {
			}

			@Override
			public void onGetSuccess(String imageUrl, Bitmap loadedImage, View view, boolean isInCache) {
				if (view instanceof ImageView && loadedImage != null) {
					((ImageView) view).setImageBitmap(loadedImage);
				}
			}

			@Override
			public void onGetFailed(String imageUrl, Bitmap loadedImage, View view, FailedReason failedReason) {
			}
		};
	}

	public void setOnImageCallbackListener(ImageMemoryCache.OnImageCallbackListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns true when the picture is already in memory (then handed over at once); otherwise starts
	 * loading it and returns false.
	 */
	public boolean get(final String imageUrl, final View view) {
		Bitmap bitmap;
		synchronized (bitmaps) {
			bitmap = bitmaps.get(imageUrl);
		}
		if (bitmap != null) {
			listener.onGetSuccess(imageUrl, bitmap, view, true);
			return true;
		}
		listener.onPreGet(imageUrl, view);
		if (!ImageLoader.getInstance().isInited()) {
			return false;
		}
		ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String uri, View ignored, Bitmap loadedImage) {
				synchronized (bitmaps) {
					bitmaps.put(imageUrl, loadedImage);
				}
				listener.onGetSuccess(imageUrl, loadedImage, view, false);
			}

			@Override
			public void onLoadingFailed(String uri, View ignored, FailReason failReason) {
				listener.onGetFailed(imageUrl, null, view, new FailedReason());
			}
		});
		return false;
	}
}
