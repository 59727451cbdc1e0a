package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.protocol.HQSys.SIndexDataNew;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure StockPoolPreviewRsp (JCE): the latest signal of each stock of a pool, under
 * tag 0.
 */
public final class StockPoolPreviewRsp extends JceStruct {
    public SIndexDataNew[] vData = null;

    static SIndexDataNew[] cache_vData = new SIndexDataNew[]{new SIndexDataNew()};

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != vData) {
            _os.write(vData, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        vData = _is.read(cache_vData, 0, false);
    }
}
