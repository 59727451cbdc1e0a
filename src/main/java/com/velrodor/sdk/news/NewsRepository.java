package com.velrodor.sdk.news;

import android.content.Context;

import com.velrodor.sdk.news.callback.NewsListCallback;
import com.velrodor.sdk.news.parser.NewsManager;

/**
 * 个股资讯数据接口
 */
public class NewsRepository {

    /**
     * 获取个股资讯的分页列表
     *
     * @param context  应用上下文
     * @param upId     用户标识
     * @param type     列表类型 (如研报 24, 港股研报 256)
     * @param code     股票代码
     * @param beginId  起始新闻id, 为空时取最新一页 (每页20条)
     * @param callback 数据回调(主线程)
     */
    public static void fetchNews(Context context, String upId, int type, String code, String beginId, NewsListCallback callback) {
        NewsManager.getInstance(context).getStockNewsList(upId, type, code, beginId, callback);
    }
}
