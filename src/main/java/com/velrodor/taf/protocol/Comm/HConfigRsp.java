/*
 * Carries the configuration reply over JCE: one array of file entries at tag 0, which writeTo
 * skips when it is null. readFrom decodes the same tag through a shared one-element prototype
 * array.
 */
package com.velrodor.taf.protocol.Comm;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 配置文件应答：只带有变化的文件
 */
public final class HConfigRsp extends JceStruct {
    public HFileInfo[] vFile = null;

    public HConfigRsp() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.vFile != null) {
            _os.write(this.vFile, 0);
        }
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    static HFileInfo[] cache_vFile = new HFileInfo[]{new HFileInfo()};

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // The prototype array only supplies the HFileInfo element type for decoding.
        this.vFile = _is.read(cache_vFile, 0, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }
}
