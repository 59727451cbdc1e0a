/*
 * Holds two ChapterData arrays, free courses at tag 0 and latest chapters at tag 1, and converts
 * them to and from the Jce stream. Either array is left out on write when null, and both start
 * null, so a default object writes no fields at all.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FreeChapterAndLatestChapterData extends JceStruct {
    public ChapterData[] freeCourseList = null;
    public ChapterData[] latestChapterList = null;

    public FreeChapterAndLatestChapterData() {
    }

    public FreeChapterAndLatestChapterData(ChapterData[] freeCourseList, ChapterData[] latestChapterList) {
        this.freeCourseList = freeCourseList;
        this.latestChapterList = latestChapterList;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // The cast narrows the result of read to ChapterData[]; each field has its own one-element
        // template holding a default ChapterData.
        this.freeCourseList = (ChapterData[]) _is.read(cache_freeCourseList, 0, false);
        this.latestChapterList = (ChapterData[]) _is.read(cache_latestChapterList, 1, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.freeCourseList != null) {
            _os.write(this.freeCourseList, 0);
        }
        if (this.latestChapterList != null) {
            _os.write(this.latestChapterList, 1);
        }
        _os.resumePrecision();
    }

    /**
     * Built once at class load and shared by every instance, like its twin for tag 1 below.
     */
    static ChapterData[] cache_freeCourseList;
    static {
        cache_freeCourseList = new ChapterData[1];
        cache_freeCourseList[0] = new ChapterData();
    }

    static ChapterData[] cache_latestChapterList;
    static {
        cache_latestChapterList = new ChapterData[1];
        cache_latestChapterList[0] = new ChapterData();
    }
}
