/*
 * Holds one response of string IDs, stock items and a version, with an error code where zero means
 * success. The array setters build fresh lists from protocol arrays and leave the existing list
 * untouched when given null or an empty array, so a list that was never set reads as null.
 */
package com.velrodor.sdk.news.model;

import com.velrodor.taf.protocol.News.StockInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题列表结果对象<br/>
 */
public class StockIdResult {
    private int errorCode = 0;
    private List<String> idList = null;
    private List<StockItem> stockList = null;
    private String version = "";

    /**
     * 获得是否成功
     *
     * @return true表示成功，否则表示失败
     */
    public boolean isSuccessful() {
        return errorCode == 0;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * 获得主题ID列表
     *
     * @return 主题ID列表
     */
    public List<String> getIdList() {
        return idList;
    }

    /**
     * Copies the references one by one into a list sized to the array; null entries in the array
     * are kept.
     */
    public void setIdList(String[] idArray) {
        if (idArray != null && idArray.length > 0) {
            idList = new ArrayList<String>(idArray.length);
            for (int i = 0; i < idArray.length; ++i) {
                idList.add(idArray[i]);
            }
        }
    }

    /**
     * 获得股票列表
     *
     * @return 股票列表
     */
    public List<StockItem> getStockList() {
        return stockList;
    }

    /**
     * Each StockInfo goes through the StockItem constructor that divides accer by 100 to get
     * changeRate.
     */
    public void setStockList(StockInfo[] stockArray) {
        if (stockArray != null && stockArray.length > 0) {
            stockList = new ArrayList<StockItem>(stockArray.length);
            for (int i = 0; i < stockArray.length; ++i) {
                StockItem item = new StockItem(stockArray[i]);
                stockList.add(item);
            }
        }
    }

    /**
     * 获得版本
     *
     * @return 版本
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
