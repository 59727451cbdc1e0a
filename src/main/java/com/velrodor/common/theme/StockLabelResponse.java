/*
 * Carries the result of one theme or stock label request to a StockLabel2 callback. Only the list
 * or block that matches the request is set, and the others stay null. retCode starts at 0, so a
 * response counts as a success unless the request path sets an error code.
 */
package com.velrodor.common.theme;

import com.velrodor.common.fupan.model.StockBrief;
import com.velrodor.common.fupan.model.SubjectItem;
import com.velrodor.common.fupan.model.TrendDataSet;
import com.velrodor.taf.protocol.DataCenter.StockInfo;

import java.util.List;

/**
 * DataCenter 接口返回
 *
 */
public class StockLabelResponse {

    private int retCode;
    private List<SubjectItem> subjectInfoList;
    private List<StockInfo> themeStockList;
    private TrendDataSet subjectBlockInfo;

    private List<StockBrief> stockLabelList;

    /**
     * Package-private, so only code in this package can mark a response as failed or fill the
     * subject list.
     */
    void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public int getRetCode() {
        return retCode;
    }

    void setSubjectInfoList(List<SubjectItem> subjectInfoList) {
        this.subjectInfoList = subjectInfoList;
    }

    public List<SubjectItem> getSubjectInfoList() {
        return subjectInfoList;
    }

    public List<StockInfo> getThemeStockList() {
        return themeStockList;
    }

    public void setThemeStockList(List<StockInfo> themeStockList) {
        this.themeStockList = themeStockList;
    }

    public void setSubjectBlockInfo(TrendDataSet subjectBlockInfo) {
        this.subjectBlockInfo = subjectBlockInfo;
    }

    public TrendDataSet getSubjectBlockInfo() {
        return subjectBlockInfo;
    }

    public void setStockLabel(List<StockBrief> stockLabel) {
        this.stockLabelList = stockLabel;
    }

    public List<StockBrief> getStockLabelList() {
        return stockLabelList;
    }

    /**
     * True only for a code of 0; the -1 set on failures gives false. A success can still carry a
     * null list when the reply held no data.
     */
    public boolean isSuccess() {
        return this.retCode == 0;
    }
}
