/*
 * Lazily created singleton for uploading files and importing browser cookie strings. The first
 * getInstance call stores the Context and configures OkHttpManager's shared client with 30-second
 * connect and read timeouts, a logging interceptor and a CookieJarImpl backed by a CookieStore.
 * Later calls return that same instance and ignore their Context. Uploads and cookie syncing both
 * go through the client registered there, so getInstance must run before either one.
 */
package com.jalvirex.fxc.open.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.jalvirex.fxc.open.base.common.CommonUtils;
import com.jalvirex.fxc.open.base.okhttp.OkHttpManager;
import com.jalvirex.fxc.open.base.okhttp.callback.ResultCallback;
import com.jalvirex.fxc.open.base.okhttp.cookie.CookieJarImpl;
import com.jalvirex.fxc.open.base.okhttp.cookie.store.CookieStore;

import com.jalvirex.fxc.open.base.okhttp.log.LoggingInterceptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * @ Description OkHttp工具类
 */
public class OkHttpHelper
{

	private Context context;

	private static OkHttpHelper instance = null;

	public static OkHttpHelper getInstance(Context context)
	{
		// Not synchronized, so the null check and creation are not atomic across threads.
		if(instance == null)
		{
			instance = new OkHttpHelper(context);
			initOkHttp();
		}
		return instance;
	}
	
	
	private OkHttpHelper(Context context)
	{
		super();
		this.context = context;
	}


	/**
	 *  okhttp文件上传
	 * @param fileParams 文件属性
     * @param callback okhttp网络回调
     */
	public void doFileUploadWithOkHttp(Map<String,String> fileParams, ResultCallback callback)
	{
		// The map must supply these four keys; the whole map, these entries included, is also sent
		// as form parameters.
		String fileUploadKey = fileParams.get("fileUploadKey");
		String fileName = fileParams.get("fileName");
		String filePath = fileParams.get("filePath");
		String fileUploadUrl = fileParams.get("fileUploadUrl");
		File f = new File(filePath);
		if(!f.exists())
		{
			// When the file is missing, only a tip is shown and the callback is never invoked.
			CommonUtils.tips(context,"上传的文件实体不存在！");
			return;
		}
        OkHttpManager.post().addFile(fileUploadKey, fileName, f)
                .url(fileUploadUrl)
                .params(fileParams)
                .build()
                .execute(callback);
	};

	private static void initOkHttp()
	{
		//有cookie
        CookieJarImpl cookieJar = new CookieJarImpl(new CookieStore());
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .addInterceptor(new LoggingInterceptor("open"))
                .cookieJar(cookieJar)
                .build();

		OkHttpManager.initClient(okHttpClient);
	}

	/**
	 * 解析cookie字符串并同步cookie
	 */
	public void syncCookies(String webCookie,String url) {
		// A null or empty cookie string leaves the store unchanged.
		if (!TextUtils.isEmpty(webCookie))
		{
			HttpUrl baseUrl = HttpUrl.parse(url);
			Logger.e(baseUrl.toString());
			OkHttpClient client = OkHttpManager.getInstance().getOkHttpClient();
			CookieJar cookieJar = client.cookieJar();
			// Cookies are stored only when the client's jar is the CookieJarImpl set up in
			// initOkHttp; any other jar is skipped without notice.
			if (cookieJar instanceof CookieJarImpl) {
				CookieStore cookieStore = ((CookieJarImpl) cookieJar).getCookieStore();
				List<Cookie> list = parseCookies(baseUrl, webCookie);
				cookieStore.add(baseUrl, list);
			}
		}
	}

	/**
	 * 解析cookie字符串
     */
	private  List<Cookie> parseCookies(HttpUrl baseUrl, String rawCookie) {
		// Each ';'-separated piece is parsed as its own cookie against baseUrl. For example, "a=1;
		// b=2" yields the pieces "a=1" and " b=2", and so two cookies.
		String[] items = rawCookie.split(";");
		List<Cookie> itemCookies = new ArrayList<>();
		for (int i = 0; i < items.length; i++)
		{
			String nowCookie =  items[i];
			Logger.e("cookieField == " + nowCookie);
			Cookie decodedCookie = Cookie.parse(baseUrl, nowCookie);
			Logger.e("cookie toString():" + decodedCookie.toString());
			itemCookies.add(decodedCookie);
			Logger.e(decodedCookie.toString());
		}
		return itemCookies;
	}

}
