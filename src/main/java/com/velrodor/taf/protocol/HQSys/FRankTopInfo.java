/*
 * Holds one row of a ranking as thirteen tagged fields numbered 1 to 13. The row has a stock's
 * market, code, name and four float figures, plus the market, code, name and two floats of a
 * related concept entry. writeTo emits the fields in ascending tag order and readFrom reads them
 * back in the same order, each with the flag false. Adding a field means giving it an unused tag
 * in both methods and the full constructor, in matching positions.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FRankTopInfo extends JceStruct {

    /**
     * 市场号
     */
    public short market;

    /**
     * 代码
     */
    public String code;

    /**
     * 名称
     */
    public String name;

    /**
     * 最近价
     */
    public float price;

    /**
     * 涨跌幅
     */
    public float updown;

    /**
     * 换手率
     */
    public float turnover;

    /**
     * ddx
     */
    public float ddx;

    /**
     * 主力净流入（万元）
     */
    public float mflow;

    /**
     * 概念市场
     */
    public short bdmarket;

    /**
     * 概念代码
     */
    public String bdcode;

    /**
     * 概念名称
     */
    public String bdname;

    /**
     * 概念价格
     */
    public float bdprice;

    /**
     * 概念换手率
     */
    public float bdudf;

    /**
     * Strings start empty rather than null, so a freshly built row still writes all thirteen tags.
     * Every number starts at zero.
     */
    public FRankTopInfo() {
        this.market = 0;
        this.code = "";
        this.name = "";
        this.price = 0.0f;
        this.updown = 0.0f;
        this.turnover = 0.0f;
        this.ddx = 0.0f;
        this.mflow = 0.0f;
        this.bdmarket = 0;
        this.bdcode = "";
        this.bdname = "";
        this.bdprice = 0.0f;
        this.bdudf = 0.0f;
    }

    public FRankTopInfo(short market, String code, String name, float price, float updown, float turnover, float ddx, float mflow, short bdmarket, String bdcode, String bdname, float bdprice, float bdudf) {
        this.market = market;
        this.code = code;
        this.name = name;
        this.price = price;
        this.updown = updown;
        this.turnover = turnover;
        this.ddx = ddx;
        this.mflow = mflow;
        this.bdmarket = bdmarket;
        this.bdcode = bdcode;
        this.bdname = bdname;
        this.bdprice = bdprice;
        this.bdudf = bdudf;
    }

    /**
     * The save call comes before every field write and the resume call after the last one. Any new
     * field write belongs between them, and an early return would skip the resume.
     */
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.market, 1);
        // Only the four String fields are null-guarded; the primitives are always written. For
        // example, a null code skips tag 2, so the next value written is name at tag 3.
        if (null != this.code) {
            _os.write(this.code, 2);
        }
        if (null != this.name) {
            _os.write(this.name, 3);
        }
        _os.write(this.price, 4);
        _os.write(this.updown, 5);
        _os.write(this.turnover, 6);
        _os.write(this.ddx, 7);
        _os.write(this.mflow, 8);
        _os.write(this.bdmarket, 9);
        if (null != this.bdcode) {
            _os.write(this.bdcode, 10);
        }
        if (null != this.bdname) {
            _os.write(this.bdname, 11);
        }
        _os.write(this.bdprice, 12);
        _os.write(this.bdudf, 13);
        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Each numeric read receives the field's current value along with its tag. The strings go
        // through readString, which takes no current value, so its return value replaces them
        // outright.
        this.market = _is.read(this.market, 1, false);
        this.code = _is.readString(2, false);
        this.name = _is.readString(3, false);
        this.price = _is.read(this.price, 4, false);
        this.updown = _is.read(this.updown, 5, false);
        this.turnover = _is.read(this.turnover, 6, false);
        this.ddx = _is.read(this.ddx, 7, false);
        this.mflow = _is.read(this.mflow, 8, false);
        // bdmarket is a short like market and uses the same read overload. Its tag 9 sits between
        // mflow at 8 and bdcode at 10.
        this.bdmarket = _is.read(this.bdmarket, 9, false);
        this.bdcode = _is.readString(10, false);
        this.bdname = _is.readString(11, false);
        this.bdprice = _is.read(this.bdprice, 12, false);
        this.bdudf = _is.read(this.bdudf, 13, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
