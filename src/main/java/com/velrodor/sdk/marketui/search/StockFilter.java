package com.velrodor.sdk.marketui.search;

import android.text.TextUtils;

import com.velrodor.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches a list of stocks by code, by name, or by the pinyin initials of the name.
 */
public class StockFilter {

    private final List<StockFilterItem> items = new ArrayList<>();

    public void setItems(List<StockFilterItem> values) {
        items.clear();
        if (values != null) {
            items.addAll(values);
        }
    }

    /**
     * The items whose code, name or name initials contain keyword, in item order; an empty list
     * for an empty keyword.
     */
    public List<StockExtra> search(String keyword) {
        List<StockExtra> result = new ArrayList<>();
        if (TextUtils.isEmpty(keyword)) {
            return result;
        }
        String key = keyword.toLowerCase(Locale.CHINA);
        for (StockFilterItem item : items) {
            StockExtra extra = new StockExtra(item.market, item.code, item.name);
            int index = item.code == null ? -1 : item.code.toLowerCase(Locale.CHINA).indexOf(key);
            if (index >= 0) {
                extra.codeStart = index;
                extra.codeEnd = index + key.length();
            }
            index = item.name == null ? -1 : item.name.toLowerCase(Locale.CHINA).indexOf(key);
            if (index < 0) {
                index = item.getInitials().indexOf(key);
            }
            // Initials line up with the name's characters only when the name is all Chinese.
            if (index >= 0 && index + key.length() <= (item.name == null ? 0 : item.name.length())) {
                extra.nameStart = index;
                extra.nameEnd = index + key.length();
            }
            if (extra.codeStart >= 0 || index >= 0) {
                result.add(extra);
            }
        }
        return result;
    }

    public static class StockFilterItem {
        public final int market;
        public final String code;
        public final String name;
        private String initials;

        public StockFilterItem(int market, String code, String name) {
            this.market = market;
            this.code = code;
            this.name = name;
        }

        String getInitials() {
            if (initials == null) {
                initials = CommonUtils.initials(CommonUtils.toLowerTranslated(name, " "), " ");
            }
            return initials;
        }
    }
}
