/*
 * Holds one market request's settings for the market clients. Stocks sit in two parallel lists,
 * markets and codes, which every adder and setter keeps the same length. Most other settings are
 * plain fields that the last setter called overwrites. Loose extras go into one map whose keys are
 * Integer ids, a few string keys, or the Param class. Order matters in one place: setPageIndex
 * reads the page size, so set the size first.
 */
package com.velrodor.market.dataset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What one market request asks for: the stocks (market and code), the list or block, the paging,
 * the sort and the data kind. Callers name the same setting in several ways (setCount, setWantNum,
 * setPageSize...), so each setting has one field and its setters share one body.
 */
public final class QuoteRequest {

    /**
     * Paired by position with codes: entry i of each is stock i, and size() counts the codes.
     */
    private final List<Integer> markets = new ArrayList<>();
    private final List<String> codes = new ArrayList<>();
    private final List<String> blockCodes = new ArrayList<>();
    /**
     * Written by every type-like setter (setListType, setRankType, setFunctionId and the others),
     * so only the last of them called survives.
     */
    private int type;
    private int subType;
    private int category;
    private int dataType;
    /**
     * Shared by setFields, setIndexIds, setIndicatorId and setTypes; getFields and getIndexIds
     * both read it back.
     */
    private int[] indexIds;
    private int[] indexTypes;
    private int sortColumn;
    private int sortOrder;
    private int sortType;
    /**
     * First row of the page; setPageIndex derives it from wantNum.
     */
    private int start;
    private int wantNum;
    private int date;
    private int endDate;
    private int period;
    private int adjustType;
    private int flag;
    private int option;
    private int mode;
    private boolean simple;
    private boolean includeExtra;
    private String param;
    /**
     * Mixed keys: Integer ids from addField and addFilter, the strings "sortField" and "refresh",
     * and Param.class for the theme counts.
     */
    private final Map<Object, Object> params = new HashMap<>();

    public QuoteRequest() {
    }

    /**
     * A null code leaves the request with no stocks, because add skips it.
     */
    public QuoteRequest(int market, String code) {
        add(market, code);
    }

    /**
     * A null code adds nothing.
     */
    public void add(int market, String code) {
        // Both lists grow together or not at all, which keeps them paired; an empty code is
        // accepted and counted.
        if (code != null) {
            markets.add(market);
            codes.add(code);
        }
    }

    public void addStock(int market, String code) {
        add(market, code);
    }

    public void addCode(int market, String code) {
        add(market, code);
    }

    public void addItem(int market, String code) {
        add(market, code);
    }

    /**
     * A field setting: id → value, kept with the other parameters.
     */
    public void add(int index, int id, int value) {
        addField(index, id, value);
    }

    /**
     * Only id and value are kept. A second call with the same id replaces the first: addField(0,
     * 7, 1) then addField(1, 7, 2) leaves 7 → 2.
     */
    public void addField(int index, int id, int value) {
        params.put(id, value);
    }

    /**
     * A stock: market and code, as {@link #add(int, String)}.
     */
    public void addField(int market, String code) {
        add(market, code);
    }

    /**
     * The id maps to itself, so getParam(id) returns the id when the filter is present and null
     * otherwise.
     */
    public void addFilter(int id) {
        params.put(id, id);
    }

    /**
     * Empties only the stocks; block codes, paging, sort and params stay, so the stocks can be
     * swapped without rebuilding the rest.
     */
    public void clear() {
        markets.clear();
        codes.clear();
    }

    public int size() {
        return codes.size();
    }

    public int getStockCount() {
        return size();
    }

    /**
     * Index beyond the stocks gives 0.
     */
    public int getMarket(int index) {
        // Out-of-range or negative indexes give 0 instead of throwing; getCode gives null in the
        // same case.
        return index >= 0 && index < markets.size() ? markets.get(index) : 0;
    }

    public String getCode(int index) {
        return index >= 0 && index < codes.size() ? codes.get(index) : null;
    }

    public String getStockCode() {
        return getCode(0);
    }

    /**
     * On an empty request this adds a stock with market 0; otherwise only the first code changes
     * and its market stays. A null code adds nothing when empty, but is stored when replacing.
     */
    public void setCode(String code) {
        if (codes.isEmpty()) {
            add(0, code);
        } else {
            codes.set(0, code);
        }
    }

    /**
     * A market trend's period (0 by minute, 1 by day), as setPeriodType: the trend request sets its
     * trend type as the market before it.
     */
    public void setCode(int period) {
        setPeriod(period);
    }

    /**
     * On an empty request an empty code is added with the market, so the pair stays whole and
     * size() becomes 1. Either order gives one stock: setMarket(1) then setCode("600000"), or the
     * reverse, both end with (1, "600000").
     */
    public void setMarket(int market) {
        if (markets.isEmpty()) {
            markets.add(market);
            codes.add("");
        } else {
            markets.set(0, market);
        }
    }

    public void setMarketId(int market) {
        setMarket(market);
    }

    /**
     * The stocks added ({@link #addField(int, String)}).
     */
    public int getFieldCount() {
        return size();
    }

    public Object getParam(int id) {
        return params.get(id);
    }

    /**
     * The field settings and parameters, by id.
     */
    public Map<Object, Object> getParams() {
        // Returns the live map; changes through it change the request.
        return params;
    }

    /**
     * At most one block code is kept: each call replaces the list, and null just empties it.
     */
    public void setBlockCode(String blockCode) {
        blockCodes.clear();
        if (blockCode != null) {
            blockCodes.add(blockCode);
        }
    }

    public void setRefCode(String code) {
        setBlockCode(code);
    }

    public String getBlockCode(int index) {
        return index >= 0 && index < blockCodes.size() ? blockCodes.get(index) : null;
    }

    /**
     * The live list, not a copy.
     */
    public List<String> getBlockCodes() {
        return blockCodes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setListType(int type) {
        setType(type);
    }

    public void setBlockType(int type) {
        setType(type);
    }

    public void setRankType(int type) {
        setType(type);
    }

    public void setMarketType(int type) {
        setType(type);
    }

    public void setRequestType(int type) {
        setType(type);
    }

    public void setQuoteType(int type) {
        setType(type);
    }

    public void setFunctionId(int type) {
        setType(type);
    }

    /**
     * The finance ranking's title: the report period's date.
     */
    public void setTitleId(int id) {
        // Writes the same date field as setDate, setTradeDate and setStartDate, so whichever is
        // called last wins.
        setDate(id);
    }

    public void setReportType(int type) {
        setType(type);
    }

    public void setColumnType(int type) {
        setType(type);
    }

    /** The sort column: ChannelDataLoader gives it as the column's sort value. */
    public void setTabId(int sortColumn) {
        setSortColumn(sortColumn);
    }

    public void setRankId(int type) {
        setType(type);
    }

    /**
     * Fills the field ids, not the type.
     */
    public void setTypes(int[] types) {
        setFields(types);
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setSubBlockType(int subType) {
        setSubType(subType);
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * The fields asked for are the ids the parser fills (getIndexIds).
     */
    public int[] getFields() {
        return indexIds;
    }

    public void setFields(int[] fields) {
        this.indexIds = fields;
    }

    public void setFieldIds(int[] fields) {
        setFields(fields);
    }

    public void setFieldTypes(int[] fields) {
        setFields(fields);
    }

    public void setDataTypes(int[] fields) {
        setFields(fields);
    }

    public void setDataFlags(int[] fields) {
        setFields(fields);
    }

    public void setFilterFields(int[] fields) {
        setFields(fields);
    }

    public void setFilterTypes(int[] fields) {
        setFields(fields);
    }

    public int[] getIndexIds() {
        return indexIds;
    }

    public void setIndexIds(int[] indexIds) {
        this.indexIds = indexIds;
    }

    /**
     * A one-element array that replaces any field list set before.
     */
    public void setIndicatorId(int indexId) {
        setIndexIds(new int[]{indexId});
    }

    public void setIndex(int indexId) {
        setIndicatorId(indexId);
    }

    public int[] getIndexTypes() {
        return indexTypes;
    }

    public void setIndexTypes(int[] indexTypes) {
        this.indexTypes = indexTypes;
    }

    public int getSortColumn() {
        return sortColumn;
    }

    public void setSortColumn(int sortColumn) {
        this.sortColumn = sortColumn;
    }

    public void setSortField(int sortColumn) {
        setSortColumn(sortColumn);
    }

    /**
     * The String overload stores into params under "sortField"; it does not touch sortColumn,
     * which the int overloads set. Java picks between them by argument type.
     */
    public void setSortField(String sortField) {
        params.put("sortField", sortField);
    }

    public void setSortFieldName(String sortField) {
        setSortField(sortField);
    }

    public void setSortFields(int sortColumn) {
        setSortColumn(sortColumn);
    }

    /**
     * The sort type: a setting of its own, set beside the column or the order; its meaning is the
     * request kind's (the ranking's trade date, the operate pool's direction...).
     */
    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setColumn(int sortColumn) {
        setSortColumn(sortColumn);
    }

    /** The page size: ChannelDataLoader's last paging value. */
    public void setOrderBy(int wantNum) {
        // Sets the page size; it does not touch sortOrder.
        setWantNum(wantNum);
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setSortDirection(int sortOrder) {
        setSortOrder(sortOrder);
    }

    public void setOrder(int sortOrder) {
        setSortOrder(sortOrder);
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setStartIndex(int start) {
        setStart(start);
    }

    public void setOffset(int start) {
        setStart(start);
    }

    public void setBeginPos(int start) {
        setStart(start);
    }

    public void setLastIndex(int start) {
        setStart(start);
    }

    /**
     * Page number (from 0) of pages of the current size.
     */
    public void setPageIndex(int page) {
        // Uses the page size at call time: with wantNum 20, page 3 gives start 60; if the size is
        // still 0, start stays 0 whatever the page.
        setStart(page * wantNum);
    }

    /** The first row: ChannelDataLoader gives the window's offset. */
    public void setPageNo(int start) {
        setStart(start);
    }

    public int getWantNum() {
        return wantNum;
    }

    public void setWantNum(int wantNum) {
        this.wantNum = wantNum;
    }

    public void setCount(int wantNum) {
        setWantNum(wantNum);
    }

    public void setPageSize(int wantNum) {
        setWantNum(wantNum);
    }

    public void setLimit(int wantNum) {
        setWantNum(wantNum);
    }

    public void setFetchCount(int wantNum) {
        setWantNum(wantNum);
    }

    public void setRequestCount(int wantNum) {
        setWantNum(wantNum);
    }

    public void setMaxCount(int wantNum) {
        setWantNum(wantNum);
    }

    public void setSize(int wantNum) {
        setWantNum(wantNum);
    }

    public void setBlockNumber(int wantNum) {
        setWantNum(wantNum);
    }

    public void setSubBlockCount(int wantNum) {
        setWantNum(wantNum);
    }

    public void setQuoteHeads(int wantNum) {
        setWantNum(wantNum);
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public void setTradeDate(int date) {
        setDate(date);
    }

    public void setStartDate(int date) {
        setDate(date);
    }

    public int getEndDate() {
        return endDate;
    }

    public void setEndDate(int endDate) {
        this.endDate = endDate;
    }

    /**
     * The K-line period: one of the StockQuery period types (day, week, month, minutes...).
     */
    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setPeriodType(int period) {
        setPeriod(period);
    }

    public void setKLineType(int period) {
        setPeriod(period);
    }

    public int getAdjustType() {
        return adjustType;
    }

    public void setAdjustType(int adjustType) {
        this.adjustType = adjustType;
    }

    public void setRehabType(int adjustType) {
        setAdjustType(adjustType);
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * The on/off flag of the request (the mask's auction data): flag 1 or 0.
     */
    public void setFlags(boolean enabled) {
        // true gives flag 1, false gives 0; setRequestFlags and setFlag take any int.
        setFlag(enabled ? 1 : 0);
    }

    public void setRequestFlags(int flag) {
        setFlag(flag);
    }

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public void setOptionValue(int option) {
        setOption(option);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPageMode(int mode) {
        setMode(mode);
    }

    public void setRequestMode(int mode) {
        setMode(mode);
    }

    public boolean isSimple() {
        return simple;
    }

    public void setSimple(boolean simple) {
        this.simple = simple;
    }

    public void setSimpleData(boolean simple) {
        setSimple(simple);
    }

    public void setSimpleMode(boolean simple) {
        setSimple(simple);
    }

    /**
     * Asks for the full quote (the opposite of simple data).
     */
    public void setFullData(boolean full) {
        // Inverted: setFullData(true) leaves simple false, and setFullData(false) makes it true.
        setSimple(!full);
    }

    public void setIncludeDetail(boolean full) {
        setFullData(full);
    }

    public void setIncludeAll(boolean full) {
        setFullData(full);
    }

    public void setIncludeExtra(boolean includeExtra) {
        this.includeExtra = includeExtra;
    }

    public void setNeedExtra(boolean includeExtra) {
        setIncludeExtra(includeExtra);
    }

    public void setIncludeFlag(boolean includeExtra) {
        setIncludeExtra(includeExtra);
    }

    public void setHeaderRequired(boolean includeExtra) {
        setIncludeExtra(includeExtra);
    }

    /**
     * Kept as a Boolean under the "refresh" key in params, not as a field.
     */
    public void setRefresh(boolean refresh) {
        params.put("refresh", refresh);
    }

    public String getParam() {
        return param;
    }

    /**
     * One string field shared by setQueryKey, setSourceId, setFilterValues and setMarketParam, so
     * these overwrite each other.
     */
    public void setParam(String param) {
        this.param = param;
    }

    /**
     * The main-theme request's counts: the ranked themes, the rotation themes and the offset.
     */
    public void setParam(Param param) {
        // The Param overload goes into params under Param.class, apart from the string param;
        // getListParam casts it back and gives null if none was set.
        params.put(Param.class, param);
    }

    public Param getListParam() {
        return (Param) params.get(Param.class);
    }

    public void setQueryKey(String param) {
        setParam(param);
    }

    public void setSourceId(String param) {
        setParam(param);
    }

    /**
     * Merges: keys already present are overwritten, the others stay, and null changes nothing.
     */
    public void setParams(Map<Integer, ?> values) {
        if (values != null) {
            params.putAll(values);
        }
    }

    /**
     * Same merge as setParams but with keys of any type, so string keys such as "refresh" can be
     * replaced here.
     */
    public void setExtraParams(Map<?, ?> values) {
        if (values != null) {
            params.putAll(values);
        }
    }

    public void setExtraFields(Map<?, ?> values) {
        setExtraParams(values);
    }

    public void setCachedValues(Map<?, ?> values) {
        setExtraParams(values);
    }

    public void setMetricMap(Map<?, ?> values) {
        setExtraParams(values);
    }

    public void setFilter(Map<Integer, Integer> values) {
        setParams(values);
    }

    public void setFilters(Map<Integer, Integer> values) {
        setParams(values);
    }

    /**
     * The filter as text (field values separated as the screen writes them).
     */
    public void setFilterValues(String values) {
        setParam(values);
    }

    /**
     * The market parameter of a list request ({@code MarketParamUtils.buildMarketParam}).
     */
    public void setMarketParam(String marketParam) {
        setParam(marketParam);
    }

    /**
     * The main-theme request's counts (ThemeListView: six ranked themes, five rotation themes,
     * from the first).
     */
    public static class Param {
        /**
         * Final fields set only by the constructor, so a Param does not change once stored.
         */
        public final int rankCount;
        public final int wheelCount;
        public final int start;

        public Param(int rankCount, int wheelCount, int start) {
            this.rankCount = rankCount;
            this.wheelCount = wheelCount;
            this.start = start;
        }
    }
}
