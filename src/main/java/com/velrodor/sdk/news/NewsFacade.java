package com.velrodor.sdk.news;

import android.content.Context;

import com.velrodor.sdk.news.callback.FocusCallback;
import com.velrodor.sdk.news.callback.NewsIdListCallback;
import com.velrodor.sdk.news.callback.NewsListCallback;
import com.velrodor.sdk.news.model.ColumnInfo2;
import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.sdk.news.parser.NewsManager;

/**
 * 新闻模块对外接口类
 */
public class NewsFacade {

    /**
     * 获得banner数据
     * @param context 应用上下文
     * @param toUrl 详细信息页地址
     * @param category 入口编号
     * @param queryTime 索引
     * @param callback 数据回调
     */
    public static void getBannerList(Context context, String toUrl, int category, String queryTime, NewsListCallback callback) {
        // Every method here is a static pass-through. It gets the manager for the given context
        // and passes the other arguments on unchanged and in the same order. Results come only
        // through the callback, never as a return value.
        NewsManager.getInstance(context).getBannerList(toUrl, category, queryTime, callback);
    }

    /**
     * 获取新闻ID列表
     * @param context 应用上下文
     * @param detailUrl 详情url地址
     * @param category 列表类型
     * @param queryTime 索引
     * @param pageSize 请求条目数量
     * @param masterAccount 主账户
     * @param childAccount 子账户
     * @param tagIds 标签
     * @param callback 数据回调
     */
    public static void getNewsIdList(Context context, String detailUrl, int category, String queryTime, int pageSize,
                                     int masterAccount, ColumnInfo2 childAccount, String tagIds, NewsIdListCallback callback) {
        // Unlike the other list calls, childAccount here is a ColumnInfo2 rather than a String,
        // and masterAccount is an int. The result is a StockIdResult through NewsIdListCallback,
        // not a NewsListResult.
        NewsManager.getInstance(context).getNewsIdList(detailUrl, category, queryTime, pageSize, masterAccount, childAccount, tagIds, callback);
    }

    /**
     * 主列表获取新闻的接口
     * @param context 应用上下文
     * @param detailUrl 详情url地址
     * @param category 列表类型
     * @param newsIds 新闻Id数组
     * @param childAccount  子账户
     * @param callback 数据回调
     */
    public static void getNewsList(Context context, String detailUrl, int category, String[] newsIds, String childAccount, NewsListCallback callback) {
        // newsIds is passed on as an array with no null or empty check at this layer.
        NewsManager.getInstance(context).getNewsList(detailUrl, category, newsIds, childAccount, callback);
    }

    /**
     * 新闻快讯列表
     * @param context 应用上下文
     * @param detailUrl    详情页头部的url
     * @param category 新闻方式入口
     * @param childAccount 子账户
     * @param queryTime 索引
     * @param pageSize 每次加载新闻的条目数量
     * @param tagId  标签参数
     * @param callback 数据回调
     */
    public static void getBriefList(Context context, String detailUrl, int category, String childAccount, int queryTime, int pageSize, String tagId, NewsListCallback callback) {
        // queryTime is an int here, while getBannerList and getNewsIdList take it as a String, so
        // one form cannot be reused for the other.
        NewsManager.getInstance(context).getBriefList(detailUrl, category, childAccount, queryTime, pageSize, tagId, callback);
    }

    /**
     * 请求大盘概览
     * @param context 应用上下文
     * @param detailUrl 新闻详情头部的url
     * @param category 新闻方式入口
     * @param childAccount 子账户信息
     * @param callback 数据回调
     */
    public static void getMarketBriefList(Context context, String detailUrl, int category, String childAccount, NewsListCallback callback) {
        NewsManager.getInstance(context).getMarketBriefList(detailUrl, category, childAccount, callback);
    }

    /**
     * 请求新闻相关个性推荐
     * @param context 应用上下文
     * @param request  请求数据
     * @param callback 数据回调
     */
    public static void getRecommendList(Context context, RecommendRequest request, NewsListCallback callback) {
        NewsManager.getInstance(context).getRecommendList(request, callback);
    }

    /**
     * 提交用户数据
     * @param context 应用上下文
     * @param detailUrl 新闻详情头部的url
     * @param category 新闻方式入口
     * @param childAccount 子账户信息
     * @param bAdd 新增或减少
     * @param newsItem  用户触发的新闻
     */
    public static void reportUserOp(Context context, String detailUrl, int category, String childAccount, boolean bAdd, NewsItem newsItem) {
        // No callback is taken, so the caller gets no result from this report. bAdd chooses
        // between add and remove as described above.
        NewsManager.getInstance(context).reportUserOp(detailUrl, category, childAccount, bAdd, newsItem);
    }

    /**
     * 请求获取快讯的标签
     * @param context 应用上下文
     * @param callback 数据回调
     */
    public static void requestFlashTag(Context context, NewsListCallback callback) {
        NewsManager.getInstance(context).requestFlashTag(callback);
    }

    /**
     * 快讯Flash
     * @param context 应用上下文
     * @param tagId 标签
     * @param pushId ID
     * @param bAdd 上滑
     * @param stocks 自选股,数组
     * @param customTag 用户自设置标签
     * @param callback 数据回调
     */
    public static void requestFlashList(Context context, int tagId, int pushId, boolean bAdd, String[] stocks, String customTag, NewsListCallback callback) {
        NewsManager.getInstance(context).requestFlashList(tagId, pushId, bAdd, stocks, customTag, callback);
    }

    /**
     * 获取专栏头部信息
     * @param context 应用上下文
     * @param section 类型
     * @param callback  数据回调
     */
    public static void requestColumnInfo(Context context, int section, NewsListCallback callback) {
        NewsManager.getInstance(context).requestColumnInfo(section, callback);
    }

    /**
     * 获得专栏简介
     * @param context 应用上下文
     * @param baseUrl 基本url
     * @param section 专栏类型
     * @param pushTime 发送时间
     * @param columns 主子账户
     * @param callback 数据回调
     */
    public static void requestColumnBriefList(Context context, String baseUrl, int section, String pushTime, ColumnInfo2[] columns, NewsListCallback callback) {
        // columns holds the master and child accounts as ColumnInfo2 entries, unlike the String
        // childAccount taken by most other calls.
        NewsManager.getInstance(context).requestColumnBriefList(baseUrl, section, pushTime, columns, callback);
    }

    /**
     * 获得TG快讯标题
     * @param context 应用上下文
     * @param detailUrl URL
     * @param callback 数据回调
     */
    public static void requestTGEditorNews(Context context, String detailUrl, NewsListCallback callback) {
        NewsManager.getInstance(context).requestTGEditorNews(detailUrl, callback);
    }

    /**
     * 获得自选股的新闻
     * @param context 应用上下文
     * @param baseUrl url的头部
     * @param status 状态
     * @param limit 请求的新闻数量
     * @param newsId 请求的新闻ID
     * @param callback 数据回调
     */
    public static void requestUserFocusList(Context context, String baseUrl, String status, int limit, int newsId, FocusCallback callback) {
        // Focus calls return a HomeResult through FocusCallback instead of a NewsListResult.
        NewsManager.getInstance(context).requestUserFocusList(baseUrl, status, limit, newsId, callback);
    }

    /**
     * 添加自选
     * @param context 应用上下文
     * @param baseUrl 基本URl
     * @param version 类型
     * @param status 状态
     * @param stocks 股票数据
     * @param callback 数据回调
     */
    public static void requestAddFocus(Context context, String baseUrl, int version, int status, String[] stocks, FocusCallback callback) {
        // status is an int here, whereas requestUserFocusList takes status as a String.
        NewsManager.getInstance(context).requestAddFocus(baseUrl, version, status, stocks, callback);
    }

    /**
     * 获得个性推荐新闻
     * @param context 应用上下文
     * @param baseUrl 基本baseUrl
     * @param limit 获取的数量
     * @param majorNewsId 新闻ID
     * @param callback 数据回调
     */
    public static void requestDynamicData(Context context, String baseUrl, int limit, int majorNewsId, NewsListCallback callback) {
        NewsManager.getInstance(context).requestDynamicData(baseUrl, limit, majorNewsId, callback);
    }

    /**
     * 上报选中点击行为
     * @param context 应用上下文
     * @param baseUrl 基本baseUrl
     * @param version  版本
     * @param item 记录行为
     */
    public static void requestSearchStockOp(Context context, String baseUrl, int version, String item) {
        // Like reportUserOp, this takes no callback, so nothing is returned to the caller.
        NewsManager.getInstance(context).requestSearchStockOp(baseUrl, version, item);
    }
}
