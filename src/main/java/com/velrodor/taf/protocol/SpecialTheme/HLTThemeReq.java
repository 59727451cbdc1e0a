/*
 * Asks for the lead stocks of one stock, given by market and code, with the caller header nested
 * as a struct under tag 0. market is always written, and the header and code only when not null.
 */
package com.velrodor.taf.protocol.SpecialTheme;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * getThemeLT: the lead stocks of one stock's industry and hot theme.
 */
public final class HLTThemeReq extends JceStruct {
    public HHeaderInfo headerInfo = null;
    public int market = 0;
    public String sCode = "";

    /**
     * Template HHeaderInfo used to decode tag 0 as a nested struct; it is static and shared.
     */
    static HHeaderInfo cache_headerInfo = new HHeaderInfo();

    public HLTThemeReq() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != headerInfo) {
            _os.write(headerInfo, 0);
        }
        _os.write(market, 1);
        if (null != sCode) {
            _os.write(sCode, 2);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        headerInfo = _is.read(cache_headerInfo, 0, false);
        market = _is.read(market, 1, false);
        sCode = _is.readString(2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }
}
