/*
 * Common header placed at tag 0 of the request structs here: a short at tag 0, an optional
 * ClientInfo at tag 1, an int at tag 2 and a boolean at tag 3. writeTo always emits the short, the
 * int and the boolean, and skips the ClientInfo when null. readFrom mirrors the same tags.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HeaderInfo extends JceStruct
{
    /**
     * Defaults to -1, not 0. A header built with the no-arg constructor therefore sends -1 at tag
     * 0, and -1 is the read fallback when that tag is missing.
     */
    public short shtMarket = -1;
    public ClientInfo stClientInfo = null;
    public int eCompress = 0;
    public boolean bCancelWithReqId = false;

    public HeaderInfo()
    {    
    }

    public HeaderInfo(short shtMarket, ClientInfo stClientInfo, int eCompress, boolean bCancelWithReqId)
    {
        this.shtMarket = shtMarket;
        this.stClientInfo = stClientInfo;
        this.eCompress = eCompress;
        this.bCancelWithReqId = bCancelWithReqId;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.savePrecision(_jce_double_precision_);
        _os.write(shtMarket, 0);
        if (null != this.stClientInfo)
        {
            _os.write(stClientInfo, 1);
        }
        _os.write(eCompress, 2);
        _os.write(bCancelWithReqId, 3);
        _os.resumePrecision();
    }

    /**
     * Static prototype used to tell the reader which struct to decode at tag 1.
     */
    static ClientInfo cache_stClientInfo = new ClientInfo();
    static int cache_eCompress = 0;

    @Override
    public void readFrom(JceInputStream _is)
    {
        _is.saveResetPrecision();
        this.shtMarket = _is.read(shtMarket, 0, false);
        this.stClientInfo = _is.read(cache_stClientInfo, 1, false);
        this.eCompress = _is.read(eCompress, 2, false);
        this.bCancelWithReqId = _is.read(bCancelWithReqId, 3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }
}
