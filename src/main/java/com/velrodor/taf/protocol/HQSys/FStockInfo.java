/*
 * Identifies one stock by a short market number at tag 1, a code at tag 2 and a name at tag 3.
 * FQueryStockRsp uses it as the element type of its list, and its own templates are default
 * instances of this class.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FStockInfo extends JceStruct {

    /**
     * 市场类型
     */
    public short market;

    /**
     * 股票代码
     */
    public String code;

    /**
     * 股票名称
     */
    public String sName;

    /**
     * Both strings start empty, not null, so a default instance writes all three tags.
     */
    public FStockInfo() {
        this.market = 0;
        this.code = "";
        this.sName = "";
    }

    public FStockInfo(short market, String code, String sName) {
        this.market = market;
        this.code = code;
        this.sName = sName;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.market, 1);
        // A null code or sName skips its own tag. market, being a short, is written every time.
        if (null != this.code) {
            _os.write(this.code, 2);
        }
        if (null != this.sName) {
            _os.write(this.sName, 3);
        }
        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // market's current value is passed to the read call. The two strings come from readString
        // and replace the fields directly.
        this.market = _is.read(this.market, 1, false);
        this.code = _is.readString(2, false);
        this.sName = _is.readString(3, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
