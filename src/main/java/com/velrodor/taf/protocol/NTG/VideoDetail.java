/*
 * Groups a video's basic record, teacher, platform list, detail text, extra data and goods into
 * one struct under tags 0 to 5. readFrom decodes each nested struct by passing in a shared static
 * prototype of its type. writeTo writes each nested object's tag only when that object is
 * non-null.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class VideoDetail extends JceStruct {

    /**
     * The struct fields start null, so a default-constructed VideoDetail writes only tag 3, the
     * empty tgDetail string, between the precision calls.
     */
    public VideoBasicInfo videoBasicInfo = null;

    public TeacherInfo teacherInfo = null;

    public PlatformInfo[] platformInfos = null;

    public String tgDetail = "";

    public ExtraInfo extraInfo = null;

    public Goods goods = null;

    public VideoDetail() {
    }

    public VideoDetail(VideoBasicInfo videoBasicInfo, TeacherInfo teacherInfo, PlatformInfo[] platformInfos, String tgDetail, ExtraInfo extraInfo, Goods goods) {
        this.videoBasicInfo = videoBasicInfo;
        this.teacherInfo = teacherInfo;
        this.platformInfos = platformInfos;
        this.tgDetail = tgDetail;
        this.extraInfo = extraInfo;
        this.goods = goods;
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Each call hands over a shared prototype and stores whatever object the stream returns,
        // so the prototype's type decides how tag 0 is decoded.
        this.videoBasicInfo = _is.read(cache_videoBasicInfo, 0, false);
        this.teacherInfo = _is.read(cache_teacherInfo, 1, false);
        this.platformInfos = _is.read(cache_platformInfos, 2, false);
        this.tgDetail = _is.readString(3, false);
        this.extraInfo = _is.read(cache_extraInfo, 4, false);
        this.goods = _is.read(cache_goods, 5, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (null != this.videoBasicInfo) {
            _os.write(this.videoBasicInfo, 0);
        }
        if (null != this.teacherInfo) {
            _os.write(this.teacherInfo, 1);
        }
        if (null != this.platformInfos) {
            _os.write(this.platformInfos, 2);
        }
        if (null != this.tgDetail) {
            _os.write(this.tgDetail, 3);
        }
        if (null != this.extraInfo) {
            _os.write(this.extraInfo, 4);
        }
        if (null != this.goods) {
            _os.write(this.goods, 5);
        }
        _os.resumePrecision();
    }

    /**
     * Static prototypes built once at class load; creating cache_videoBasicInfo also loads
     * VideoBasicInfo and its own caches.
     */
    static VideoBasicInfo cache_videoBasicInfo = new VideoBasicInfo();
    static TeacherInfo cache_teacherInfo = new TeacherInfo();
    static PlatformInfo[] cache_platformInfos = new PlatformInfo[1];
    static ExtraInfo cache_extraInfo = new ExtraInfo();
    static Goods cache_goods = new Goods();

    // Prototype element used by the reader to decode the list field
    static {
        cache_platformInfos[0] = new PlatformInfo();
    }

}
