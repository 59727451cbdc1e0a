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
     * @param uid 用户ID
     * @param type 列表类型
     * @param version 版本
     * @param callback 数据回调
     */
    public static void getBannerList(Context context, String uid, int type, String version, NewsListCallback callback) {
        // Every method here is a static pass-through. It gets the manager for the given context
        // and passes the other arguments on unchanged and in the same order. Results come only
        // through the callback, never as a return value.
        NewsManager.getInstance(context).getBannerList(uid, type, version, callback);
    }

    /**
     * 获取新闻ID列表
     * @param context 应用上下文
     * @param upId 用户ID
     * @param type 列表类型
     * @param linkNewsId 起始新闻ID
     * @param direction 方向
     * @param reqNum 请求条目数量
     * @param columnInfo 专栏信息
     * @param version 版本
     * @param callback 数据回调
     */
    public static void getNewsIdList(Context context, String upId, int type, String linkNewsId, int direction,
                                     int reqNum, ColumnInfo2 columnInfo, String version, NewsIdListCallback callback) {
        // The result is a StockIdResult through NewsIdListCallback, not a NewsListResult.
        NewsManager.getInstance(context).getNewsIdList(upId, type, linkNewsId, direction, reqNum, columnInfo, version, callback);
    }

    /**
     * 主列表获取新闻的接口
     * @param context 应用上下文
     * @param upId 用户ID
     * @param type 列表类型
     * @param ids 新闻Id数组
     * @param version 版本
     * @param callback 数据回调
     */
    public static void getNewsList(Context context, String upId, int type, String[] ids, String version, NewsListCallback callback) {
        // ids is passed on as an array with no null or empty check at this layer.
        NewsManager.getInstance(context).getNewsList(upId, type, ids, version, callback);
    }

    /**
     * 新闻快讯列表
     * @param context 应用上下文
     * @param upId 用户ID
     * @param type 列表类型
     * @param linkNewsId 起始新闻ID
     * @param direction 方向
     * @param reqNum 请求条目数量
     * @param version 版本
     * @param callback 数据回调
     */
    public static void getBriefList(Context context, String upId, int type, String linkNewsId, int direction, int reqNum, String version, NewsListCallback callback) {
        NewsManager.getInstance(context).getBriefList(upId, type, linkNewsId, direction, reqNum, version, callback);
    }

    /**
     * 请求大盘概览
     * @param context 应用上下文
     * @param upId 用户ID
     * @param type 列表类型
     * @param linkNewsId 关联的代码
     * @param callback 数据回调
     */
    public static void getMarketBriefList(Context context, String upId, int type, String linkNewsId, NewsListCallback callback) {
        NewsManager.getInstance(context).getMarketBriefList(upId, type, linkNewsId, callback);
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
     * @param uid 用户ID
     * @param opType 操作类型
     * @param newsId 新闻ID
     * @param focusType 是否上报给关注服务
     * @param newsItem  用户触发的新闻
     */
    public static void reportUserOp(Context context, String uid, int opType, String newsId, boolean focusType, NewsItem newsItem) {
        // No callback is taken, so the caller gets no result from this report. focusType chooses
        // between the focus and the recommendation service.
        NewsManager.getInstance(context).reportUserOp(uid, opType, newsId, focusType, newsItem);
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
     * @param startDate 起始时间
     * @param pageSize 每页条目数量
     * @param isRefresh 是否刷新
     * @param labCodes 标签代码数组
     * @param busId 业务ID
     * @param callback 数据回调
     */
    public static void requestFlashList(Context context, int startDate, int pageSize, boolean isRefresh, String[] labCodes, String busId, NewsListCallback callback) {
        NewsManager.getInstance(context).requestFlashList(startDate, pageSize, isRefresh, labCodes, busId, callback);
    }

    /**
     * 获取专栏头部信息
     * @param context 应用上下文
     * @param columnReqType 请求类型
     * @param callback  数据回调
     */
    public static void requestColumnInfo(Context context, int columnReqType, NewsListCallback callback) {
        NewsManager.getInstance(context).requestColumnInfo(columnReqType, callback);
    }

    /**
     * 获得专栏简介
     * @param context 应用上下文
     * @param upId 用户ID
     * @param type 列表类型
     * @param linkNewsId 关联的代码
     * @param columnArray 专栏信息
     * @param callback 数据回调
     */
    public static void requestColumnBriefList(Context context, String upId, int type, String linkNewsId, ColumnInfo2[] columnArray, NewsListCallback callback) {
        NewsManager.getInstance(context).requestColumnBriefList(upId, type, linkNewsId, columnArray, callback);
    }

    /**
     * 获得TG快讯标题
     * @param context 应用上下文
     * @param uid 用户ID
     * @param callback 数据回调
     */
    public static void requestTGEditorNews(Context context, String uid, NewsListCallback callback) {
        NewsManager.getInstance(context).requestTGEditorNews(uid, callback);
    }

    /**
     * 获得自选股的新闻
     * @param context 应用上下文
     * @param uid 用户ID
     * @param baseId 起始ID
     * @param pullData 拉取数据
     * @param direction 方向
     * @param callback 数据回调
     */
    public static void requestUserFocusList(Context context, String uid, String baseId, int pullData, int direction, FocusCallback callback) {
        // Focus calls return a HomeResult through FocusCallback instead of a NewsListResult.
        NewsManager.getInstance(context).requestUserFocusList(uid, baseId, pullData, direction, callback);
    }

    /**
     * 添加自选
     * @param context 应用上下文
     * @param uid 用户ID
     * @param operation 操作
     * @param focusKey 关注类型
     * @param itemValues 关注项
     * @param callback 数据回调
     */
    public static void requestAddFocus(Context context, String uid, int operation, int focusKey, String[] itemValues, FocusCallback callback) {
        NewsManager.getInstance(context).requestAddFocus(uid, operation, focusKey, itemValues, callback);
    }

    /**
     * 获得个性推荐新闻
     * @param context 应用上下文
     * @param uid 用户ID
     * @param dynamicDataId 动态数据ID
     * @param pullDataCount 拉取数量
     * @param callback 数据回调
     */
    public static void requestDynamicData(Context context, String uid, int dynamicDataId, int pullDataCount, NewsListCallback callback) {
        NewsManager.getInstance(context).requestDynamicData(uid, dynamicDataId, pullDataCount, callback);
    }

    /**
     * 上报选中点击行为
     * @param context 应用上下文
     * @param uid 用户ID
     * @param setCode 操作码
     * @param code 股票代码
     */
    public static void requestSearchStockOp(Context context, String uid, int setCode, String code) {
        // Like reportUserOp, this takes no callback, so nothing is returned to the caller.
        NewsManager.getInstance(context).requestSearchStockOp(uid, setCode, code);
    }
}
