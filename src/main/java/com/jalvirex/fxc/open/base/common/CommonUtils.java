/*
 * Holds Toast helpers and WebView cookie helpers. All toast calls share one cached Toast built
 * from the application context; its default gravity and offsets are captured when it is created,
 * so showToast can restore them after showToastInCenter has centered it. Each cookie helper
 * creates and starts CookieSyncManager before it calls CookieManager.
 */
package com.jalvirex.fxc.open.base.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvirex.fxc.open.base.R;

public class CommonUtils {
	/**
	 * Created lazily by getToast and then reused by every show call.
	 */
	private static Toast cachedToast;
	/**
	 * Default gravity and offsets of the cached toast, captured once when it is created.
	 */
	private static int toastGravity;
	private static int toastXOffset;
	private static int toastYOffset;

	public static void tips(Context ctx,String tips){
		// Always centered and short, whatever the caller passes.
		showToastInCenter(ctx,tips,Toast.LENGTH_SHORT);
	}
	public static String getWebViewCookieStrings(Context context, String url){
		// Syncs the WebView cookie store first; the result is null when the URL has no cookies.
		CookieSyncManager.createInstance(context).sync();
		//从CookieManager中取出目标Url对应的Cookie
		return CookieManager.getInstance().getCookie(url);
	}
	/***
	 * 清除web端的session cookies
	 * @param context
	 *            上下文
	 */
	@SuppressWarnings("deprecation")
	public static void clearSessionCookies(Context context) {
		// createInstance must come before getInstance, which throws IllegalStateException if no
		// instance exists yet.
		CookieSyncManager.createInstance(context);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeSessionCookie();
	}

	/**
	 * 清除cookies中的过期信息
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	public static void clearExpiredCookies(Context context) {
		CookieSyncManager.createInstance(context);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeExpiredCookie();
	}

	/**
	 * 清除cookies
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	public static void clearAllCookies(Context context) {
		CookieSyncManager.createInstance(context);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeAllCookie();
	}
	private static Toast getToast(Context context) {
		if (cachedToast == null) {
			// The application context keeps the cached toast from holding on to an activity.
			cachedToast = new Toast(context.getApplicationContext());
			// Read before any setGravity call can change them, so they stay the Toast defaults.
			toastGravity = cachedToast.getGravity();
			toastXOffset = cachedToast.getXOffset();
			toastYOffset = cachedToast.getYOffset();
		}
		return cachedToast;
	}

	/**
	 * 显示Toast，使用Toast默认的Gravity和偏移。
	 *
	 * @param context
	 * @param resId
	 * @param duration
	 *            Toast.LENGTH_LONG或Toast.LENGTH_SHORT
	 * @param verticalMargin
	 *            未使用
	 */
	public static void showToast(Context context, int resId, int duration, int verticalMargin) {
		// Resolves the string resource and hands off to the String overload; verticalMargin is
		// passed on without being read.
		showToast(context, context.getString(resId), duration, verticalMargin);
	}

	/**
	 * 显示Toast，使用Toast默认的Gravity和偏移。
	 * 
	 * @param context
	 * @param text
	 * @param duration
	 *            Toast.LENGTH_LONG或Toast.LENGTH_SHORT
	 * @param verticalMargin
	 *            未使用
	 */
	public static void showToast(Context context, String text, int duration, int verticalMargin) {
		// 获取要显示的View
		// 生成TextView，由R.layout.fxc_kh_common_toast的TextView控制
		View toastRoot = LayoutInflater.from(context).inflate(R.layout.fxc_kh_common_toast, null);
		// Only this inner TextView becomes the toast's view, unlike showToastInCenter, which sets
		// the whole inflated root.
		TextView messageTextView = (TextView) toastRoot.findViewById(R.id.fxc_kh_toast_tips);
		messageTextView.setText(text);
		// 从缓存中获取Toast
		Toast toast = getToast(context);
		// 使用这种方式传入的duration只能是Toast.LENGTH_LONG或Toast.LENGTH_SHORT，
		// 然后会被转换为3500或2000毫秒。

		toast.setGravity(toastGravity, toastXOffset, toastYOffset);
		toast.setDuration(duration);
		// 传入要显示的view
		toast.setView(messageTextView);

		// 调用show()才会真正显示一个Toast
		toast.show();
	}

	public static void showToastInCenter(Context context, String text, int duration) {
		// Any exception from inflating or showing is only printed, so a failed toast never reaches
		// the caller.
		try{
			View toastRoot = LayoutInflater.from(context).inflate(R.layout.fxc_kh_common_toast, null);
			TextView messageTextView = (TextView) toastRoot.findViewById(R.id.fxc_kh_toast_tips);
			messageTextView.setText(text);
			// 从缓存中获取Toast
			Toast toast = getToast(context);
			// 使用这种方式传入的duration只能是Toast.LENGTH_LONG或Toast.LENGTH_SHORT，
			// 然后会被转换为3500或2000毫秒。
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(duration);
			// 传入要显示的view
			toast.setView(toastRoot);
			// 调用show()才会真正显示一个Toast
			toast.show();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
