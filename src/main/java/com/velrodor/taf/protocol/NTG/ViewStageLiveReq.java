/*
 * Request naming a live item by an upName string and two int ids, liveId and stageLiveId, along
 * with a BasicInfo struct. The fields are encoded as JCE tags 0 to 3, with readFrom and writeTo
 * using the same order.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class ViewStageLiveReq extends JceStruct {

    public BasicInfo basicInfo = null;
    public String upName = "";
    public int liveId = 0;
    public int stageLiveId = 0;

    public ViewStageLiveReq() {
    }

    public ViewStageLiveReq(BasicInfo basicInfo, String upName, int liveId, int stageLiveId) {
        this.basicInfo = basicInfo;
        this.upName = upName;
        this.liveId = liveId;
        this.stageLiveId = stageLiveId;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // basicInfo is an optional nested struct decoded through the cache_basicInfo template.
        basicInfo = _is.read(cache_basicInfo, 0, false);
        upName = _is.readString(1, false);
        liveId = _is.read(liveId, 2, false);
        stageLiveId = _is.read(stageLiveId, 3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // A null basicInfo or upName leaves its tag out of the output.
        if (basicInfo != null) {
            _os.write(basicInfo, 0);
        }
        if (upName != null) {
            _os.write(upName, 1);
        }
        // Both ids are always written, so an id of 0 goes out as a real value and not as a missing
        // tag.
        _os.write(liveId, 2);
        _os.write(stageLiveId, 3);
        _os.resumePrecision();
    }

    /**
     * Template instance for decoding tag 0, created when the class loads.
     */
    static BasicInfo cache_basicInfo = new BasicInfo();
}
