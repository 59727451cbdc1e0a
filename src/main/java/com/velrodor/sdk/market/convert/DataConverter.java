/*
 * Converts decoded market-service records into the SDK's quote and subject objects, one static
 * method per record kind, with no state beyond the constant sub-type key table. Each converter
 * creates a new result object per input record and copies fields across. Numeric map values become
 * doubles, ints or booleans, where any nonzero value means true. For field-map records, an int
 * type argument chooses which nested holder is filled and which keys are read, and absent keys
 * leave that field untouched. Most converters return null for null or empty input; the factor
 * converter returns an empty list for an empty map.
 */
package com.velrodor.sdk.market.convert;

import android.content.Context;
import android.util.SparseArray;

import com.velrodor.base.log.LogUtil;

import com.velrodor.sdk.market.MarketConstants;
import com.velrodor.sdk.market.price.IndexQuote;
import com.velrodor.sdk.market.price.LeadSubject;
import com.velrodor.sdk.market.price.QuoteSnapshot;
import com.velrodor.sdk.market.price.StockPoolStat;
import com.velrodor.sdk.market.price.SubjectChange;
import com.velrodor.taf.protocol.HQSys.ExcraInfo;
import com.velrodor.taf.protocol.HQSys.FactorInfo;
import com.velrodor.taf.protocol.HQSys.SHotMoneyInfo;
import com.velrodor.taf.protocol.HQSys.SIndexDataNew;
import com.velrodor.taf.protocol.HQSys.SIndexNew;
import com.velrodor.taf.protocol.IC.SBlockChange;
import com.velrodor.taf.protocol.IC.SLeadBlkInfo;
import com.velrodor.taf.wup.jce.JceInputStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据转换。
 */
public class DataConverter {

    /**
     * Maps an event sub-type number to the field-map key that holds that sub-type's value, used
     * only by the type 21 to 24 branch of dataListFromIndexData. Keys run 0 to 18 with no gaps.
     * Entries are appended out of key order, but SparseArray.append falls back to put when a key
     * is not larger than every existing key, so lookups by key still work. A sub-type with no
     * entry makes get return null, and such records are skipped.
     */
    private static final SparseArray<String> codeNames = new SparseArray<String>() {
        {
            append(1, "CXZJ");
            append(2, "DXZJ");
            append(3, "YDSM");
            append(4, "RDJJ");
            append(0, "DXYJ");
            append(6, "ZLZD");
            append(7, "DBJJ");
            append(8, "ZJZX");
            append(9, "JCDL");
            append(5, "ZLCJ");
            append(11, "SZLD");
            append(12, "FJLD");
            append(13, "DDLD");
            append(14, "ZZLD");
            append(10, "YZGW");
            append(16, "JSCP");
            append(17, "FZJJ");
            append(18, "ZJBD");
            append(15, "CPYJ");
        }
    };

    /**
     * Builds one QuoteSnapshot per array element, in array order, so the output index matches the
     * input index. stockType selects one nested holder (Limit for 1, Metrics for 2, and so on) and
     * the keys read into it. A stockType with no branch, or a record with a null or empty field
     * map, still yields a snapshot that carries only the two fixed fields. Returns null when the
     * array is null or empty.
     */
    public static List<QuoteSnapshot> dataFromIndexData(int stockType, SIndexDataNew[] indexData) {
        if (indexData == null || indexData.length == 0) {
            return null;
        }

        List<QuoteSnapshot> quoteList = new ArrayList<>();
        for (SIndexDataNew data : indexData) {
            QuoteSnapshot quote = new QuoteSnapshot();
            // The fixed fields are copied straight from iDate and iTime. The cast to short keeps
            // only the low 16 bits, so an iTime above 32767 wraps to a negative value.
            quote.marketType = data.iDate;
            quote.subMarket = (short) data.iTime;
            // Only this check guards the field map: the branches below call containsKey on mField
            // without testing it again.
            if (data.mField != null && data.mField.size() > 0) {
                // Only one holder is created per snapshot, matching stockType; the other holder
                // fields are not set here. Each get follows a containsKey check, so a key that is
                // missing leaves the holder field at whatever value the holder object starts with.
                if (stockType == 1) {
                    quote.limit = new QuoteSnapshot.Limit();
                    if (data.mField.containsKey("B")) {
                        // Flag keys are read as numbers and turned into booleans: 1.0 or -1.0
                        // gives true, and 0.0 gives false.
                        quote.limit.buy = data.mField.get("B").doubleValue() != 0;
                    }
                    if (data.mField.containsKey("S")) {
                        quote.limit.sell = data.mField.get("S").doubleValue() != 0;
                    }
                    if (data.mField.containsKey("star")) {
                        // intValue truncates toward zero, so a star value of 3.9 becomes 3.
                        quote.limit.star = data.mField.get("star").intValue();
                    }
                } else if (stockType == 2) {
                    // Every Metrics field is a double copied as is. Each of the ten keys is
                    // checked one by one, so a partial map fills only the keys it has.
                    quote.metrics = new QuoteSnapshot.Metrics();
                    if (data.mField.containsKey("DWX")) {
                        quote.metrics.dwx = data.mField.get("DWX").doubleValue();
                    }

                    if (data.mField.containsKey("GWX")) {
                        quote.metrics.gwx = data.mField.get("GWX").doubleValue();
                    }

                    if (data.mField.containsKey("YellowLight")) {
                        quote.metrics.yellowLight = data.mField.get("YellowLight").doubleValue();
                    }

                    if (data.mField.containsKey("RedLight")) {
                        quote.metrics.redLight = data.mField.get("RedLight").doubleValue();
                    }

                    if (data.mField.containsKey("GreenLight")) {
                        quote.metrics.greenLight = data.mField.get("GreenLight").doubleValue();
                    }

                    if (data.mField.containsKey("DXBuy")) {
                        quote.metrics.dxBuy = data.mField.get("DXBuy").doubleValue();
                    }

                    if (data.mField.containsKey("DXSell")) {
                        quote.metrics.dxSell = data.mField.get("DXSell").doubleValue();
                    }

                    if (data.mField.containsKey("VAR1")) {
                        quote.metrics.var1 = data.mField.get("VAR1").doubleValue();
                    }

                    if (data.mField.containsKey("QS")) {
                        quote.metrics.qs = data.mField.get("QS").doubleValue();
                    }

                    if (data.mField.containsKey("QSDX")) {
                        quote.metrics.qsdx = data.mField.get("QSDX").doubleValue();
                    }

                } else if (stockType == 3) {
                    quote.greeks = new QuoteSnapshot.Greeks();
                    if (data.mField.containsKey("TJ")) {
                        quote.greeks.tj = data.mField.get("TJ").doubleValue();
                    }
                    if (data.mField.containsKey("HD")) {
                        quote.greeks.hd = data.mField.get("HD").doubleValue();
                    }
                    if (data.mField.containsKey("MMJC")) {
                        quote.greeks.mmjc = data.mField.get("MMJC").doubleValue();
                    }
                    if (data.mField.containsKey("HCLP2")) {
                        quote.greeks.hclp2 = data.mField.get("HCLP2").doubleValue();
                    }
                    if (data.mField.containsKey("HCLP3")) {
                        quote.greeks.hclp3 = data.mField.get("HCLP3").doubleValue();
                    }
                } else if (stockType == 5) {
                    quote.toggle = new QuoteSnapshot.Toggle();
                    if (data.mField.containsKey("B")) {
                        quote.toggle.buy = data.mField.get("B").doubleValue() != 0;
                    }
                    if (data.mField.containsKey("S")) {
                        quote.toggle.sell = data.mField.get("S").doubleValue() != 0;
                    }
                } else if (stockType == 6) {
                    quote.proportion = new QuoteSnapshot.Proportion();
                    if (data.mField.containsKey("upside")) {
                        quote.proportion.upside = data.mField.get("upside").doubleValue();
                    }
                    if (data.mField.containsKey("below")) {
                        quote.proportion.below = data.mField.get("below").doubleValue();
                    }
                    if (data.mField.containsKey("B")) {
                        quote.proportion.buy = data.mField.get("B").doubleValue() != 0;
                    }
                    if (data.mField.containsKey("S")) {
                        quote.proportion.sell = data.mField.get("S").doubleValue() != 0;
                    }
                } else if (stockType == 7) {
                    quote.rankInfo = new QuoteSnapshot.RankInfo();
                    if (data.mField.containsKey("B")) {
                        quote.rankInfo.buy = data.mField.get("B").doubleValue() != 0;
                    }
                    if (data.mField.containsKey("S")) {
                        quote.rankInfo.sell = data.mField.get("S").doubleValue() != 0;
                    }
                    if (data.mField.containsKey("star")) {
                        quote.rankInfo.star = data.mField.get("star").intValue();
                    }
                } else if (stockType == 8) {
                    quote.summary = new QuoteSnapshot.Summary();
                    if (data.mField.containsKey("DLValue")) {
                        quote.summary.dlValue = data.mField.get("DLValue").doubleValue();
                    }
                    if (data.mField.containsKey("DLStrong")) {
                        quote.summary.dlStrong = data.mField.get("DLStrong").doubleValue();
                    }
                    if (data.mField.containsKey("DLMiddle")) {
                        quote.summary.dlMiddle = data.mField.get("DLMiddle").doubleValue();
                    }
                    if (data.mField.containsKey("DLWeak")) {
                        quote.summary.dlWeak = data.mField.get("DLWeak").doubleValue();
                    }
                } else if (stockType == 9) {
                    // Both Switch fields are nonzero-to-boolean flags, in the same style as the B
                    // and S keys above.
                    quote.switchState = new QuoteSnapshot.Switch();
                    if (data.mField.containsKey("PBQY")) {
                        quote.switchState.pbqy = data.mField.get("PBQY").doubleValue() != 0;
                    }
                    if (data.mField.containsKey("QTCH")) {
                        quote.switchState.qtch = data.mField.get("QTCH").doubleValue() != 0;
                    }
                } else if (stockType == 11) {
                    quote.point = new QuoteSnapshot.Point();
                    if (data.mField.containsKey("YLW")) {
                        quote.point.ylw = data.mField.get("YLW").doubleValue();
                    }
                    if (data.mField.containsKey("ZCW")) {
                        quote.point.zcw = data.mField.get("ZCW").doubleValue();
                    }
                } else if (stockType == 12) {
                    quote.status = new QuoteSnapshot.Status();
                    if (data.mField.containsKey("B")) {
                        quote.status.buy = data.mField.get("B").doubleValue() != 0;
                    }
                    if (data.mField.containsKey("S")) {
                        quote.status.sell = data.mField.get("S").doubleValue() != 0;
                    }
                    if (data.mField.containsKey("dayNum")) {
                        quote.status.dayNum = data.mField.get("dayNum").intValue();
                    }
                } else if (stockType == 14) {
                    quote.range = new QuoteSnapshot.Range();
                    if (data.mField.containsKey("SEGMENT")) {
                        quote.range.segment = data.mField.get("SEGMENT").doubleValue();
                    }
                    if (data.mField.containsKey("WAVE")) {
                        quote.range.wave = data.mField.get("WAVE").doubleValue();
                    }
                    if (data.mField.containsKey("CD")) {
                        // This branch mixes the two styles: SEGMENT and WAVE stay doubles, while
                        // CD and TD become booleans.
                        quote.range.cd = data.mField.get("CD").doubleValue() != 0;
                    }
                    if (data.mField.containsKey("TD")) {
                        quote.range.td = data.mField.get("TD").doubleValue() != 0;
                    }
                } else if (stockType == 25) {
                    quote.flags = new QuoteSnapshot.Flags();
                    if (data.mField.containsKey("normalB")) {
                        quote.flags.normalB = data.mField.get("normalB").doubleValue() != 0;
                    }
                    if (data.mField.containsKey("selectB")) {
                        quote.flags.selectB = data.mField.get("selectB").doubleValue() != 0;
                    }
                } else if (stockType == 26) {
                    quote.statistics = new QuoteSnapshot.Statistics();
                    if (data.mField.containsKey("buyChip")) {
                        quote.statistics.buyChip = data.mField.get("buyChip").doubleValue();
                    }
                    if (data.mField.containsKey("sellChip")) {
                        quote.statistics.sellChip = data.mField.get("sellChip").doubleValue();
                    }
                    if (data.mField.containsKey("many")) {
                        // many and empty are flags turned into booleans; the chip, BalanceCtrl,
                        // ZLQC and PSQC values stay doubles.
                        quote.statistics.many = data.mField.get("many").doubleValue() != 0;
                    }
                    if (data.mField.containsKey("empty")) {
                        quote.statistics.empty = data.mField.get("empty").doubleValue() != 0;
                    }
                    if (data.mField.containsKey("BalanceCtrl")) {
                        quote.statistics.balanceCtrl = data.mField.get("BalanceCtrl").doubleValue();
                    }
                    if (data.mField.containsKey("ZLQC")) {
                        quote.statistics.zlqc = data.mField.get("ZLQC").doubleValue();
                    }
                    if (data.mField.containsKey("PSQC")) {
                        quote.statistics.psqc = data.mField.get("PSQC").doubleValue();
                    }
                } else if (stockType == 27) {
                    quote.pair2 = new QuoteSnapshot.Pair2();
                    if (data.mField.containsKey("RedWaveTrend")) {
                        quote.pair2.redWaveTrend = data.mField.get("RedWaveTrend").doubleValue();
                    }
                    if (data.mField.containsKey("BlueWaveTrend")) {
                        quote.pair2.blueWaveTrend = data.mField.get("BlueWaveTrend").doubleValue();
                    }
                    if (data.mField.containsKey("up")) {
                        quote.pair2.up = data.mField.get("up").doubleValue() != 0;
                    }
                    if (data.mField.containsKey("down")) {
                        quote.pair2.down = data.mField.get("down").doubleValue() != 0;
                    }
                } else if (stockType == 37) {
                    quote.ratio = new QuoteSnapshot.Ratio();
                    if (data.mField.containsKey("XB")) {
                        quote.ratio.xb = data.mField.get("XB").doubleValue();
                    }
                    if (data.mField.containsKey("XBCD")) {
                        quote.ratio.xbcd = data.mField.get("XBCD").doubleValue();
                    }
                    if (data.mField.containsKey("StickLineType")) {
                        // StickLineType is truncated to an int, while XB and XBCD stay doubles.
                        quote.ratio.stickLineType = data.mField.get("StickLineType").intValue();
                    }
                } else if (stockType == 38) {
                    quote.candle = new QuoteSnapshot.Candle();
                    if (data.mField.containsKey("YJ")) {
                        quote.candle.yj = data.mField.get("YJ").doubleValue();
                    }
                    if (data.mField.containsKey("CP")) {
                        quote.candle.cp = data.mField.get("CP").doubleValue();
                    }
                    // The QS key is shared with the Metrics branch, but here its value goes into
                    // the Candle holder because stockType is 38.
                    if (data.mField.containsKey("QS")) {
                        quote.candle.qs = data.mField.get("QS").doubleValue();
                    }
                    if (data.mField.containsKey("HJK")) {
                        quote.candle.hjk = data.mField.get("HJK").doubleValue();
                    }
                    if (data.mField.containsKey("B")) {
                        quote.candle.buy = data.mField.get("B").doubleValue() != 0;
                    }
                } else if (stockType == 39) {
                    quote.priceLevel = new QuoteSnapshot.PriceLevel();
                    if (data.mField.containsKey("ZLZD")) {
                        // ZLZD is read as an int here, while the other three PriceLevel keys stay
                        // doubles.
                        quote.priceLevel.zlzd = data.mField.get("ZLZD").intValue();
                    }
                    if (data.mField.containsKey("JM")) {
                        quote.priceLevel.jm = data.mField.get("JM").doubleValue();
                    }
                    if (data.mField.containsKey("ZZZJXC")) {
                        quote.priceLevel.zzzjxc = data.mField.get("ZZZJXC").doubleValue();
                    }
                    if (data.mField.containsKey("JSDYDX")) {
                        quote.priceLevel.jsdydx = data.mField.get("JSDYDX").doubleValue();
                    }
                }
            }
            // Added even when no branch matched, so the list size always equals the input array
            // length.
            quoteList.add(quote);
        }
        return quoteList;
    }

    /**
     * Converts the index entry picked out of the map into IndexQuote objects, one per
     * SIndexNew.vData record. indexType chooses which nested holder is filled. subType is used
     * only for types 21 to 24, where it selects the field-map key through codeNames. For event
     * types, records that share a code are merged into the first one seen. Returns null when the
     * map is null or empty, or when the chosen entry or its vData is missing.
     */
    public static List<IndexQuote> dataListFromIndexData(int indexType, int subType, Map<Integer, SIndexNew> data) {
        if (data == null || data.size() == 0) {
            return null;
        }

        // The map is keyed by the value from HeaderUtil.getIndexType, not by the raw indexType.
        // The raw indexType is still what chooses the branch below and what goes into
        // IndexQuote.type.
        SIndexNew index = data.get(HeaderUtil.getIndexType(indexType));
        if (index == null || index.vData == null) {
            return null;
        }

        List<IndexQuote> result = new ArrayList<>();

        // Holds the first kept quote for each code, so later records with the same code can be
        // merged into it rather than added to the list.
        Map<String, IndexQuote> eventMap = new HashMap<>();

        // Set once any record reaches the event branch with a known subType, and never cleared
        // again. From that record on, every following quote goes through the merge-by-code path,
        // not straight into the list.
        boolean isEventUpdate = false;

        for (SIndexDataNew item : index.vData) {
            // 固定字段
            IndexQuote indexQuote = new IndexQuote();
            // market is written to both market and setCode. The fixed fields are copied for every
            // record, whatever its type.
            indexQuote.date = item.iDate;
            indexQuote.time = item.iTime;
            indexQuote.market = item.shtMarket;
            indexQuote.setCode = item.shtMarket;
            indexQuote.code = item.sCode;
            indexQuote.name = item.sName;
            indexQuote.type = indexType;

            if (item.mField != null && item.mField.size() > 0) {
                // Each indexType, or group of types, owns one holder. A type with no branch still
                // gets a quote that carries only the fixed fields.
                if (indexType == 4) {
                    indexQuote.trend = new IndexQuote.IndexTrend();

                    if (item.mField.containsKey("time")) {
                        indexQuote.trend.time = item.mField.get("time").intValue();
                    }

                    if (item.mField.containsKey("price")) {
                        indexQuote.trend.price = item.mField.get("price").doubleValue();
                    }

                    if (item.mField.containsKey("RiseNow")) {
                        indexQuote.trend.riseNow = item.mField.get("RiseNow").doubleValue();
                    }

                    if (item.mField.containsKey("Rise_NextDay")) {
                        indexQuote.trend.riseNextDay = item.mField.get("Rise_NextDay").doubleValue();
                    }

                    // The flag has a fixed priority: ZT wins over CC, which wins over XN. For
                    // example, ZT=1 with CC=1 gives 3. If all three are zero or absent, no
                    // assignment is made here.
                    if (item.mField.containsKey("ZT") && item.mField.get("ZT").doubleValue() != 0) {
                        indexQuote.trend.flag = 3;
                    } else if (item.mField.containsKey("CC") && item.mField.get("CC").doubleValue() != 0) {
                        indexQuote.trend.flag = 2;
                    } else if (item.mField.containsKey("XN") && item.mField.get("XN").doubleValue() != 0) {
                        indexQuote.trend.flag = 1;
                    }
                } else if (indexType == 10) {
                    indexQuote.ratio = new IndexQuote.IndexRatio();

                    if (item.mField.containsKey("RiseNow")) {
                        indexQuote.ratio.riseNow = item.mField.get("RiseNow").doubleValue();
                    }

                    if (item.mField.containsKey("RiseMax")) {
                        indexQuote.ratio.riseMax = item.mField.get("RiseMax").doubleValue();
                    }

                    if (item.mField.containsKey("signalContinue")) {
                        indexQuote.ratio.signalContinue = item.mField.get("signalContinue").intValue();
                    }

                } else if (indexType == 13
                        || indexType == 35
                        || indexType == 34
                        || indexType == 36) {
                    // Types 13, 34, 35 and 36 share one layout. The tag comes from the separate
                    // string map mTagField, not from the numeric field map.
                    indexQuote.member = new IndexQuote.IndexMember();

                    if (item.mField.containsKey("RiseNow")) {
                        indexQuote.member.riseNow = item.mField.get("RiseNow").doubleValue();
                    }

                    if (item.mField.containsKey("PriceNow")) {
                        indexQuote.member.priceNow = item.mField.get("PriceNow").doubleValue();
                    }

                    if (item.mField.containsKey("rgType")) {
                        indexQuote.member.rgType = item.mField.get("rgType").intValue();
                    }

                    if (item.mTagField != null && item.mTagField.size() > 0) {
                        if (item.mTagField.containsKey("tag")) {
                            indexQuote.member.tag = item.mTagField.get("tag");
                        }
                    }
                    // The member values are mirrored into the shared info object, so callers can
                    // read the price, change ratio and tag without knowing which holder was
                    // filled. This happens even when a key was absent, in which case the holder's
                    // starting value is copied.
                    indexQuote.info.changeRatio = indexQuote.member.riseNow;
                    indexQuote.info.price = indexQuote.member.priceNow;
                    indexQuote.info.tag = indexQuote.member.tag;
                } else if (indexType == 21
                        || indexType == 22
                        || indexType == 23
                        || indexType == 24) {
                    // An unknown subType skips the record entirely; it is never added to the
                    // result. Because this runs before isEventUpdate is set, an unknown subType
                    // alone does not switch on merge mode.
                    if (codeNames.get(subType) == null) {
                        continue;
                    }

                    // Set before the key and value checks, so merge mode turns on even if this
                    // particular record is then skipped.
                    isEventUpdate = true;
                    indexQuote.detail = new IndexQuote.IndexDetail();

                    // The record counts only if its field map has the key for this subType. For
                    // example, subType 5 looks up the key for entry 5 of codeNames.
                    if (!item.mField.containsKey(codeNames.get(subType))) {
                        continue;
                    }

                    int value = item.mField.get(codeNames.get(subType)).intValue();
                    // Values of zero or below mean no event: the record is dropped and never
                    // reaches the merge step.
                    if (value <= 0) {
                        continue;
                    }

                    indexQuote.detail.type = subType;
                    indexQuote.detail.value = value;

                    if (item.mField.containsKey("time")) {
                        indexQuote.detail.time = item.mField.get("time").intValue();
                    }

                    if (item.mField.containsKey("PriceYesterday")) {
                        indexQuote.detail.priceYesterday = item.mField.get("PriceYesterday").doubleValue();
                    }

                    if (item.mField.containsKey("High")) {
                        indexQuote.detail.high = item.mField.get("High").doubleValue();

                        // highRatio is the relative rise of the high over the previous price. For
                        // example, high 11 and priceYesterday 10 give (11 - 10) / 10 = 0.1. A zero
                        // previous price leaves highRatio unset, so there is no division by zero.
                        if (indexQuote.detail.priceYesterday != 0) {
                            indexQuote.detail.highRatio = (indexQuote.detail.high - indexQuote.detail.priceYesterday) / indexQuote.detail.priceYesterday;
                        }
                    }

                    if (item.mField.containsKey("RiseNow")) {
                        indexQuote.detail.riseNow = item.mField.get("RiseNow").doubleValue();
                    }

                    if (item.mField.containsKey("RiseNow")) {
                        indexQuote.detail.riseNow = item.mField.get("RiseNow").doubleValue();
                    }
                } else if (indexType == 28) {
                    indexQuote.move = new IndexQuote.IndexMove();

                    if (item.mField.containsKey("PriceNow")) {
                        indexQuote.move.priceNow = item.mField.get("PriceNow").doubleValue();
                    }

                    if (item.mField.containsKey("RiseNow")) {
                        indexQuote.move.riseNow = item.mField.get("RiseNow").doubleValue();
                    }

                    if (item.mField.containsKey("RiseMax")) {
                        indexQuote.move.riseMax = item.mField.get("RiseMax").doubleValue();
                    }
                } else if (indexType == 29) {
                    indexQuote.range = new IndexQuote.IndexRange();

                    if (item.mField.containsKey("PriceNow")) {
                        indexQuote.range.priceNow = item.mField.get("PriceNow").doubleValue();
                    }

                    if (item.mField.containsKey("RiseNow")) {
                        indexQuote.range.riseNow = item.mField.get("RiseNow").doubleValue();
                    }

                    if (item.mField.containsKey("RiseMax")) {
                        indexQuote.range.riseMax = item.mField.get("RiseMax").doubleValue();
                    }
                } else if (indexType == 30) {
                    // Only the date key is read for type 30.
                    indexQuote.count = new IndexQuote.IndexCount();

                    if (item.mField.containsKey("date")) {
                        indexQuote.count.date = item.mField.get("date").intValue();
                    }
                } else if (indexType == 31) {
                    indexQuote.weight = new IndexQuote.IndexWeight();

                    if (item.mField.containsKey("signalPrice")) {
                        indexQuote.weight.signalPrice = item.mField.get("signalPrice").doubleValue();
                    }

                    if (item.mField.containsKey("MaxRise_FiveDays")) {
                        indexQuote.weight.maxRiseFiveDays = item.mField.get("MaxRise_FiveDays").doubleValue();
                    }

                    // Only pool codes 11 and 12 are mapped, to the SH and SZ market constants. Any
                    // other code leaves poolType unchanged.
                    if (item.mField.containsKey("stockPoolType")) {
                        int poolType = item.mField.get("stockPoolType").intValue();
                        if (poolType == 11) {
                            indexQuote.weight.poolType = MarketConstants.SH_MARKET;
                        } else if (poolType == 12) {
                            indexQuote.weight.poolType = MarketConstants.SZ_MARKET;
                        }
                    }
                } else if (indexType == 32) {
                    indexQuote.stat = new IndexQuote.IndexStat();

                    if (item.mField.containsKey("buyPrice")) {
                        indexQuote.stat.buyPrice = item.mField.get("buyPrice").doubleValue();
                    }

                    if (item.mField.containsKey("MaxRise_FiveDays")) {
                        indexQuote.stat.maxRiseFiveDays = item.mField.get("MaxRise_FiveDays").doubleValue();
                    }

                    if (item.mField.containsKey("RiseNow")) {
                        indexQuote.stat.riseNow = item.mField.get("RiseNow").doubleValue();
                    }
                } else if (indexType == 19
                        || indexType == 20) {
                    // Types 19 and 20 share one layout. The flag and counter keys below are
                    // truncated to ints, while the two price values stay doubles.
                    indexQuote.flags = new IndexQuote.IndexFlags();

                    if (item.mField.containsKey("PriceNow")) {
                        indexQuote.flags.priceNow = item.mField.get("PriceNow").doubleValue();
                    }

                    if (item.mField.containsKey("RiseNow")) {
                        indexQuote.flags.riseNow = item.mField.get("RiseNow").doubleValue();
                    }

                    // KNLS and KSLS are checked in this order, so KSLS overrides. With both at 1
                    // or more, the flag ends up as 2. With neither, no assignment is made.
                    if (item.mField.containsKey("KNLS") && item.mField.get("KNLS").intValue() >= 1) {
                        indexQuote.flags.flag = 1;
                    }

                    if (item.mField.containsKey("KSLS") && item.mField.get("KSLS").intValue() >= 1) {
                        indexQuote.flags.flag = 2;
                    }

                    if (item.mField.containsKey("time")) {
                        indexQuote.flags.time = item.mField.get("time").intValue();
                    }

                    if (item.mField.containsKey("count")) {
                        indexQuote.flags.count = item.mField.get("count").intValue();
                    }

                    if (item.mField.containsKey("TJSD")) {
                        indexQuote.flags.tjsd = item.mField.get("TJSD").intValue();
                    }

                    if (item.mField.containsKey("CJQD")) {
                        indexQuote.flags.cjqd = item.mField.get("CJQD").intValue();
                    }

                    if (item.mField.containsKey("TJNL")) {
                        indexQuote.flags.tjnl = item.mField.get("TJNL").intValue();
                    }

                    if (item.mField.containsKey("TJZL")) {
                        indexQuote.flags.tjzl = item.mField.get("TJZL").intValue();
                    }
                } else if (indexType == 17
                        || indexType == 18) {
                    // Types 17 and 18 share one layout, and all five values stay doubles.
                    indexQuote.amount = new IndexQuote.IndexAmount();

                    if (item.mField.containsKey("PriceNow")) {
                        indexQuote.amount.priceNow = item.mField.get("PriceNow").doubleValue();
                    }

                    if (item.mField.containsKey("RiseNow")) {
                        indexQuote.amount.riseNow = item.mField.get("RiseNow").doubleValue();
                    }

                    if (item.mField.containsKey("ZJQD")) {
                        indexQuote.amount.zjqd = item.mField.get("ZJQD").doubleValue();
                    }

                    if (item.mField.containsKey("ZLZB")) {
                        indexQuote.amount.zlzb = item.mField.get("ZLZB").doubleValue();
                    }

                    if (item.mField.containsKey("SHZB")) {
                        indexQuote.amount.shzb = item.mField.get("SHZB").doubleValue();
                    }
                } else if (indexType == 15
                        || indexType == 16) {
                    // Types 15 and 16 share one layout. XL and QD are truncated to ints, while XG
                    // stays a double.
                    indexQuote.volume = new IndexQuote.IndexVolume();

                    if (item.mField.containsKey("PriceNow")) {
                        indexQuote.volume.priceNow = item.mField.get("PriceNow").doubleValue();
                    }

                    if (item.mField.containsKey("RiseNow")) {
                        indexQuote.volume.riseNow = item.mField.get("RiseNow").doubleValue();
                    }

                    if (item.mField.containsKey("XL")) {
                        indexQuote.volume.xl = item.mField.get("XL").intValue();
                    }

                    if (item.mField.containsKey("QD")) {
                        indexQuote.volume.qd = item.mField.get("QD").intValue();
                    }

                    if (item.mField.containsKey("XG")) {
                        indexQuote.volume.xg = item.mField.get("XG").doubleValue();
                    }
                }
            }

            // Before merge mode turns on, every quote is kept in input order. After that, the
            // first quote for each code stays in the result and later ones only update it in place
            // through eventMap.
            if (!isEventUpdate) {
                result.add(indexQuote);
            } else if (eventMap.containsKey(indexQuote.code)) {
                // 同一代码只保留一条：日期时间取最早的，数值取较晚的记录
                IndexQuote updateQuote = eventMap.get(indexQuote.code);
                // A record with no detail, or a stored quote with no detail, cannot be merged; it
                // is dropped.
                if (indexQuote.detail == null || updateQuote.detail == null) {
                    continue;
                }

                // The merged quote keeps the earliest date and time but the value from the later
                // record. For example, with stored date 3, time 1000, value 4: an incoming record
                // at date 3, time 930, value 7 moves the time to 930 and keeps value 4. An
                // incoming record at date 3, time 1100, value 7 keeps time 1000 and takes value 7.
                if (indexQuote.date < updateQuote.date) {
                    updateQuote.date = indexQuote.date;
                    updateQuote.detail.time = indexQuote.detail.time;
                } else if (indexQuote.date == updateQuote.date) {
                    // On the same date an equal time counts as later, so the value is replaced.
                    if (indexQuote.detail.time < updateQuote.detail.time) {
                        updateQuote.detail.time = indexQuote.detail.time;
                    } else {
                        updateQuote.detail.value = indexQuote.detail.value;
                    }
                } else {
                    // A later date changes only the value, so the stored date and time stay the
                    // earliest seen.
                    updateQuote.detail.value = indexQuote.detail.value;
                }
            } else {
                // The same object goes into both the map and the result list, so later merges
                // change the entry already in the list.
                eventMap.put(indexQuote.code, indexQuote);
                result.add(indexQuote);
            }
        }

        return result;
    }

    /**
     * Builds one QuoteSnapshot per map entry, in the map's iteration order. The map key becomes
     * marketType, and the FactorInfo's byte buffer is decoded according to type. Type 2 decodes
     * ExcraInfo into a TradeRecord. Type 9 decodes SHotMoneyInfo into a TickQuote and can drop
     * entries. Any other type yields snapshots that carry only marketType. A null map returns
     * null, and an empty map returns an empty list.
     */
    public static List<QuoteSnapshot> dataFromFactorData(Context context, Map<Integer, FactorInfo> data, int type) {
        if (data == null) {
            return null;
        }

        List<QuoteSnapshot> quoteList = new ArrayList<>();
        for (Map.Entry<Integer, FactorInfo> item : data.entrySet()) {
            int marketType = item.getKey();
            FactorInfo factorInfo = item.getValue();
            QuoteSnapshot quote = new QuoteSnapshot();
            quote.marketType = marketType;
            if (type == 2) {
                ExcraInfo excraInfo = new ExcraInfo();
                // A decode failure is only logged. The fields are then copied from whatever the
                // ExcraInfo object holds after a partial or failed read, so the snapshot is still
                // added.
                try {
                    JceInputStream jis = new JceInputStream(factorInfo.vJceBuf);
                    excraInfo.readFrom(jis);
                } catch (Exception e) {
                    LogUtil.e(context, "dataFromFactorData - ExcraInfo readFrom byte Exception!", null);
                }

                quote.tradeRecord = new QuoteSnapshot.TradeRecord();
                quote.tradeRecord.date = excraInfo.iDate;
                quote.tradeRecord.tradeAmount = excraInfo.lTradeAmount;
                quote.tradeRecord.tradeNum = excraInfo.lTradeNum;
                quote.tradeRecord.typeCode = excraInfo.iTypeCode;
                // The URL comes from the FactorInfo wrapper, not from the decoded buffer.
                quote.tradeRecord.url = factorInfo.strUrl;
            } else if (type == 9) {
                SHotMoneyInfo sHotMoneyInfo = new SHotMoneyInfo();
                try {
                    JceInputStream jis = new JceInputStream(factorInfo.vJceBuf);
                    sHotMoneyInfo.readFrom(jis);
                } catch (Exception e) {
                    LogUtil.e(context, "dataFromFactorData - SHotMoneyInfo readFrom byte Exception!", null);
                }

                // The entry is dropped when iUpStopType is 0, or when the last down-stop time is
                // after the last up-stop time. For example, with last up 1000 and last down 1030,
                // the entry is skipped; with equal times, it is kept.
                if (sHotMoneyInfo.iUpStopType == 0 || sHotMoneyInfo.iLastDownStopTime > sHotMoneyInfo.iLastUpStopTime) {
                    continue;
                }

                quote.tickQuote = new QuoteSnapshot.TickQuote();
                quote.tickQuote.tradeDate = sHotMoneyInfo.iTradeDate;
                quote.tickQuote.firstUpStopTime = sHotMoneyInfo.iFirstUpStopTime;
                quote.tickQuote.lastUpStopTime = sHotMoneyInfo.iLastUpStopTime;
                quote.tickQuote.shutUpStopNum = sHotMoneyInfo.iShutUpStopNum;
                quote.tickQuote.stopReason = sHotMoneyInfo.strStopReason;
            }

            // Every entry that reaches here is added, including those whose type matched neither
            // branch.
            quoteList.add(quote);
        }
        return quoteList;
    }

    /**
     * Reads the two statistics for one index type from a map keyed by normalized index type.
     * AvgIncome is copied into upRatio and SuccessRate into downRatio, each as a double. When the
     * type key or either statistic is missing, the returned object keeps its starting values. It
     * returns null only for a null map.
     */
    public static StockPoolStat dataFromStkPoolStatInfo(Map<Integer, Map<String, Float>> data, int indexType) {
        if (data == null) {
            return null;
        }

        StockPoolStat stockPoolStat = new StockPoolStat();
        // The argument is normalized with HeaderUtil.getIndexType before the lookup, the same
        // normalization dataListFromIndexData applies to its map key.
        indexType = HeaderUtil.getIndexType(indexType);
        if (data.containsKey(indexType)) {
            Map<String, Float> item = data.get(indexType);
            if (item.containsKey("AvgIncome")) {
                stockPoolStat.upRatio = item.get("AvgIncome").doubleValue();
            }
            if (item.containsKey("SuccessRate")) {
                stockPoolStat.downRatio = item.get("SuccessRate").doubleValue();
            }
        }

        return stockPoolStat;
    }

    /**
     * Turns each SBlockChange into a SubjectChange, in array order, and fills one SubjectItem per
     * lead stock. The mapping below is field by field, so the source field on the right is what
     * each target field receives. Returns null when the array is null or empty.
     */
    public static List<SubjectChange> dataFromBlockChangeData(SBlockChange[] sBlockChanges) {
        if (sBlockChanges == null || sBlockChanges.length == 0) {
            return null;
        }

        List<SubjectChange> result = new ArrayList<>();

        for (SBlockChange item : sBlockChanges) {
            SubjectChange subjectChange = new SubjectChange();
            subjectChange.subjectId = item.sName;
            subjectChange.subjectTitle = item.sCode;
            subjectChange.changeType = item.shtMarket;
            subjectChange.changeRate = item.fRise;
            subjectChange.startTime = item.eType;
            subjectChange.endTime = item.iTime;
            subjectChange.stockCount = item.iDate;
            subjectChange.changeDesc = item.sCopywriting;

            // items stays unassigned when there are no lead stocks, so callers may find it null
            // rather than an empty array.
            if (item.vLeadStocks != null && item.vLeadStocks.length > 0) {
                // The items array has the same length as vLeadStocks, and position i holds the
                // converted lead stock i.
                subjectChange.items = new SubjectChange.SubjectItem[item.vLeadStocks.length];

                for (int i = 0; i < item.vLeadStocks.length; i++) {
                    subjectChange.items[i] = new SubjectChange.SubjectItem();
                    subjectChange.items[i].itemCode = item.vLeadStocks[i].iMarket;
                    subjectChange.items[i].itemName = item.vLeadStocks[i].sCode;
                    subjectChange.items[i].itemMarket = item.vLeadStocks[i].sName;
                    subjectChange.items[i].itemRate = item.vLeadStocks[i].fRise;
                }
            }

            result.add(subjectChange);
        }

        return result;
    }

    /**
     * Copies each SLeadBlkInfo into a LeadSubject, in array order, one field per source field as
     * listed below. No filtering is done, so the output size equals the input length. Returns null
     * when the array is null or empty.
     */
    public static List<LeadSubject> dataFromLeadBlk(SLeadBlkInfo[] subjects) {
        if (subjects == null || subjects.length == 0) {
            return null;
        }

        List<LeadSubject> result = new ArrayList<>();

        for (SLeadBlkInfo subject : subjects) {
            LeadSubject leadSubject = new LeadSubject();
            leadSubject.subjectCode = subject.sName;
            leadSubject.subjectName = subject.sCode;
            leadSubject.rank = subject.iMarket;
            leadSubject.count = subject.eType;
            leadSubject.upCount = subject.iTime;
            leadSubject.downCount = subject.iDate;

            result.add(leadSubject);
        }

        return result;
    }
}
