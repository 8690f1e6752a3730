package com.velbetia.base;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.velbetia.model.UserModel;

/**
 * 应用入口：保存全局 Context、当前登录用户，初始化图片加载
 */
public class BaseApplication extends Application {
	/** 当前用户（未登录时 userID 为空） */
	public static UserModel mUserModel = new UserModel();
	private static Context mContextInstance;
	private static DisplayImageOptions mDisplayImageOptions;

	@Override
	public void onCreate() {
		super.onCreate();
		mContextInstance = getApplicationContext();
		// 程序启动时未登录
		mUserModel = new UserModel();
		initImageLoader(mContextInstance);
	}

	/**
	 * 初始化 Universal Image Loader
	 */
	private void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}

	public static Context getContextInstance() {
		return mContextInstance;
	}

	/**
	 * 图片显示的通用设置
	 */
	public static DisplayImageOptions getDisplayImageOption() {
		if (mDisplayImageOptions == null) {
			mDisplayImageOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}
		return mDisplayImageOptions;
	}

	/**
	 * 退出程序：释放图片缓存并结束进程
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
		ImageLoader.getInstance().clearMemoryCache();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
