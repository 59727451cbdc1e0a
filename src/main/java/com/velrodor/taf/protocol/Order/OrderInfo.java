/*
 * Holds one order record as a JCE struct and converts it to and from a tagged stream. writeTo puts
 * each field under a fixed numeric tag, skipping null strings and a null cancelinfo. readFrom
 * reads the same tags back in the same ascending order and marks every one as not required. Both
 * methods wrap their field work in the stream's precision calls. readFrom relies on the shared
 * cache_cancelinfo instance, which the static block sets up, when it reads tag 15.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class OrderInfo extends JceStruct {
    /**
     * Shared by all instances, and readFrom passes it when reading tag 15. It is assigned once in
     * the static initializer, so it is already non-null before the first read.
     */
    static CancelInfo cache_cancelinfo;
    public int bustype;
    public int ch;
    /**
     * Starts as null in both constructors, so a new order writes no tag 15 until a CancelInfo is
     * assigned.
     */
    public CancelInfo cancelinfo;
    public int count;
    public String couponid;
    public int ctime;
    public String ext1;
    public String flag;
    public String ip;
    public int isrefund;
    public String mobile;
    public int otime;
    public String orderid;
    public int plat;
    public String productid;
    public String productname;
    public int producttype;
    public int source;
    public int status;
    public int totaldays;
    public int totalprice;
    public String username;

    /**
     * Every string starts empty rather than null, so a default-built order writes all its string
     * tags and leaves out only cancelinfo.
     */
    public OrderInfo() {
        this.orderid = "";
        this.username = "";
        this.productid = "";
        this.count = 0;
        this.totaldays = 0;
        this.totalprice = 0;
        this.mobile = "";
        this.status = 0;
        this.isrefund = 0;
        this.bustype = 0;
        this.source = 0;
        this.plat = 0;
        this.ch = 0;
        this.couponid = "";
        this.ip = "";
        this.cancelinfo = null;
        this.ctime = 0;
        this.ext1 = "";
        this.producttype = 0;
        this.flag = "";
        this.otime = 0;
        this.productname = "";
    }

    /**
     * Fields are first reset to the same defaults as the no-argument constructor and then
     * overwritten by the arguments, so a null argument stays null and writeTo drops its tag. For
     * example, passing null for mobile leaves mobile null, and tag 6 is not written.
     */
    public OrderInfo(String orderid, String username, String productid, int count, int totaldays, int totalprice, String mobile, int status, int isrefund, int bustype, int source, int plat, int ch, String couponid, String ip, CancelInfo cancelinfo, int ctime, String ext1, int producttype, String flag, int otime, String productname) {
        this.orderid = "";
        this.username = "";
        this.productid = "";
        this.count = 0;
        this.totaldays = 0;
        this.totalprice = 0;
        this.mobile = "";
        this.status = 0;
        this.isrefund = 0;
        this.bustype = 0;
        this.source = 0;
        this.plat = 0;
        this.ch = 0;
        this.couponid = "";
        this.ip = "";
        this.cancelinfo = null;
        this.ctime = 0;
        this.ext1 = "";
        this.producttype = 0;
        this.flag = "";
        this.otime = 0;
        this.productname = "";
        this.orderid = orderid;
        this.username = username;
        this.productid = productid;
        this.count = count;
        this.totaldays = totaldays;
        this.totalprice = totalprice;
        this.mobile = mobile;
        this.status = status;
        this.isrefund = isrefund;
        this.bustype = bustype;
        this.source = source;
        this.plat = plat;
        this.ch = ch;
        this.couponid = couponid;
        this.ip = ip;
        this.cancelinfo = cancelinfo;
        this.ctime = ctime;
        this.ext1 = ext1;
        this.producttype = producttype;
        this.flag = flag;
        this.otime = otime;
        this.productname = productname;
    }

    public void writeTo(JceOutputStream _os) {
        // Paired with resumePrecision at the end of the method: the struct's own precision setting
        // is handed to the stream before any field is written.
        _os.savePrecision(this._jce_double_precision_);
        if (this.orderid != null) {
            _os.write(this.orderid, 0);
        }
        if (this.username != null) {
            _os.write(this.username, 1);
        }
        if (this.productid != null) {
            _os.write(this.productid, 2);
        }
        // Int fields are written with no check, so tags 3, 4 and 5 are always present, even when
        // the value is zero.
        _os.write(this.count, 3);
        _os.write(this.totaldays, 4);
        _os.write(this.totalprice, 5);
        if (this.mobile != null) {
            _os.write(this.mobile, 6);
        }
        _os.write(this.status, 7);
        _os.write(this.isrefund, 8);
        _os.write(this.bustype, 9);
        _os.write(this.source, 10);
        _os.write(this.plat, 11);
        _os.write(this.ch, 12);
        if (this.couponid != null) {
            _os.write(this.couponid, 13);
        }
        if (this.ip != null) {
            _os.write(this.ip, 14);
        }
        if (this.cancelinfo != null) {
            _os.write(this.cancelinfo, 15);
        }
        _os.write(this.ctime, 16);
        if (this.ext1 != null) {
            _os.write(this.ext1, 17);
        }
        _os.write(this.producttype, 18);
        // Tag 19 is not used: the writer jumps from 18 to 20, and readFrom does the same, so the
        // two tag lists must be edited together.
        if (this.flag != null) {
            _os.write(this.flag, 20);
        }
        _os.write(this.otime, 21);
        if (this.productname != null) {
            _os.write(this.productname, 22);
        }
        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        // Opens the precision bracket that readResumePrecision closes at the end, and the value it
        // returns is stored back into the struct.
        _is.saveResetPrecision();
        this.orderid = _is.readString(0, false);
        this.username = _is.readString(1, false);
        this.productid = _is.readString(2, false);
        // For int fields the current value is passed as the first argument, which selects the int
        // overload of read, and the returned value replaces the field.
        this.count = _is.read(this.count, 3, false);
        this.totaldays = _is.read(this.totaldays, 4, false);
        this.totalprice = _is.read(this.totalprice, 5, false);
        this.mobile = _is.readString(6, false);
        this.status = _is.read(this.status, 7, false);
        this.isrefund = _is.read(this.isrefund, 8, false);
        this.bustype = _is.read(this.bustype, 9, false);
        this.source = _is.read(this.source, 10, false);
        this.plat = _is.read(this.plat, 11, false);
        this.ch = _is.read(this.ch, 12, false);
        this.couponid = _is.readString(13, false);
        this.ip = _is.readString(14, false);
        // Passes the shared static instance rather than this.cancelinfo, which may still be null
        // at this point.
        this.cancelinfo = _is.read(cache_cancelinfo, 15, false);
        this.ctime = _is.read(this.ctime, 16, false);
        this.ext1 = _is.readString(17, false);
        this.producttype = _is.read(this.producttype, 18, false);
        this.flag = _is.readString(20, false);
        this.otime = _is.read(this.otime, 21, false);
        this.productname = _is.readString(22, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }

    static {
        // Runs once when the class loads, before any instance can call readFrom.
        cache_cancelinfo = new CancelInfo();
    }
}
