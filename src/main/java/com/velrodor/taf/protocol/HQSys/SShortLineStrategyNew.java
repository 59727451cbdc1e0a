/*
 * Carries one strategy message for a stock: message type, time, serial id, stock id, message text,
 * market and code. readFrom and writeTo move these through the Jce stream under tags 1 to 7, in
 * the same order. That tag order follows the constructor's parameter order, not the order in which
 * the fields are declared.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

//股票策略提示信息
public final class SShortLineStrategyNew extends JceStruct {
    public int m_dwStockID = 0;
    public int m_nSerialId = 0;
    public int m_nTime = 0;
    public int m_uMsgType = 0;
    public String m_strMsg = "";
    public short shtMarket = 0;
    public String sCode = "";

    public SShortLineStrategyNew() {
    }

    public SShortLineStrategyNew(int _m_uMsgType, int _m_nTime, int _m_nSerialId, int _m_dwStockID, String _m_strMsg, short _shtMarket, String _sCode) {
        this.m_uMsgType = _m_uMsgType;
        this.m_nTime = _m_nTime;
        this.m_nSerialId = _m_nSerialId;
        this.m_dwStockID = _m_dwStockID;
        this.m_strMsg = _m_strMsg;
        this.shtMarket = _shtMarket;
        this.sCode = _sCode;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.m_uMsgType = _is.read(this.m_uMsgType, 1, false);
        this.m_nTime = _is.read(this.m_nTime, 2, false);
        this.m_nSerialId = _is.read(this.m_nSerialId, 3, false);
        this.m_dwStockID = _is.read(this.m_dwStockID, 4, false);
        this.m_strMsg = _is.readString(5, false);
        this.shtMarket = _is.read(this.shtMarket, 6, false);
        this.sCode = _is.readString(7, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.m_uMsgType, 1);
        _os.write(this.m_nTime, 2);
        _os.write(this.m_nSerialId, 3);
        _os.write(this.m_dwStockID, 4);
        // Only the two strings are null-checked. A null m_strMsg or sCode leaves tag 5 or 7 out of
        // the stream, while every int and the short are always written.
        if (this.m_strMsg != null) {
            _os.write(this.m_strMsg, 5);
        }
        _os.write(this.shtMarket, 6);
        if (this.sCode != null) {
            _os.write(this.sCode, 7);
        }
        _os.resumePrecision();
    }
}
