/*
 * Request body for the user message call, with the same five fields and tags as
 * HGetStockSortMsgReq but with defaults of platform 3 and count 20. Unlike that struct, sUid is
 * written with no null check and is read as required. MsgRequestFactory.UserMsgRequest packs it
 * under stReq.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HGetUserMsgReq extends JceStruct {
    static HClientInfo cache_stClient = new HClientInfo();
    static int cache_ePlatform = 0;
    public HClientInfo stClient = null;
    public String sUid = "";
    public int ePlatform = 3;
    public long iStart = 0L;
    public int iNum = 20;

    public HGetUserMsgReq() {
    }

    public HGetUserMsgReq(HClientInfo stClient, String sUid, int ePlatform, long iStart, int iNum) {
        this.stClient = stClient;
        this.sUid = sUid;
        this.ePlatform = ePlatform;
        this.iStart = iStart;
        this.iNum = iNum;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != stClient) {
            _os.write(stClient, 0);
        }

        // sUid has no guard here, unlike stClient above, so it must be non-null before writeTo is
        // called.
        _os.write(sUid, 1);
        _os.write(ePlatform, 2);
        _os.write(iStart, 3);
        _os.write(iNum, 4);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        stClient = _is.read(cache_stClient, 0, false);
        // true marks tag 1 as mandatory on decode, which pairs with the unconditional write in
        // writeTo.
        sUid = _is.readString(1, true);
        ePlatform = _is.read(ePlatform, 2, false);
        iStart = _is.read(iStart, 3, false);
        iNum = _is.read(iNum, 4, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
