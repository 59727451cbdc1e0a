/*
 * Holds one media attachment's fields and converts them to and from a tagged binary stream through
 * the JceStruct hooks. writeTo emits each field under a fixed tag from 0 to 11, and readFrom reads
 * the same tags back in the same order, so a field's tag number is its identity on the wire and
 * must match on both sides. Tags 0 and 1 are required on read; every other tag is optional.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class MultimediaInfo extends JceStruct {
    public int type = 0;
    public String fileUrl = "";
    public String name = "";
    public int size = 0;
    public int duration = 0;
    public String videoUrl = "";
    public int heat = 0;
    public int status = 0;
    public int showStyle = 0;
    public int heatStatus = 0;
    public int like = 0;
    public int share = 0;

    public MultimediaInfo() {
    }

    public MultimediaInfo(int type, String fileUrl, String name, int size, int duration, String videoUrl, int heat, int status, int showStyle, int heatStatus, int like, int share) {
        this.type = type;
        this.fileUrl = fileUrl;
        this.name = name;
        this.size = size;
        this.duration = duration;
        this.videoUrl = videoUrl;
        this.heat = heat;
        this.status = status;
        this.showStyle = showStyle;
        this.heatStatus = heatStatus;
        this.like = like;
        this.share = share;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The save here and the resume at the end of the method form a pair around all field
        // writes; keep new writes between them.
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.type, 0);
        _os.write(this.fileUrl, 1);
        // A null name is left out of the output rather than written, so a reader sees tag 2 as
        // absent, which readFrom accepts because that tag is optional.
        if (null != this.name) {
            _os.write(this.name, 2);
        }
        _os.write(this.size, 3);
        _os.write(this.duration, 4);
        if (null != this.videoUrl) {
            _os.write(this.videoUrl, 5);
        }
        _os.write(this.heat, 6);
        _os.write(this.status, 7);
        _os.write(this.showStyle, 8);
        _os.write(this.heatStatus, 9);
        _os.write(this.like, 10);
        _os.write(this.share, 11);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.type = _is.read(this.type, 0, true);
        this.fileUrl = _is.readString(1, true);
        this.name = _is.readString(2, false);
        // Each numeric read passes the field's current value as the fallback for an absent
        // optional tag, so on a new instance a missing tag 3 leaves size at 0.
        this.size = _is.read(this.size, 3, false);
        this.duration = _is.read(this.duration, 4, false);
        this.videoUrl = _is.readString(5, false);
        this.heat = _is.read(this.heat, 6, false);
        this.status = _is.read(this.status, 7, false);
        this.showStyle = _is.read(this.showStyle, 8, false);
        this.heatStatus = _is.read(this.heatStatus, 9, false);
        this.like = _is.read(this.like, 10, false);
        this.share = _is.read(this.share, 11, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
