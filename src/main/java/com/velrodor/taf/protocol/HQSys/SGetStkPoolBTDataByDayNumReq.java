/*
 * Holds a request made of client info, a type code, a formula id and a list of day counts, and
 * turns it into JCE tagged binary form and back. writeTo emits tags 0 to 3 in order and leaves out
 * tag 0 or tag 3 when its object is null. readFrom decodes the same tags. The static cache fields
 * act only as type prototypes that are handed to the reader.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SGetStkPoolBTDataByDayNumReq extends JceStruct {
    /**
     * These are static prototypes shared by every instance. readFrom passes cache_stClientInfo as
     * the struct type for tag 0 and cache_vDayNum as the int element type for tag 3, so changing
     * them would change how every instance decodes.
     */
    static ClientInfo cache_stClientInfo = new ClientInfo();
    static int cache_eType = 0;
    static int[] cache_vDayNum;
    public ClientInfo stClientInfo = null;
    public int eType = 0;
    public int iFormulaId = 0;
    public int[] vDayNum = null;

    public SGetStkPoolBTDataByDayNumReq() {
    }

    public SGetStkPoolBTDataByDayNumReq(ClientInfo stClientInfo, int eType, int iFormulaId, int[] vDayNum) {
        this.stClientInfo = stClientInfo;
        this.eType = eType;
        this.iFormulaId = iFormulaId;
        this.vDayNum = vDayNum;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // savePrecision comes first and resumePrecision comes last, so every call to writeTo
        // restores the stream's precision state after its own fields.
        jceOutputStream.savePrecision(this._jce_double_precision_);
        if (this.stClientInfo != null) {
            jceOutputStream.write(this.stClientInfo, 0);
        }
        jceOutputStream.write(this.eType, 1);
        jceOutputStream.write(this.iFormulaId, 2);
        if (this.vDayNum != null) {
            jceOutputStream.write(this.vDayNum, 3);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.stClientInfo = jceInputStream.read(cache_stClientInfo, 0, false);
        // Only tag 1 is read with required set to true, so a stream that lacks it fails to decode.
        // writeTo always emits it, which keeps the two sides consistent.
        this.eType = jceInputStream.read(this.eType, 1, true);
        this.iFormulaId = jceInputStream.read(this.iFormulaId, 2, false);
        this.vDayNum = jceInputStream.read(cache_vDayNum, 3, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }

    static {
        // Gives the array prototype one element, so the reader has an int slot to go by. The value
        // in that slot is only a placeholder.
        cache_vDayNum = new int[1];
        cache_vDayNum[0] = 0;
    }
}
