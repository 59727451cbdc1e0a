/*
 * Narrows the simple items of a configured index group to those usable for one quote, and reports
 * whether a single simple item is enabled. Both methods let most item types through and defer to
 * the item's own isAvailable check only for certain types: type 2 in getFilteredList, types 2 and
 * 3 in isEnabled.
 */
package com.velrodor.alarm.ui2;

import android.content.Context;

import com.velrodor.index.IndexConfigManager;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.sdk.marketui.config.IndexConfig;
import com.velrodor.sdk.marketui.config.IndexDefinition;

import java.util.ArrayList;
import java.util.List;

public class ListFilter {

    /**
     * Returns a new list in config order; it is empty when IndexConfigManager returns no group for
     * type, and null entries are skipped.
     */
    public static List<IndexDefinition.TemplateInfo> getFilteredList(Context context, StockQuote quote, int type) {
        IndexConfig.Group indexConfig = IndexConfigManager.getIndexConfig(context, type);
        List<IndexDefinition.TemplateInfo> result = new ArrayList<>();
        if (indexConfig != null) {
            for (IndexDefinition.TemplateInfo item : indexConfig.simpleItems) {
                if (item == null) {
                    continue;
                }
                // A type 2 item must pass isAvailable before matches is tried; any other type goes
                // straight to the quote match.
                if ((item.type != 2) || item.isAvailable(context)) {
                    if (!item.matches(quote)) {
                        continue;
                    }
                    result.add(item);
                }
            }
        }
        return result;
    }
    /**
     * The item must be non-null because its type is read directly.
     */
    public static boolean isEnabled(Context context, IndexDefinition.SimpleItem item) {
        if ((item.type != 2)&&(item.type != 3)) {
            return true;
        }
        return item.isAvailable(context);
    }

}
