/*
 * Carries one stock's code, name, two double values, market and type ints, a float score and a
 * delist flag through a Jce stream under tags 0 to 9. stock_code and stock_name are written
 * without a null check and are the only fields read as required. secUniCode and industryCode are
 * skipped when null. All primitives are written on every call, so only tags 5 and 6 can be missing
 * from this class's output.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StockInfo extends JceStruct {
    public String stock_code = "";
    public String stock_name = "";
    public double accer = 0D;
    public double cur_price = 0D;
    public int market = 0;
    public String secUniCode = "";
    public String industryCode = "";
    public int stockType = 0;
    public float dist_score = 0F;
    public boolean bDelist = false;

    public StockInfo() {
    }

    public StockInfo(String stock_code, String stock_name, double accer, double cur_price, int market, String secUniCode, String industryCode, int stockType, float dist_score, boolean bDelist) {
        this.stock_code = stock_code;
        this.stock_name = stock_name;
        this.accer = accer;
        this.cur_price = cur_price;
        this.market = market;
        this.secUniCode = secUniCode;
        this.industryCode = industryCode;
        this.stockType = stockType;
        this.dist_score = dist_score;
        this.bDelist = bDelist;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // These two strings have no null guard, unlike secUniCode and industryCode below, and
        // readFrom requires them at tags 0 and 1.
        _os.write(stock_code, 0);
        _os.write(stock_name, 1);
        _os.write(accer, 2);
        _os.write(cur_price, 3);
        _os.write(market, 4);
        if (this.secUniCode != null) {
            _os.write(secUniCode, 5);
        }
        if (this.industryCode != null) {
            _os.write(industryCode, 6);
        }
        _os.write(stockType, 7);
        // dist_score is a float while accer and cur_price are doubles; the Java type of each field
        // selects the stream overload used to read and write it.
        _os.write(dist_score, 8);
        _os.write(bDelist, 9);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // readFrom follows the same tag order as writeTo; a new field should take tag 10 and be
        // read as optional so encodings without it still decode.
        this.stock_code = _is.readString(0, true);
        this.stock_name = _is.readString(1, true);
        this.accer = _is.read(accer, 2, false);
        this.cur_price = _is.read(cur_price, 3, false);
        this.market = _is.read(market, 4, false);
        this.secUniCode = _is.readString(5, false);
        this.industryCode = _is.readString(6, false);
        this.stockType = _is.read(stockType, 7, false);
        this.dist_score = _is.read(dist_score, 8, false);
        // bDelist falls back to its current value, false on a new instance, when tag 9 is absent.
        this.bDelist = _is.read(bDelist, 9, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
