/*
 * Two-string struct, with coverUrl at tag 0 and videoUrl at tag 1 and no numeric fields.
 */
package com.velrodor.taf.protocol.STG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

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
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        // Either string may be dropped when null, so an instance with both null writes nothing
        // between the precision calls.
        if (this.coverUrl != null) {
            jceOutputStream.write(this.coverUrl, 0);
        }
        if (this.videoUrl != null) {
            jceOutputStream.write(this.videoUrl, 1);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // Both fields are overwritten with readString's result unconditionally, so earlier values
        // are not kept even when a tag is missing.
        this.coverUrl = jceInputStream.readString(0, false);
        this.videoUrl = jceInputStream.readString(1, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
