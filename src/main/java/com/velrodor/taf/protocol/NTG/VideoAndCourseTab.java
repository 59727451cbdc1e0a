/*
 * Carries one tab entry of five fields under tags 0 to 4, using the same read and write pattern as
 * the other records here. readFrom takes contentType, size and tagId with their current values as
 * defaults. writeTo always writes those three ints and skips tagName or detailUrl when either is
 * null.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class VideoAndCourseTab extends JceStruct {

    public int contentType = 0;

    public String tagName = "";

    public int size = 0;

    public int tagId = 0;

    public String detailUrl = "";

    public VideoAndCourseTab() {
    }

    public VideoAndCourseTab(int contentType, String tagName, int size, int tagId, String detailUrl) {
        this.contentType = contentType;
        this.tagName = tagName;
        this.size = size;
        this.tagId = tagId;
        this.detailUrl = detailUrl;
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.contentType = _is.read(this.contentType, 0, false);
        this.tagName = _is.readString(1, false);
        this.size = _is.read(this.size, 2, false);
        this.tagId = _is.read(this.tagId, 3, false);
        this.detailUrl = _is.readString(4, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    /**
     * A default-constructed tab writes all five tags, since both strings start as empty text
     * rather than null.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.contentType, 0);
        if (null != this.tagName) {
            _os.write(this.tagName, 1);
        }
        _os.write(this.size, 2);
        _os.write(this.tagId, 3);
        if (null != this.detailUrl) {
            _os.write(this.detailUrl, 4);
        }
        _os.resumePrecision();
    }

}
