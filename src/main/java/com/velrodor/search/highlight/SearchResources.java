/*
 * Lazily loads the highlight color, the announcement tag color and the tag text size from
 * resources and caches them in static fields shared by every caller.
 */
package com.velrodor.search.highlight;

import android.content.Context;

import com.velrodor.search.R;

/**
 * 搜索资源辅助类
 *
 */
public class SearchResources {

    private static int highlightColor;
    private static int annTagColor;
    private static int tagTextSize;

    /**
     * 获取搜索高亮颜色
     *
     * @param context {@link Context}
     * @return 搜索高亮颜色
     */
    public static int getHighlightColor(Context context) {
        // Zero means not loaded yet, so a resource that resolves to 0 is read again on each call;
        // once cached, the value comes from the first context used.
        if (highlightColor == 0) {
            highlightColor = context.getResources().getColor(R.color.up_common_href_color);
        }
        return highlightColor;
    }

    /**
     * 获取公告标签背景颜色
     *
     * @param context {@link Context}
     * @return 公告标签背景颜色
     */
    public static int getAnnTagColor(Context context) {
        if (annTagColor == 0) {
            annTagColor = context.getResources().getColor(R.color.up_common_selected_color);
        }
        return annTagColor;
    }

    /**
     * 获取标签的文字大小
     *
     * @param context {@link Context}
     * @return 标签的文字大小
     */
    public static int getTagTextSize(Context context) {
        if (tagTextSize == 0) {
            tagTextSize = context.getResources().getDimensionPixelSize(R.dimen.up_search_tag_text_size);
        }
        return tagTextSize;
    }

}
