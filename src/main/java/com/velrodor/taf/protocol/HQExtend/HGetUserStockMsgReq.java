/*
 * Request body for the per-stock user message call: client info, user id, platform, an HStock
 * selecting the stock, then start offset and count, at tags 0 through 5. It follows the
 * HGetUserMsgReq layout with the stock inserted at tag 3, which moves iStart and iNum to tags 4
 * and 5. sUid is written unconditionally and decoded as required, while stClient and stStock are
 * optional both ways.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HGetUserStockMsgReq extends JceStruct {
    static HClientInfo cache_stClient = new HClientInfo();
    static int cache_ePlatform = 0;
    /**
     * Template telling the reader to build an HStock for tag 3.
     */
    static HStock cache_stStock = new HStock();
    public HClientInfo stClient = null;
    public String sUid = "";
    public int ePlatform = 3;
    public HStock stStock = null;
    public long iStart = 0L;
    public int iNum = 20;

    public HGetUserStockMsgReq() {
    }

    public HGetUserStockMsgReq(HClientInfo stClient, String sUid, int ePlatform, HStock stStock, long iStart, int iNum) {
        this.stClient = stClient;
        this.sUid = sUid;
        this.ePlatform = ePlatform;
        this.stStock = stStock;
        this.iStart = iStart;
        this.iNum = iNum;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != stClient) {
            _os.write(stClient, 0);
        }

        _os.write(sUid, 1);
        _os.write(ePlatform, 2);
        // A null stock leaves tag 3 out of the packet, which readFrom accepts because it reads tag
        // 3 as optional.
        if (null != stStock) {
            _os.write(stStock, 3);
        }

        _os.write(iStart, 4);
        _os.write(iNum, 5);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        stClient = _is.read(cache_stClient, 0, false);
        sUid = _is.readString(1, true);
        ePlatform = _is.read(ePlatform, 2, false);
        stStock = _is.read(cache_stStock, 3, false);
        iStart = _is.read(iStart, 4, false);
        iNum = _is.read(iNum, 5, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
