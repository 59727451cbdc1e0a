/*
 * Description of a drive with an int type, three strings and an int update date, under tags 0 to
 * 4. readFrom and writeTo visit the tags in the same ascending order. Each string is written only
 * when it is non-null.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class HDriveInfo extends JceStruct {
    public String driveContent = "";
    public String driveId = "";
    public String driveName = "";
    public int driveType = 0;
    public int updateDate = 0;

    public HDriveInfo() {
    }

    /**
     * Parameters are in tag order, matching the read and write sequence rather than the field
     * declarations.
     */
    public HDriveInfo(int driveType2, String driveId2, String driveName2, String driveContent2, int updateDate2) {
        this.driveType = driveType2;
        this.driveId = driveId2;
        this.driveName = driveName2;
        this.driveContent = driveContent2;
        this.updateDate = updateDate2;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.driveType = _is.read(this.driveType, 0, false);
        // Strings are read without a fallback value, unlike the ints, which receive their current
        // value.
        this.driveId = _is.readString(1, false);
        this.driveName = _is.readString(2, false);
        this.driveContent = _is.readString(3, false);
        this.updateDate = _is.read(this.updateDate, 4, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.driveType, 0);
        if (this.driveId != null) {
            _os.write(this.driveId, 1);
        }
        if (this.driveName != null) {
            _os.write(this.driveName, 2);
        }
        if (this.driveContent != null) {
            _os.write(this.driveContent, 3);
        }
        _os.write(this.updateDate, 4);
        // Restores the precision saved on entry, so it must stay after the last write.
        _os.resumePrecision();
    }
}
