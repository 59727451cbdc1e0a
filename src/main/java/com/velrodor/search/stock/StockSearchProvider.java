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
     * Orders stock results in fixed tiers: matchScore 100 first, then tradeCount groups in the
     * order HSA, block, 10 or 11, 12, HSB, 5, 13, status 8, 14, 17, 9, 18, 16. Ties go to the
     * smaller matchPosition, then the higher matchScore, then matchType 0, then code or name.
     * Moving a block changes the result order.
     */
    private Comparator<UPMarketData> comparator = new Comparator<UPMarketData>() {
        // Collation for Locale.CHINA orders names by Chinese sorting rules rather than by raw char
        // values.
        private Collator collator = Collator.getInstance(Locale.CHINA);

        @Override
        public int compare(UPMarketData o1, UPMarketData o2) {
            // Every later step reads extraInfo, so this guard must stay first; an item without it
            // compares equal to any other item.
            if (o1.extraInfo == null || o2.extraInfo == null) {
                return 0;
            }

            if (o1.extraInfo.matchScore == 100 && o2.extraInfo.matchScore != 100) {
                return -1;
            } else if (o1.extraInfo.matchScore != 100 && o2.extraInfo.matchScore == 100) {
                return 1;
            }

            if (StockUtils.isHSA(o1.tradeCount) && !StockUtils.isHSA(o2.tradeCount)) {
                return -1;
            } else if (StockUtils.isHSA(o2.tradeCount) && !StockUtils.isHSA(o1.tradeCount)) {
                return 1;
            }

            if (StockUtils.isBlock(o1.tradeCount) && !StockUtils.isBlock(o2.tradeCount)) {
                return -1;
            } else if (StockUtils.isBlock(o2.tradeCount) && !StockUtils.isBlock(o1.tradeCount)) {
                return 1;
            }

            if ((o1.tradeCount == 10 || o1.tradeCount == 11) && (o2.tradeCount != 10 && o2.tradeCount != 11)) {
                return -1;
            } else if ((o2.tradeCount == 10 || o2.tradeCount == 11) && (o1.tradeCount != 10 && o1.tradeCount != 11)) {
                return 1;
            }

            if (o1.tradeCount == 12 && o2.tradeCount != 12) {
                return -1;
            } else if (o2.tradeCount == 12 && o1.tradeCount != 12) {
                return 1;
            }

            if (StockUtils.isHSB(o1.tradeCount) && !StockUtils.isHSB(o2.tradeCount)) {
                return -1;
            } else if (StockUtils.isHSB(o2.tradeCount) && !StockUtils.isHSB(o1.tradeCount)) {
                return 1;
            }

            // Two tradeCount 5 items are split only by isHSMarket on status; if both pass or both
            // fail, comparison goes on to the later tiers.
            if (o1.tradeCount == 5 && o2.tradeCount == 5) {
                if (StockUtils.isHSMarket(o1.status) && !StockUtils.isHSMarket(o2.status)) {
                    return -1;
                } else if (StockUtils.isHSMarket(o2.status) && !StockUtils.isHSMarket(o1.status)) {
                    return 1;
                }
            } else if (o1.tradeCount == 5) {
                return -1;
            } else if (o2.tradeCount == 5) {
                return 1;
            }

            if (o1.tradeCount == 13 && o2.tradeCount != 13) {
                return -1;
            } else if (o2.tradeCount == 13 && o1.tradeCount != 13) {
                return 1;
            }

            if (o1.status == 8 && o2.status != 8) {
                return -1;
            } else if (o2.status == 8 && o1.status != 8) {
                return 1;
            }

            if (o1.tradeCount == 14 && o2.tradeCount != 14) {
                return -1;
            } else if (o2.tradeCount == 14 && o1.tradeCount != 14) {
                return 1;
            }

            if (o1.tradeCount == 17 && o2.tradeCount != 17) {
                return -1;
            } else if (o2.tradeCount == 17 && o1.tradeCount != 17) {
                return 1;
            }

            if (o1.tradeCount == 9 && o2.tradeCount != 9) {
                return -1;
            } else if (o2.tradeCount == 9 && o1.tradeCount != 9) {
                return 1;
            }

            if (o1.tradeCount == 18 && o2.tradeCount != 18) {
                return -1;
            } else if (o2.tradeCount == 18 && o1.tradeCount != 18) {
                return 1;
            }

            if (o1.tradeCount == 16 && o2.tradeCount != 16) {
                return -1;
            } else if (o2.tradeCount == 16 && o1.tradeCount != 16) {
                return 1;
            }

            // A match nearer the start of the text ranks higher.
            if (o1.extraInfo.matchPosition < o2.extraInfo.matchPosition) {
                return -1;
            } else if (o1.extraInfo.matchPosition > o2.extraInfo.matchPosition) {
                return 1;
            }

            if (o1.extraInfo.matchScore > o2.extraInfo.matchScore) {
                return -1;
            } else if (o1.extraInfo.matchScore < o2.extraInfo.matchScore) {
                return 1;
            }

            if (o1.extraInfo.matchType == 0 && o2.extraInfo.matchType != 0) {
                return -1;
            } else if (o1.extraInfo.matchType != 0 && o2.extraInfo.matchType == 0) {
                return 1;
            }

            // Here both matchTypes are 0 or both are not: type 0 compares matchCode strings,
            // others compare matchName by the Chinese collator.
            if (o1.extraInfo.matchType == 0) {
                return o1.extraInfo.matchCode.compareTo(o2.extraInfo.matchCode);
            } else {
                return collator.compare(o1.extraInfo.matchName, o2.extraInfo.matchName);
            }
        }
    };

    public StockSearchProvider(Context context) {
        super(context);
    }

    @Override
    public void search(@NonNull UPSearchRequest request, @NonNull SearchCallback callback) {
        // Runs on the caller's thread. The returned list is sorted in place; a null or empty list
        // posts a null result.
        long timeStart = System.currentTimeMillis();
        List<UPMarketData> marketDataList = MarketApi.queryStockList(context, request.query, false, request.source);
        SearchResult result = null;
        if (marketDataList != null && marketDataList.size() > 0) {
            result = new SearchResult();
            Collections.sort(marketDataList, comparator);
            result.marketData = marketDataList;
        }
        LogUtils.d(context, "UPSearch", "search stock query: " + request.query + " take time : " + (System.currentTimeMillis() - timeStart) + "ms");
        postResult(callback, request, result);
    }

    @Override
    public UPSearchRequest.ReqType getReqType() {
        return UPSearchRequest.ReqType.STOCK;
    }
}
