/*
 * Reply struct with a result code under tag 0, an array of Lab under tag 1 and a message under tag
 * 2, so here the array tag comes before the message tag. writeTo skips a null array or message,
 * and readFrom reads all three tags as optional.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HomePageLabsRsp extends JceStruct {
    public int iRet = 0;
    public Lab[] vLab = null;
    public String sMsg = "";

    public HomePageLabsRsp() {
    }

    public HomePageLabsRsp(int iRet, Lab[] vLab, String sMsg) {
        this.iRet = iRet;
        this.vLab = vLab;
        this.sMsg = sMsg;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.iRet, 0);
        if (this.vLab != null) {
            _os.write(this.vLab, 1);
        }
        if (this.sMsg != null) {
            _os.write(this.sMsg, 2);
        }
        _os.resumePrecision();
    }

    static int cache_iRet = 0;
    /**
     * One-element prototype holding a default Lab; it only tells the decoder the element type of
     * tag 1.
     */
    static Lab[] cache_vLab = new Lab[1];

    static {
        cache_vLab[0] = new Lab();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.iRet = _is.read(this.iRet, 0, false);
        this.vLab = _is.read(cache_vLab, 1, false);
        this.sMsg = _is.readString(2, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
