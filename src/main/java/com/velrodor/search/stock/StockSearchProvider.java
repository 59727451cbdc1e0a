/*
 * Searches stocks synchronously on the caller's thread. It queries the market data that matches
 * the text, sorts the hits with the tiered comparator and posts them to the callback. When the
 * query returns null or no items, a null SearchResult is posted instead of an empty one.
 */
package com.velrodor.search.stock;

import android.content.Context;
import androidx.annotation.NonNull;

import com.velrodor.base.log.LogUtils;
import com.velrodor.common.util.StockUtils;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.search.manager.SearchCallback;
import com.velrodor.search.manager.SearchProvider;
import com.velrodor.search.manager.SearchResult;
import com.velrodor.search.manager.UPSearchRequest;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class StockSearchProvider extends SearchProvider {

    /**
     * Orders stock results in fixed tiers: match level 100 first, then category groups in the
     * order HSA, block, 10 or 11, 12, HSB, 5, 13, set code 8, 14, 17, 9, 18, 16. Ties go to the
     * smaller match start, then the higher level, then flag 0 (code match), then code or name.
     * Moving a block changes the result order.
     */
    private Comparator<UPMarketData> comparator = new Comparator<UPMarketData>() {
        // A Collator for the China locale orders Chinese text by locale rules rather than by raw
        // UTF-16 code units.
        private Collator collator = Collator.getInstance(Locale.CHINA);

        @Override
        public int compare(UPMarketData o1, UPMarketData o2) {
            // An item without extraInfo is treated as equal to any other item, so no tier applies
            // to it.
            if (o1.extraInfo == null || o2.extraInfo == null) {
                return 0;
            }

            // Each tier follows one pattern: when exactly one side matches, it wins; when both or
            // neither match, comparison falls to the next tier. For example, levels 100 and 100
            // fall through, while 100 and 80 return -1.
            if (o1.extraInfo.level == 100 && o2.extraInfo.level != 100) {
                return -1;
            } else if (o1.extraInfo.level != 100 && o2.extraInfo.level == 100) {
                return 1;
            }

            if (StockUtils.isHSA(o1.category) && !StockUtils.isHSA(o2.category)) {
                return -1;
            } else if (StockUtils.isHSA(o2.category) && !StockUtils.isHSA(o1.category)) {
                return 1;
            }

            if (StockUtils.isBlock(o1.category) && !StockUtils.isBlock(o2.category)) {
                return -1;
            } else if (StockUtils.isBlock(o2.category) && !StockUtils.isBlock(o1.category)) {
                return 1;
            }

            if ((o1.category == 10 || o1.category == 11) && (o2.category != 10 && o2.category != 11)) {
                return -1;
            } else if ((o2.category == 10 || o2.category == 11) && (o1.category != 10 && o1.category != 11)) {
                return 1;
            }

            if (o1.category == 12 && o2.category != 12) {
                return -1;
            } else if (o2.category == 12 && o1.category != 12) {
                return 1;
            }

            if (StockUtils.isHSB(o1.category) && !StockUtils.isHSB(o2.category)) {
                return -1;
            } else if (StockUtils.isHSB(o2.category) && !StockUtils.isHSB(o1.category)) {
                return 1;
            }

            // Two category-5 items are ordered by whether their set code is a Shanghai/Shenzhen
            // market; if both or neither are, they fall through and can still be split by the
            // set-code-8 tier below.
            if (o1.category == 5 && o2.category == 5) {
                if (StockUtils.isHSMarket(o1.setCode) && !StockUtils.isHSMarket(o2.setCode)) {
                    return -1;
                } else if (StockUtils.isHSMarket(o2.setCode) && !StockUtils.isHSMarket(o1.setCode)) {
                    return 1;
                }
            } else if (o1.category == 5) {
                return -1;
            } else if (o2.category == 5) {
                return 1;
            }

            if (o1.category == 13 && o2.category != 13) {
                return -1;
            } else if (o2.category == 13 && o1.category != 13) {
                return 1;
            }

            // This tier tests setCode, not category, so it also applies to two items of the same
            // category.
            if (o1.setCode == 8 && o2.setCode != 8) {
                return -1;
            } else if (o2.setCode == 8 && o1.setCode != 8) {
                return 1;
            }

            if (o1.category == 14 && o2.category != 14) {
                return -1;
            } else if (o2.category == 14 && o1.category != 14) {
                return 1;
            }

            if (o1.category == 17 && o2.category != 17) {
                return -1;
            } else if (o2.category == 17 && o1.category != 17) {
                return 1;
            }

            if (o1.category == 9 && o2.category != 9) {
                return -1;
            } else if (o2.category == 9 && o1.category != 9) {
                return 1;
            }

            if (o1.category == 18 && o2.category != 18) {
                return -1;
            } else if (o2.category == 18 && o1.category != 18) {
                return 1;
            }

            if (o1.category == 16 && o2.category != 16) {
                return -1;
            } else if (o2.category == 16 && o1.category != 16) {
                return 1;
            }

            // An earlier match position wins; for example, a match starting at index 0 sorts
            // before one starting at index 2.
            if (o1.extraInfo.startIndex < o2.extraInfo.startIndex) {
                return -1;
            } else if (o1.extraInfo.startIndex > o2.extraInfo.startIndex) {
                return 1;
            }

            if (o1.extraInfo.level > o2.extraInfo.level) {
                return -1;
            } else if (o1.extraInfo.level < o2.extraInfo.level) {
                return 1;
            }

            if (o1.extraInfo.flag == 0 && o2.extraInfo.flag != 0) {
                return -1;
            } else if (o1.extraInfo.flag != 0 && o2.extraInfo.flag == 0) {
                return 1;
            }

            // Here both flags are 0 or both are not: flag 0 compares the matched codes,
            // others compare the names by the Chinese collator.
            if (o1.extraInfo.flag == 0) {
                // String.compareTo orders by UTF-16 code units, so for codes "600001" sorts before
                // "600010".
                return o1.extraInfo.name.compareTo(o2.extraInfo.name);
            } else {
                return collator.compare(o1.extraInfo.remark, o2.extraInfo.remark);
            }
        }
    };

    public StockSearchProvider(Context context) {
        super(context);
    }

    @Override
    public void search(@NonNull UPSearchRequest request, @NonNull SearchCallback callback) {
        long timeStart = System.currentTimeMillis();
        // Runs on the caller's thread; the query text and request source are passed to the market
        // lookup unchanged.
        List<UPMarketData> marketDataList = MarketApi.queryStockList(context, request.query, false, request.source);
        SearchResult result = null;
        if (marketDataList != null && marketDataList.size() > 0) {
            result = new SearchResult();
            // Collections.sort is stable and sorts the returned list in place, so items the
            // comparator calls equal keep the order the lookup returned.
            Collections.sort(marketDataList, comparator);
            result.marketData = marketDataList;
        }
        LogUtils.d(context, "UPSearch", "search stock query: " + request.query + " take time : " + (System.currentTimeMillis() - timeStart) + "ms");
        // result is null when the lookup returned no items.
        postResult(callback, request, result);
    }

    @Override
    public UPSearchRequest.ReqType getReqType() {
        return UPSearchRequest.ReqType.STOCK;
    }
}
