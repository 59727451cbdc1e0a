/*
 * Wraps a comment list reply: ret at tag 0, message at tag 1 and a CommentListRsp at tag 2, read
 * and written in that order. ret is always written and the other two only when non-null; data
 * starts null, so a default reply carries tags 0 and 1 only.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GetAllOnlineCommentsRsp extends JceStruct {
    static int cache_ret;
    public int ret = 0;
    public String message = "";
    public CommentListRsp data = null;

    public GetAllOnlineCommentsRsp() {
    }

    public GetAllOnlineCommentsRsp(int ret, String message, CommentListRsp data) {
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
        // data decodes against the shared cache_data template, and the object read returns is
        // stored.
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

    static {
        // Assigned above the declaration, which has no initializer, so this value is kept.
        cache_data = new CommentListRsp();
    }
    static CommentListRsp cache_data;
}
