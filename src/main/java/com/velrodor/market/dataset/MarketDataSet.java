/*
 * Holds the result of one market data request. A status code fixed at construction decides
 * success, and parsers fill the many result slots through setters before callers read them back. A
 * slot that no setter has written reads as null, 0 or false, so a null from a getter means that
 * part of the answer was never filled. Many getters are aliases that read the same field, and
 * three generic getters return one stored list under whatever element type the caller names, with
 * no check. setSectorMap is the only setter that derives data: it rebuilds the board-stock view
 * from limit-up items, and two static helpers pass a ranking request to KLineApi.
 */
package com.velrodor.market.dataset;

import com.velrodor.dataservice.market.model.RankModels;

import android.content.Context;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.velrodor.market.dataset.model.AhPremium;
import com.velrodor.market.dataset.model.AnomalyData;
import com.velrodor.market.dataset.model.AuctionData;
import com.velrodor.market.dataset.model.BrokerItem;
import com.velrodor.market.dataset.model.BrokerQueueInfo;
import com.velrodor.market.dataset.model.ChipDetail;
import com.velrodor.market.dataset.model.ChipDistribution;
import com.velrodor.market.dataset.model.ChipStockGroup;
import com.velrodor.market.dataset.model.ChipSummary;
import com.velrodor.market.dataset.model.DdeRankData;
import com.velrodor.market.dataset.model.DdeRankItem;
import com.velrodor.market.dataset.model.DxjlItem;
import com.velrodor.market.dataset.model.DzPool;
import com.velrodor.market.dataset.model.DzStockExtra;
import com.velrodor.market.dataset.model.ExRightData;
import com.velrodor.market.dataset.model.FxInfo;
import com.velrodor.market.dataset.model.FxItem;
import com.velrodor.market.dataset.model.FxStockInfo;
import com.velrodor.market.dataset.model.HisPeriodItem;
import com.velrodor.market.dataset.model.HotStock;
import com.velrodor.market.dataset.model.IndexData;
import com.velrodor.market.dataset.model.LinkedStockInfo;
import com.velrodor.market.dataset.model.IndexDir;
import com.velrodor.market.dataset.model.IndexExtraData;
import com.velrodor.market.dataset.model.IndexInfo;
import com.velrodor.market.dataset.model.KlinePoint;
import com.velrodor.market.dataset.model.L2DynamicItem;
import com.velrodor.market.dataset.model.LbLevelItem;
import com.velrodor.market.dataset.model.LbStockGroup;
import com.velrodor.market.dataset.model.LbStockItem;
import com.velrodor.market.dataset.model.LimitUpRecord;
import com.velrodor.market.dataset.model.MarketInfo;
import com.velrodor.market.dataset.model.MarketSummary;
import com.velrodor.market.dataset.model.MflowItem;
import com.velrodor.market.dataset.model.MflowRank;
import com.velrodor.market.dataset.model.MflowRankData;
import com.velrodor.market.dataset.model.MflowStock;
import com.velrodor.market.dataset.model.MflowTrendItem;
import com.velrodor.market.dataset.model.MinuteData;
import com.velrodor.market.dataset.model.MoneyFlow;
import com.velrodor.market.dataset.model.OrderQueueData;
import com.velrodor.market.dataset.model.PriceInfo;
import com.velrodor.market.dataset.model.PriceOrderData;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.RangeData;
import com.velrodor.market.dataset.model.RankItem;
import com.velrodor.market.dataset.model.SNNetFlow;
import com.velrodor.market.dataset.model.SectorItem;
import com.velrodor.market.dataset.model.ShareInfo;
import com.velrodor.market.dataset.model.SpanInfo;
import com.velrodor.market.dataset.model.StatInfo;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.market.dataset.model.StockAdjustment;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.market.dataset.model.StockItem;
import com.velrodor.market.dataset.model.TickData;
import com.velrodor.market.dataset.model.TickRecord;
import com.velrodor.market.dataset.model.TimeInfo;
import com.velrodor.market.dataset.model.TimeSnapshot;
import com.velrodor.market.dataset.model.TradeItem;
import com.velrodor.market.dataset.model.TsBlock;
import com.velrodor.market.dataset.model.TsLevelItem;
import com.velrodor.market.dataset.model.VolPriceData;
import com.velrodor.sdk.market.internal.MarketClient;
import com.velrodor.sdk.market.internal.MarketRequest;
import com.velrodor.sdk.market.internal.model.StockBaseInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 行情数据对象
 */
public final class MarketDataSet extends DataResult {

    /**
     * The client of the request this set answers, or null when the set was built from a null
     * request. The field is final, so it cannot be replaced after construction.
     */
    public final MarketClient mClient;

    /**
     * Status code passed to the constructor. Only 0 counts as success in isSuccess, and no setter
     * changes it, so the outcome is fixed when the set is built.
     */
    private int mStatus;
    /**
     * Starts false and changes only through setComplete; filling data through the other setters
     * never flips it.
     */
    private boolean isComplete = false;
    private int mDate;
    /**
     * Both setCount and setTotalSize write this field, so whichever ran last decides what getCount
     * returns. It is separate from the public totalCount that getTotalCount returns.
     */
    private int mCount = 0;
    /**
     * Public, so callers can also write it directly as well as through setTotalCount. setTotalSize
     * does not touch it, because that method writes mCount.
     */
    public int totalCount = 0;
    /**
     * Public like totalCount; only setFetchCount or a direct write changes it.
     */
    public int fetchCount = 0;


    /**
     * SparseArray maps int keys without boxing. get on a key that was never put returns null, so
     * readers must allow for stocks that are missing from the answer.
     */
    private SparseArray<IndexData> mQuoteMap;
    private SparseArray<IndexExtraData> mQuoteExtraMap;
    private List<PriceInfo> mPriceInfoList;
    private List<TsBlock> mBlockList;
    private List<DxjlItem> mDxjlList;
    private List<RangeData> mRangeList;
    private List<DdeRankData> mDdeRankDataList;
    private List<MinuteData> mMinuteList;
    /**
     * A keyed view held beside mMinuteList. The two are set independently, so one can be filled
     * while the other is still null.
     */
    private SparseArray<MinuteData> mMinuteMap;
    private SparseArray<List<MinuteData>> mMinuteListMap;
    private SparseArray<List<Quote>> mQuoteListMap;
    private SparseArray<List<StockData>> mStockListMap;
    /**
     * Declared with a wildcard so setStockList accepts any element type. The typed view comes only
     * from the unchecked cast in getStockList.
     */
    private List<?> mStockList;
    /**
     * Keys are boxed Short. A lookup such as get(5) autoboxes to Integer and never matches, so
     * callers must pass a short value, for example (short) 5.
     */
    private Map<Short, List<LbLevelItem>> mLbMap;
    private SparseArray<List<LbStockItem>> mLbStockMap;
    private LbStockGroup mHkLbData;
    private List<MflowStock> mMflowStockList;
    private List<MflowTrendItem> mMflowTrendItemList;
    private List<MflowRank> mMflowRankList;
    private List<MflowItem> mMflowList;
    private List<ChipStockGroup> mChipStockGroupList;
    private List<ChipSummary> mChipSummaryList;
    private List<ChipDetail> mChipDetailList;
    private List<ChipDistribution> mChipDistributionList;
    private List<OrderQueueData> mOrderQueueList;
    private List<TradeItem> mTradeItemList;
    private PriceOrderData mPriceOrderData;
    private List<AnomalyData> mAnomalyList;
    private List<SectorItem> mSectorItemList;
    private List<MflowRankData> mMflowRankDataList;
    private List<DdeRankItem> mDdeRankItemList;
    private VolPriceData mVolPriceData;
    private AuctionData mAuctionData;
    private List<FxInfo> mFxInfoList;
    private ShareInfo mShareInfo;
    private List<ExRightData> mExRightDataList;
    private SpanInfo mSpanInfo;
    private MarketSummary mMarketSummary;

    /**
     * Separate from mSnapshot. setTimeSnapshot writes this field and getTimeSnapshot reads it,
     * while setSnapshot writes mSnapshot instead.
     */
    private TimeSnapshot mTimeSnapshot;
    private List<KlinePoint> mKlinePointList;
    private List<TimeInfo> mTimeInfoList;
    private List<TickRecord> mTickRecordList;
    private List<FxItem> mFxItemList;
    private List<BrokerItem> mBrokerItemList;
    private StatInfo mStatInfo;
    private Map<String, List<HisPeriodItem>> mHisPeriodMap;

    /**
     * Integer keys, so an int code autoboxes and matches directly, unlike the Short keys of
     * mLbMap.
     */
    private Map<Integer, DzStockExtra> mDzStockExtraMap;
    /**
     * Written by setFirstStock2 and setLastStock2 alone. Neither is taken from the ends of
     * mStock2List, so each must be set on its own.
     */
    private Stock2 mFirstStock2;
    private Stock2 mLastStock2;
    private List<Stock2> mStock2List;
    private List<Stock2> mCurDayStock2List;
    private List<Stock2> mMinuteStock2List;
    private List<Stock2> mPendingStock2List;
    private List<Stock2> mDayKStock2List;
    private List<Stock2> mWeekKStock2List;
    private List<Stock2> mMonthKStock2List;
    private List<Stock2> mQuarterKStock2List;
    private List<Stock2> mYearKStock2List;
    /**
     * Each nested Stock2 record list has its own setter and getter. None is derived from
     * mStock2List or from the others.
     */
    private List<Stock2.TransItem> mStock2TransList;
    private List<Stock2.KlineItem> mStock2KlineList;
    private Stock2.Summary mStock2Summary;
    private List<Stock2.MinuteItem> mStock2MinuteList;
    private List<Stock2.PriceItem> mStock2PriceList;
    private List<Stock2.BlockItem> mStock2BlockList;
    private List<Stock2.BaseItem> mStock2BaseList;
    private Stock2.Status mStock2Status;

    private List<StockBaseInfo> mStockBaseList;
    /**
     * Backs getIndexList, getStockQuotes, getDataList, getQuoteList and getFirstIndex, so
     * setIndexList changes all of their results at once.
     */
    private List<StockQuote> mIndexList;
    private List<FxStockInfo> mTickList;
    /**
     * SparseIntArray.get returns 0 for a missing key, so a stock with no entry and a stock whose
     * count is 0 look the same.
     */
    private SparseIntArray mTickCountMap;
    private SparseArray<List<Stock2.TickItem>> mTickStock2ListMap;
    private Map<String, List<Stock2>> mTypeStock2ListMap;
    private List<MflowRankData> mAdItems;
    private PriceOrderData mBlockInfo;
    private List<Stock2.BlockInfo> mBlockInfoList;
    private List<DxjlItem> mBlockItems;
    private List<DzPool> mPools;
    private List<OrderQueueData> mBondTypes;
    private List<Stock2> mStockThemeList;
    private List<LinkedStockInfo> mLinkedInfoList;
    private BrokerQueueInfo mBrokerQueue;
    private Map<String, List<HisPeriodItem>> mCodeIndex;
    /**
     * Like mTickCountMap, a key that was never put reads as 0.
     */
    private SparseIntArray mCountMap;
    /**
     * A wildcard list like mStockList; getDailyItems casts it to the element type the caller
     * names.
     */
    private List<?> mDailyItems;
    private List<SNNetFlow> mDateItems;
    private List<IndexDir> mDirTree;
    private List<ChipDetail> mEtfItems;
    private List<Stock2> mExtLines;
    private List<Stock2> mFenLines;
    private List<VolPriceData> mFinanceItems;
    /**
     * Has its own setter and getter, separate from mFirstStock2.
     */
    private Stock2 mFirstLine;
    private SparseArray<IndexExtraData> mFlagMap;
    private VolPriceData mFormInfo;
    /**
     * Backs both getKLineList and getKLineData.
     */
    private List<Quote> mKLineList;
    private AuctionData mHeaderInfo;
    private LbStockGroup mHkInfo;
    private int mInStockNum;
    private List<AnomalyData> mIndexItems;
    private SparseArray<List<MinuteData>> mIndexStockArray;
    private MflowTrendItem mInfoBlock;
    private List<DdeRankData> mDdeList;
    private SparseArray<List<LimitUpRecord>> mKindMap;
    private List<L2DynamicItem> mKlineItems;
    private StockItem mLastLine;
    private List<StockData> mLevelItems;
    private List<TsLevelItem> mLineItems;
    private List<MinuteData> mListItems;
    private List<Stock2.LbLevelItem> mMarkItems;
    private SparseArray<MinuteData> mStockMap;
    private Map<Integer, List<String>> mSortedByType;
    private List<L2DynamicItem> mVolItems;
    private List<Stock2> mRangeInfo;
    private List<Stock2> mWrapItems;
    private List<Stock2> mAttrItems;
    private MarketInfo mMarketInfo;
    private SparseArray<List<Quote>> mMinuteBySet;
    private List<Stock2> mThemeRankList;
    private int mOutStockNum;
    private List<MflowRank> mPairItems;
    private List<Stock2> mPendingLines;
    private List<RankModels.Title> mPointCodes;
    private List<Stock2.Entry> mPointItems;
    private SparseArray<List<StockData>> mStockIndexMap;
    private List<RankModels.Item> mPointRefs;
    private List<HotStock> mPriceItems;
    private Map<Integer, DzStockExtra> mPriceMap;
    private IndexInfo mQuoteInfo;
    private List<StockAdjustment> mRatioItems;
    private List<AhPremium> mSectorItems;
    private List<Stock2> mSectorLines;
    /**
     * Stored by setSectorMap, which in the same call derives mBoardStocks from it.
     */
    private SparseArray<List<Stock2.LimitItem>> mSectorMap;
    /**
     * Filled either directly by setBoardStocks or as the derived view built in setSectorMap. The
     * later of the two calls overwrites the earlier one.
     */
    private SparseArray<List<Stock2.BoardStock>> mBoardStocks;
    /**
     * Backs both getShareItems and getDealList.
     */
    private List<TickData> mShareItems;
    private List<TsBlock> mSignItems;
    private TimeSnapshot mSnapshot;
    private List<ChipDistribution> mTableItems;
    private List<ExRightData> mTagItems;
    private List<StockQuote> mThemeStockExtItems;
    /**
     * Keyed by list-name strings; Map.get on a name that is not present returns null.
     */
    private Map<String, List<Stock2>> mThemeStockMap;
    private List<FxStockInfo> mTickLists;
    /**
     * Uses the entity package's IndexData, which is a different type from the imported model
     * IndexData held in mQuoteMap; that is why the full name is written out.
     */
    private SparseArray<com.velrodor.market.dataset.entity.IndexData> mTicketMap;
    private List<StockBaseInfo> mTradeDays;
    private List<Stock2> mStrongStockList;
    private List<RankItem> mTypeItems;
    private List<Stock2> mStockRankExtList;

    /**
     * Status 0 makes isSuccess true, so a set built this way reports success even if no data is
     * ever filled into it.
     */
    public MarketDataSet(MarketRequest request) {
        this(request, 0);
    }

    public MarketDataSet(MarketRequest request, int status) {
        // A null request gives a null client instead of a NullPointerException, so any code that
        // uses mClient must allow for null.
        mClient = request == null ? null : request.getClient();
        mStatus = status;
    }

    public StockQuote getFirstIndex() {
        // Both the unset list and the empty list return null rather than throwing. getQuote,
        // getStock and getStockData call this method, so they share the same null result.
        if (mIndexList != null && mIndexList.size() > 0) {
            return mIndexList.get(0);
        }
        return null;
    }


    public SparseArray<IndexData> getQuoteMap() {
        return mQuoteMap;
    }


    public void setQuoteMap(SparseArray<IndexData> quoteMap) {
        // Stored by reference, not copied, so later changes the parser makes to quoteMap show
        // through getQuoteMap.
        mQuoteMap = quoteMap;
    }


    public SparseArray<IndexExtraData> getQuoteExtraMap() {
        return mQuoteExtraMap;
    }


    public void setQuoteExtraMap(SparseArray<IndexExtraData> quoteExtraMap) {
        this.mQuoteExtraMap = quoteExtraMap;
    }


    public void setPriceInfoList(List<PriceInfo> dataList) {
        this.mPriceInfoList = dataList;
    }


    public void setBlockList(List<TsBlock> blockList) {
        this.mBlockList = blockList;
    }


    public void setDxjlList(List<DxjlItem> dxjlList) {
        this.mDxjlList = dxjlList;
    }


    public void setRangeList(List<RangeData> rangeList) {
        this.mRangeList = rangeList;
    }


    public void setDdeRankDataList(List<DdeRankData> ddeRankDataList) {
        this.mDdeRankDataList = ddeRankDataList;
    }


    public List<MinuteData> getMinuteList() {
        return mMinuteList;
    }


    public void setMinuteList(List<MinuteData> minuteList) {
        // getRankList, getTrendList, getTrendRecords and getRecordList read this same field, so
        // this list appears through all of them.
        this.mMinuteList = minuteList;
    }


    public SparseArray<MinuteData> getMinuteMap() {
        return mMinuteMap;
    }


    public void setMinuteMap(SparseArray<MinuteData> minuteMap) {
        this.mMinuteMap = minuteMap;
    }


    public void setMinuteListMap(SparseArray<List<MinuteData>> minuteListMap) {
        this.mMinuteListMap = minuteListMap;
    }


    public SparseArray<List<Quote>> getQuoteListMap() {
        return mQuoteListMap;
    }


    public void setQuoteListMap(SparseArray<List<Quote>> quoteListMap) {
        this.mQuoteListMap = quoteListMap;
    }


    public SparseArray<List<StockData>> getStockListMap() {
        return mStockListMap;
    }


    public void setStockListMap(SparseArray<List<StockData>> stockListMap) {
        this.mStockListMap = stockListMap;
    }


    /**
     * The stocks of a ranking; each caller reads them as the type its request yields.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getStockList() {
        // The cast is unchecked. Generic types are erased at runtime, so a wrong T does not fail
        // here; it fails later with a ClassCastException at the point where an element is used as
        // T. getDayLines reads this list as Stock2 and getIndicatorData reads it as StockData, and
        // a non-empty list works only for the type its setter's caller actually stored.
        return (List<T>) mStockList;
    }


    public void setStockList(List<?> stockList) {
        // Accepts any element type. The list is stored as given and read back through
        // getStockList, getDayLines or getIndicatorData.
        this.mStockList = stockList;
    }


    public void setLbMap(Map<Short, List<LbLevelItem>> lbMap) {
        this.mLbMap = lbMap;
    }


    public SparseArray<List<LbStockItem>> getLbStockMap() {
        return mLbStockMap;
    }


    public void setLbStockMap(SparseArray<List<LbStockItem>> lbStockMap) {
        this.mLbStockMap = lbStockMap;
    }

    /**
     * The limit-up stocks of the earning-effect board, by board count.
     */
    public SparseArray<List<Stock2.BoardStock>> getBoardStocks() {
        // Null until setBoardStocks or setSectorMap runs. After that it holds the result of
        // whichever of the two ran last.
        return mBoardStocks;
    }

    public void setBoardStocks(SparseArray<List<Stock2.BoardStock>> boardStocks) {
        this.mBoardStocks = boardStocks;
    }


    public LbStockGroup getHkLbData() {
        return mHkLbData;
    }


    public void setHkLbData(LbStockGroup hkLbData) {
        this.mHkLbData = hkLbData;
    }


    public void setMflowStockList(List<MflowStock> mflowStockList) {
        this.mMflowStockList = mflowStockList;
    }


    public void setMflowTrendItemList(List<MflowTrendItem> mflowTrendItemList) {
        this.mMflowTrendItemList = mflowTrendItemList;
    }


    public List<MflowRank> getMflowRankList() {
        return mMflowRankList;
    }


    public void setMflowRankList(List<MflowRank> mflowRankList) {
        this.mMflowRankList = mflowRankList;
    }


    public void setMflowList(List<MflowItem> mflowList) {
        this.mMflowList = mflowList;
    }


    public List<ChipStockGroup> getChipStockGroupList() {
        return mChipStockGroupList;
    }


    public void setChipStockGroupList(List<ChipStockGroup> chipStockGroupList) {
        this.mChipStockGroupList = chipStockGroupList;
    }


    public List<ChipSummary> getChipSummaryList() {
        return mChipSummaryList;
    }


    public void setChipSummaryList(List<ChipSummary> chipSummaryList) {
        this.mChipSummaryList = chipSummaryList;
    }


    public List<ChipDetail> getChipDetailList() {
        return mChipDetailList;
    }


    public void setChipDetailList(List<ChipDetail> chipDetailList) {
        this.mChipDetailList = chipDetailList;
    }


    public List<ChipDistribution> getChipDistributionList() {
        return mChipDistributionList;
    }


    public void setChipDistributionList(List<ChipDistribution> chipDistributionList) {
        this.mChipDistributionList = chipDistributionList;
    }


    /**
     * The quotes of the request's stocks (getIndexList), read as the caller's row type.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getQuoteList() {
        // The same unchecked cast as getStockList, applied to the list that getIndexList returns
        // typed as StockQuote. A T that does not match the stored elements fails only when an
        // element is read.
        return (List<T>) mIndexList;
    }


    public void setOrderQueueList(List<OrderQueueData> orderQueueList) {
        this.mOrderQueueList = orderQueueList;
    }


    public void setTradeItemList(List<TradeItem> tradeItemList) {
        this.mTradeItemList = tradeItemList;
    }


    public PriceOrderData getPriceOrderData() {
        return mPriceOrderData;
    }


    public void setPriceOrderData(PriceOrderData priceOrderData) {
        this.mPriceOrderData = priceOrderData;
    }


    public List<AnomalyData> getAnomalyList() {
        return mAnomalyList;
    }


    public void setAnomalyList(List<AnomalyData> anomalyList) {
        this.mAnomalyList = anomalyList;
    }


    public List<SectorItem> getSectorItemList() {
        return mSectorItemList;
    }


    public void setSectorItemList(List<SectorItem> sectorItemList) {
        this.mSectorItemList = sectorItemList;
    }


    public void setMflowRankDataList(List<MflowRankData> mflowRankDataList) {
        this.mMflowRankDataList = mflowRankDataList;
    }


    public List<DdeRankItem> getDdeRankItemList() {
        return mDdeRankItemList;
    }


    public void setDdeRankItemList(List<DdeRankItem> ddeRankItemList) {
        this.mDdeRankItemList = ddeRankItemList;
    }


    public VolPriceData getVolPriceData() {
        return mVolPriceData;
    }


    public void setVolPriceData(VolPriceData volPriceData) {
        this.mVolPriceData = volPriceData;
    }


    public AuctionData getAuctionData() {
        return mAuctionData;
    }


    public void setAuctionData(AuctionData auctionData) {
        this.mAuctionData = auctionData;
    }


    /**
     * The market status answer's info (the date picker's name for getQuoteInfo).
     */
    public IndexInfo getIndexInfo() {
        // Reads the same field as getQuoteInfo; setQuoteInfo is its only writer.
        return mQuoteInfo;
    }


    public void setFxInfoList(List<FxInfo> fxInfoList) {
        this.mFxInfoList = fxInfoList;
    }


    public ShareInfo getShareInfo() {
        return mShareInfo;
    }


    public void setShareInfo(ShareInfo shareInfo) {
        this.mShareInfo = shareInfo;
    }


    public List<ExRightData> getExRightDataList() {
        return mExRightDataList;
    }


    public void setExRightDataList(List<ExRightData> exRightDataList) {
        this.mExRightDataList = exRightDataList;
    }


    public SpanInfo getSpanInfo() {
        return mSpanInfo;
    }


    public void setSpanInfo(SpanInfo spanInfo) {
        this.mSpanInfo = spanInfo;
    }


    public MarketSummary getMarketSummary() {
        return mMarketSummary;
    }


    public void setMarketSummary(MarketSummary marketSummary) {
        this.mMarketSummary = marketSummary;
    }


    public void setTimeSnapshot(TimeSnapshot timeSnapshot) {
        this.mTimeSnapshot = timeSnapshot;
    }


    public List<KlinePoint> getKlinePointList() {
        return mKlinePointList;
    }


    public void setKlinePointList(List<KlinePoint> klinePointList) {
        this.mKlinePointList = klinePointList;
    }


    public List<TimeInfo> getTimeInfoList() {
        return mTimeInfoList;
    }


    public void setTimeInfoList(List<TimeInfo> timeInfoList) {
        this.mTimeInfoList = timeInfoList;
    }


    public void setTickRecordList(List<TickRecord> tickRecordList) {
        this.mTickRecordList = tickRecordList;
    }


    public void setFxItemList(List<FxItem> fxItemList) {
        this.mFxItemList = fxItemList;
    }


    public void setBrokerItemList(List<BrokerItem> brokerItemList) {
        this.mBrokerItemList = brokerItemList;
    }

    public void setStatInfo(StatInfo statInfo) {
        mStatInfo = statInfo;
    }

    public Map<String, List<HisPeriodItem>> getHisPeriodMap() {
        return mHisPeriodMap;
    }

    public void setHisPeriodMap(Map<String, List<HisPeriodItem>> hisPeriodMap) {
        mHisPeriodMap = hisPeriodMap;
    }

    public Map<Integer, DzStockExtra> getDzStockExtraMap() {
        return mDzStockExtraMap;
    }

    public void setDzStockExtraMap(Map<Integer, DzStockExtra> dzStockExtraMap) {
        mDzStockExtraMap = dzStockExtraMap;
    }

    public void setFirstStock2(Stock2 firstStock2) {
        mFirstStock2 = firstStock2;
    }

    public Stock2 getLastStock2() {
        return mLastStock2;
    }

    public void setLastStock2(Stock2 lastStock2) {
        mLastStock2 = lastStock2;
    }

    public List<Stock2> getCurDayStock2List() {
        return mCurDayStock2List;
    }

    public void setCurDayStock2List(List<Stock2> curDayStock2List) {
        this.mCurDayStock2List = curDayStock2List;
    }

    public List<Stock2> getMinuteStock2List() {
        return mMinuteStock2List;
    }

    public void setMinuteStock2List(List<Stock2> minuteStock2List) {
        this.mMinuteStock2List = minuteStock2List;
    }

    /**
     * Returns the list exactly as passed to setPendingStock2List, or null if it was never set.
     */
    public List<Stock2> getPendingStock2List() {
        return mPendingStock2List;
    }

    public void setPendingStock2List(List<Stock2> pendingStock2List) {
        this.mPendingStock2List = pendingStock2List;
    }

    public List<Stock2> getDayKStock2List() {
        return mDayKStock2List;
    }

    public void setDayKStock2List(List<Stock2> dayKStock2List) {
        this.mDayKStock2List = dayKStock2List;
    }

    public List<Stock2> getWeekKStock2List() {
        return mWeekKStock2List;
    }

    public void setWeekKStock2List(List<Stock2> weekKStock2List) {
        this.mWeekKStock2List = weekKStock2List;
    }

    public List<Stock2> getMonthKStock2List() {
        return mMonthKStock2List;
    }

    public void setMonthKStock2List(List<Stock2> monthKStock2List) {
        this.mMonthKStock2List = monthKStock2List;
    }

    public List<Stock2> getQuarterKStock2List() {
        return mQuarterKStock2List;
    }

    public void setQuarterKStock2List(List<Stock2> quarterKStock2List) {
        this.mQuarterKStock2List = quarterKStock2List;
    }

    public List<Stock2> getYearKStock2List() {
        return mYearKStock2List;
    }

    public void setYearKStock2List(List<Stock2> yearKStock2List) {
        this.mYearKStock2List = yearKStock2List;
    }

    public List<Stock2> getStock2List() {
        return mStock2List;
    }

    public void setStock2List(List<Stock2> stock2List) {
        // getLeadStocks, getPoolList, getPoolExtraList, getSortList and getStockDataList all
        // return this list too.
        this.mStock2List = stock2List;
    }

    public List<Stock2.TransItem> getStock2TransList() {
        return mStock2TransList;
    }

    public void setStock2TransList(List<Stock2.TransItem> stock2TransList) {
        this.mStock2TransList = stock2TransList;
    }

    public List<Stock2.KlineItem> getStock2KlineList() {
        return mStock2KlineList;
    }

    public void setStock2KlineList(List<Stock2.KlineItem> stock2KlineList) {
        this.mStock2KlineList = stock2KlineList;
    }

    public Stock2.Summary getStock2Summary() {
        return mStock2Summary;
    }

    public void setStock2Summary(Stock2.Summary stock2Summary) {
        this.mStock2Summary = stock2Summary;
    }

    public List<Stock2.MinuteItem> getStock2MinuteList() {
        return mStock2MinuteList;
    }

    public void setStock2MinuteList(List<Stock2.MinuteItem> stock2MinuteList) {
        this.mStock2MinuteList = stock2MinuteList;
    }

    public List<Stock2.PriceItem> getStock2PriceList() {
        return mStock2PriceList;
    }

    public void setStock2PriceList(List<Stock2.PriceItem> stock2PriceList) {
        this.mStock2PriceList = stock2PriceList;
    }

    public List<Stock2.BlockItem> getStock2BlockList() {
        return mStock2BlockList;
    }

    public void setStock2BlockList(List<Stock2.BlockItem> stock2BlockList) {
        this.mStock2BlockList = stock2BlockList;
    }

    public List<Stock2.BaseItem> getStock2BaseList() {
        return mStock2BaseList;
    }

    public void setStock2BaseList(List<Stock2.BaseItem> stock2BaseList) {
        this.mStock2BaseList = stock2BaseList;
    }

    public void setStock2Status(Stock2.Status stock2Status) {
        this.mStock2Status = stock2Status;
    }

    public void setStockBaseList(List<StockBaseInfo> stockBaseList) {
        this.mStockBaseList = stockBaseList;
    }

    public List<StockQuote> getIndexList() {
        return mIndexList;
    }

    public void setIndexList(List<StockQuote> indexList) {
        // Replacing this list also changes what getFirstIndex and its three aliases return. An
        // empty list makes all four return null.
        this.mIndexList = indexList;
    }

    public void setTickList(List<FxStockInfo> tickList) {
        this.mTickList = tickList;
    }

    public void setTickCountMap(SparseIntArray tickCountMap) {
        this.mTickCountMap = tickCountMap;
    }

    public SparseArray<List<Stock2.TickItem>> getTickStock2ListMap() {
        return mTickStock2ListMap;
    }

    public void setTickStock2ListMap(SparseArray<List<Stock2.TickItem>> tickStock2ListMap) {
        this.mTickStock2ListMap = tickStock2ListMap;
    }

    public Map<String, List<Stock2>> getTypeStock2ListMap() {
        return mTypeStock2ListMap;
    }

    public void setTypeStock2ListMap(Map<String, List<Stock2>> typeStock2ListMap) {
        mTypeStock2ListMap = typeStock2ListMap;
    }

    public int getCount() {
        // Returns the last value written by setCount or setTotalSize, since both write this field.
        // It is 0 if neither has run.
        return mCount;
    }

    public void setDate(int date) {
        mDate = date;
    }

    public void setCount(int count) {
        // setTotalSize writes this same field, so the two setters overwrite each other.
        this.mCount = count;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setFetchCount(int fetchCount) {
        this.fetchCount = fetchCount;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean isComplete) {
        this.isComplete = isComplete;
    }

    public boolean isSuccess() {
        // Any non-zero status counts as failure. isSuccessful delegates to this method and gives
        // the same answer.
        return mStatus == 0;
    }

    public void setAdItems(List<MflowRankData> adItems) {
        this.mAdItems = adItems;
    }

    public List<MflowRankData> getAdItems() {
        return mAdItems;
    }

    public void setBlockInfo(PriceOrderData blockInfo) {
        this.mBlockInfo = blockInfo;
    }

    /**
     * The stock counts of the pool blocks; no answer fills them yet.
     */
    public List<Stock2.BlockInfo> getBlockInfoList() {
        return mBlockInfoList;
    }

    public void setBlockItems(List<DxjlItem> blockItems) {
        this.mBlockItems = blockItems;
    }

    public void setPools(List<DzPool> pools) {
        this.mPools = pools;
    }

    public void setBondTypes(List<OrderQueueData> bondTypes) {
        this.mBondTypes = bondTypes;
    }

    public void setStockThemeList(List<Stock2> stockThemeList) {
        this.mStockThemeList = stockThemeList;
    }

    /**
     * The stocks linked to the requested ones (a CFD to its stock). No parser fills it yet: the
     * market servers' linked-stock answer has no conversion in the tree.
     */
    public List<LinkedStockInfo> getLinkedInfoList() {
        return mLinkedInfoList;
    }

    public void setLinkedInfoList(List<LinkedStockInfo> linkedInfoList) {
        this.mLinkedInfoList = linkedInfoList;
    }

    /**
     * A stock's themes (the recent stocks of the mask chooser).
     */
    public List<Stock2> getStockThemeList() {
        return mStockThemeList;
    }

    public void setBrokerQueue(BrokerQueueInfo brokerQueue) {
        this.mBrokerQueue = brokerQueue;
    }


    public void setCodeIndex(Map<String, List<HisPeriodItem>> codeIndex) {
        this.mCodeIndex = codeIndex;
    }

    public Map<String, List<HisPeriodItem>> getCodeIndex() {
        return mCodeIndex;
    }

    public void setCountMap(SparseIntArray countMap) {
        this.mCountMap = countMap;
    }

    public void setDDEItems(List<DdeRankItem> dDEItems) {
        // Writes the same field as setDdeRankItemList, so either setter replaces the other's list.
        // getDdeRankItemList, getDdeItems and getLadderItems all read it.
        this.mDdeRankItemList = dDEItems;
    }

    public void setDailyItems(List<?> dailyItems) {
        this.mDailyItems = dailyItems;
    }

    /**
     * The daily rows of the answer; read them as the element type the request yields.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getDailyItems() {
        // Unchecked like getStockList: the element type is not verified until an element is used
        // as T.
        return (List<T>) mDailyItems;
    }

    public void setDateItems(List<SNNetFlow> dateItems) {
        this.mDateItems = dateItems;
    }

    public List<SNNetFlow> getDateItems() {
        return mDateItems;
    }

    public void setDirTree(List<IndexDir> dirTree) {
        this.mDirTree = dirTree;
    }

    public void setEtfItems(List<ChipDetail> etfItems) {
        this.mEtfItems = etfItems;
    }

    public List<ChipDetail> getEtfItems() {
        return mEtfItems;
    }

    public void setExtLines(List<Stock2> extLines) {
        this.mExtLines = extLines;
    }

    public List<Stock2> getExtLines() {
        return mExtLines;
    }

    public void setFenLines(List<Stock2> fenLines) {
        this.mFenLines = fenLines;
    }

    public List<Stock2> getFenLines() {
        return mFenLines;
    }

    public void setFinanceItems(List<VolPriceData> financeItems) {
        this.mFinanceItems = financeItems;
    }

    public void setFirstLine(Stock2 firstLine) {
        this.mFirstLine = firstLine;
    }

    public Stock2 getFirstLine() {
        return mFirstLine;
    }

    public void setFlagMap(SparseArray<IndexExtraData> flagMap) {
        this.mFlagMap = flagMap;
    }

    public SparseArray<IndexExtraData> getFlagMap() {
        return mFlagMap;
    }

    public void setFormInfo(VolPriceData formInfo) {
        this.mFormInfo = formInfo;
    }

    public void setKLineList(List<Quote> kLineList) {
        this.mKLineList = kLineList;
    }

    public void setHeaderInfo(AuctionData headerInfo) {
        this.mHeaderInfo = headerInfo;
    }

    public AuctionData getHeaderInfo() {
        return mHeaderInfo;
    }

    public void setHkInfo(LbStockGroup hkInfo) {
        this.mHkInfo = hkInfo;
    }

    public LbStockGroup getHkInfo() {
        return mHkInfo;
    }

    public void setInStockNum(int inStockNum) {
        this.mInStockNum = inStockNum;
    }

    public void setIndexItems(List<AnomalyData> indexItems) {
        this.mIndexItems = indexItems;
    }

    public void setIndexStockArray(SparseArray<List<MinuteData>> indexStockArray) {
        this.mIndexStockArray = indexStockArray;
    }

    public void setInfoBlock(MflowTrendItem infoBlock) {
        this.mInfoBlock = infoBlock;
    }

    public MflowTrendItem getInfoBlock() {
        return mInfoBlock;
    }

    public void setDdeList(List<DdeRankData> ddeList) {
        this.mDdeList = ddeList;
    }

    public void setKindMap(SparseArray<List<LimitUpRecord>> kindMap) {
        this.mKindMap = kindMap;
    }

    public SparseArray<List<LimitUpRecord>> getKindMap() {
        return mKindMap;
    }

    public void setKlineItems(List<L2DynamicItem> klineItems) {
        this.mKlineItems = klineItems;
    }

    public void setLastLine(StockItem lastLine) {
        this.mLastLine = lastLine;
    }

    public void setLevelItems(List<StockData> levelItems) {
        this.mLevelItems = levelItems;
    }

    public List<StockData> getLevelItems() {
        return mLevelItems;
    }

    public void setLineItems(List<TsLevelItem> lineItems) {
        this.mLineItems = lineItems;
    }

    @SuppressWarnings("unchecked")
    public void setListItems(List<? extends MinuteData> listItems) {
        // The cast from a list of a MinuteData subtype to List<MinuteData> is unchecked and keeps
        // the same list object. Adding a plain MinuteData through getListItems would therefore put
        // a wrong element into the caller's subtype list, and that caller's later reads would fail
        // with a ClassCastException.
        this.mListItems = (List<MinuteData>) listItems;
    }

    public List<MinuteData> getListItems() {
        return mListItems;
    }

    public void setMarkItems(List<Stock2.LbLevelItem> markItems) {
        this.mMarkItems = markItems;
    }

    public List<Stock2.LbLevelItem> getMarkItems() {
        return mMarkItems;
    }

    public void setMarketInfo(MarketInfo marketInfo) {
        this.mMarketInfo = marketInfo;
    }

    public MarketInfo getMarketInfo() {
        return mMarketInfo;
    }

    public void setMinuteBySet(SparseArray<List<Quote>> minuteBySet) {
        this.mMinuteBySet = minuteBySet;
    }

    public SparseArray<List<Quote>> getMinuteBySet() {
        return mMinuteBySet;
    }

    public void setThemeRankList(List<Stock2> themeRankList) {
        this.mThemeRankList = themeRankList;
    }

    public List<Stock2> getThemeRankList() {
        return mThemeRankList;
    }

    public void setOutStockNum(int outStockNum) {
        this.mOutStockNum = outStockNum;
    }

    public void setPairItems(List<MflowRank> pairItems) {
        this.mPairItems = pairItems;
    }

    public void setPendingLines(List<Stock2> pendingLines) {
        this.mPendingLines = pendingLines;
    }

    public List<Stock2> getPendingLines() {
        return mPendingLines;
    }

    /**
     * The finance report periods (the finance ranking's titles).
     */
    public void setPointCodes(List<RankModels.Title> pointCodes) {
        this.mPointCodes = pointCodes;
    }

    public List<RankModels.Title> getPointCodes() {
        return mPointCodes;
    }

    public void setPointItems(List<Stock2.Entry> pointItems) {
        this.mPointItems = pointItems;
    }

    public List<Stock2.Entry> getPointItems() {
        return mPointItems;
    }

    /**
     * The index data of a stock pool's stocks, keyed by UPMarketDataCache.makeStockKey.
     */
    public void setStockIndexMap(SparseArray<List<StockData>> stockIndexMap) {
        this.mStockIndexMap = stockIndexMap;
    }

    /**
     * The finance report rows (the finance ranking's stocks).
     */
    public void setPointRefs(List<RankModels.Item> pointRefs) {
        this.mPointRefs = pointRefs;
    }

    public List<RankModels.Item> getPointRefs() {
        return mPointRefs;
    }

    public void setPriceItems(List<HotStock> priceItems) {
        this.mPriceItems = priceItems;
    }

    public List<HotStock> getPriceItems() {
        return mPriceItems;
    }

    public void setPriceMap(Map<Integer, DzStockExtra> priceMap) {
        this.mPriceMap = priceMap;
    }

    public Map<Integer, DzStockExtra> getPriceMap() {
        return mPriceMap;
    }

    public void setQuoteInfo(IndexInfo quoteInfo) {
        // This one field feeds both getQuoteInfo and getIndexInfo.
        this.mQuoteInfo = quoteInfo;
    }

    public IndexInfo getQuoteInfo() {
        return mQuoteInfo;
    }

    public void setRatioItems(List<StockAdjustment> ratioItems) {
        this.mRatioItems = ratioItems;
    }

    public void setSectorItems(List<AhPremium> sectorItems) {
        this.mSectorItems = sectorItems;
    }

    public void setSectorLines(List<Stock2> sectorLines) {
        this.mSectorLines = sectorLines;
    }

    public List<Stock2> getSectorLines() {
        return mSectorLines;
    }

    /**
     * The limit-up pool's stocks by their days in a row; the earning-effect board reads them as
     * {@link #getBoardStocks} (the market as set code, the limit-up tags, the themes as reasons).
     */
    public void setSectorMap(SparseArray<List<Stock2.LimitItem>> sectorMap) {
        // The map is stored as passed; the conversion below only reads it and does not change it.
        this.mSectorMap = sectorMap;
        // A fresh array replaces any board stocks set earlier through setBoardStocks. As a result,
        // the later of the two setters decides what getBoardStocks returns.
        mBoardStocks = new SparseArray<>();
        // sectorMap must not be null, because size() is called on it without a check. Every list
        // stored in it must also be non-null for the inner loop. Keys carry over unchanged, so a
        // list at key 3 ends up at key 3 in the board map.
        for (int i = 0; i < sectorMap.size(); i++) {
            List<Stock2.BoardStock> stocks = new ArrayList<>();
            for (Stock2.LimitItem item : sectorMap.valueAt(i)) {
                Stock2.BoardStock stock = new Stock2.BoardStock();
                // Each field is assigned one by one from the limit item. tags takes item.ztyz as
                // it stands, without conversion.
                stock.setCode = item.market;
                stock.code = item.code;
                stock.name = item.name;
                stock.tags = item.ztyz;
                // A null tsNodes gives an empty reasons array rather than null, so readers can
                // loop over reasons without a null check. For example, three nodes give three
                // reasons and null gives zero.
                stock.reasons = new Stock2.Reason[item.tsNodes == null ? 0 : item.tsNodes.length];
                for (int j = 0; j < stock.reasons.length; j++) {
                    stock.reasons[j] = new Stock2.Reason();
                    // Each node must be non-null. A null entry in tsNodes would throw here,
                    // because its fields are read directly.
                    stock.reasons[j].setCode = item.tsNodes[j].market;
                    stock.reasons[j].code = item.tsNodes[j].code;
                    stock.reasons[j].name = item.tsNodes[j].name;
                }
                stocks.add(stock);
            }
            // For example, if key 2 holds two limit items and the second has three theme nodes,
            // key 2 here maps to two board stocks. The second of those carries three reasons, in
            // the same order as the nodes.
            mBoardStocks.put(sectorMap.keyAt(i), stocks);
        }
    }

    public void setShareItems(List<TickData> shareItems) {
        this.mShareItems = shareItems;
    }

    public List<TickData> getShareItems() {
        return mShareItems;
    }

    /**
     * The deal-by-deal rows (the ticks, as getShareItems).
     */
    public List<TickData> getDealList() {
        return mShareItems;
    }

    public void setSignItems(List<TsBlock> signItems) {
        this.mSignItems = signItems;
    }

    public List<TsBlock> getSignItems() {
        return mSignItems;
    }

    public void setSnapshot(TimeSnapshot snapshot) {
        this.mSnapshot = snapshot;
    }

    public void setTableItems(List<ChipDistribution> tableItems) {
        this.mTableItems = tableItems;
    }

    public void setTagItems(List<ExRightData> tagItems) {
        this.mTagItems = tagItems;
    }

    public void setThemeStockExtItems(List<StockQuote> themeStockExtItems) {
        this.mThemeStockExtItems = themeStockExtItems;
    }

    public void setThemeStockMap(Map<String, List<Stock2>> themeStockMap) {
        this.mThemeStockMap = themeStockMap;
    }

    /**
     * The main themes' stocks by list ("tstc" the ranked themes, "tcld" the rotation).
     */
    public Map<String, List<Stock2>> getThemeStockMap() {
        return mThemeStockMap;
    }

    public void setTickLists(List<FxStockInfo> tickLists) {
        this.mTickLists = tickLists;
    }

    public void setTicketMap(SparseArray<com.velrodor.market.dataset.entity.IndexData> ticketMap) {
        this.mTicketMap = ticketMap;
    }

    public SparseArray<com.velrodor.market.dataset.entity.IndexData> getTicketMap() {
        return mTicketMap;
    }

    public void setTotalSize(int totalSize) {
        // Writes mCount, the field getCount reads, and not totalCount, so getTotalCount is
        // unaffected by this call.
        this.mCount = totalSize;
    }

    public void setTradeDays(List<StockBaseInfo> tradeDays) {
        this.mTradeDays = tradeDays;
    }

    public void setStrongStockList(List<Stock2> strongStockList) {
        this.mStrongStockList = strongStockList;
    }

    public void setTypeItems(List<RankItem> typeItems) {
        this.mTypeItems = typeItems;
    }

    public void setStockRankExtList(List<Stock2> stockRankExtList) {
        this.mStockRankExtList = stockRankExtList;
    }

    public List<Stock2> getStockRankExtList() {
        return mStockRankExtList;
    }


    public boolean isSuccessful() {
        // Gives the same result as isSuccess: true only when the status is 0.
        return isSuccess();
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * The rows of a ranking (the stock list of a rank answer).
     */
    public List<Stock2> getDayLines() {
        // Returns the getStockList list with T inferred as Stock2. If the setter stored another
        // element type, the failure appears where an element is read, not here.
        return getStockList();
    }

    public List<Stock2> getQuarterLines() {
        // Reads the same field as getQuarterKStock2List.
        return mQuarterKStock2List;
    }

    public List<Quote> getKLineList() {
        // getKLineData returns this same list, so the two names are interchangeable.
        return mKLineList;
    }

    public List<Quote> getKLineData() {
        return mKLineList;
    }

    public List<StockQuote> getStockQuotes() {
        // The same list as getIndexList and getDataList. getQuoteList returns it through an
        // unchecked cast.
        return mIndexList;
    }

    public List<StockQuote> getDataList() {
        return mIndexList;
    }

    public StockQuote getQuote() {
        // getQuote, getStock and getStockData all return the result of getFirstIndex: element 0,
        // or null when the list is unset or empty.
        return getFirstIndex();
    }

    public StockQuote getStock() {
        return getFirstIndex();
    }

    public StockQuote getStockData() {
        return getFirstIndex();
    }

    public TimeSnapshot getTimeSnapshot() {
        return mTimeSnapshot;
    }

    public Stock2.Summary getStatInfo() {
        // Returns the value stored by setStock2Summary, the same field that getStock2Summary
        // reads.
        return mStock2Summary;
    }

    public List<DdeRankItem> getDdeItems() {
        // Reads the list that both setDdeRankItemList and setDDEItems write; getLadderItems
        // returns it as well.
        return mDdeRankItemList;
    }

    public List<DdeRankItem> getLadderItems() {
        return mDdeRankItemList;
    }

    public List<TimeInfo> getHotStockList() {
        // Returns the TimeInfo list from setTimeInfoList, the same list that getTimeInfoList
        // returns.
        return mTimeInfoList;
    }

    public List<MinuteData> getRankList() {
        // getRankList, getTrendList, getTrendRecords and getRecordList all return the one list set
        // by setMinuteList. A change made through one of them is visible through all four.
        return mMinuteList;
    }

    public List<MinuteData> getTrendList() {
        return mMinuteList;
    }

    public List<MinuteData> getTrendRecords() {
        return mMinuteList;
    }

    public List<MinuteData> getRecordList() {
        return mMinuteList;
    }

    public List<StockData> getIndicatorData() {
        // Reads getStockList with T inferred as StockData. If the elements are of another type,
        // they fail with a ClassCastException when read.
        return getStockList();
    }

    public List<Stock2> getLeadStocks() {
        // The five Stock2 aliases here return one shared list object, so sorting or editing it
        // through one reorders it for the others as well.
        return mStock2List;
    }

    public List<Stock2> getPoolList() {
        return mStock2List;
    }

    public List<Stock2> getPoolExtraList() {
        return mStock2List;
    }

    public List<Stock2> getSortList() {
        return mStock2List;
    }

    public List<Stock2> getStockDataList() {
        return mStock2List;
    }

    public List<Stock2> getExtData() {
        // Reads the same list as getStockRankExtList, filled by setStockRankExtList.
        return mStockRankExtList;
    }

    public List<DzPool> getPools() {
        return mPools;
    }

    public SparseArray<List<Quote>> getTradeBySet() {
        // Reads the same field as getMinuteBySet, filled by setMinuteBySet.
        return mMinuteBySet;
    }

    public List<MflowTrendItem> getMflowTrendItemList() {
        return mMflowTrendItemList;
    }

    /**
     * The stocks' latest signals, by stock key.
     */
    public SparseArray<MinuteData> getStockMap() {
        return mStockMap;
    }

    public void setStockMap(SparseArray<MinuteData> stockMap) {
        this.mStockMap = stockMap;
    }

    /**
     * Names grouped by type (future names by exchange).
     */
    public Map<Integer, List<String>> getSortedByType() {
        return mSortedByType;
    }

    public void setSortedByType(Map<Integer, List<String>> sortedByType) {
        this.mSortedByType = sortedByType;
    }

    public List<L2DynamicItem> getVolItems() {
        return mVolItems;
    }

    public void setVolItems(List<L2DynamicItem> volItems) {
        this.mVolItems = volItems;
    }

    public List<Stock2> getRangeInfo() {
        return mRangeInfo;
    }

    public void setRangeInfo(List<Stock2> rangeInfo) {
        this.mRangeInfo = rangeInfo;
    }

    public List<Stock2> getWrapItems() {
        return mWrapItems;
    }

    public void setWrapItems(List<Stock2> wrapItems) {
        this.mWrapItems = wrapItems;
    }

    public List<Stock2> getAttrItems() {
        return mAttrItems;
    }

    public void setAttrItems(List<Stock2> attrItems) {
        this.mAttrItems = attrItems;
    }

    /**
     * A ranking, answered once ({@link KLineApi#requestRankList}).
     */
    public static void queryRank(Context context, QuoteRequest request, QuoteCallback callback) {
        // Static, and it uses no MarketDataSet fields. The answer arrives through the callback
        // rather than as a return value. queryRankList makes the identical call with the same
        // three arguments.
        KLineApi.requestRankList(context, request, callback);
    }

    public static void queryRankList(Context context, QuoteRequest request, QuoteCallback callback) {
        KLineApi.requestRankList(context, request, callback);
    }
}
