/*
 * Carries a modification request: the user's base info at tag 0, the QueryNewsInfo to act on at 1,
 * operateType at 2 and an int key list at 3. The first three tags are required on read and always
 * written; vKeyList is optional and omitted when null.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ModifyNewsReq extends JceStruct {
    public UserBaseInfo userInfo = null;
    public QueryNewsInfo newsInfo = null;
    public int operateType = 0;
    public int[] vKeyList = null;

    /**
     * Static templates for read: the struct instances fix the types of tags 0 and 1, and the
     * one-element int array, holding 0, fixes the element type of tag 3.
     */
    static UserBaseInfo cache_userInfo = new UserBaseInfo();
    static QueryNewsInfo cache_newsInfo = new QueryNewsInfo();
    static int[] cache_vKeyList = new int[1];

    static {
        cache_vKeyList[0] = 0;
    }

    public ModifyNewsReq() {
    }

    public ModifyNewsReq(UserBaseInfo userInfo, QueryNewsInfo newsInfo, int operateType, int[] vKeyList) {
        this.userInfo = userInfo;
        this.newsInfo = newsInfo;
        this.operateType = operateType;
        this.vKeyList = vKeyList;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.userInfo, 0);
        _os.write(this.newsInfo, 1);
        _os.write(this.operateType, 2);
        if (this.vKeyList != null) {
            _os.write(this.vKeyList, 3);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.userInfo = _is.read(cache_userInfo, 0, true);
        this.newsInfo = _is.read(cache_newsInfo, 1, true);
        this.operateType = _is.read(this.operateType, 2, true);
        this.vKeyList = _is.read(cache_vKeyList, 3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
