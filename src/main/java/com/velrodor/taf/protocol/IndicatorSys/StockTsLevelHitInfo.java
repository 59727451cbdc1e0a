/*
 * Describes one stock's hit record as a JCE struct: a code string at tag 0, the market and nHitCnt
 * ints at tags 1 and 2, then three strings at tags 3 to 5. The ints are written every time, and
 * each null string is skipped.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure StockTsLevelHitInfo (JCE): fields in tag order.
 */
public final class StockTsLevelHitInfo extends JceStruct {
    public String code = null;
    public int market = 0;
    /**
     * nHitCnt and sHitCnt travel under separate tags, and this class computes neither from the
     * other.
     */
    public int nHitCnt = 0;
    public String sDzjdLastest = null;
    public String sHitCnt = null;
    public String sName = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != code) {
            _os.write(code, 0);
        }
        _os.write(market, 1);
        _os.write(nHitCnt, 2);
        if (null != sDzjdLastest) {
            _os.write(sDzjdLastest, 3);
        }
        if (null != sHitCnt) {
            _os.write(sHitCnt, 4);
        }
        if (null != sName) {
            _os.write(sName, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        code = _is.readString(0, false);
        market = _is.read(market, 1, false);
        nHitCnt = _is.read(nHitCnt, 2, false);
        sDzjdLastest = _is.readString(3, false);
        sHitCnt = _is.readString(4, false);
        sName = _is.readString(5, false);
    }
}
