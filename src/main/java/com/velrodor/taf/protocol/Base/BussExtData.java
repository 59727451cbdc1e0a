/*
 * Pairs an int type code with an optional byte payload as JCE tags 0 and 1. iType is always
 * written and is read with true. vData is written only when non-null and is read with false.
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/// <summary>
/// 业务扩展数据
/// </summary>
public final class BussExtData extends JceStruct {
    ///< 扩展数据类型

    public int iType = 0;
    ///< 扩展数据内容

    public byte[] vData = null;

    public BussExtData() {
    }

    public BussExtData(int iType, byte[] vData) {
        this.iType = iType;
        this.vData = vData;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(iType, 0);
        if (vData != null) {
            _os.write(vData, 1);
        }
        _os.resumePrecision();
    }

    static byte[] cache_vData;

    static {
        // A static one-element array passed to read so that the byte[] overload is chosen for tag
        // 1.
        cache_vData = new byte[1];
        cache_vData[0] = 0;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        iType = _is.read(iType, 0, true);
        vData = _is.read(cache_vData, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }
}
