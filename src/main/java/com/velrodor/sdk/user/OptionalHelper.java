package com.velrodor.sdk.user;

import android.content.Context;

import com.velrodor.sdk.user.entity.OptionalStock;
import com.velrodor.sdk.user.internal.OptionalDataHelper;

import java.util.List;

/**
 * 自选股管理类
 */
public class OptionalHelper {

    /**
     * 初始化自选股
     *
     * @param context {@link Context}
     */
    public static void initOptional(Context context) {
        // This class keeps no state. Every method forwards to the OptionalDataHelper singleton
        // looked up through the given context.
        OptionalDataHelper.getInstance(context).initOptional();
    }

    /**
     * 添加一个自选股数据变更监听，监听数据变更。注意，要在退出自选股界面时移除监听，防止内存泄露<br>
     * {@link OptionalCallbacks.OptionalChangeCallback}
     *
     * @param context  {@link Context}
     * @param callback {@link OptionalCallbacks.OptionalChangeCallback}
     */
    public static void addOptionalObserver(Context context, OptionalCallbacks.OptionalChangeCallback callback) {
        // Remove the observer through removeOptionalObserver with the same callback instance, or
        // it stays registered after the screen closes.
        OptionalDataHelper.getInstance(context).addOptionalObserver(callback);
    }

    /**
     * 移除一个自选股数据变更监听
     *
     * @param context  {@link Context}
     * @param callback {@link OptionalCallbacks.OptionalChangeCallback}
     */
    public static void removeOptionalObserver(Context context, OptionalCallbacks.OptionalChangeCallback callback) {
        OptionalDataHelper.getInstance(context).removeOptionalObserver(callback);
    }

    /**
     * 添加单个自选股
     *
     * @param context  {@link Context}
     * @param market   股票市场
     * @param code     股票代码
     * @param name     股票名称
     * @param callback 添加状态监听回调，用于提示用户添加成功与否
     */
    public static void addOptional(Context context, int market, String code, String name, OptionalCallbacks.OptionalOperatedCallback callback) {
        // Nothing is returned. The outcome reaches the caller only through the callback.
        OptionalDataHelper.getInstance(context).addOptional(market, code, name, callback);
    }

    /**
     * 添加多个自选股
     *
     * @param context  {@link Context}
     * @param list     待添加的自选股列表
     * @param callback 添加状态监听回调，用于提示用户添加成功与否
     */
    public static void addOptionals(Context context, List<OptionalStock> list, OptionalCallbacks.OptionalOperatedCallback callback) {
        OptionalDataHelper.getInstance(context).addOptionals(list, callback);
    }

    /**
     * 移除单个自选股
     *
     * @param context  {@link Context}
     * @param market   股票市场
     * @param code     股票代码
     * @param callback 移除状态监听回调，用于提示用户移除成功与否
     */
    public static void removeOptional(Context context, int market, String code, OptionalCallbacks.OptionalOperatedCallback callback) {
        // A stock is identified by both market and code, as with adding.
        OptionalDataHelper.getInstance(context).removeOptional(market, code, callback);
    }

    /**
     * 移除多个自选股
     *
     * @param context  {@link Context}
     * @param list     待移除的自选股列表
     * @param callback 移除状态监听回调，用于提示用户移除成功与否
     */
    public static void removeOptionals(Context context, List<OptionalStock> list, OptionalCallbacks.OptionalOperatedCallback callback) {
        OptionalDataHelper.getInstance(context).removeOptionals(list, callback);
    }

    /**
     * 更新自选股
     *
     * @param context {@link Context}
     * @param list    待更新的自选股列表
     */
    public static void updateOptionals(Context context, List<OptionalStock> list) {
        // Unlike add and remove, this takes no callback and gives no completion signal.
        OptionalDataHelper.getInstance(context).updateOptionals(list);
    }

    /**
     * 向服务器同步一次自选股
     *
     * @param context {@link Context}
     */
    public static void syncOptions(Context context) {
        // The public name is syncOptions, while the call it forwards to is syncOptionals.
        OptionalDataHelper.getInstance(context).syncOptionals();
    }

    /**
     * 获取已排好序的自选股列表
     *
     * @param context {@link Context}
     * @return 自选股列表
     */
    public static List<OptionalStock> getOptionals(Context context) {
        // The list comes back already ordered. Callers should not re-sort it if they want to keep
        // the user's order.
        return OptionalDataHelper.getInstance(context).getOrderedOptionalList();
    }

    /**
     * 判断个股是否在自选股列表中
     *
     * @param context {@link Context}
     * @param market  股票市场
     * @param code    股票代码
     * @return true: 在自选股列表， false: 不在自选股列表
     */
    public static boolean isInOptional(Context context, int market, String code) {
        // Lookup needs both market and code. There is no lookup by code alone.
        return OptionalDataHelper.getInstance(context).isInOptional(market, code);
    }

    /**
     * 检查本地与服务器是否需要进行自选股数据合并
     *
     * @param context  {@link Context}
     * @param callback 监听合并回调
     */
    public static void checkOptionalMarge(Context context, OptionalCallbacks.OptionalMergeCallback callback) {
        // The public name uses Marge but forwards to checkOptionalMerge. Renaming it would break
        // existing callers.
        OptionalDataHelper.getInstance(context).checkOptionalMerge(callback);
    }

    /**
     * 执行合并自选股
     *
     * @param context  {@link Context}
     * @param list     待合并的自选股
     * @param callback 合并状态监听
     */
    public static void margeOptional(Context context, List<OptionalStock> list, OptionalCallbacks.OptionalOperatedCallback callback) {
        // The public name uses marge but forwards to mergeOptional. The result comes through an
        // OptionalOperatedCallback, like add and remove.
        OptionalDataHelper.getInstance(context).mergeOptional(list, callback);
    }
}
