/*
 * Request built from a News-package user record, a base id string and two int parameters,
 * direction and pullData, at tags 0 to 3. The user record is the one field writeTo emits without a
 * null check and the one field readFrom requires, so tag 0 is expected on every message. The
 * static cache_userInfo gives readFrom the type to decode.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UserFocusReq extends JceStruct {

    public com.velrodor.taf.protocol.News.UserBaseInfo userInfo = null;
    public String baseId = "";
    public int direction = 0;
    public int pullData = 0;

    public UserFocusReq() {}

    public UserFocusReq(com.velrodor.taf.protocol.News.UserBaseInfo userInfo, String baseId, int direction, int pullData) {
        this.userInfo = userInfo;
        this.baseId = baseId;
        this.direction = direction;
        this.pullData = pullData;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        jceOutputStream.write(userInfo, 0);

        if (null != baseId) {
            jceOutputStream.write(baseId, 1);
        }
        // direction and pullData are primitives and always go out, even at their default 0.
        jceOutputStream.write(direction, 2);

        jceOutputStream.write(pullData, 3);
        jceOutputStream.resumePrecision();
    }


    // Prototype value that tells the input stream which type to decode.
    static com.velrodor.taf.protocol.News.UserBaseInfo cache_userInfo = new com.velrodor.taf.protocol.News.UserBaseInfo();

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // The true flag makes tag 0 required on decode; baseId, direction and pullData stay
        // optional.
        userInfo = jceInputStream.read(cache_userInfo, 0, true);
        baseId = jceInputStream.readString(1, false);
        direction = jceInputStream.read(this.direction, 2, false);
        pullData = jceInputStream.read(this.pullData, 3, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
