/*
 * Carries a stock's market code as a short at tag 0, plus code and name strings at tags 1 and 2.
 * writeTo and readFrom are wrapped in the precision save and resume pair.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Market, code and name of a stock listed in an order-classify response.
 */
public final class OrderClassifyBasic extends JceStruct {
    public short shtSetcode = 0;
    /**
     * Starts as the empty string, but readFrom replaces it with whatever readString returns for
     * tag 1. A decoded object therefore need not keep this default.
     */
    public String sCode = "";
    public String sName = "";

    public OrderClassifyBasic() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // The short is always written, while a null code or name drops its tag.
        _os.write(shtSetcode, 0);
        if (null != sCode) {
            _os.write(sCode, 1);
        }
        if (null != sName) {
            _os.write(sName, 2);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        shtSetcode = _is.read(shtSetcode, 0, false);
        sCode = _is.readString(1, false);
        sName = _is.readString(2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }
}
