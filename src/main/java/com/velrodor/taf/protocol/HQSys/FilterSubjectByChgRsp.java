/*
 * Carries the result as an array of SubjectByChg at tag 1, rebuilt on read from a shared
 * one-element template.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FilterSubjectByChgRsp extends JceStruct {

    /**
     * Holds one default SubjectByChg, created once in the static block and passed to the reader as
     * the array template.
     */
    static SubjectByChg[] cache_vSubjectByChg;

    static {
        cache_vSubjectByChg = new SubjectByChg[1];
        cache_vSubjectByChg[0] = new SubjectByChg();
    }

    /**
     * 板块列表
     */
    public SubjectByChg[] vSubjectByChg;

    public FilterSubjectByChgRsp() {
        this.vSubjectByChg = null;
    }

    public FilterSubjectByChgRsp(SubjectByChg[] vSubjectByChg) {
        this.vSubjectByChg = vSubjectByChg;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        // A null array skips tag 1, so a default response serializes with no list.
        if (null != this.vSubjectByChg) {
            _os.write(this.vSubjectByChg, 1);
        }
        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // The flag is false, and the returned array replaces vSubjectByChg.
        this.vSubjectByChg = _is.read(cache_vSubjectByChg, 1, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
