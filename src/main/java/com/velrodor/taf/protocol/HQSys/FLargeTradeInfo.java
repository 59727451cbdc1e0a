/*
 * A JCE struct for one large-trade record: nine fields go out under tags 1 to 9 in the order of
 * the full constructor's parameters, not the order the fields are declared. Only the two strings
 * can be skipped, when null; every numeric field is always written. readFrom reads the same tags
 * back, so an added field needs an unused tag used on both sides.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FLargeTradeInfo extends JceStruct {
    public String code;
    public int iTime;
    public short inoutflag;
    public String name;
    public int newprice;
    public float pchange;
    public int price;
    public short setcode;
    public long vol;

    public FLargeTradeInfo() {
        this.setcode = 0;
        this.code = "";
        this.name = "";
        this.pchange = 0.0f;
        this.iTime = 0;
        this.price = 0;
        this.vol = 0;
        this.inoutflag = 0;
        this.newprice = 0;
    }

    /**
     * Parameter order matches tag order, so setcode is tag 1 and newprice tag 9.
     */
    public FLargeTradeInfo(short setcode, String code, String name, float pchange, int iTime, int price, long vol, short inoutflag, int newprice) {
        this.setcode = 0;
        this.code = "";
        this.name = "";
        this.pchange = 0.0f;
        this.iTime = 0;
        this.price = 0;
        this.vol = 0;
        this.inoutflag = 0;
        this.newprice = 0;
        this.setcode = setcode;
        this.code = code;
        this.name = name;
        this.pchange = pchange;
        this.iTime = iTime;
        this.price = price;
        this.vol = vol;
        this.inoutflag = inoutflag;
        this.newprice = newprice;
    }

    public void display(StringBuilder _os, int _level) {
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.setcode, 1);
        if (this.code != null) {
            _os.write(this.code, 2);
        }
        if (this.name != null) {
            _os.write(this.name, 3);
        }
        // pchange is a float, vol a long, and setcode and inoutflag shorts, so each goes through
        // the write for its Java type; changing a field's type changes how it is encoded.
        _os.write(this.pchange, 4);
        _os.write(this.iTime, 5);
        _os.write(this.price, 6);
        _os.write(this.vol, 7);
        _os.write(this.inoutflag, 8);
        _os.write(this.newprice, 9);
        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.setcode = _is.read(this.setcode, 1, false);
        // readString takes no default, so the string fields get its result outright, while the
        // numeric reads fall back to the field's current value.
        this.code = _is.readString(2, false);
        this.name = _is.readString(3, false);
        this.pchange = _is.read(this.pchange, 4, false);
        this.iTime = _is.read(this.iTime, 5, false);
        this.price = _is.read(this.price, 6, false);
        this.vol = _is.read(this.vol, 7, false);
        this.inoutflag = _is.read(this.inoutflag, 8, false);
        this.newprice = _is.read(this.newprice, 9, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }
}
