/*
 * Holds three DPFX display strings copied from a DPFXInfo, keeping the "--" placeholder for any
 * field the server sends null or empty, so the getters never return null.
 */
package com.velrodor.market.grail.data;

import android.text.TextUtils;

import com.velrodor.taf.protocol.DataCenter.DPFXInfo;

/**
 * 大盘风向的数据实体类
 */
public class DpfxData {
    private String vane = "--";
    private String upProb = "--";
    private String advise = "--";

    /**
     * Requires a non-null DPFXInfo; the loader checks stDPFXInfo before calling.
     */
    public DpfxData(DPFXInfo dpfxInfo) {
        if (!TextUtils.isEmpty(dpfxInfo.sVane)) {
            this.vane = dpfxInfo.sVane;
        }
        if (!TextUtils.isEmpty(dpfxInfo.sUpprob)) {
            this.upProb = dpfxInfo.sUpprob;
        }
        if (!TextUtils.isEmpty(dpfxInfo.sAdvise)) {
            this.advise = dpfxInfo.sAdvise;
        }
    }

    public String getVane() {
        return vane;
    }

    public String getUppRob() {
        return upProb;
    }

    public String getAdvise() {
        return advise;
    }
}
