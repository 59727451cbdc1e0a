/*
 * Describes one stock's quote by change: set code, code, name, trade time, current price, change,
 * percent change and total market value, under tags 1 to 8. It and SubjectByChg are the only
 * structs here that read some tags with the flag set to true and write their strings without null
 * checks.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

//涨跌幅报价结构
public final class StockByChg extends JceStruct {
    public float fNowPrice = 0.0F;
    public float fPercentChg = 0.0F;
    public float fStockChg = 0.0F;
    public float fTotalMarketValue = 0.0F;
    public String sCode = "";
    public String sName = "";
    public int iTradeTime = 0;
    public short shtSetcode = 0;

    public StockByChg() {
    }

    /**
     * Parameters follow tag order 1 to 8. fTotalMarketValue, at tag 8, is the one field that
     * SubjectByChg lacks.
     */
    public StockByChg(short _shtSetcode, String _sCode, String _sName, int _iTradeTime, float _fNowPrice, float _fStockChg, float _fPercentChg, float _fTotalMarketValue) {
        this.shtSetcode = _shtSetcode;
        this.sCode = _sCode;
        this.sName = _sName;
        this.iTradeTime = _iTradeTime;
        this.fNowPrice = _fNowPrice;
        this.fStockChg = _fStockChg;
        this.fPercentChg = _fPercentChg;
        this.fTotalMarketValue = _fTotalMarketValue;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Tags 1 to 3 (shtSetcode, sCode and sName) are read with the flag true, and the remaining
        // five with false.
        this.shtSetcode = _is.read(this.shtSetcode, 1, true);
        this.sCode = _is.readString(2, true);
        this.sName = _is.readString(3, true);
        this.iTradeTime = _is.read(this.iTradeTime, 4, false);
        this.fNowPrice = _is.read(this.fNowPrice, 5, false);
        this.fStockChg = _is.read(this.fStockChg, 6, false);
        this.fPercentChg = _is.read(this.fPercentChg, 7, false);
        this.fTotalMarketValue = _is.read(this.fTotalMarketValue, 8, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.shtSetcode, 1);
        // sCode and sName are passed to write directly with no null check, unlike the guarded
        // strings in the other structs here.
        _os.write(this.sCode, 2);
        _os.write(this.sName, 3);
        _os.write(this.iTradeTime, 4);
        _os.write(this.fNowPrice, 5);
        _os.write(this.fStockChg, 6);
        _os.write(this.fPercentChg, 7);
        _os.write(this.fTotalMarketValue, 8);
        _os.resumePrecision();
    }
}
