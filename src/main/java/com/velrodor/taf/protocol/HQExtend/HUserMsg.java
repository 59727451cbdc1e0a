/*
 * One message entry: an optional stock, an int type, title and body strings, a long time value, an
 * app title and a URL, at tags 1 through 7. It is decoded as the array element of HGetUserMsgRsp
 * and HStockSortMsg. iType and lTime are always written, the stock and the four strings only when
 * non-null, and all seven tags are optional on decode.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HUserMsg extends JceStruct {
    /**
     * Shared template that readFrom uses to decode tag 1 as an HStock.
     */
    static HStock cache_stStock = new HStock();
    public HStock stStock = null;
    public int iType = 0;
    public String sTitle = "";
    public String sMsg = "";
    public long lTime = 0L;
    public String sAppTitle = "";
    public String sUrl = "";

    public HUserMsg() {
    }

    public HUserMsg(HStock stStock, int iType, String sTitle, String sMsg, long lTime, String sAppTitle, String sUrl) {
        this.stStock = stStock;
        this.iType = iType;
        this.sTitle = sTitle;
        this.sMsg = sMsg;
        this.lTime = lTime;
        this.sAppTitle = sAppTitle;
        this.sUrl = sUrl;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != stStock) {
            _os.write(stStock, 1);
        }

        _os.write(iType, 2);
        if (null != sTitle) {
            _os.write(sTitle, 3);
        }

        if (null != sMsg) {
            _os.write(sMsg, 4);
        }

        _os.write(lTime, 5);
        if (null != sAppTitle) {
            _os.write(sAppTitle, 6);
        }

        if (null != sUrl) {
            _os.write(sUrl, 7);
        }

        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        stStock = _is.read(cache_stStock, 1, false);
        // As with every numeric read in these structs, the field's current value is what is passed
        // in alongside the tag.
        iType = _is.read(iType, 2, false);
        sTitle = _is.readString(3, false);
        sMsg = _is.readString(4, false);
        lTime = _is.read(lTime, 5, false);
        sAppTitle = _is.readString(6, false);
        sUrl = _is.readString(7, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
