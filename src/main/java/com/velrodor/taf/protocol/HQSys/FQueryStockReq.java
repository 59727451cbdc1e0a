/*
 * A JCE request struct with a nested HeaderInfo at tag 0, a name at 1, a market number at 2, a
 * code at 3 and a hint type at 4; a null header, name or code is left out on write.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FQueryStockReq extends JceStruct {
    static HeaderInfo cache_stHeader = new HeaderInfo();
    static int cache_eHintType = 0;
    public String sCode;
    public String sName;
    public HeaderInfo stHeader;
    public int eHintType;
    public short shtMarket;

    public FQueryStockReq() {
        this.stHeader = null;
        this.sName = "";
        // The market defaults to -1, not 0, and is always written, so a request built without a
        // market still sends -1 at tag 2.
        this.shtMarket = -1;
        this.sCode = "";
        this.eHintType = 0;
    }

    /**
     * Parameter order follows the tags, 0 to 4, rather than the order in which the fields are
     * declared.
     */
    public FQueryStockReq(HeaderInfo stHeader, String sName, short shtMarket, String sCode, int eHintType) {
        this.stHeader = null;
        this.sName = "";
        this.shtMarket = -1;
        this.sCode = "";
        this.eHintType = 0;
        this.stHeader = stHeader;
        this.sName = sName;
        this.shtMarket = shtMarket;
        this.sCode = sCode;
        this.eHintType = eHintType;
    }

    public void display(StringBuilder _os, int _level) {
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.stHeader != null) {
            _os.write(this.stHeader, 0);
        }
        if (this.sName != null) {
            _os.write(this.sName, 1);
        }
        _os.write(this.shtMarket, 2);
        if (this.sCode != null) {
            _os.write(this.sCode, 3);
        }
        _os.write(this.eHintType, 4);
        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.stHeader = _is.read(cache_stHeader, 0, false);
        this.sName = _is.readString(1, false);
        // Passing the current value as the default means a fresh instance keeps -1 when tag 2 is
        // missing from the stream.
        this.shtMarket = _is.read(this.shtMarket, 2, false);
        this.sCode = _is.readString(3, false);
        this.eHintType = _is.read(this.eHintType, 4, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }
}
