/*
 * Static helpers for search result display: masking stock names, filtering quote lists, choosing
 * market badges, and caching resource values. cacheResults fills the shared searchCache with quote
 * lookups for name fragments of news items. maskText later masks each cached keyword that some
 * quote's name equals exactly. Both act only when SecretConfig.hideStockName is set. maskKeyword
 * does the replacement, with its style chosen by SecretConfig.joinStarStatus.
 */
package com.velrodor.search.format;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.velrodor.common.SecretConfig;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.search.ColorRes;
import com.velrodor.search.DimenRes;
import com.velrodor.search.model.NewsItem;
import com.velrodor.search.model.StockInfo2;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TextFormatter {

    /**
     * Maps a keyword to its search results and is shared by all callers. A key may map to null,
     * and a key that is already present is not looked up again.
     */
    public static Map<String, List<StockQuote>> searchCache = new HashMap<>();

    public static String maskText(String origin) {
        if(TextUtils.isEmpty(origin)){
            return origin;
        }
        if(SecretConfig.hideStockName){
            // A keyword is masked only when some result's name equals it exactly, so a partial
            // keyword with no exact match leaves the text alone.
            for (Map.Entry<String, List<StockQuote>> map:searchCache.entrySet()) {
                List<StockQuote> list = map.getValue();
                if (list != null && list.size() > 0){
                    for (StockQuote stockQuote:list) {
                        if (stockQuote.stockName.equals(map.getKey())){
                            origin = maskKeyword(origin, map.getKey());
                        }
                    }
                }
            }
        }
        return origin;
    }

    public static List<StockQuote> filterResults(String query, List<StockQuote> results) {
        List<StockQuote> ret = new ArrayList<>();
        if (results == null || results.isEmpty()) {
            return ret;
        }

        // A query made only of digits returns the input list itself, unfiltered.
        if (TextUtils.isDigitsOnly(query)) {
            ret = results;
        } else {
            // Keys built from market and code for every type 0 quote, so that other types for the
            // same security can be dropped below.
            Set<String> hasDatas = new HashSet<>();
            for (StockQuote stockQuote : results) {
                if (stockQuote.type == 0) {
                    hasDatas.add(UPMarketDataCache.getStockKey(stockQuote.market, stockQuote.stockCode));
                }
            }

            // Type 0 and type 10000 are always kept; any other type is kept only when no type 0
            // quote has the same key. Example: a type 0 and a type 5 quote with the same market
            // and code leave only the type 0 one. Kept items keep their input order.
            for (StockQuote stockQuote : results) {
                if (stockQuote.type == 0) {
                    ret.add(stockQuote);
                } else if (stockQuote.type == 10000) {
                    ret.add(stockQuote);
                } else {
                    if (!hasDatas.contains(UPMarketDataCache.getStockKey(stockQuote.market, stockQuote.stockCode))) {
                        ret.add(stockQuote);
                    }
                }
            }
        }
        return ret;
    }

    private static int cachedColorText;
    private static int cachedColorHighlight;

    public static int getTextColor(Context c) {
        // Zero means not loaded yet, so a colour that resolves to 0 is read again on each call.
        // Otherwise the value read through the first context is kept from then on.
        if (cachedColorText == 0) {
            cachedColorText = c.getResources().getColor(ColorRes.search_text_color);
        }
        return cachedColorText;
    }

    public static int getHighlightColor(Context c) {
        if (cachedColorHighlight == 0) {
            cachedColorHighlight = c.getResources().getColor(ColorRes.search_highlight_color);
        }
        return cachedColorHighlight;
    }

    public static Drawable getMarketBadge(Context c, int market, int subtype) {
        Drawable drawable;
        // Market 7 is checked before any subtype, so it sets the badge whatever the subtype is.
        // After that the first matching subtype wins, and any subtype not listed returns null,
        // which StockViewHolder handles by hiding the icon.
        if (market == 7) {
            drawable = CommonUtils.getCachedTextDrawable(c, "北证", 0xff8c66d3);
        } else if (subtype == 5) {
            drawable = CommonUtils.getCachedTextDrawable(c, "指数", 0xff8c66d3);
        } else if (subtype == 14) {
            drawable = CommonUtils.getCachedTextDrawable(c, "现货", 0xffe05e98);
        } else if (subtype == 13) {
            drawable = CommonUtils.getCachedTextDrawable(c, "期货", 0xffefbd00);
        } else if (subtype == 12) {
            drawable = CommonUtils.getCachedTextDrawable(c, "美股", 0xff578bd8);
        } else if (subtype == 9) {
            drawable = CommonUtils.getCachedTextDrawable(c, "基金", 0xff4fb5d7);
        } else if (subtype == 11) {
            drawable = CommonUtils.getCachedTextDrawable(c, "港股", 0xffe58637);
        } else if (subtype == 6 || subtype == 7 || subtype == 8) {
            drawable = CommonUtils.getCachedTextDrawable(c, "板块", 0xffdf655b);
        } else if (subtype == 17) {
            drawable = CommonUtils.getCachedTextDrawable(c, "债券", 0xffc358ca);
        }else if (subtype == 18) {
            drawable = CommonUtils.getCachedTextDrawable(c, "货币", 0xff4a90e2);
        }else if (subtype == 28) {
            drawable = CommonUtils.getCachedTextDrawable(c, "题材", 0xffff5500);
        } else if (subtype == 3) {
            drawable = CommonUtils.getCachedTextDrawable(c, "沪A", 0xff8c66d3);
        } else if (subtype == 4) {
            drawable = CommonUtils.getCachedTextDrawable(c, "沪B", 0xff8c66d3);
        } else if (subtype == 1) {
            drawable = CommonUtils.getCachedTextDrawable(c, "深A", 0xff8c66d3);
        } else if (subtype == 2) {
            drawable = CommonUtils.getCachedTextDrawable(c, "深B", 0xff8c66d3);
        } else {
            drawable = null;
        }
        return drawable;
    }

    public static void cacheResults(Context c, List<NewsItem> items) {
        //如果开启了股票信息隐藏，则需要缓存下所有股票信息
        if(SecretConfig.hideStockName && items != null && items.size() > 0) {
            for (NewsItem item : items) {
                String keyword = null;
                if (item != null && item.stock != null && !TextUtils.isEmpty(item.stock.name)) {
                    String title = item.stock.name;
                    if (!TextUtils.isEmpty(title)) {
                        if (item.stock.codeRanges != null && item.stock.codeRanges.length > 0) {
                            for (StockInfo2.Range range : item.stock.codeRanges) {
                                // start + length must not exceed the name length. For
                                // example, with a name of length 6, start 2 and length 5 gives 7,
                                // which stops the loop and skips all later ranges too.
                                if (range.start > title.length() || range.start + range.length > title.length()) {
                                    break;
                                }
                                // Each code range cuts a keyword out of the stock name. The search
                                // is by code when the keyword is all digits and by name otherwise,
                                // and the returned list is stored directly.
                                keyword = title.substring(range.start, range.start + range.length);
                                // Keys already present are skipped, including those stored with a
                                // null result, so each keyword is searched at most once.
                                if(!searchCache.containsKey(keyword)){
                                    List<StockQuote> list = null;
                                    if (TextUtils.isDigitsOnly(keyword)) {
                                        list = KLineApi.searchByCode(c, keyword, false, null);
                                    }else{
                                        list = KLineApi.searchByName(c, keyword, false, null, false, -1);
                                    }
                                    searchCache.put(keyword, list);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private static int cachedPadding;

    public static int getPaddingSize(Context c) {
        // Uses the same zero-means-unset caching as the colours; the value is in pixels.
        if (cachedPadding == 0) {
            cachedPadding = c.getResources().getDimensionPixelSize(DimenRes.search_padding_size);
        }
        return cachedPadding;
    }

    // 类型既不是0也不是10000时返回true
    public static boolean isRestrictedType(StockQuote stockQuote) {
        return !(stockQuote.type == 0 ||  stockQuote.type == 10000);
    }

    public static String maskKeyword(String text, String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            // Status 0 replaces every occurrence with one star per character; for example, keyword
            // ABCD turns xABCDx into x****x.
            if(SecretConfig.joinStarStatus == 0) {
                text = text.replace(keyword, String.join("", Collections.nCopies(keyword.length(), "*")));
            }else{
                String maskKey ;
                // Otherwise a keyword of one or two characters becomes exactly two stars, so a
                // one-character keyword makes the text one character longer.
                if(keyword.length() <= 2){
                    text = text.replace(keyword, "**");
                }else{
                    maskKey = String.join("", Collections.nCopies(2,"*"));
                    String value ;
                    // Status 1 masks the first two characters of the keyword and any other status
                    // masks the last two. The replace hits that pair anywhere in the text: keyword
                    // ABCDE with status 1 turns ABCDE into **CDE and also changes any other AB.
                    if(SecretConfig.joinStarStatus == 1){
                        value = keyword.substring(0, 2);
                        text = text.replace(value, maskKey);
                    }else{
                        value = keyword.substring(keyword.length() - 2);
                        text = text.replace(value, maskKey);
                    }
                }
            }
        }
        return text;
    }
}
