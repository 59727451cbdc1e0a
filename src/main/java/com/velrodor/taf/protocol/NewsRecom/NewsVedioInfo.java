/*
 * Holds one multimedia item and converts it to and from JCE tags 0 through 11: style and status
 * codes, file and video links, title, teacher name, target link, type, play count, id, and start
 * and end times. Its six ints are always written and its six strings only when non-null. readFrom
 * treats all twelve tags as optional.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NewsVedioInfo extends JceStruct {
    public int multiMediaStyle = 0;
    public int multiMediaStatus = 0;
    public String fileUrl = "";
    public String videoUrl = "";
    public String title = "";
    public String teacherName = "";
    public String toUrl = "";
    public int type = 0;
    public int playCount = 0;
    public String vedioId = "";
    /**
     * startTime and endTime are plain ints defaulting to 0, and readFrom accepts whatever pair
     * arrives at tags 10 and 11 without comparing them.
     */
    public int startTime = 0;
    public int endTime = 0;

    public NewsVedioInfo() {}

    public NewsVedioInfo(int multiMediaStyle, int multiMediaStatus, String fileUrl, String videoUrl, String title,
            String teacherName, String toUrl, int type, int playCount, String vedioId, int startTime, int endTime) {
        this.multiMediaStyle = multiMediaStyle;
        this.multiMediaStatus = multiMediaStatus;
        this.fileUrl = fileUrl;
        this.videoUrl = videoUrl;
        this.title = title;
        this.teacherName = teacherName;
        this.toUrl = toUrl;
        this.type = type;
        this.playCount = playCount;
        this.vedioId = vedioId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        // Tags follow declaration order from 0 to 11 and must match readFrom one to one; for
        // example, videoUrl goes out at tag 3 and comes back from readString(3, false).
        jceOutputStream.write(this.multiMediaStyle, 0);
        jceOutputStream.write(this.multiMediaStatus, 1);
        // Null strings are skipped, so a null fileUrl leaves tag 2 out of the message entirely.
        if (this.fileUrl != null) {
            jceOutputStream.write(this.fileUrl, 2);
        }
        if (this.videoUrl != null) {
            jceOutputStream.write(this.videoUrl, 3);
        }
        if (this.title != null) {
            jceOutputStream.write(this.title, 4);
        }
        if (this.teacherName != null) {
            jceOutputStream.write(this.teacherName, 5);
        }
        if (this.toUrl != null) {
            jceOutputStream.write(this.toUrl, 6);
        }
        jceOutputStream.write(this.type, 7);
        jceOutputStream.write(this.playCount, 8);
        if (this.vedioId != null) {
            jceOutputStream.write(this.vedioId, 9);
        }
        jceOutputStream.write(this.startTime, 10);
        jceOutputStream.write(this.endTime, 11);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // Every read is optional, and each int read is given the field's current value, which is 0
        // on a new object, along with its tag.
        this.multiMediaStyle = jceInputStream.read(this.multiMediaStyle, 0, false);
        this.multiMediaStatus = jceInputStream.read(this.multiMediaStatus, 1, false);
        this.fileUrl = jceInputStream.readString(2, false);
        this.videoUrl = jceInputStream.readString(3, false);
        this.title = jceInputStream.readString(4, false);
        this.teacherName = jceInputStream.readString(5, false);
        this.toUrl = jceInputStream.readString(6, false);
        this.type = jceInputStream.read(this.type, 7, false);
        this.playCount = jceInputStream.read(this.playCount, 8, false);
        this.vedioId = jceInputStream.readString(9, false);
        this.startTime = jceInputStream.read(this.startTime, 10, false);
        this.endTime = jceInputStream.read(this.endTime, 11, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int i) {}
}
