/*
 * Describes one query over one or more securities: parallel lists of set codes and codes, a hash
 * set for fast membership checks, and scalar parameters such as type, paging, date range, sorting
 * and push settings. Securities enter through the constructor or the add methods, and each of
 * these appends to both lists and records MarketCache.hashCode of the pair, which keeps the three
 * collections in step. clear empties all three together, and clone copies the lists and every
 * parameter into a new query.
 */
package com.velrodor.sdk.market;

import com.velrodor.sdk.market.core.MarketCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Description: 查询多支股票相关描述
 */
public final class StockQuery {
    /**
     * Index i of this list and index i of codeList form one security; both lists start with room
     * for a single entry.
     */
    private final List<Integer> setCodeList = new ArrayList<>(1);
    private final List<String> codeList = new ArrayList<>(1);

    private int[] types;
    private int startNo = 0;
    private int wantNum = 0;
    private int date = 0;
    /**
     * periodType starts at 1, xrxd at true and subType at -1; every other scalar here starts at 0,
     * false or null.
     */
    private int periodType = 1;
    private int sortColumn = 0;
    private int sortOrder = 0;
    private byte dataLevel = 0;
    private byte pushFlag = 0;
    private boolean xrxd = true;
    private boolean forceHttp = false;
    private String forceHttpServantName = null;
    /**
     * Holds MarketCache.hashCode of each added pair, so contains does not scan the lists; a
     * duplicate add appends twice to the lists but stores one hash here, so size() can exceed this
     * set's size.
     */
    private Set<Integer> codeHashes = new HashSet<>();
    private int subType = -1;
    private int startDate = 0;
    private int endDate = 0;
    private int days = 0;
    private boolean includeAuction = false;

    /**
     * A negative setCode skips the add, which is how the no-argument constructor builds an empty
     * query with -1; a setCode of 0 or more is added even when code is null.
     */
    public StockQuery(int setCode, String code) {
        if (setCode >= 0) {
            add(setCode, code);
        }
    }

    public StockQuery() {
        this(-1, null);
    }

    @Override
    public StockQuery clone() {
        // Starts from an empty query, so the -1 sentinel adds nothing; the lists and hash set are
        // copied into new collections, but the types array reference is shared, so changing one of
        // its elements changes both queries.
        final StockQuery clone = new StockQuery();
        if (!setCodeList.isEmpty()) {
            clone.setCodeList.addAll(setCodeList);
        }
        if (!codeList.isEmpty()) {
            clone.codeList.addAll(codeList);
        }
        clone.types = types;
        clone.startNo = startNo;
        clone.wantNum = wantNum;
        clone.date = date;
        clone.periodType = periodType;
        clone.sortColumn = sortColumn;
        clone.sortOrder = sortOrder;
        clone.dataLevel = dataLevel;
        clone.pushFlag = pushFlag;
        clone.xrxd = xrxd;
        clone.forceHttp = forceHttp;
        clone.forceHttpServantName = forceHttpServantName;
        clone.codeHashes.addAll(codeHashes);
        clone.subType = subType;
        clone.startDate = startDate;
        clone.endDate = endDate;
        clone.days = days;
        clone.includeAuction = includeAuction;
        return clone;
    }

    /**
     * Removes only the securities; types, paging, dates and every other parameter keep their
     * values.
     */
    public void clear() {
        setCodeList.clear();
        codeList.clear();
        codeHashes.clear();
    }

    /**
     * Appends to both lists and to the hash set in one step, which keeps the index pairing and the
     * membership set in step.
     */
    public void add(int setCode, String code) {
        setCodeList.add(setCode);
        codeList.add(code);
        codeHashes.add(MarketCache.hashCode(setCode, code));
    }

    public List<Integer> getSetCodeList() {
        return setCodeList;
    }

    public List<String> getCodeList() {
        return codeList;
    }

    public boolean contains(int setCode, String code) {
        return codeHashes.contains(MarketCache.hashCode(setCode, code));
    }

    /**
     * Loops over setCodes.size() and reads codes at the same index, so codes must hold at least as
     * many entries as setCodes.
     */
    public void add(List<Integer> setCodes, List<String> codes) {
        setCodeList.addAll(setCodes);
        codeList.addAll(codes);
        for (int i = 0; i < setCodes.size(); i++) {
            codeHashes.add(MarketCache.hashCode(setCodes.get(i), codes.get(i)));
        }
    }

    public int size() {
        return setCodeList.size();
    }

    /**
     * An index at or past size() returns 0 instead of throwing; getCode below returns null in the
     * same case.
     */
    public int getSetCode(int index) {
        if (index < size()) {
            return setCodeList.get(index);
        }
        return 0;
    }

    public String getCode(int index) {
        if (index < size()) {
            return codeList.get(index);
        }
        return null;
    }

    public int getType() {
        // Null or empty types read as 0; otherwise the first element is returned, so setTypes(new
        // int[]{4, 7}) gives 4.
        return (types == null || types.length == 0) ? 0 : types[0];
    }

    public int[] getTypes() {
        return types;
    }

    public void setType(int type) {
        // Replaces any earlier array with a new one-element array, so types set earlier by
        // setTypes are dropped.
        types = new int[]{type};
    }

    public void setTypes(int[] types) {
        this.types = types;
    }

    public int getStartNo() {
        return startNo;
    }

    public void setStartNo(int startNo) {
        this.startNo = startNo;
    }

    public int getWantNum() {
        return wantNum;
    }

    public void setWantNum(int wantNum) {
        this.wantNum = wantNum;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getPeriodType() {
        return periodType;
    }

    public void setPeriodType(int periodType) {
        this.periodType = periodType;
    }

    public int getSortColumn() {
        return sortColumn;
    }

    public void setSortColumn(int sortColumn) {
        this.sortColumn = sortColumn;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setSimpleData(boolean simpleData) {
        // true maps to dataLevel 1 and false maps to 0; a later setDataLevel call overrides this.
        setDataLevel(simpleData ? (byte)1 : (byte)0);
    }

    public byte getDataLevel() {
        return dataLevel;
    }

    public void setDataLevel(byte dataLevel) {
        this.dataLevel = dataLevel;
    }

    public byte getPushFlag() {
        return pushFlag;
    }

    public void setPushFlag(byte pushFlag) {
        this.pushFlag = pushFlag;
    }

    public boolean isXRXD() {
        return xrxd;
    }

    public void setXRXD(boolean xrxd) {
        this.xrxd = xrxd;
    }

    public boolean isForceHttp() {
        return forceHttp;
    }

    public String getForceHttpServantName() {
        return forceHttpServantName;
    }

    public void setForceHttp(boolean forceHttp, String forceHttpServantName) {
        this.forceHttp = forceHttp;
        this.forceHttpServantName = forceHttpServantName;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getSubType() {
        return subType;
    }

    /**
     * 查询开始日期
     */
    public int getStartDate() {
        return startDate;
    }

    public void setStartDate(int startDate) {
        this.startDate = startDate;
    }

    /**
     * 查询结束日期
     */
    public int getEndDate() {
        return endDate;
    }

    public void setEndDate(int endDate) {
        this.endDate = endDate;
    }

    /**
     * 最近天数
     */
    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    /**
     * 是否包含竞价数据
     */
    public boolean isIncludeAuction() {
        return includeAuction;
    }

    public void setIncludeAuction(boolean includeAuction) {
        this.includeAuction = includeAuction;
    }
}
