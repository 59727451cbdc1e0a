/*
 * Carries a theme-list reply made of a result code, a message, a total count and an array of
 * TopThemeInfo. writeTo encodes them under tags 0 to 3 and readFrom decodes the same tags. When
 * writing, a null message or null array is skipped, and every read is optional.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetThemeListRsp extends JceStruct {
    public int iRet = 0;
    public String sMsg = "";
    public int iTotal = 0;
    public TopThemeInfo[] vThemeList = null;

    public GetThemeListRsp() {
    }

    public GetThemeListRsp(int iRet, String sMsg, int iTotal, TopThemeInfo[] vThemeList) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.iTotal = iTotal;
        this.vThemeList = vThemeList;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.iRet, 0);
        if (this.sMsg != null) {
            _os.write(this.sMsg, 1);
        }
        _os.write(this.iTotal, 2);
        if (this.vThemeList != null) {
            _os.write(this.vThemeList, 3);
        }
        _os.resumePrecision();
    }

    /**
     * This one-element array holds a default TopThemeInfo that gives the decoder the element type
     * for tag 3. It is static, so all instances share it.
     */
    static TopThemeInfo[] cache_vThemeList = new TopThemeInfo[1];

    static {
        cache_vThemeList[0] = new TopThemeInfo();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.iRet = _is.read(this.iRet, 0, false);
        this.sMsg = _is.readString(1, false);
        this.iTotal = _is.read(this.iTotal, 2, false);
        this.vThemeList = _is.read(cache_vThemeList, 3, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
