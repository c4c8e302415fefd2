/*
 * Holds process-wide state: the Application instance, screen size, a cache of attribute lists, and
 * the logged-in user. The user is stored as Gson JSON under key "userInfo" in the private "global"
 * preferences and mirrored in a static field. loadUserInfo is the one read path, and isLoggedIn
 * and getLoginUserId both go through it. saveUserInfo writes both copies. The helpers that touch
 * instance need onCreate to have run first.
 */
package com.syravel.android.app;

import app.util2.DistrictManager;
import app.util2.UiUtils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.syravel.android.app.bean.AttributesBean;
import com.syravel.android.app.bean.UserInfoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MyApplication extends Application {
	public static class DebugFlags { public static final boolean DEBUG = BuildConfig.DEBUG; }
	public static MyApplication instance;
	public static int screenWidth;
	public static int screenHeight;
	public static HashMap<Integer, ArrayList<AttributesBean>> attributesCache = new HashMap<Integer, ArrayList<AttributesBean>>();
	/**
	 * True only when loadUserInfo yields a user, so a stored user whose id parses to 0 counts as
	 * logged out.
	 */
	public static boolean isLoggedIn() {
		return loadUserInfo() != null;
	}
	/**
	 * Returns "" rather than null when no user is loaded, because the failed dereference is
	 * caught.
	 */
	public static String getLoginUserId() {
		String userId = "";
		try {
			userId=loadUserInfo().userId;
		} catch (Exception e) {
		}
		return userId;
	}
	/**
	 * The mirror is reused only while its id parses to nonzero; otherwise the preferences are read
	 * again. A parsed user with id 0 is dropped so the next call retries, and any read or parse
	 * failure is swallowed and gives null.
	 */
	public static UserInfoBean loadUserInfo() {
		UserInfoBean userInfoBean = null;
		try {
			if(cachedUserInfo==null || UiUtils.parseInt(cachedUserInfo.userId)==0) {
				String json = instance.getSharedPreferences("global", MODE_PRIVATE).getString("userInfo", "");
				cachedUserInfo = new Gson().fromJson(json, UserInfoBean.class);
				if(UiUtils.parseInt(cachedUserInfo.userId)==0) {
					cachedUserInfo = null;
				}
			}
			userInfoBean = cachedUserInfo;
		} catch (Exception e) {
		}
		return userInfoBean;
	}
	public static String getPicDir() {
		String destPath = resolveCacheDir(instance) + "/PIC/";
		File file = new File(destPath);
		if (!file.exists())
			file.mkdirs();
		return destPath;
	}

	public static String resolveCacheDir(Context context) {
		if (context.getExternalCacheDir() != null && context.getExternalCacheDir().exists()) {
			return context.getExternalCacheDir().getAbsolutePath();
		}
		return context.getCacheDir().toString();
	}
	/**
	 * The mirror is updated only after commit returns, so if serializing throws the cached user
	 * stays as it was.
	 */
	public static void saveUserInfo(UserInfoBean userInfoBean) {
		try {
			String json = new Gson().toJson(userInfoBean);
			instance.getSharedPreferences("global", MODE_PRIVATE).edit().putString("userInfo", json).commit();
			cachedUserInfo = userInfoBean;
		} catch (Exception e) {
		}
	}
	/**
	 * Measures once and keeps the value in the static field, and only when given an Activity;
	 * until then it returns 0.
	 */
	public static int getScreenWidth(Context context) {
		if (screenWidth == 0 && context!=null && context instanceof Activity) {
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
		}
		return screenWidth;
	}
	private static UserInfoBean cachedUserInfo;

	@Override
	public void onCreate() {
		initImageLoader(getApplicationContext());
		// instance must be assigned before DistrictManager receives it; the image loader only
		// needs the application context, so it can run first.
		instance = this;
		DistrictManager.getInstance(instance);
		super.onCreate();
	}
	public static void initImageLoader(Context context) {

		// RGB_565 keeps 2 bytes per pixel with no alpha, and the loader threads run at
		// NORM_PRIORITY - 2, which is 3.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache()).tasksProcessingOrder(QueueProcessingType.FIFO).defaultDisplayImageOptions(defaultOptions).build();
		ImageLoader.getInstance().init(config);
	}
	public static MyApplication getInstance() {
		return instance;
	}
	public static void computeImageSizes(Activity activity ,int[] sizes){
		if(sizes==null) {
			sizes = new int[3];
		}
		
		int spaceHorizontal = 3;
		// With screenWidth 1080 this gives (1080 - 6) / 3 = 358 wide, 358 * 3 / 2 = 537 high and a
		// gap of 3, so screenWidth must already be set.
		int imageW = (screenWidth - spaceHorizontal * 2) / 3;
		int imageH = imageW * 3 / 2;
		sizes[0] = imageW;
		sizes[1] = imageH;
		sizes[2] = spaceHorizontal;
		Log.i("info", screenWidth+"  "+screenHeight);
	}
}
