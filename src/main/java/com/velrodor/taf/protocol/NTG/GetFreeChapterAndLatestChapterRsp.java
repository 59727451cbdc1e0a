/*
 * Carries the reply for free and latest chapters: ret at tag 0, message at tag 1 and a
 * FreeChapterAndLatestChapterData at tag 2, whose two arrays nest inside it. ret is always written
 * and the other two only when non-null, in the same order readFrom uses.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetFreeChapterAndLatestChapterRsp extends JceStruct {
    static int cache_ret;
    public int ret = 0;
    public String message = "";
    public FreeChapterAndLatestChapterData data = null;

    public GetFreeChapterAndLatestChapterRsp() {
    }

    public GetFreeChapterAndLatestChapterRsp(int ret, String message, FreeChapterAndLatestChapterData data) {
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
        // The cast narrows the result of read; cache_data, one default instance shared by all
        // replies, is passed in place of the field.
        this.data = (FreeChapterAndLatestChapterData) _is.read(cache_data, 2, false);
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
        cache_data = new FreeChapterAndLatestChapterData();
    }
    static FreeChapterAndLatestChapterData cache_data;
}
