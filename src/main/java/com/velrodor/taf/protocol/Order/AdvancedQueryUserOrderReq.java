/*
 * Carries the filter, sort and paging fields of a user-order query in a tagged binary encoding.
 * writeTo emits each field under a fixed tag from 0 to 12, and readFrom decodes the same tags back
 * into the public fields. The tag numbers in the two methods must match each other and the peer
 * that decodes them, because fields are identified only by tag. Fields start at their
 * initializers, so an object read from a stream that lacks an optional tag keeps that default.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class AdvancedQueryUserOrderReq extends JceStruct {

    public String sUid = "";
    /**
     * iScope and iLabel default to 1 rather than 0. readFrom passes the current value as the
     * fallback for each optional integer, so a freshly constructed object that decodes a message
     * without tag 2 keeps iLabel at 1.
     */
    public int iScope = 1;
    public int iLabel = 1;
    public int iStatus = 0;
    public long iStartCT = 0;
    public long iEndCT = 0;
    public long iStartOT = 0;
    public long iEndOT = 0;
    public String sKeyword = "";
    public String sSortAttr = "";
    public String sDirection = "";
    public int iOffset = 0;
    public int iSize = 0;

    public AdvancedQueryUserOrderReq() {
    }

    public AdvancedQueryUserOrderReq(String sUid, int iScope, int iLabel, int iStatus, long iStartCT, long iEndCT, long iStartOT, long iEndOT, String sKeyword, String sSortAttr, String sDirection, int iOffset, int iSize) {
        this.sUid = sUid;
        this.iScope = iScope;
        this.iLabel = iLabel;
        this.iStatus = iStatus;
        this.iStartCT = iStartCT;
        this.iEndCT = iEndCT;
        this.iStartOT = iStartOT;
        this.iEndOT = iEndOT;
        this.sKeyword = sKeyword;
        this.sSortAttr = sSortAttr;
        this.sDirection = sDirection;
        this.iOffset = iOffset;
        this.iSize = iSize;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(this.sUid, 0);
        os.write(this.iScope, 1);
        os.write(this.iLabel, 2);
        os.write(this.iStatus, 3);
        os.write(this.iStartCT, 4);
        os.write(this.iEndCT, 5);
        os.write(this.iStartOT, 6);
        os.write(this.iEndOT, 7);
        if (sKeyword != null) {
            os.write(this.sKeyword, 8);
        }
        if (sSortAttr != null) {
            os.write(this.sSortAttr, 9);
        }
        if (sDirection != null) {
            os.write(this.sDirection, 10);
        }
        os.write(this.iOffset, 11);
        os.write(this.iSize, 12);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        // Only tags 0 and 1 are read as required; every later tag is optional and falls back to
        // the value the field already holds.
        is.saveResetPrecision();
        this.sUid = is.readString(0, true);
        this.iScope = is.read(this.iScope, 1, true);
        this.iLabel = is.read(this.iLabel, 2, false);
        this.iStatus = is.read(this.iStatus, 3, false);
        this.iStartCT = is.read(this.iStartCT, 4, false);
        this.iEndCT = is.read(this.iEndCT, 5, false);
        this.iStartOT = is.read(this.iStartOT, 6, false);
        this.iEndOT = is.read(this.iEndOT, 7, false);
        this.sKeyword = is.readString(8, false);
        this.sSortAttr = is.readString(9, false);
        this.sDirection = is.readString(10, false);
        this.iOffset = is.read(this.iOffset, 11, false);
        this.iSize = is.read(this.iSize, 12, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
