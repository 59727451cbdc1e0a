/*
 * Record of counts, three strings and a nested HQtExtend array, serialized under tags 0 to 7.
 * writeTo always writes the ints but skips any string, or the array, that is null. readFrom reads
 * the same tags back, using the static one-element array as the sample for tag 7.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class HDZData extends JceStruct {
    /**
     * One-element array built once in the static block below. It is passed to read for tag 7 as a
     * sample of the expected array type and is shared by all instances.
     */
    static HQtExtend[] defaultVData;
    public String sDriveContent = "";
    public String sDriveId = "";
    public String sDriveName = "";
    public int iDriveType = 0;
    public int iTotal = 0;
    public int iUniqueId = 0;
    public int iZTCount = 0;
    public HQtExtend[] vData = null;

    public HDZData() {
    }

    /**
     * Arguments come in tag order 0 to 7, which differs from the declaration order of the fields.
     */
    public HDZData(int iTotal2, int iDriveType2, String sDriveId2, String sDriveName2, String sDriveContent2, int iZTCount2, int iUniqueId2, HQtExtend[] vData2) {
        this.iTotal = iTotal2;
        this.iDriveType = iDriveType2;
        this.sDriveId = sDriveId2;
        this.sDriveName = sDriveName2;
        this.sDriveContent = sDriveContent2;
        this.iZTCount = iZTCount2;
        this.iUniqueId = iUniqueId2;
        this.vData = vData2;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.iTotal = _is.read(this.iTotal, 0, false);
        this.iDriveType = _is.read(this.iDriveType, 1, false);
        this.sDriveId = _is.readString(2, false);
        this.sDriveName = _is.readString(3, false);
        this.sDriveContent = _is.readString(4, false);
        this.iZTCount = _is.read(this.iZTCount, 5, false);
        this.iUniqueId = _is.read(this.iUniqueId, 6, false);
        this.vData = _is.read(defaultVData, 7, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.iTotal, 0);
        _os.write(this.iDriveType, 1);
        // A null string is left out rather than written, so a reader finds that tag absent.
        if (this.sDriveId != null) {
            _os.write(this.sDriveId, 2);
        }
        if (this.sDriveName != null) {
            _os.write(this.sDriveName, 3);
        }
        if (this.sDriveContent != null) {
            _os.write(this.sDriveContent, 4);
        }
        _os.write(this.iZTCount, 5);
        _os.write(this.iUniqueId, 6);
        if (this.vData != null) {
            _os.write(this.vData, 7);
        }
        _os.resumePrecision();
    }

    static {
        // Runs at class load, so defaultVData is filled before any readFrom can use it.
        HQtExtend extend = new HQtExtend();
        defaultVData = new HQtExtend[1];
        defaultVData[0] = extend;
    }
}
