/*
 * One related theme with its level, code and name, mapped to JCE tags 0, 1 and 2; the level is
 * always written, and code and name only when not null.
 */
package com.velrodor.taf.protocol.SpecialTheme;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * A theme related to a clue, at its level: level, code and name.
 */
public final class HLevelTS extends JceStruct {
    public int iLevel = 0;
    public String sCode = "";
    public String sName = "";

    public HLevelTS() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(iLevel, 0);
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
        // Each read is optional, so a message that lacks a tag still decodes; readFrom reads the
        // tags in the order writeTo wrote them.
        iLevel = _is.read(iLevel, 0, false);
        sCode = _is.readString(1, false);
        sName = _is.readString(2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }
}
