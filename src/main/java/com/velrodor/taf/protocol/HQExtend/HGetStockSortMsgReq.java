/*
 * Request body for the stock-sort message call, holding client info, a user id, an int platform
 * code, a long start offset and an int count at tags 0 through 4.
 * MsgRequestFactory.StockSortMsgRequest packs it into the packet under the key stReq. Only the
 * struct and string fields are skipped when null; the three numbers are always written, and every
 * tag is optional on decode.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HGetStockSortMsgReq extends JceStruct {
    /**
     * Static template handed to the input stream so it knows to build an HClientInfo for tag 0;
     * one instance is shared by every HGetStockSortMsgReq.
     */
    static HClientInfo cache_stClient = new HClientInfo();
    static int cache_ePlatform = 0;
    public HClientInfo stClient = null;
    public String sUid = "";
    public int ePlatform = 0;
    public long iStart = 0L;
    /**
     * A request built with the no-arg constructor asks for 5 entries unless the caller changes
     * this.
     */
    public int iNum = 5;

    public HGetStockSortMsgReq() {
    }

    public HGetStockSortMsgReq(HClientInfo stClient, String sUid, int ePlatform, long iStart, int iNum) {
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
        if (null != sUid) {
            _os.write(sUid, 1);
        }
        _os.write(ePlatform, 2);
        _os.write(iStart, 3);
        _os.write(iNum, 4);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        stClient = _is.read(cache_stClient, 0, false);
        sUid = _is.readString(1, false);
        ePlatform = _is.read(ePlatform, 2, false);
        iStart = _is.read(iStart, 3, false);
        iNum = _is.read(iNum, 4, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
