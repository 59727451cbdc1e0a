/*
 * Sends only a basicInfo block under tag 0; writeTo omits it when null, which leaves the encoded
 * struct empty, and readFrom decodes it against the shared cache_basicInfo template.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GetFreeChapterAndLatestChapterReq extends JceStruct {
    public BasicInfo basicInfo = null;

    public GetFreeChapterAndLatestChapterReq() {
    }

    public GetFreeChapterAndLatestChapterReq(BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.basicInfo = _is.read(cache_basicInfo, 0, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.basicInfo != null) {
            _os.write(this.basicInfo, 0);
        }
        _os.resumePrecision();
    }

    static {
        // Assigned in a static block placed above the declaration; because the declaration has no
        // initializer, this value is kept.
        cache_basicInfo = new BasicInfo();
    }
    static BasicInfo cache_basicInfo;
}
