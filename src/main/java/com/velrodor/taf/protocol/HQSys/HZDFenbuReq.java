package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure HZDFenbuReq (JCE): the request of the markets' rise/fall distribution (its
 * answer is HZDFenbuRsp): the header and the number of latest trade days asked for.
 */
public final class HZDFenbuReq extends JceStruct {
    static HeaderInfo cache_stHeader = new HeaderInfo();
    public HeaderInfo stHeader = null;
    public int iNum = 0;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != stHeader) {
            _os.write(stHeader, 0);
        }
        _os.write(iNum, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        stHeader = _is.read(cache_stHeader, 0, false);
        iNum = _is.read(iNum, 1, false);
    }
}
