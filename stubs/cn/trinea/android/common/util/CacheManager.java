// Stand-in for Trinea android-common's CacheManager (not the real library): the one shared ImageCache.
package cn.trinea.android.common.util;

import cn.trinea.android.common.service.impl.ImageCache;

public class CacheManager {
	private static ImageCache imageCache;

	public static synchronized ImageCache getImageCache() {
		if (imageCache == null) {
			imageCache = new ImageCache();
		}
		return imageCache;
	}
}
