/*
 * Carries a request made of a nested BasicInfo, an int, a string and an array of OperateExtra,
 * under tags 0 to 3, and converts it to and from the tagged stream. The static cache objects are
 * handed to the stream when decoding the nested struct and the array, while writeTo sends the
 * instance fields and skips any that are null.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class UpdateArticleExtraReq extends JceStruct {
    /**
     * Static and shared by all instances; readFrom passes these to read for tags 0 and 3, while
     * the instance fields start out null.
     */
    static BasicInfo cache_basicInfo = new BasicInfo();
    static OperateExtra[] cache_extras = new OperateExtra[1];
    public BasicInfo basicInfo = null;
    public int articleId = 0;
    public String upName = "";
    public OperateExtra[] extras = null;

    static {
        OperateExtra extra = new OperateExtra();
        cache_extras[0] = extra;
    }

    public UpdateArticleExtraReq() {
    }

    public UpdateArticleExtraReq(BasicInfo basicInfo, int articleId, String upName, OperateExtra[] extras) {
        this.basicInfo = basicInfo;
        this.articleId = articleId;
        this.upName = upName;
        this.extras = extras;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.basicInfo = _is.read(cache_basicInfo, 0, false);
        this.articleId = _is.read(this.articleId, 1, false);
        this.upName = _is.readString(2, false);
        this.extras = _is.read(cache_extras, 3, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.basicInfo != null) {
            _os.write(this.basicInfo, 0);
        }

        _os.write(this.articleId, 1);
        if (this.upName != null) {
            _os.write(this.upName, 2);
        }

        if (this.extras != null) {
            _os.write(this.extras, 3);
        }

        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
