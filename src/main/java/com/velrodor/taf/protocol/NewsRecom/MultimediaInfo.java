/*
 * Describes one media attachment (file, video, counts) and encodes it as tagged fields 0 to 11 in
 * declaration order. Only tags 0 and 1 are read as required and every other tag is optional.
 * readFrom passes each int's current value as its fallback, so a missing tag leaves that field
 * unchanged. writeTo skips name and videoUrl when they are null and writes the rest
 * unconditionally.
 */
package com.velrodor.taf.protocol.NewsRecom;

public final class MultimediaInfo extends com.velrodor.taf.wup.jce.JceStruct {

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
    public void writeTo(com.velrodor.taf.wup.jce.JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        
        _os.write(this.type, 0);
        
        // fileUrl has no null guard here, unlike name and videoUrl, and it is read back as
        // required at tag 1.
        _os.write(this.fileUrl, 1);
        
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
        // Restores the precision pushed at the top of writeTo, so it must run after the last
        // field.
        _os.resumePrecision();
        
    }

    @Override
    public void readFrom(com.velrodor.taf.wup.jce.JceInputStream _is) {
        _is.saveResetPrecision();
        type = _is.read(type, 0, true);
        fileUrl = _is.readString(1, true);
        name = _is.readString(2, false);
        size = _is.read(size, 3, false);
        duration = _is.read(duration, 4, false);
        videoUrl = _is.readString(5, false);
        heat = _is.read(heat, 6, false);
        status = _is.read(status, 7, false);
        showStyle = _is.read(showStyle, 8, false);
        heatStatus = _is.read(heatStatus, 9, false);
        like = _is.read(like, 10, false);
        share = _is.read(share, 11, false);

        // Stores the precision the stream held for this struct back into the inherited field after
        // all tags are read.
        _jce_double_precision_ = _is.readResumePrecision();
        
    }

    @Override
    public void display(java.lang.StringBuilder _os, int _level) {
    }

    
}
