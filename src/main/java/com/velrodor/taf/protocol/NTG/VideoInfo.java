/*
 * Carries a cover URL and a video URL as string tags 0 and 1. It reads both through readString and
 * writes each only when it is non-null, between the stream's precision save and restore calls.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class VideoInfo extends JceStruct {

    public String coverUrl = "";

    public String videoUrl = "";

    public VideoInfo() {
    }

    public VideoInfo(String coverUrl, String videoUrl) {
        this.coverUrl = coverUrl;
        this.videoUrl = videoUrl;
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.coverUrl = _is.readString(0, false);
        this.videoUrl = _is.readString(1, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    /**
     * Both strings start empty, so a default object writes both tags; setting one to null drops
     * only that tag.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (null != this.coverUrl) {
            _os.write(this.coverUrl, 0);
        }
        if (null != this.videoUrl) {
            _os.write(this.videoUrl, 1);
        }
        _os.resumePrecision();
    }

}
