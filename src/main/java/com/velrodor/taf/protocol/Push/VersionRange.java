/*
 * A pair of version strings encoded as optional tags 0 and 1; readFrom and writeTo must keep the
 * same tag for each field.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 版本范围.
 */
public final class VersionRange extends JceStruct {
    public String sBeginVer = "";
    public String sEndVer = "";

    public VersionRange() {
    }

    public VersionRange(String sBeginVer, String sEndVer) {
        this.sBeginVer = sBeginVer;
        this.sEndVer = sEndVer;
    }

    @Override
    public void display(StringBuilder sb, int level) {
        // Do nothing.
    }

    @Override
    public void readFrom(JceInputStream jis) {
        jis.saveResetPrecision();
        sBeginVer = jis.readString(0, false);
        sEndVer = jis.readString(1, false);
        _jce_double_precision_ = jis.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jos) {
        jos.savePrecision(_jce_double_precision_);
        // A null string is left out rather than written, so the encoded struct then has no tag 0;
        // the same holds for sEndVer and tag 1.
        if (sBeginVer != null) {
            jos.write(sBeginVer, 0);
        }
        if (sEndVer != null) {
            jos.write(sEndVer, 1);
        }
        jos.resumePrecision();
    }
}
