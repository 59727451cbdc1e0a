/*
 * A request that names one instrument by market and code and carries a formula id, plus an
 * optional ClientInfo at tag 0 and eType at tag 1. writeTo always emits tags 1 to 4 and emits tag
 * 0 only when stClientInfo is set. readFrom requires tags 1 to 3 and treats tags 0 and 4 as
 * optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SGetIndexBackTestDataReq extends JceStruct {
    /**
     * A template instance passed to read for tag 0, so the stream knows the struct type to decode.
     */
    static ClientInfo cache_stClientInfo = new ClientInfo();
    static int cache_eType = 0;
    public String sCode;
    public int eType;
    public int iFormulaId;
    public ClientInfo stClientInfo;
    public short shtMarket;

    public SGetIndexBackTestDataReq() {
        this.stClientInfo = null;
        this.eType = 0;
        this.shtMarket = (short) 0;
        this.sCode = "";
        this.iFormulaId = 0;
    }

    public SGetIndexBackTestDataReq(ClientInfo stClientInfo, int eType, short shtMarket, String sCode, int iFormulaId) {
        this.stClientInfo = null;
        this.eType = 0;
        this.shtMarket = (short) 0;
        this.sCode = "";
        this.iFormulaId = 0;
        this.stClientInfo = stClientInfo;
        this.eType = eType;
        this.shtMarket = shtMarket;
        this.sCode = sCode;
        this.iFormulaId = iFormulaId;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.stClientInfo != null) {
            _os.write(this.stClientInfo, 0);
        }
        _os.write(this.eType, 1);
        _os.write(this.shtMarket, 2);
        // sCode is written with no null check; both constructors start it as empty, and the full
        // constructor then stores the argument as given.
        _os.write(this.sCode, 3);
        _os.write(this.iFormulaId, 4);
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.stClientInfo = _is.read(cache_stClientInfo, 0, false);
        this.eType = _is.read(this.eType, 1, true);
        // shtMarket and sCode are required along with eType, so a decoded request always asks the
        // stream for the instrument.
        this.shtMarket = _is.read(this.shtMarket, 2, true);
        this.sCode = _is.readString(3, true);
        // iFormulaId is the only optional number here. When tag 4 is missing, read falls back to
        // the value passed in, which is the field's current value.
        this.iFormulaId = _is.read(this.iFormulaId, 4, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }
}
