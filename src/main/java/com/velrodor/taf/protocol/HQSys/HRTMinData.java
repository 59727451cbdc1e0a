/*
 * Per-minute data point with price, average, volumes, turnover, open interest, a lead value, a
 * flag and a date, encoded under tags 1 to 11. Every field is a primitive and is always written.
 * Every read is optional, with the field's current value as the fallback, so a partial stream
 * leaves the unread fields as they were.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * <pre>
 * 分时数据相关结构
 * </pre>
 */
public final class HRTMinData extends JceStruct {
    /**
     * Declared first but written and read last, at tag 11. The constructor does not set it, so it
     * stays 0 unless assigned or decoded.
     */
    public int iDate = 0;

    public short shtMinute = 0;               //当前分钟
    public double fNow = 0.0;                 //成交价
    public double fAverage = 0.0;             //均价
    public long uiNowVol = 0L;                //现手
    public long uiBuyv = 0L;                  //内盘
    public long uiSellv = 0L;                 //外盘
    public double dAmount = 0.0;              //成交额
    public long uiVolInStock = 0L;            //总持仓
    public double fLead = 0.0;                //领先指标
    public short shtFlag = 0;                 //是否期货

    public HRTMinData() {
    }

    public HRTMinData(short shtMinute, double fNow, double fAverage, long uiNowVol, long uiBuyv, long uiSellv, double dAmount, long uiVolInStock, double fLead, short shtFlag) {
        this.shtMinute = shtMinute;
        this.fNow = fNow;
        this.fAverage = fAverage;
        this.uiNowVol = uiNowVol;
        this.uiBuyv = uiBuyv;
        this.uiSellv = uiSellv;
        this.dAmount = dAmount;
        this.uiVolInStock = uiVolInStock;
        this.fLead = fLead;
        this.shtFlag = shtFlag;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // Numbering starts at tag 1 and no field uses tag 0, so writeTo and readFrom must both
        // keep shtMinute at tag 1.
        os.write(shtMinute, 1);
        os.write(fNow, 2);
        os.write(fAverage, 3);
        os.write(uiNowVol, 4);
        os.write(uiBuyv, 5);
        os.write(uiSellv, 6);
        os.write(dAmount, 7);
        os.write(uiVolInStock, 8);
        os.write(fLead, 9);
        os.write(shtFlag, 10);
        // iDate takes tag 11 after shtFlag, so any added field needs a tag above 11 to avoid
        // clashing with it.
        os.write(this.iDate, 11);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        shtMinute = is.read(shtMinute, 1, false);
        fNow = is.read(fNow, 2, false);
        fAverage = is.read(fAverage, 3, false);
        uiNowVol = is.read(uiNowVol, 4, false);
        uiBuyv = is.read(uiBuyv, 5, false);
        uiSellv = is.read(uiSellv, 6, false);
        dAmount = is.read(dAmount, 7, false);
        uiVolInStock = is.read(uiVolInStock, 8, false);
        fLead = is.read(fLead, 9, false);
        shtFlag = is.read(shtFlag, 10, false);
        this.iDate = is.read(this.iDate, 11, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
