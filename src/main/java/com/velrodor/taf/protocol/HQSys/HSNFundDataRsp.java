/*
 * Couples an int (tag 0) with an array of HSNFundsData (tag 1), which writeTo skips while the
 * array is null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure HSNFundDataRsp (JCE): fields in tag order.
 */
public final class HSNFundDataRsp extends JceStruct {
    public int iDate = 0;
    public HSNFundsData[] vSNFundData = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(iDate, 0);
        if (null != vSNFundData) {
            _os.write(vSNFundData, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        iDate = _is.read(iDate, 0, false);
        vSNFundData = _is.read(cache_vSNFundData, 1, false);
    }

    /**
     * Static single-element array reused by every readFrom call as the element-type template for
     * tag 1.
     */
    static HSNFundsData[] cache_vSNFundData = new HSNFundsData[]{new HSNFundsData()};
}
