/*
 * Immutable result for icon requests: the response's feature code plus the icons in server order,
 * stored as passed.
 */
package com.velrodor.sdk.config;

import java.util.List;

/**
 * SDK实时配置图标列表。
 */
public final class IconList {
    /** 功能组代码 **/
    public final String featureCode;
    /** 图标列表 **/
    public final List<IconItem> icons;

    public IconList(String featureCode, List<IconItem> icons) {
        super();
        this.featureCode = featureCode;
        this.icons = icons;
    }
}
