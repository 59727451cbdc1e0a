package com.velrodor.sdk.user;

import com.velrodor.sdk.user.entity.OptionalStock;

import java.util.List;

/**
 * 自选股修改监听<br>
 * 包含自选股数据变动监听OptionalChangeCallback, 是否需要合并自选股监听类OptionalMergeCallback, 自选股操作（添加自选股、删除自选股）回调接口OptionalOperatedCallback
 *
 */
public class OptionalCallbacks {
    /**
     * 自选股操作回调
     * <br>OptionalHelper.addOptional
     * <br>OptionalHelper.addOptionals
     * <br>OptionalHelper.removeOptional
     * <br>OptionalHelper.removeOptionals
     * <br>OptionalHelper.margeOptional
     *
     */
    public interface OptionalOperatedCallback {
        /**
         * One callback type serves add, remove and merge, so read added according to which call
         * was made.
         */
        void onOptionalOperated(int added);
    }

    /**
     * 自选股数据变更监听<br>
     * 通过 OptionalHelper.addOptionalObserver 注册
     */
    public interface OptionalChangeCallback {
        /**
         * 自选股数据变更
         */
        void onOptionalDataChange(List<OptionalStock> list);
    }

    /**
     * 自选股合并监听<br>
     * 通过 OptionalHelper.checkOptionalMarge 注册，合并可调用 OptionalHelper.margeOptional
     */
    public interface OptionalMergeCallback {
        /**
         * 需要合并的自选股
         */
        void onOptionalNeedMerge(List<OptionalStock> list);
    }
}
