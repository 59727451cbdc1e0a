/*
 * Sends a header and one stock code as a JCE struct, with the header optional at tag 0 and the
 * code required at tag 1.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockAHReq extends JceStruct {

    static HeaderInfo cache_stHeader = new HeaderInfo();

    public HeaderInfo stHeader = null;
    /**
     * Starts as an empty string, not null, and writeTo writes it with no null check, so any
     * replacement value should stay non-null.
     */
    public String sCode = "";

    public HStockAHReq() {
    }

    public HStockAHReq(HeaderInfo stHeader, String sCode) {
        this.stHeader = stHeader;
        this.sCode = sCode;
    }

    @Override
    public void display(StringBuilder display, int level) {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        if (stHeader != null) {
            os.write(stHeader, 0);
        }
        os.write(sCode, 1);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.stHeader = is.read(cache_stHeader, 0, false);
        this.sCode = is.readString(1, true);
        _jce_double_precision_ = is.readResumePrecision();
    }

}
