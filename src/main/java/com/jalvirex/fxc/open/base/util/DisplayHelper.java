/*
 * Lazy singleton that gives screen density and size, dp/px conversion and app directory paths.
 * Display metrics are read from application resources on first use and cached until
 * setDisplayMetrics replaces them. Constructing it directly also replaces the shared instance.
 */
package com.jalvirex.fxc.open.base.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayHelper {
	protected static DisplayHelper instance = null;
	private DisplayMetrics displayMetrics = null;
	private Context context = null;

	public DisplayHelper(Context cxt) {
		context = cxt;
		// Every direct construction overwrites the instance that getInstance returns.
		instance = this;
	}



	public static DisplayHelper getInstance(Context cxt) {
		// Once an instance exists, the context passed to later calls is ignored.
		if (instance != null) {
			return instance;
		}
		instance = new DisplayHelper(cxt);
		return instance;
	}

	public float getScreenDensity() {
		// Same lazy read as in the other getters; whichever getter runs first fills the cache.
		if (displayMetrics == null) {
			setDisplayMetrics(context.getApplicationContext().getResources()
					.getDisplayMetrics());
		}
		return displayMetrics.density;
	}

	public int getScreenHeight() {
		if (displayMetrics == null) {
			setDisplayMetrics(context.getApplicationContext().getResources()
					.getDisplayMetrics());
		}
		return displayMetrics.heightPixels;
	}

	public int getScreenWidth() {
		if (displayMetrics == null) {
			setDisplayMetrics(context.getApplicationContext().getResources()
					.getDisplayMetrics());
		}
		return displayMetrics.widthPixels;
	}

	public void setDisplayMetrics(DisplayMetrics dm) {
		this.displayMetrics = dm;
	}

	public int dp2px(float dpValue) {
		// Adding 0.5 before the cast rounds positive values: 10 dp at density 2.75 gives 27.5 +
		// 0.5 = 28.
		return (int) (dpValue * getScreenDensity() + 0.5f);
	}

	public int px2dp(float pxValue) {
		// 100 px at density 3.0 gives 33.33 + 0.5, which truncates to 33.
		return (int) (pxValue / getScreenDensity() + 0.5f);
	}

	public String getFilesDirPath() {
		return context.getApplicationContext().getFilesDir().getAbsolutePath();
	}

	public String getCacheDirPath() {
		return context.getApplicationContext().getCacheDir().getAbsolutePath();
	}
}
