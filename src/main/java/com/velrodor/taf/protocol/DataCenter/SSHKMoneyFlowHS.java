/*
 * Encodes and decodes one money-flow record with exactly the same tag layout as SSHKMoneyFlow:
 * writeTo writes five fields under tags 0 to 4, and readFrom reads them back in that order.
 * SSHKMoneyFlowHSRsp decodes arrays of it using a default instance as the template.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SSHKMoneyFlowHS extends JceStruct {
    public int iPubTime = 0;
    public int iMktType = 0;
    public String fBalance = "";
    public int fDailyLimit = 0;
    public String fMoneyFlow = "";

    public SSHKMoneyFlowHS() {

    }

    public SSHKMoneyFlowHS(int iPubTime, int iMktType, String fBalance, int fDailyLimit, String fMoneyFlow) {
        this.iPubTime = iPubTime;
        this.iMktType = iMktType;
        this.fBalance = fBalance;
        this.fDailyLimit = fDailyLimit;
        this.fMoneyFlow = fMoneyFlow;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The precision save and resume calls bracket every field write, so any new field must be
        // written between them.
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.iPubTime, 0);
        _os.write(this.iMktType, 1);
        if (null != this.fBalance) {
            _os.write(this.fBalance, 2);
        }
        _os.write(this.fDailyLimit, 3);
        if (null != this.fMoneyFlow) {
            _os.write(this.fMoneyFlow, 4);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Each int read passes the current field value as its fallback argument, so a freshly
        // constructed instance offers 0 when a tag is absent.
        this.iPubTime = _is.read(this.iPubTime, 0, false);
        this.iMktType = _is.read(this.iMktType, 1, false);
        this.fBalance = _is.readString(2, false);
        this.fDailyLimit = _is.read(this.fDailyLimit, 3, false);
        this.fMoneyFlow = _is.readString(4, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
