/*
 * Carries one money-flow record as a JCE struct. writeTo encodes the five fields under tags 0 to 4
 * in field order, and readFrom decodes them from the same tags, so the two methods must keep
 * identical tag numbers. SSHKMoneyFlowRsp holds an array of these records and decodes it using a
 * default instance as the template.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SSHKMoneyFlow extends JceStruct {
    public int iPubTime = 0;
    public int iMktType = 0;
    public String fBalance = "";
    public int fDailyLimit = 0;
    public String fMoneyFlow = "";

    public SSHKMoneyFlow() {

    }

    public SSHKMoneyFlow(int iPubTime, int iMktType, String fBalance, int fDailyLimit, String fMoneyFlow) {
        this.iPubTime = iPubTime;
        this.iMktType = iMktType;
        this.fBalance = fBalance;
        this.fDailyLimit = fDailyLimit;
        this.fMoneyFlow = fMoneyFlow;
    }

    /**
     * The precision save and resume calls bracket every field write, so any new field must be
     * written between them.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.iPubTime, 0);
        _os.write(this.iMktType, 1);
        // A null string is skipped rather than written, so a record whose fBalance is null emits
        // only tags 0, 1, 3 and 4. The int fields are written unconditionally.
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
