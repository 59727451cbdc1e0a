/*
 * Carries a request of a nested BasicInfo under tag 0, then a string id, an int operateType, a
 * string name and an int count under tags 1 to 4, and converts it to and from the tagged stream.
 * readFrom decodes tag 0 by passing the static cache_basicInfo to read, and writeTo follows the
 * same tag order, skipping null objects and strings.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class UpdateVideoLiveExtraReq extends JceStruct {
    static BasicInfo cache_basicInfo = new BasicInfo();
    /**
     * Starts null, unlike the string fields, so a default-constructed request writes no tag 0
     * while tags 1 to 4 are all written.
     */
    public BasicInfo basicInfo = null;
    public String id = "";
    public int operateType = 0;
    public String name = "";
    public int count = 0;

    public UpdateVideoLiveExtraReq() {
    }

    public UpdateVideoLiveExtraReq(BasicInfo basicInfo, String id, int operateType, String name, int count) {
        this.basicInfo = basicInfo;
        this.id = id;
        this.operateType = operateType;
        this.name = name;
        this.count = count;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.basicInfo = _is.read(cache_basicInfo, 0, false);
        this.id = _is.readString(1, false);
        this.operateType = _is.read(this.operateType, 2, false);
        this.name = _is.readString(3, false);
        this.count = _is.read(this.count, 4, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.basicInfo != null) {
            _os.write(this.basicInfo, 0);
        }

        if (this.id != null) {
            _os.write(this.id, 1);
        }

        _os.write(this.operateType, 2);
        if (this.name != null) {
            _os.write(this.name, 3);
        }

        _os.write(this.count, 4);
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
