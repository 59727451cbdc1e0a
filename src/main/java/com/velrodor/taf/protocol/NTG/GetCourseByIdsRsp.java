/*
 * Carries the course lookup reply: ret at tag 0, message at tag 1 and a CourseInfo array at tag 2.
 * writeTo always emits ret and skips a null message or data, and readFrom takes the same tags in
 * the same order.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GetCourseByIdsRsp extends JceStruct {
    static int cache_ret;
    public int ret = 0;
    public String message = "";
    public CourseInfo[] data = null;

    public GetCourseByIdsRsp() {
    }

    public GetCourseByIdsRsp(int ret, String message, CourseInfo[] data) {
        this.ret = ret;
        this.message = message;
        this.data = data;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.ret = _is.read(this.ret, 0, false);
        this.message = _is.readString(1, false);
        // The array decodes against cache_data, a shared one-element template holding a default
        // CourseInfo.
        this.data = _is.read(cache_data, 2, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.ret, 0);
        if (this.message != null) {
            _os.write(this.message, 1);
        }
        if (this.data != null) {
            _os.write(this.data, 2);
        }
        _os.resumePrecision();
    }

    static CourseInfo[] cache_data;
    static {
        cache_data = new CourseInfo[1];
        cache_data[0] = new CourseInfo();
    }
}
