/*
 * Carries a page of comment results: total and status ints, a CommentDetail array at tag 2 and a
 * detailUrl string at tag 3, read and written with matching tags.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class CommentListRsp extends JceStruct {
    /**
     * Set by the static block to a one-element array holding a blank CommentDetail, used as the
     * type sample for the tag 2 read.
     */
    static CommentDetail[] cache_list;
    public int total = 0;
    public int status = 0;
    public CommentDetail[] list = null;
    public String detailUrl = "";

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.total = _is.read(this.total, 0, false);
        this.status = _is.read(this.status, 1, false);
        this.list = _is.read(cache_list, 2, false);
        this.detailUrl = _is.readString(3, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        // total and status are always written, even when 0, while a null list or detailUrl drops
        // tag 2 or tag 3.
        _os.write(this.total, 0);
        _os.write(this.status, 1);
        CommentDetail[] list = this.list;
        if (list != null) {
            _os.write(list, 2);
        }
        String detailUrl = this.detailUrl;
        if (detailUrl != null) {
            _os.write(detailUrl, 3);
        }
        _os.resumePrecision();
    }

    static {
        CommentDetail[] details = new CommentDetail[1];
        cache_list = details;
        details[0] = new CommentDetail();
    }

    public CommentListRsp() {
    }

    /**
     * The list array is stored by reference, so later changes to it by the caller show up in what
     * writeTo encodes.
     */
    public CommentListRsp(int total, int status, CommentDetail[] list, String detailUrl) {
        this.total = total;
        this.status = status;
        this.list = list;
        this.detailUrl = detailUrl;
    }
}
