/*
 * Holds one comment record as a tagged struct that is decoded from a JceInputStream and encoded to
 * a JceOutputStream, with tags 0 through 16 given in field order. readFrom and writeTo use the
 * same tag for each field, so both methods, and any peer that encodes this struct, must keep those
 * numbers in step. The static cache fields are shared by every instance and serve only as type
 * samples when decoding the nested CrmUser and the Stock array. Both methods wrap their field work
 * in a precision save and resume pair on the stream.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class Comment extends JceStruct {
    /**
     * Shared by every Comment and handed to the tag 12 read as the sample of the nested struct
     * type; it is not storage for any particular comment's user.
     */
    static CrmUser cache_uInfo = new CrmUser();
    /**
     * Set once by the static block to a one-element array so the tag 16 read has an element type
     * to decode against.
     */
    static Stock[] cache_relateStock;
    public String id = "";
    public String uId = "";
    public String bus = "";
    public int bId = 0;
    public String rId = "";
    public String rUId = "";
    public int type = 0;
    public String body = "";
    public int cost = 0;
    public String t = "";
    public int status = 0;
    public int fav = 0;
    /**
     * Null by default, so a newly built Comment writes no tag 12 until a user is assigned.
     */
    public CrmUser uInfo = null;
    public int isRecommend = 0;
    public String platformType = "";
    public String memberType = "";
    public Stock[] relateStock = null;

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    /**
     * Every read passes required=false, so a missing tag does not stop decoding; the int reads get
     * the field's current value, which stays in place (0 on a new object) when that tag is absent.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        // Must come before the first field read and pair with readResumePrecision at the end,
        // whose result is kept in the inherited _jce_double_precision_ field.
        _is.saveResetPrecision();
        this.id = _is.readString(0, false);
        this.uId = _is.readString(1, false);
        this.bus = _is.readString(2, false);
        this.bId = _is.read(this.bId, 3, false);
        this.rId = _is.readString(4, false);
        this.rUId = _is.readString(5, false);
        this.type = _is.read(this.type, 6, false);
        this.body = _is.readString(7, false);
        this.cost = _is.read(this.cost, 8, false);
        this.t = _is.readString(9, false);
        this.status = _is.read(this.status, 10, false);
        this.fav = _is.read(this.fav, 11, false);
        this.uInfo = _is.read(cache_uInfo, 12, false);
        this.isRecommend = _is.read(this.isRecommend, 13, false);
        this.platformType = _is.readString(14, false);
        this.memberType = _is.readString(15, false);
        this.relateStock = _is.read(cache_relateStock, 16, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    /**
     * Strings, the user and the array are written only when not null, so a null leaves its tag out
     * of the output, while the int fields are always written. Each reference is copied into a
     * local that is both tested and written.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        String id = this.id;
        if (id != null) {
            _os.write(id, 0);
        }
        String uId = this.uId;
        if (uId != null) {
            _os.write(uId, 1);
        }
        String bus = this.bus;
        if (bus != null) {
            _os.write(bus, 2);
        }
        _os.write(this.bId, 3);
        String rId = this.rId;
        if (rId != null) {
            _os.write(rId, 4);
        }
        String rUId = this.rUId;
        if (rUId != null) {
            _os.write(rUId, 5);
        }
        _os.write(this.type, 6);
        String body = this.body;
        if (body != null) {
            _os.write(body, 7);
        }
        _os.write(this.cost, 8);
        String t = this.t;
        if (t != null) {
            _os.write(t, 9);
        }
        _os.write(this.status, 10);
        _os.write(this.fav, 11);
        CrmUser uInfo = this.uInfo;
        if (uInfo != null) {
            _os.write(uInfo, 12);
        }
        _os.write(this.isRecommend, 13);
        String platformType = this.platformType;
        if (platformType != null) {
            _os.write(platformType, 14);
        }
        String memberType = this.memberType;
        if (memberType != null) {
            _os.write(memberType, 15);
        }
        Stock[] relateStock = this.relateStock;
        if (relateStock != null) {
            _os.write(relateStock, 16);
        }
        // Closes the savePrecision call at the top; the two must stay paired around all the
        // writes.
        _os.resumePrecision();
    }

    static {
        // A one-element array holding a blank Stock gives the array read its element type.
        Stock[] stocks = new Stock[1];
        cache_relateStock = stocks;
        stocks[0] = new Stock();
    }

    public Comment() {
    }

    /**
     * Stores each argument as given with no null checks; null strings passed here are later
     * skipped by writeTo, and the relateStock array is shared with the caller, not copied.
     */
    public Comment(String id, String uId, String bus, int bId, String rId, String rUId, int type, String body, int cost, String t, int status, int fav, CrmUser uInfo, int isRecommend, String platformType, String memberType, Stock[] relateStock) {
        this.id = id;
        this.uId = uId;
        this.bus = bus;
        this.bId = bId;
        this.rId = rId;
        this.rUId = rUId;
        this.type = type;
        this.body = body;
        this.cost = cost;
        this.t = t;
        this.status = status;
        this.fav = fav;
        this.uInfo = uInfo;
        this.isRecommend = isRecommend;
        this.platformType = platformType;
        this.memberType = memberType;
        this.relateStock = relateStock;
    }
}
