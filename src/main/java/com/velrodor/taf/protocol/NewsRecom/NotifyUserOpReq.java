/*
 * Bundles a user's base info, a string-keyed map of user operations and two int codes for type and
 * channel into a JCE request with tags 0 to 3. The user info and map are written only when
 * non-null, and the two ints always. readFrom passes static prototypes so the stream knows the
 * struct type and the map's key and value types.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class NotifyUserOpReq extends JceStruct {
    static com.velrodor.taf.protocol.News.UserBaseInfo cache_userInfo;
    /**
     * Prototype map with one entry, a String key and a UserOpInfo value, that shows the stream the
     * map's key and value types; it is used only in readFrom, not sent.
     */
    static Map<String, UserOpInfo> cache_userOps;
    public com.velrodor.taf.protocol.News.UserBaseInfo userInfo = null;
    public Map<String, UserOpInfo> userOps = null;
    public int notifyType = 0;
    public int notifyChannel = 0;

    public NotifyUserOpReq() {}

    public NotifyUserOpReq(com.velrodor.taf.protocol.News.UserBaseInfo userInfo, Map<String, UserOpInfo> userOps,
            int notifyType, int notifyChannel) {
        this.userInfo = userInfo;
        this.userOps = userOps;
        this.notifyType = notifyType;
        this.notifyChannel = notifyChannel;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        if (this.userInfo != null) {
            jceOutputStream.write(this.userInfo, 0);
        }
        if (this.userOps != null) {
            jceOutputStream.write(this.userOps, 1);
        }
        jceOutputStream.write(this.notifyType, 2);
        jceOutputStream.write(this.notifyChannel, 3);
        jceOutputStream.resumePrecision();
    }

    static {
        cache_userInfo = new com.velrodor.taf.protocol.News.UserBaseInfo();
        HashMap<String, UserOpInfo> hashMap = new HashMap<>();
        UserOpInfo userOpInfo = new UserOpInfo();
        hashMap.put("", userOpInfo);
        cache_userOps = hashMap;
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.userInfo = jceInputStream.read(cache_userInfo, 0, false);
        // The map read comes back as an untyped Map, hence the raw cast; entries are not checked
        // against UserOpInfo at this point.
        this.userOps = (Map) jceInputStream.read(cache_userOps, 1, false);
        this.notifyType = jceInputStream.read(this.notifyType, 2, false);
        this.notifyChannel = jceInputStream.read(this.notifyChannel, 3, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int i) {}
}
