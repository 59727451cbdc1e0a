/*
 * One message of a stock, mapped to JCE tags 0 to 3: title and digest are skipped when null, while
 * the time and the message type are always written. writeTo and readFrom use the same tag for each
 * field.
 */
package com.velrodor.taf.protocol.SA;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 一条股票消息：标题、摘要、时间（秒）
 */
public final class MsgInfo extends JceStruct {
    public String sMTitle = "";
    public String sDigest = "";
    public long iTime = 0L;
    public int iMsgType = 0;

    public MsgInfo() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.sMTitle != null) {
            _os.write(this.sMTitle, 0);
        }
        if (this.sDigest != null) {
            _os.write(this.sDigest, 1);
        }
        // The time goes out as a long under tag 2, and readFrom reads it back into the long field,
        // so second values beyond the int range are kept.
        _os.write(this.iTime, 2);
        _os.write(this.iMsgType, 3);
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }


    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sMTitle = _is.readString(0, false);
        this.sDigest = _is.readString(1, false);
        this.iTime = _is.read(this.iTime, 2, false);
        this.iMsgType = _is.read(this.iMsgType, 3, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }
}
