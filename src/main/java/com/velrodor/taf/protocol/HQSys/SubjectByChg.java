/*
 * Holds a set code, code, name, trade time, price, change and percent change under tags 1 to 7.
 * This is the same layout as the first seven tags of StockByChg, without its tag 8.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SubjectByChg extends JceStruct {
    public float fNowPrice = 0.0F;
    public float fPercentChg = 0.0F;
    public float fStockChg = 0.0F;
    public String sCode = "";
    public String sName = "";
    public int iTradeTime = 0;
    public short shtSetcode = 0;

    public SubjectByChg() {
    }

    /**
     * Parameters keep tag order, from shtSetcode first to fPercentChg last.
     */
    public SubjectByChg(short _shtSetcode, String _sCode, String _sName, int _iTradeTime, float _fNowPrice, float _fStockChg, float _fPercentChg) {
        this.shtSetcode = _shtSetcode;
        this.sCode = _sCode;
        this.sName = _sName;
        this.iTradeTime = _iTradeTime;
        this.fNowPrice = _fNowPrice;
        this.fStockChg = _fStockChg;
        this.fPercentChg = _fPercentChg;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // As in StockByChg, the first three tags are read with the flag true and tags 4 to 7 with
        // false.
        this.shtSetcode = _is.read(this.shtSetcode, 1, true);
        this.sCode = _is.readString(2, true);
        this.sName = _is.readString(3, true);
        this.iTradeTime = _is.read(this.iTradeTime, 4, false);
        this.fNowPrice = _is.read(this.fNowPrice, 5, false);
        this.fStockChg = _is.read(this.fStockChg, 6, false);
        this.fPercentChg = _is.read(this.fPercentChg, 7, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.shtSetcode, 1);
        // Both strings go to write with no null guard, so sCode and sName are always passed to
        // write at tags 2 and 3.
        _os.write(this.sCode, 2);
        _os.write(this.sName, 3);
        _os.write(this.iTradeTime, 4);
        _os.write(this.fNowPrice, 5);
        _os.write(this.fStockChg, 6);
        _os.write(this.fPercentChg, 7);
        _os.resumePrecision();
    }
}
