/*
 * Requests recommended content with basicInfo at tag 0, the four ints liveId, stageLiveId, maxId
 * and toText at tags 1 to 4, and tgUpName at tag 5. readFrom and writeTo use the same tag order
 * inside the stream's precision save and resume, so a new field needs the same new tag in both.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GetGnnRecommendContentReq extends JceStruct {
    public BasicInfo basicInfo = null;
    public int liveId = 0;
    public int stageLiveId = 0;
    public int maxId = 0;
    public int toText = 0;
    public String tgUpName = "";

    public GetGnnRecommendContentReq() {
    }

    public GetGnnRecommendContentReq(BasicInfo basicInfo, int liveId, int stageLiveId, int maxId, int toText, String tgUpName) {
        this.basicInfo = basicInfo;
        this.liveId = liveId;
        this.stageLiveId = stageLiveId;
        this.maxId = maxId;
        this.toText = toText;
        this.tgUpName = tgUpName;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.basicInfo = _is.read(cache_basicInfo, 0, false);
        this.liveId = _is.read(this.liveId, 1, false);
        this.stageLiveId = _is.read(this.stageLiveId, 2, false);
        this.maxId = _is.read(this.maxId, 3, false);
        this.toText = _is.read(this.toText, 4, false);
        this.tgUpName = _is.readString(5, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.basicInfo != null) {
            _os.write(this.basicInfo, 0);
        }
        // write is called for the four ints even when they are 0; only basicInfo and tgUpName are
        // dropped, and only when null.
        _os.write(this.liveId, 1);
        _os.write(this.stageLiveId, 2);
        _os.write(this.maxId, 3);
        _os.write(this.toText, 4);
        if (this.tgUpName != null) {
            _os.write(this.tgUpName, 5);
        }
        _os.resumePrecision();
    }

    static {
        // Assigned above the declaration, which has no initializer, so the template built here is
        // the one readFrom uses.
        cache_basicInfo = new BasicInfo();
    }
    static BasicInfo cache_basicInfo;
}
