/*
 * Carries a configuration request over JCE with four fields at tags 0 to 3: a header, a version
 * string, the files held locally and an old-user flag. writeTo and readFrom must give each field
 * the same tag. Null header, version and file array are skipped on write, so the peer sees them as
 * absent. The boolean is always written.
 */
package com.velrodor.taf.protocol.Comm;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 配置文件请求
 */
public final class HConfigReq extends JceStruct {
    public HHeaderInfo stHeader = null;
    public String sVersion = "";
    public HFileInfo[] vFile = null;
    public boolean bOldUser = false;

    public HConfigReq() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The precision save here must stay paired with resumePrecision at the end, so nested
        // structs do not change the stream's double precision.
        _os.savePrecision(this._jce_double_precision_);
        if (this.stHeader != null) {
            _os.write(this.stHeader, 0);
        }
        if (this.sVersion != null) {
            _os.write(this.sVersion, 1);
        }
        if (this.vFile != null) {
            _os.write(this.vFile, 2);
        }
        _os.write(this.bOldUser, 3);
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    /**
     * These static prototypes only tell the stream which struct and element type to decode at tags
     * 0 and 2. All instances share them.
     */
    static HHeaderInfo cache_stHeader = new HHeaderInfo();
    static HFileInfo[] cache_vFile = new HFileInfo[]{new HFileInfo()};

    @Override
    public void readFrom(JceInputStream _is) {
        // The reset here and readResumePrecision at the end bracket the reads, and the precision
        // in effect is kept in the struct's field.
        _is.saveResetPrecision();
        this.stHeader = _is.read(cache_stHeader, 0, false);
        this.sVersion = _is.readString(1, false);
        this.vFile = _is.read(cache_vFile, 2, false);
        this.bOldUser = _is.read(this.bOldUser, 3, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }
}
