/*
 * Carries one security's row state for a quote list: the Rule fields it is built from, plus live
 * quote values, detail lists and rank indicators filled in later. update merges a StockQuote, or
 * once a cached record, and reports whether the name or category changed. applyQuote merges the
 * sort values and buy/sell detail lists, and the setters attach further data sets. The static
 * compare methods take an order flag that fixes where missing values land. matchesFilter tests the
 * snapshot against a ValueRange, and copyFrom takes over another snapshot's data but keeps setCode
 * and code, so hashCode stays the same.
 */
package com.velrodor.stock.model.quote;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.velrodor.market.dataset.model.QuoteItem;
import com.velrodor.common.util.MathUtil;
import com.velrodor.market.dataset.model.ExtraInfo;
import com.velrodor.common.stock.StockInfoCache;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.HisPeriodItem;
import com.velrodor.market.dataset.model.MinuteData;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.market.dataset.model.StockInfo2;
import com.velrodor.market.rule.model.FinanceData;
import com.velrodor.market.optional.entity.Rule;
import com.velrodor.alarm.ui2.TypeHelper;
import com.velrodor.sdk.market.internal.UPMarketDataCache;
import com.velrodor.service.user.model.ItemDetail;

import java.text.Collator;
import java.util.List;
import java.util.Locale;

public class StockSnapshot extends Rule {
    public String stockName;
    public int marketType;
    public String subName;
    public String industryName;
    public int quoteState;
    public int tradeDate;
    public double openPrice;
    public double highPrice;
    public double lowPrice;
    public double referencePrice;
    public double avgPrice;
    public double turnoverRate;
    public SparseArray<String> marketNames = null;
    public long totalVolume;
    public long totalAmount;
    public List<StockInfo2.Detail> detailList = null;
    public double amplitude = 0;
    public double volumeRatio = 0;
    /**
     * TagAdapter adds a status tag when StockStatusUtil.isSpecialStatus accepts this value;
     * suspended and delisted each add their own tag.
     */
    public int status = 0;
    public boolean suspended = false;
    public boolean delisted = false;
    public double change = 0;
    public double changeRate = 0;
    public double closePrice = 0;
    public double bid1Price = 0;
    public double bid2Price = 0;
    public double ask1Price = 0;
    public double ask2Price = 0;
    public double bidVolume = 0;
    public double askVolume = 0;
    /**
     * TagAdapter reads only element 0; values 1 to 4 select a level tag.
     */
    public int[] levelIndex = null;
    /**
     * Set by update to 1, -1 or 0 depending on whether nowPrice rose, fell or stayed the same for
     * stock types 2, 6, 7 and 8; always 0 for other types.
     */
    public int trendFlag;
    /**
     * A fraction, not a percent: (nowPrice - preClosePrice) / preClosePrice.
     */
    public double openRate = 0;
    public double lastRate = 0;
    /**
     * Set once update has tried StockInfoCache, so the cache is consulted at most once while this
     * stays true.
     */
    public boolean fetched = false;
    public double turnover = 0;
    public double riseSpeed = 0;
    /**
     * Filled by applyQuote. compareVolume and compareAmount treat 0 or negative values as missing.
     */
    public long sortVolume = 0L;
    public long sortAmount = 0L;
    /**
     * The name of the first item is the sort key in compareName.
     */
    public List<Stock2.QuoteItem> buyDetails = null;
    public long buyCount = 0L;
    /**
     * The name of the first item is the sort key in compareSecondaryName.
     */
    public List<Stock2.QuoteItem> sellDetails = null;
    public long sellCount = 0L;
    /**
     * Versions of buyDetails / sellDetails (fields 86 / 131): sent back with the next request so
     * that unchanged lists are not sent again.
     */
    public double tagListVersion = 0;
    public double relatedStocksVersion = 0;
    public List<StockData> levelList;
    /**
     * Holds the board, industry and concept ranks read by compareIndicator and matchesFilter.
     */
    public MinuteData indicators;
    public List<Quote> tradeList;
    public StockQuote baseInfo;
    public List<HisPeriodItem> bonusList;
    public ExtraInfo extraInfo;
    public FinanceData finance;
    /**
     * The user's remark on this stock (remark column); null when it has none.
     */
    public ItemDetail remark;
    /**
     * Status texts by key (100: the status shown in the price and status columns).
     */
    public SparseArray<String> extraTexts;
    public List<Quote> minuteList;
    public QuoteItem extraQuote;

    /**
     * Copies only the inherited Rule fields. Every field declared in this class keeps its default
     * until update, applyQuote or a setter fills it.
     */
    public StockSnapshot(Rule rule) {
        ruleKey = rule.ruleKey;
        ruleGroup = rule.ruleGroup;
        ruleRank = rule.ruleRank;
        ruleFlag = rule.ruleFlag;
        ruleTag = rule.ruleTag;
        ruleSource = rule.ruleSource;
        ruleExtra = rule.ruleExtra;
        ruleLevel = rule.ruleLevel;
        setCode = rule.setCode;
        code = rule.code;
        name = rule.name;
        category = rule.category;
        precision = rule.precision;
        nowPrice = rule.nowPrice;
        changeValue = rule.changeValue;
        changeRatio = rule.changeRatio;
        tradeVolume = rule.tradeVolume;
        tradeAmount = rule.tradeAmount;
        turnoverRatio = rule.turnoverRatio;
        stockType = rule.stockType;
        extraValue = rule.extraValue;
        preClosePrice = rule.preClosePrice;
    }

    /**
     * Compares by the name of the first buyDetails item. A side with no list, an empty list, a
     * null item or an empty name takes the placeholder "--".
     */
    public static int compareName(StockSnapshot s1, StockSnapshot s2, int order) {
        String name1 = "--";
        if (s1 != null && s1.buyDetails != null && !s1.buyDetails.isEmpty()) {
            Stock2.QuoteItem buyItem = s1.buyDetails.get(0);
            if (buyItem != null && !TextUtils.isEmpty(buyItem.name)) {
                name1 = buyItem.name;
            }
        }
        String name2 = "--";
        if (s2 != null && s2.buyDetails != null && !s2.buyDetails.isEmpty()) {
            Stock2.QuoteItem buyItem = s2.buyDetails.get(0);
            if (buyItem != null && !TextUtils.isEmpty(buyItem.name)) {
                name2 = buyItem.name;
            }
        }
        // Exactly one side missing: the missing side returns 1 when order is 1 and -1 otherwise,
        // and the reverse applies when the other side is missing. When both are missing, both
        // strings are "--" and the steps below give 0.
        if ("--".equals(name1) && !"--".equals(name2)) {
            return order == 1 ? 1 : -1;
        }
        if (!"--".equals(name1) && "--".equals(name2)) {
            return order == 1 ? -1 : 1;
        }
        boolean b1 = CommonUtils.startsWithLetter(name1);
        boolean b2 = CommonUtils.startsWithLetter(name2);
        // This passes when at least one name starts with a letter. Then String.compareTo decides,
        // reduced to ±1; for example "Abc" vs "abc" gives -1 because 'A' (65) is below 'a' (97).
        // Equal names, or names with no leading letter, fall through to the Chinese-locale
        // collator.
        if ((b1 && b2) || (!b1 && b2) || (b1 && !b2)) {
            int c = name1.compareTo(name2);
            if (c > 0) {
                return 1;
            }
            if (c < 0) {
                return -1;
            }
        }
        return Collator.getInstance(Locale.CHINA).compare(name1, name2);
    }

    public static int compareVolume(StockSnapshot s1, StockSnapshot s2, int order) {
        // A missing volume becomes Long.MAX_VALUE when order is 1 and Long.MIN_VALUE otherwise, so
        // missing rows sit at the same end in either direction.
        long v1 = (order == 1 ? Long.MAX_VALUE : Long.MIN_VALUE), v2 = v1;
        if (s1 != null && s1.sortVolume > 0) {
            v1 = s1.sortVolume;
        }
        if (s2 != null && s2.sortVolume > 0) {
            v2 = s2.sortVolume;
        }
        return CommonUtils.compare(v1, v2);
    }

    // The field code (73, 46 or 65) selects the rank; unmatched but flagged ranks are offset by 10000.
    public static int compareIndicator(StockSnapshot s1, StockSnapshot s2, int field, int order) {
        // Field codes other than 73, 46 and 65, and stocks without indicators or with neither flag
        // set, keep this sentinel on both sides.
        int v1 = (order == 1 ? Integer.MAX_VALUE : Integer.MIN_VALUE), v2 = v1;
        MinuteData ind1 = (s1 == null ? null : s1.indicators);
        if (ind1 != null) {
            if (field == 73) {
                if (ind1.boardRank != null) {
                    if (ind1.boardRank.matched) {
                        v1 = ind1.boardRank.rank;
                    } else if (ind1.boardRank.nearMatched) {
                        // Example: a matched rank of 3 gives 3, and a near-matched rank of 3 gives
                        // 10003, which is above any matched rank under 10000.
                        v1 = ind1.boardRank.rank + 10000;
                    }
                }
            } else if (field == 46) {
                if (ind1.industryRank != null) {
                    if (ind1.industryRank.matched) {
                        v1 = ind1.industryRank.rank;
                    } else if (ind1.industryRank.nearMatched) {
                        v1 = ind1.industryRank.rank + 10000;
                    }
                }
            } else if (field == 65) {
                if (ind1.conceptRank != null) {
                    if (ind1.conceptRank.matched) {
                        v1 = ind1.conceptRank.rank;
                    } else if (ind1.conceptRank.nearMatched) {
                        v1 = ind1.conceptRank.rank + 10000;
                    }
                }
            }
        }
        MinuteData ind2 = (s2 == null ? null : s2.indicators);
        if (ind2 != null) {
            if (field == 73) {
                if (ind2.boardRank != null) {
                    if (ind2.boardRank.matched) {
                        v2 = ind2.boardRank.rank;
                    } else if (ind2.boardRank.nearMatched) {
                        v2 = ind2.boardRank.rank + 10000;
                    }
                }
            } else if (field == 46) {
                if (ind2.industryRank != null) {
                    if (ind2.industryRank.matched) {
                        v2 = ind2.industryRank.rank;
                    } else if (ind2.industryRank.nearMatched) {
                        v2 = ind2.industryRank.rank + 10000;
                    }
                }
            } else if (field == 65) {
                if (ind2.conceptRank != null) {
                    if (ind2.conceptRank.matched) {
                        v2 = ind2.conceptRank.rank;
                    } else if (ind2.conceptRank.nearMatched) {
                        v2 = ind2.conceptRank.rank + 10000;
                    }
                }
            }
        }
        return CommonUtils.compare(v1, v2);
    }

    public static int compareAmount(StockSnapshot s1, StockSnapshot s2, int order) {
        long v1 = (order == 1 ? Long.MAX_VALUE : Long.MIN_VALUE), v2 = v1;
        if (s1 != null && s1.sortAmount > 0) {
            v1 = s1.sortAmount;
        }
        if (s2 != null && s2.sortAmount > 0) {
            v2 = s2.sortAmount;
        }
        return CommonUtils.compare(v1, v2);
    }

    public static int compareSecondaryName(Context context, StockSnapshot s1, StockSnapshot s2, int order) {
        String name1 = "--";
        // Checked once for both sides. Without it both names stay "--" and the collator returns 0.
        boolean hasAuthR15 = AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS);
        if (hasAuthR15 && s1 != null && s1.sellDetails != null && !s1.sellDetails.isEmpty()) {
            Stock2.QuoteItem buyItem = s1.sellDetails.get(0);
            if (buyItem != null && !TextUtils.isEmpty(buyItem.name)) {
                name1 = buyItem.name;
            }
        }
        String name2 = "--";
        if (hasAuthR15 && s2 != null && s2.sellDetails != null && !s2.sellDetails.isEmpty()) {
            Stock2.QuoteItem buyItem = s2.sellDetails.get(0);
            if (buyItem != null && !TextUtils.isEmpty(buyItem.name)) {
                name2 = buyItem.name;
            }
        }
        if ("--".equals(name1) && !"--".equals(name2)) {
            return order == 1 ? 1 : -1;
        }
        if (!"--".equals(name1) && "--".equals(name2)) {
            return order == 1 ? -1 : 1;
        }
        return Collator.getInstance(Locale.CHINA).compare(name1, name2);
    }

    /**
     * Copies every field declared here and the price fields shared with Rule. setCode, code, the
     * rule* fields, extraValue and preClosePrice are left untouched.
     */
    public void copyFrom(StockSnapshot o) {
        if (o == null) {
            return;
        }
        name = o.name;
        category = o.category;
        precision = o.precision;
        nowPrice = o.nowPrice;
        changeValue = o.changeValue;
        changeRatio = o.changeRatio;
        tradeVolume = o.tradeVolume;
        tradeAmount = o.tradeAmount;
        turnoverRatio = o.turnoverRatio;
        stockType = o.stockType;
        status = o.status;
        suspended = o.suspended;
        delisted = o.delisted;
        change = o.change;
        changeRate = o.changeRate;
        closePrice = o.closePrice;
        bid1Price = o.bid1Price;
        bid2Price = o.bid2Price;
        ask1Price = o.ask1Price;
        ask2Price = o.ask2Price;
        bidVolume = o.bidVolume;
        askVolume = o.askVolume;
        stockName = o.stockName;
        marketType = o.marketType;
        subName = o.subName;
        industryName = o.industryName;
        quoteState = o.quoteState;
        tradeDate = o.tradeDate;
        openPrice = o.openPrice;
        highPrice = o.highPrice;
        lowPrice = o.lowPrice;
        referencePrice = o.referencePrice;
        avgPrice = o.avgPrice;
        turnoverRate = o.turnoverRate;
        // Lists, arrays and objects are assigned by reference, so both snapshots share them
        // afterwards.
        marketNames = o.marketNames;
        totalVolume = o.totalVolume;
        totalAmount = o.totalAmount;
        detailList = o.detailList;
        amplitude = o.amplitude;
        volumeRatio = o.volumeRatio;
        levelIndex = o.levelIndex;
        trendFlag = o.trendFlag;
        openRate = o.openRate;
        lastRate = o.lastRate;
        fetched = o.fetched;
        turnover = o.turnover;
        riseSpeed = o.riseSpeed;
        sortVolume = o.sortVolume;
        sortAmount = o.sortAmount;
        buyDetails = o.buyDetails;
        buyCount = o.buyCount;
        sellDetails = o.sellDetails;
        sellCount = o.sellCount;
        tagListVersion = o.tagListVersion;
        relatedStocksVersion = o.relatedStocksVersion;
        levelList = o.levelList;
        indicators = o.indicators;
        tradeList = o.tradeList;
        baseInfo = o.baseInfo;
        bonusList = o.bonusList;
        extraInfo = o.extraInfo;
        finance = o.finance;
        extraTexts = o.extraTexts;
        minuteList = o.minuteList;
        extraQuote = o.extraQuote;
        remark = o.remark;
    }

    /**
     * A null range accepts everything. A nonzero range.type must match category through
     * TypeHelper; then one rank bound is applied, chosen by type.
     */
    public boolean matchesFilter(ValueRange range, int type) {
        boolean result = true;
        if (range != null) {
            if (range.type != 0) {
                result = TypeHelper.isMatchingValue(range.type, category);
            }
            if (result && !range.hasNoRange() && type == 73) {
                // For type 73 with a rangeMin/rangeMax bound, the board rank must be matched and
                // lie within the bounds inclusively; for example, bounds 1..10 accept rank 10 and
                // reject 11. A near-matched or absent rank fails.
                if (indicators != null && indicators.boardRank != null && indicators.boardRank.matched) {
                    result = (indicators.boardRank.rank >= range.rangeMin && indicators.boardRank.rank <= range.rangeMax);
                } else {
                    result = false;
                }
            }
            if (result && !range.hasNoPriceLimit() && type == 46) {
                // For type 46, limitMin/limitMax bound the industry rank in the same inclusive
                // way.
                if (indicators != null && indicators.industryRank != null && indicators.industryRank.matched) {
                    result = (indicators.industryRank.rank >= range.limitMin && indicators.industryRank.rank <= range.limitMax);
                } else {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Sort values and counts are always overwritten. Each detail list, and its version, is
     * replaced only when the quote carries a non-null list, so a response that omits a list keeps
     * the previous one.
     */
    public void applyQuote(Stock2 quote) {
        if (quote != null) {
            sortVolume = quote.sortVolume;
            sortAmount = quote.sortAmount;
            if (quote.buyDetails != null) {
                buyDetails = quote.buyDetails;
                tagListVersion = quote.tagListVersion;
            }
            buyCount = quote.buyCount;
            if (quote.sellDetails != null) {
                sellDetails = quote.sellDetails;
                relatedStocksVersion = quote.relatedStocksVersion;
            }
            sellCount = quote.sellCount;
        }
    }

    @Override
    public int hashCode() {
        // Built only from setCode and code, so snapshots of the same security hash alike whatever
        // their data.
        return UPMarketDataCache.makeStockKey(setCode, code);
    }

    /**
     * Returns true only when the display name or category changed. A non-null quote overwrites the
     * live values. With a null quote, the first call falls back to StockInfoCache and later calls
     * do nothing.
     */
    public boolean update(Context context, StockQuote quote) {
        boolean changed = false;
        if (quote != null) {
            final String name = QuoteColorUtil.getDisplayName(quote);
            final int type = quote.category;
            changed = (!TextUtils.equals(this.name, name) || category != type);
            // The old nowPrice is saved before it is overwritten so trendFlag can compare against
            // it.
            final double close = this.nowPrice;
            this.name = name;
            category = type;
            precision = quote.precision;
            nowPrice = quote.nowPrice;

            changeValue = quote.changeValue;
            changeRatio = quote.changeRatio;
            tradeVolume = quote.volume;
            tradeAmount = quote.amount;
            turnoverRatio = quote.turnoverRate;
            stockType = quote.stockType;
            status = quote.status;
            suspended = quote.suspended;
            delisted = quote.delisted;
            // change and changeRate mirror changeValue and changeRatio.
            change = quote.changeValue;
            changeRate = quote.changeRatio;

            // closePrice takes the quote's previous close, while the inherited preClosePrice is
            // left as built and is what openRate uses.
            closePrice = quote.preClosePrice;

            // A quote without bid/ask data keeps the previous bid and ask values.
            if (quote.bidAsk != null) {
                bid1Price = quote.bidAsk.bid1Price;
                bid2Price = quote.bidAsk.bid2Price;
                ask1Price = quote.bidAsk.ask1Price;
                ask2Price = quote.bidAsk.ask2Price;
                bidVolume = quote.bidAsk.bidVolume;
                askVolume = quote.bidAsk.askVolume;
            }

            // stockName, marketType and subName come from the first detail and are kept when there
            // is none, but detailList is replaced anyway, even with null or empty.
            if (quote.details != null && !quote.details.isEmpty()) {
                StockInfo2.Detail detail = quote.details.get(0);
                if (detail != null) {
                    stockName = detail.stockName;
                    marketType = detail.marketType;
                    subName = detail.subName;
                }
            }
            industryName = quote.industryName;
            // 1 marks that a live quote has been applied; the cache path never sets it.
            quoteState = 1;
            tradeDate = quote.tradeDate;
            openPrice = quote.openPrice;
            highPrice = quote.highPrice;
            lowPrice = quote.lowPrice;
            referencePrice = quote.referencePrice;
            avgPrice = quote.averagePrice;
            turnoverRate = quote.turnoverRate;
            marketNames = quote.marketNames;
            totalVolume = quote.volume;
            // The cast to long truncates toward zero when amount has a fractional part.
            totalAmount = (long) quote.amount;
            detailList = quote.details;
            amplitude = quote.amplitude;
            volumeRatio = quote.volumeRatio;
            levelIndex = quote.levelIndex;
            turnover = quote.amount;
            riseSpeed = quote.upSpeed;

            trendFlag = 0;
            if (quote.stockType == 6 || quote.stockType == 2 || quote.stockType == 7 || quote.stockType == 8) {
                // Example: a previous nowPrice of 10.00 and a new price of 10.05 give 1. On the
                // first update the comparison uses whatever nowPrice the Rule supplied.
                if (quote.nowPrice > close) {
                    trendFlag = 1;
                } else if (quote.nowPrice < close) {
                    trendFlag = -1;
                }
            }
            // Example: nowPrice 11 and preClosePrice 10 give 0.1. If either is zero by
            // MathUtil.isZero, the previous openRate is kept and no division by zero occurs.
            if (!MathUtil.isZero(nowPrice) && !MathUtil.isZero(preClosePrice)) {
                openRate = (nowPrice - preClosePrice) / preClosePrice;
            }
            if (!MathUtil.isZero(quote.lastValue) && !MathUtil.isZero(quote.baseValue)) {
                // Example: lastValue 105 and baseValue 100 give 0.05; a zero on either side keeps
                // the previous lastRate.
                lastRate = (quote.lastValue - quote.baseValue) / quote.baseValue;
            }
        } else if (!fetched) {
            // Only name, category, status, precision and stockType are filled from the cached
            // record.
            quote = StockInfoCache.getStockInfo(context, setCode, code);
            if (quote != null) {
                final String name = QuoteColorUtil.getDisplayName(quote);
                final int type = quote.category;
                changed = (!TextUtils.equals(this.name, name) || category != type);
                this.name = name;
                category = type;
                status = quote.status;
                precision = quote.precision;
                stockType = quote.stockType;
            }
            // Set even when the cache has no record, so a miss is not retried.
            fetched = true;
        }
        return changed;
    }

    public void setTradeList(List<Quote> tradeList) {
        this.tradeList = tradeList;
    }

    public void setLevelList(List<StockData> levelList) {
        this.levelList = levelList;
    }

    public void setBaseInfo(StockQuote baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setIndicators(MinuteData indicators) {
        this.indicators = indicators;
    }

    public void setFinance(FinanceData finance) {
        this.finance = finance;
    }

    public void setBonusList(List<HisPeriodItem> bonusList) {
        this.bonusList = bonusList;
    }

    public void setMinuteList(List<Quote> minuteList) {
        this.minuteList = minuteList;
    }

    public void setExtraQuote(QuoteItem extraQuote) {
        this.extraQuote = extraQuote;
    }

    public void setRemark(ItemDetail remark) {
        this.remark = remark;
    }

    public void setExtraInfo(ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }
}
