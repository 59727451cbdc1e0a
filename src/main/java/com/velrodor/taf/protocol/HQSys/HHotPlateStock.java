/*
 * Holds one quote row of a rotating sector list: market, code, previous and current close, volume,
 * amount, open, high, low and a decimal-places count, under tags 0 to 9 in that order. writeTo
 * emits every field except a null code. readFrom reads all ten as optional, so each absent numeric
 * tag leaves that field's value from before the read. The prices are plain doubles; cDecimal
 * travels beside them and is not applied to them anywhere in this class.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 轮播板块数据.
 */
public final class HHotPlateStock extends JceStruct {
    public short shtSetcode;             // 市场
    public String sCode;                 // 证券代码
    public double fClose;                // 昨收
    public double fPrice;                // 今收
    public long lVolume;                 // 总量
    public long lAmount;                 // 总额
    public double fOpen;                 // 开盘
    public double fHigh;                 // 最高
    public double fLow;                  // 最低
    public byte cDecimal;                // 小数位数

    public HHotPlateStock() {
        this.shtSetcode = 0;
        this.sCode = "";
        this.fClose = 0.0;
        this.fPrice = 0.0;
        this.lVolume = 0;
        this.lAmount = 0;
        this.fOpen = 0.0;
        this.fHigh = 0.0;
        this.fLow = 0.0;
        this.cDecimal = 0;
    }

    /**
     * 轮播板块数据
     * @param shtSetcode 市场
     * @param sCode 证券代码
     * @param fClose 昨收
     * @param fPrice 今收
     * @param lVolume 总量
     * @param lAmount 总额
     * @param fOpen 开盘
     * @param fHigh 最高
     * @param fLow 最低
     * @param cDecimal 小数位数
     */
    public HHotPlateStock(short shtSetcode, String sCode, double fClose, double fPrice, long lVolume, long lAmount, double fOpen, double fHigh, double fLow, byte cDecimal) {
        this.shtSetcode = shtSetcode;
        this.sCode = sCode;
        this.fClose = fClose;
        this.fPrice = fPrice;
        this.lVolume = lVolume;
        this.lAmount = lAmount;
        this.fOpen = fOpen;
        this.fHigh = fHigh;
        this.fLow = fLow;
        this.cDecimal = cDecimal;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(shtSetcode, 0);
        if (null != sCode) {
            _os.write(sCode, 1);
        }
        // The prices and totals occupy tags 2 through 8 in the order close, price, volume, amount,
        // open, high, low. A peer matches on these tag numbers, not on field order in the class.
        _os.write(fClose, 2);
        _os.write(fPrice, 3);
        _os.write(lVolume, 4);
        _os.write(lAmount, 5);
        _os.write(fOpen, 6);
        _os.write(fHigh, 7);
        _os.write(fLow, 8);
        _os.write(cDecimal, 9);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Fields are read in ascending tag order, the same order writeTo uses. A new field should
        // take an unused tag such as 10 rather than renumber existing ones.
        shtSetcode = _is.read(shtSetcode, 0, false);
        sCode = _is.readString(1, false);
        fClose = _is.read(fClose, 2, false);
        fPrice = _is.read(fPrice, 3, false);
        lVolume = _is.read(lVolume, 4, false);
        lAmount = _is.read(lAmount, 5, false);
        fOpen = _is.read(fOpen, 6, false);
        fHigh = _is.read(fHigh, 7, false);
        fLow = _is.read(fLow, 8, false);
        cDecimal = _is.read(cDecimal, 9, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
