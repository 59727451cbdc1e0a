/*
 * Pairs an optional CourseContentInfo (tag 0) with an optional TgDetail (tag 1) for the JCE wire
 * format. Reading uses one shared static instance of each type as a decode template. Writing skips
 * any field that is null, so an object from the no-argument constructor writes no fields between
 * its precision save and resume calls.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class LatestCourseContent extends JceStruct {
    static CourseContentInfo cache_courseContentInfo = new CourseContentInfo();
    static TgDetail cache_tgDetail = new TgDetail();
    public CourseContentInfo courseContentInfo = null;
    public TgDetail tgDetail = null;

    public LatestCourseContent() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // These tag numbers must match writeTo; swapping 0 and 1 would decode each payload into
        // the wrong type.
        this.courseContentInfo = jceInputStream.read(cache_courseContentInfo, 0, false);
        this.tgDetail = jceInputStream.read(cache_tgDetail, 1, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        CourseContentInfo courseContentInfo = this.courseContentInfo;
        if (courseContentInfo != null) {
            jceOutputStream.write(courseContentInfo, 0);
        }
        TgDetail tgDetail = this.tgDetail;
        if (tgDetail != null) {
            jceOutputStream.write(tgDetail, 1);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int indent) {
    }

    /**
     * Stores both references as given; either may be null, and writeTo then leaves that tag out.
     */
    public LatestCourseContent(CourseContentInfo courseContentInfo, TgDetail tgDetail) {
        this.courseContentInfo = courseContentInfo;
        this.tgDetail = tgDetail;
    }
}
