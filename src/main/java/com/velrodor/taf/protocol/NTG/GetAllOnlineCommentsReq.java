/*
 * Requests a page of online comments: basicInfo, a business string, four paging ints (direction,
 * referId, offset, size) and a QueryInfoCond condition, under tags 0 to 6. readFrom and writeTo
 * walk the tags in the same ascending order inside the stream's precision save and resume. The
 * four ints are always written, even when 0, while basicInfo, business and condition go out only
 * when non-null.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GetAllOnlineCommentsReq extends JceStruct {
    public BasicInfo basicInfo = null;
    public String business = "";
    public int direction = 0;
    public int referId = 0;
    public int offset = 0;
    public int size = 0;
    public QueryInfoCond condition = null;

    public GetAllOnlineCommentsReq() {
    }

    public GetAllOnlineCommentsReq(BasicInfo basicInfo, String business, int direction, int referId, int offset, int size, QueryInfoCond condition) {
        this.basicInfo = basicInfo;
        this.business = business;
        this.direction = direction;
        this.referId = referId;
        this.offset = offset;
        this.size = size;
        this.condition = condition;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // The nested structs at tags 0 and 6 decode against the shared static templates
        // cache_basicInfo and cache_condition, and the returned objects are stored.
        this.basicInfo = _is.read(cache_basicInfo, 0, false);
        this.business = _is.readString(1, false);
        this.direction = _is.read(this.direction, 2, false);
        this.referId = _is.read(this.referId, 3, false);
        this.offset = _is.read(this.offset, 4, false);
        this.size = _is.read(this.size, 5, false);
        this.condition = _is.read(cache_condition, 6, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.basicInfo != null) {
            _os.write(this.basicInfo, 0);
        }
        if (this.business != null) {
            _os.write(this.business, 1);
        }
        _os.write(this.direction, 2);
        _os.write(this.referId, 3);
        _os.write(this.offset, 4);
        _os.write(this.size, 5);
        if (this.condition != null) {
            _os.write(this.condition, 6);
        }
        _os.resumePrecision();
    }

    static {
        // Both static blocks assign fields declared after them; as those declarations carry no
        // initializer, the values set here stay.
        cache_basicInfo = new BasicInfo();
    }
    static BasicInfo cache_basicInfo;

    static {
        cache_condition = new QueryInfoCond();
    }
    static QueryInfoCond cache_condition;
}
