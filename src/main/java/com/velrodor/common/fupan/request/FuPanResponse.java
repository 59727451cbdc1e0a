/*
 * Result handed to a ResponseListener2. It keeps the PendingRequest that produced it and an error
 * code, where 0 means success, plus one optional payload slot per kind of request, filled through
 * setters. Slots that were never set stay null, and totalNum and date stay 0. getZTModelDetailList
 * turns the model entries into one flat list of stocks.
 */
package com.velrodor.common.fupan.request;

import com.velrodor.common.fupan.network.PendingRequest;
import com.velrodor.common.fupan.response.HisFactorData;
import com.velrodor.common.fupan.response.MarketTrendData;
import com.velrodor.common.fupan.response.StockDetail;
import com.velrodor.common.fupan.response.ZTModelData;
import com.velrodor.sdk.market.price.LeadSubject;
import com.velrodor.sdk.market.price.SubjectChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 复盘分析响应对象
 */
public final class FuPanResponse {
    /**
     * Lets listeners read the type, tag and query of the request behind this result; FuPanMonitor
     * matches responses to requests by this reference.
     */
    public final PendingRequest request;

    private int errorCode;
    private MarketTrendData marketTrend;
    private List<SubjectChange> subjectChanges;
    private List<LeadSubject> leadSubjects;
    /**
     * Stays 0 unless setTotalNum is called.
     */
    private int totalNum = 0;
    private List<StockDetail> fpStocks;
    private HisFactorData fpHisFactor;
    private Map<String, Integer> blockHeads;
    private List<ZTModelData> ztModels;
    /**
     * Stays 0 unless setDate is called.
     */
    private int date;

    public FuPanResponse(PendingRequest request) {
        // The error code defaults to 0, so a response built this way counts as successful.
        this(request, 0);
    }

    public FuPanResponse(PendingRequest request, int errorCode) {
        this.request = request;
        this.errorCode = errorCode;
    }

    /**
     * 响应是否成功
     *
     * @return 是否成功
     */
    public boolean isSuccessful() {
        // Any nonzero code, negative values included, counts as a failure.
        return errorCode == 0;
    }

    /**
     * 获取错误码
     *
     * @return 错误码
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 获取大盘分析数据
     *
     * @return 大盘分析数据对象
     */
    public MarketTrendData getMarketTrendData() {
        return marketTrend;
    }

    /**
     * 设置大盘分析数据
     *
     * @param marketTrend 大盘分析数据对象
     */
    public void setMarketTrendData(MarketTrendData marketTrend) {
        this.marketTrend = marketTrend;
    }

    /**
     * 获取题材涨跌情况
     *
     * @return 题材列表
     */
    public List<SubjectChange> getSubjectChangeList() {
        return subjectChanges;
    }

    public void setSubjectChangeList(List<SubjectChange> subjectChanges) {
        this.subjectChanges = subjectChanges;
    }

    /**
     * 获取领涨题材列表
     *
     * @return 领涨题材列表
     */
    public List<LeadSubject> getLeadSubjectList() {
        return leadSubjects;
    }

    public void setLeadSubjectList(List<LeadSubject> leadSubjects) {
        this.leadSubjects = leadSubjects;
    }

    /**
     * 获取股票池结果数量
     *
     * @return 结果数量
     */
    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * 获取复盘股票列表
     * @return 复盘股票列表
     */
    public List<StockDetail> getFPStockList() {
        return fpStocks;
    }

    /**
     * 设置复盘股票列表
     * @param fpStocks 复盘股票列表
     */
    public void setFPStockList(List<StockDetail> fpStocks) {
        this.fpStocks = fpStocks;
    }

    /**
     * 获取复盘主力历史因子数据
     * @return 复盘主力历史因子数据
     */
    public HisFactorData getFPHisFactorData() {
        return fpHisFactor;
    }

    /**
     * 设置复盘主力历史因子数据
     * @param fpHisFactor 复盘主力历史因子数据
     */
    public void setFPHisFactorData(HisFactorData fpHisFactor) {
        this.fpHisFactor = fpHisFactor;
    }

    /**
     * 获取板块龙头
     * @return 板块龙头
     */
    public Map<String, Integer> getBlockHeadMap() {
        return blockHeads;
    }

    /**
     * 设置板块龙头
     * @param blockHeads 板块龙头
     */
    public void setBlockHeadMap(Map<String, Integer> blockHeads) {
        this.blockHeads = blockHeads;
    }

    /**
     * 获取连板模型
     * @return 连板模型
     */
    public List<ZTModelData> getZTModelDataList() {
        return ztModels;
    }

    /**
     * Returns null if no model list was set, and an empty list if the set list is empty. Otherwise
     * each entry adds its head stock, then its main stock, then its stocks, skipping null slots;
     * for example, head A, main B and stocks [C, D] give [A, B, C, D]. A new list is built on
     * every call.
     */
    public List<StockDetail> getZTModelDetailList() {
        if (ztModels != null) {
            List<StockDetail> list = new ArrayList<>();
            for (ZTModelData data : ztModels) {
                if (data.headStock != null) {
                    list.add(data.headStock);
                }
                if (data.mainStock != null) {
                    list.add(data.mainStock);
                }
                if (data.stocks != null) {
                    // Keeps the order of stocks; null elements inside stocks are added as they
                    // are.
                    list.addAll(data.stocks);
                }
            }
            return list;
        }
        return null;
    }

    public void setZTModelDataList(List<ZTModelData> ztModels) {
        this.ztModels = ztModels;
    }

    /**
     * 获取日期
     * @return 日期
     */
    public int getDate() {
        return date;
    }

    /**
     * 设置日期
     * @param date 日期
     */
    public void setDate(int date) {
        this.date = date;
    }
}
