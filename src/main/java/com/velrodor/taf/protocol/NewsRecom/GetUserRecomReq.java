/*
 * Serializable request for user recommendations. It carries an optional UserBaseInfo from the News
 * package at tag 0 and four int settings at tags 1 to 4, all read back with the flag false.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.protocol.News.UserBaseInfo;
import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GetUserRecomReq extends JceStruct {
    /**
     * A template built once in the static block and passed to read for tag 0, shared by all
     * instances.
     */
    static UserBaseInfo cache_userInfo;
    public UserBaseInfo userInfo = null;
    public int uType = 0;
    /**
     * A no-arg instance sent as is carries 10 at tag 2, while uType, noPaid and hisNum carry 0.
     */
    public int reqNum = 10;
    public int noPaid = 0;
    public int hisNum = 0;

    public GetUserRecomReq() {
    }

    public GetUserRecomReq(UserBaseInfo userInfo, int uType, int reqNum, int noPaid, int hisNum) {
        this.userInfo = userInfo;
        this.uType = uType;
        this.reqNum = reqNum;
        this.noPaid = noPaid;
        this.hisNum = hisNum;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // Only userInfo can be null and left out; the four ints are written every time.
        if (null != userInfo) {
            _os.write(userInfo, 0);
        }
        _os.write(uType, 1);
        _os.write(reqNum, 2);
        _os.write(noPaid, 3);
        _os.write(hisNum, 4);
        _os.resumePrecision();
    }

    static {
        cache_userInfo = new UserBaseInfo();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // The current field values are passed as the first argument of read, so a no-arg instance
        // decoded from a stream lacking tag 2 starts from 10 there.
        userInfo = _is.read(cache_userInfo, 0, false);
        uType = _is.read(uType, 1, false);
        reqNum = _is.read(reqNum, 2, false);
        noPaid = _is.read(noPaid, 3, false);
        hisNum = _is.read(hisNum, 4, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int level) {
    }
}
