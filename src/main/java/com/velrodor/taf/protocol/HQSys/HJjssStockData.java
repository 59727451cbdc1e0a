/*
 * Holds one stock hit from a concise search: market, code, name, price, date and a Hong Kong type
 * value, under tags 1 to 6, with tag 0 unused here. writeTo skips the code and name when null and
 * always writes the four numeric fields. readFrom reads all six as optional in the same ascending
 * order. Numeric fields missing from a message keep their prior values, which for a new instance
 * are 0 or 0.0.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 简洁搜索返回的股票数据.
 */
public final class HJjssStockData extends JceStruct {
    public short shtMarket;  // 市场
    public String sCode; 	 // 证券代码
    public String sName; 	 // 证券名称
    public double dPrice; 	 // 价格
    /**
     * The date is kept as a long and passed through unchanged; this class gives it no format.
     */
    public long lDate; 	 	 // 日期
    public int eType; 	 	 // 港股类型

    public HJjssStockData() {
        this.shtMarket = 0;
        this.sCode = "";
        this.sName = "";
        this.dPrice = 0.0;
        this.lDate = 0;
        this.eType = 0;
    }

    /**
     * 简洁搜索返回的股票数据
     * @param shtMarket 市场
     * @param sCode 证券代码
     * @param sName 证券名称
     * @param dPrice 证券价格
     * @param lDate 日期
     * @param eType 港股类型
     */
    public HJjssStockData(short shtMarket, String sCode, String sName, double dPrice, long lDate, int eType) {
        this.shtMarket = shtMarket;
        this.sCode = sCode;
        this.sName = sName;
        this.dPrice = dPrice;
        this.lDate = lDate;
        this.eType = eType;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // Numbering starts at 1 in this class, and a peer decoding these bytes must use the same
        // tag for each field.
        _os.write(shtMarket, 1);
        if (null != sCode) {
            _os.write(sCode, 2);
        }
        if (null != sName) {
            _os.write(sName, 3);
        }
        _os.write(dPrice, 4);
        _os.write(lDate, 5);
        _os.write(eType, 6);
        _os.resumePrecision();
    }

    static int cache_eType;

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        shtMarket = _is.read(shtMarket, 1, false);
        sCode = _is.readString(2, false);
        sName = _is.readString(3, false);
        dPrice = _is.read(dPrice, 4, false);
        lDate = _is.read(lDate, 5, false);
        eType = _is.read(eType, 6, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
