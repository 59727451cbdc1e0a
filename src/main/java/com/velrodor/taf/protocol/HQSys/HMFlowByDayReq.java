/*
 * Request struct for one stock code with a start index and a wanted count. sCode at tag 1 is the
 * only field readFrom treats as required, so writeTo emits it every time, while the header at tag
 * 0 is written only when set.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 个股资金流向请求
 */
public final class HMFlowByDayReq extends JceStruct {

    /**
     * Template instance that makes read decode tag 0 as a HeaderInfo.
     */
    static HeaderInfo cache_stHeader = new HeaderInfo();

    /**
     * 通用头部
     */
    public HeaderInfo stHeader = null;

    /**
     * 股票code
     */
    public String sCode = "";

    /**
     * 开始序号
     */
    public short shtStartxh = 0;

    /**
     * 需要条数
     */
    public short shtWantNum = 100;

    public HMFlowByDayReq() {
    }

    public HMFlowByDayReq(HeaderInfo stHeader, String sCode, short shtStartxh, short shtWantNum) {
        this.stHeader = stHeader;
        this.sCode = sCode;
        this.shtStartxh = shtStartxh;
        this.shtWantNum = shtWantNum;
    }

    @Override
    public void writeTo(JceOutputStream jce) {
        jce.savePrecision(_jce_double_precision_);
        if (null != stHeader) {
            jce.write(stHeader, 0);
        }

        // Written with no null check because the reader demands tag 1.
        jce.write(sCode, 1);

        jce.write(shtStartxh, 2);

        jce.write(shtWantNum, 3);

        jce.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jce) {
        /** 重置默认精度开关*/
        jce.saveResetPrecision();

        stHeader = jce.read(cache_stHeader, 0, false);

        // Passing true makes tag 1 mandatory: a stream without it is rejected instead of leaving
        // the field at its default.
        sCode = jce.readString(1, true);

        shtStartxh = jce.read(shtStartxh, 2, false);

        // The current value acts as the default, so a fresh request with no tag 3 keeps the count
        // of 100.
        shtWantNum = jce.read(shtWantNum, 3, false);

        /** 恢复默认精度开关*/
        _jce_double_precision_ = jce.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
