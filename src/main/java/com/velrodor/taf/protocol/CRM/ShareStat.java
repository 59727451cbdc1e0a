/*
 * Holds six int fields at tags 0 to 5. writeTo always sends all six, and readFrom reads each one
 * as optional. Nothing in the code ties total to the other five values; each field is encoded on
 * its own.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ShareStat extends JceStruct {
    public int total = 0;
    public int wechat = 0;
    public int circle = 0;
    public int qq = 0;
    public int qzone = 0;
    public int weibo = 0;

    public ShareStat() {
    }

    public ShareStat(int total, int wechat, int circle, int qq, int qzone, int weibo) {
        this.total = total;
        this.wechat = wechat;
        this.circle = circle;
        this.qq = qq;
        this.qzone = qzone;
        this.weibo = weibo;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.total, 0);
        _os.write(this.wechat, 1);
        _os.write(this.circle, 2);
        _os.write(this.qq, 3);
        _os.write(this.qzone, 4);
        _os.write(this.weibo, 5);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Each read is optional and receives the field's current value together with its tag.
        // Because no tag is required, the six reads need no special handling for a missing tag.
        this.total = _is.read(this.total, 0, false);
        this.wechat = _is.read(this.wechat, 1, false);
        this.circle = _is.read(this.circle, 2, false);
        this.qq = _is.read(this.qq, 3, false);
        this.qzone = _is.read(this.qzone, 4, false);
        this.weibo = _is.read(this.weibo, 5, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
