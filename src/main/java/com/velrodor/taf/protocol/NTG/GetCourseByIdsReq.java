/*
 * Asks for courses by a list of ids: basicInfo at tag 0 and a String array at tag 1, each left out
 * on write when null. readFrom decodes both against shared static templates and stores the
 * returned objects.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GetCourseByIdsReq extends JceStruct {
    public BasicInfo basicInfo = null;
    public String[] ids = null;

    public GetCourseByIdsReq() {
    }

    public GetCourseByIdsReq(BasicInfo basicInfo, String[] ids) {
        this.basicInfo = basicInfo;
        this.ids = ids;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.basicInfo = _is.read(cache_basicInfo, 0, false);
        this.ids = _is.read(cache_ids, 1, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.basicInfo != null) {
            _os.write(this.basicInfo, 0);
        }
        if (this.ids != null) {
            _os.write(this.ids, 1);
        }
        _os.resumePrecision();
    }

    static {
        cache_basicInfo = new BasicInfo();
    }
    static BasicInfo cache_basicInfo;

    /**
     * One-element template holding an empty string that stands in for the ids field at tag 1;
     * built once at class load and shared.
     */
    static String[] cache_ids;
    static {
        cache_ids = new String[1];
        cache_ids[0] = "";
    }
}
