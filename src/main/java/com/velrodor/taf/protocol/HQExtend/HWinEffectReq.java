package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure HWinEffectReq (JCE): the day (yyyyMMdd, 0 the latest) whose earning effect is
 * asked for and the page of its pools' stocks (start, size); fields in tag order.
 */
public final class HWinEffectReq extends JceStruct {
    public HHeaderInfo stHeader = null;
    public int iDate = 0;
    public int iStart = 0;
    public int iSize = 0;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != stHeader) {
            _os.write(stHeader, 0);
        }
        _os.write(iDate, 1);
        _os.write(iStart, 2);
        _os.write(iSize, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        stHeader = _is.read(cache_stHeader, 0, false);
        iDate = _is.read(iDate, 1, false);
        iStart = _is.read(iStart, 2, false);
        iSize = _is.read(iSize, 3, false);
    }

    static HHeaderInfo cache_stHeader = new HHeaderInfo();
}
