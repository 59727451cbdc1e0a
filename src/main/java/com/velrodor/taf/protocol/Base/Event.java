/*
 * One user behaviour event, encoded as JCE tags 0 to 3 between the precision save and resume
 * calls: an int type, a key, a value and a long timestamp. eType and iTime are always written,
 * while sKey and sValue are written only when non-null. readFrom reads all four tags with false.
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/// <summary>
/// 用户行为事件串
/// </summary>
public final class Event extends JceStruct {
    static int cache_eType;
    ///< 用户行为事件类型

    public int eType = 0;
    ///< 页面或事件的标识

    public String sKey = "";
    ///< 事件的业务参数，标签内容，数值等

    public String sValue = "";
    ///< 时间戳

    public long iTime = 0L;

    public Event() {
    }

    public Event(int eType, String sKey, String sValue, long iTime) {
        this.eType = eType;
        this.sKey = sKey;
        this.sValue = sValue;
        this.iTime = iTime;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(eType, 0);
        if (sKey != null) {
            _os.write(sKey, 1);
        }
        if (sValue != null) {
            _os.write(sValue, 2);
        }
        // iTime is a long, so the long overload writes the timestamp without truncating it to int.
        _os.write(iTime, 3);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        eType = _is.read(eType, 0, false);
        sKey = _is.readString(1, false);
        sValue = _is.readString(2, false);
        iTime = _is.read(iTime, 3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }
}
