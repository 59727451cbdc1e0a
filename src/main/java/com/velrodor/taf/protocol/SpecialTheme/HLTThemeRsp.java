/*
 * Holds two HLThemeStock results, the industry lead under tag 0 and the hot-theme lead under tag
 * 1. Each is written only when not null and is decoded as a nested struct.
 */
package com.velrodor.taf.protocol.SpecialTheme;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Answer to getThemeLT: the industry lead (hylt) and the hot-theme lead (rqlt).
 */
public final class HLTThemeRsp extends JceStruct {
    public HLThemeStock hylt = null;
    public HLThemeStock rqlt = null;

    /**
     * Two separate templates, one per tag, each giving the decoder the struct type it should build
     * for that tag.
     */
    static HLThemeStock cache_hylt = new HLThemeStock();
    static HLThemeStock cache_rqlt = new HLThemeStock();

    public HLTThemeRsp() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != hylt) {
            _os.write(hylt, 0);
        }
        if (null != rqlt) {
            _os.write(rqlt, 1);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        hylt = _is.read(cache_hylt, 0, false);
        rqlt = _is.read(cache_rqlt, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }
}
