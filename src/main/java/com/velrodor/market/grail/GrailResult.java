/*
 * Carries one loader outcome: a numeric code with the server message, plus the data set for the
 * request that produced it; the loader fills only that one, so the other getters return null.
 */
package com.velrodor.market.grail;

import com.velrodor.market.grail.data.DpfxData;
import com.velrodor.market.grail.data.HsgtFlowData;
import com.velrodor.market.grail.data.RzrqData;
import com.velrodor.market.grail.data.XsjjData;

import java.util.List;

/**
 * 大盘数据请求的结果实体类
 */
public class GrailResult {
    /**
     * 0 means success; -20180525 is set by the loader when the transport fails or returns no data,
     * otherwise this holds the server's iRet or the wrapper code.
     */
    public int code;
    public String message;

    private DpfxData dpfxData;
    private List<HsgtFlowData> hsgtDataList;
    private List<RzrqData> rzrqDataList;
    private List<XsjjData> xsjjDataList;

    public boolean isNetworkError() {
        return code == -20180525;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public DpfxData getDPFXData() {
        return dpfxData;
    }

    public void setDPFXData(DpfxData dpfxData) {
        this.dpfxData = dpfxData;
    }

    public void setRZRQDataList(List<RzrqData> rzrqDataList) {
        this.rzrqDataList = rzrqDataList;
    }

    public List<RzrqData> getRZRQDataList() {
        return rzrqDataList;
    }

    public void setHSGTDataList(List<HsgtFlowData> hsgtDataList) {
        this.hsgtDataList = hsgtDataList;
    }

    public List<HsgtFlowData> getHSGTDataList() {
        return hsgtDataList;
    }

    public void setXSJJDataList(List<XsjjData> xsjjDataList) {
        this.xsjjDataList = xsjjDataList;
    }

    public List<XsjjData> getXSJJDataList() {
        return xsjjDataList;
    }
}
