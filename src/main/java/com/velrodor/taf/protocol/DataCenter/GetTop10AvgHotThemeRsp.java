/*
 * Carries a reply made of a result code, a message and an array of ThemeHotInfo, written under
 * tags 0, 1 and 2 and read back from the same tags. The int is always written, while the string
 * and the array are skipped when null; all reads are optional.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetTop10AvgHotThemeRsp extends JceStruct {
    public int iRet = 0;
    public String sMsg = "";
    public ThemeHotInfo[] vList = null;

    public GetTop10AvgHotThemeRsp() {
    }

    public GetTop10AvgHotThemeRsp(int iRet, String sMsg, ThemeHotInfo[] vList) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.vList = vList;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.iRet, 0);
        if (this.sMsg != null) {
            _os.write(this.sMsg, 1);
        }
        if (this.vList != null) {
            _os.write(this.vList, 2);
        }
        _os.resumePrecision();
    }

    /**
     * Shared one-element prototype array; its default ThemeHotInfo tells the decoder what type the
     * tag 2 elements have.
     */
    static ThemeHotInfo[] cache_vList = new ThemeHotInfo[1];

    static {
        cache_vList[0] = new ThemeHotInfo();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.iRet = _is.read(this.iRet, 0, false);
        this.sMsg = _is.readString(1, false);
        this.vList = _is.read(cache_vList, 2, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
