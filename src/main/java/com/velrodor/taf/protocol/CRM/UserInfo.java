/*
 * Holds one user's profile and converts it to and from the tagged Jce format, with writeTo and
 * readFrom using the same tags 0 to 9 in the same order. Tags 0, 2, 3 and 4 are required on read,
 * and writeTo skips the other fields when null. Static prototypes tell the reader which types
 * nested fields decode into.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UserInfo extends JceStruct {
    /**
     * Prototypes built once in the static initializer and shared by all instances; readFrom passes
     * them so read knows each nested type.
     */
    static OpenInfo[] cache_stOpenInfo;
    static ExInfo cache_stExInfo;
    static Mobile cache_stActiveMobile;
    static Mobile[] cache_stLinkMobile;
    public String sUserName = "";
    public String sUserNo = "";
    public String sPlat = "";
    public int iRegDate = 0;
    public int iRegChannel = 0;
    public String sMail = "";
    public OpenInfo[] stOpenInfo = null;
    public ExInfo stExInfo = null;
    public Mobile stActiveMobile = null;
    public Mobile[] stLinkMobile = null;

    public UserInfo() {
    }

    public UserInfo(String sUserName, String sUserNo, String sPlat, int iRegDate, int iRegChannel, String sMail, OpenInfo[] stOpenInfo, ExInfo stExInfo, Mobile stActiveMobile, Mobile[] stLinkMobile) {
        this.sUserName = sUserName;
        this.sUserNo = sUserNo;
        this.sPlat = sPlat;
        this.iRegDate = iRegDate;
        this.iRegChannel = iRegChannel;
        this.sMail = sMail;
        this.stOpenInfo = stOpenInfo;
        this.stExInfo = stExInfo;
        this.stActiveMobile = stActiveMobile;
        this.stLinkMobile = stLinkMobile;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // savePrecision and resumePrecision bracket the field writes, so the stream's double
        // precision is restored once this struct is done.
        _os.savePrecision(this._jce_double_precision_);
        // Tags 0 and 2 are written even when null, matching readFrom, which requires them; peers
        // match fields by tag number, so the numbers must not change.
        _os.write(this.sUserName, 0);
        if (this.sUserNo != null) {
            _os.write(this.sUserNo, 1);
        }

        _os.write(this.sPlat, 2);
        _os.write(this.iRegDate, 3);
        _os.write(this.iRegChannel, 4);
        if (this.sMail != null) {
            _os.write(this.sMail, 5);
        }

        // Example: a default-constructed UserInfo has empty, non-null strings and null nested
        // fields, so it writes tags 0 to 5 and skips 6 to 9.
        if (this.stOpenInfo != null) {
            _os.write(this.stOpenInfo, 6);
        }

        if (this.stExInfo != null) {
            _os.write(this.stExInfo, 7);
        }

        if (this.stActiveMobile != null) {
            _os.write(this.stActiveMobile, 8);
        }

        if (this.stLinkMobile != null) {
            _os.write(this.stLinkMobile, 9);
        }

        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // The true flag marks a required tag; the required ones are exactly those writeTo writes
        // unconditionally.
        this.sUserName = _is.readString(0, true);
        this.sUserNo = _is.readString(1, false);
        this.sPlat = _is.readString(2, true);
        this.iRegDate = _is.read(this.iRegDate, 3, true);
        this.iRegChannel = _is.read(this.iRegChannel, 4, true);
        this.sMail = _is.readString(5, false);
        this.stOpenInfo = _is.read(cache_stOpenInfo, 6, false);
        this.stExInfo = _is.read(cache_stExInfo, 7, false);
        this.stActiveMobile = _is.read(cache_stActiveMobile, 8, false);
        this.stLinkMobile = _is.read(cache_stLinkMobile, 9, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    static {
        cache_stOpenInfo = new OpenInfo[1];
        cache_stOpenInfo[0] = new OpenInfo();
        cache_stExInfo = new ExInfo();
        cache_stActiveMobile = new Mobile();
        cache_stLinkMobile = new Mobile[1];
        cache_stLinkMobile[0] = new Mobile();
    }
}
