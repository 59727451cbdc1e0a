/*
 * Batch request that carries only a request header, encoded as a JCE struct with that header as
 * the optional tag 0.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockBaseBatchReq extends JceStruct {

    static HeaderInfo cache_stHeader = new HeaderInfo();

    public HeaderInfo stHeader = null;

    public HStockBaseBatchReq() {
    }

    public HStockBaseBatchReq(HeaderInfo stHeader) {
        this.stHeader = stHeader;
    }

    @Override
    public void display(StringBuilder display, int level) {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // With a null header, only the precision save and resume calls run and no field is
        // written.
        if (stHeader != null) {
            os.write(stHeader, 0);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // The shared cache_stHeader is passed as the type prototype for tag 0.
        this.stHeader = is.read(cache_stHeader, 0, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

}
