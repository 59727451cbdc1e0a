/*
 * Reports the outcome of a modification as ret at tag 0, newsId at 1 and msgInfo at 2 of a JCE
 * struct. Only ret is required on read; the two strings are optional, and writeTo drops each one
 * that is null.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ModifyNewsRsp extends JceStruct {
    public String msgInfo = "";
    public int ret = 0;
    public String newsId = "";

    public ModifyNewsRsp() {
    }

    /**
     * Parameter order follows the tags, not the field declarations, which list msgInfo first.
     */
    public ModifyNewsRsp(int ret, String newsId, String msgInfo) {
        this.ret = ret;
        this.newsId = newsId;
        this.msgInfo = msgInfo;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.ret, 0);
        if (this.newsId != null) {
            _os.write(this.newsId, 1);
        }
        if (this.msgInfo != null) {
            _os.write(this.msgInfo, 2);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.ret = _is.read(this.ret, 0, true);
        this.newsId = _is.readString(1, false);
        this.msgInfo = _is.readString(2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
