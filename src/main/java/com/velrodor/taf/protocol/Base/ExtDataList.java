/*
 * Wraps an optional array of BussExtData entries as JCE tag 0, written only when non-null and read
 * with false. The static one-element template array holds a default BussExtData so the read call
 * sees the element type. If vDataList is null, nothing is written between the precision calls.
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/// <summary>
/// 携带的扩展数据列表
/// </summary>
public final class ExtDataList extends JceStruct {
    ///< 业务拓展数据

    public BussExtData[] vDataList = null;

    public ExtDataList() {
    }

    public ExtDataList(BussExtData[] vDataList) {
        this.vDataList = vDataList;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (vDataList != null) {
            _os.write(vDataList, 0);
        }
        _os.resumePrecision();
    }

    static BussExtData[] cache_vDataList;

    static {
        cache_vDataList = new BussExtData[1];
        cache_vDataList[0] = new BussExtData();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        vDataList = _is.read(cache_vDataList, 0, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }
}
