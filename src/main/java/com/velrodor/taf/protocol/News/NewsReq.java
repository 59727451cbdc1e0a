/*
 * Builds the list request: a shared base-info block, a list type, a starting id, a requested count
 * and an id type, under tags 0 to 4. Tags 0 and 1 are read as required, and tags 2 to 4 as
 * optional.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class NewsReq extends JceStruct {
    static ListReqBaseInfo cache_baseInfo;
    static {
        cache_baseInfo = new ListReqBaseInfo();
    }

    public ListReqBaseInfo baseInfo = null;
    /**
     * When a caller uses the no-argument constructor and never sets these fields, the defaults 84
     * and 500 are sent as they stand, because int fields are always written.
     */
    public int listType = 84;
    public String beginId = "";
    public int reqNum = 500;
    public int idType = 0;

    public NewsReq() {
    }

    public NewsReq(ListReqBaseInfo baseInfo, int listType, String beginId, int reqNum, int idType) {
        this.baseInfo = baseInfo;
        this.listType = listType;
        this.beginId = beginId;
        this.reqNum = reqNum;
        this.idType = idType;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // baseInfo is written without a null check, and the read side marks tag 0 as required, so
        // it must be set before writeTo.
        os.write(baseInfo, 0);
        os.write(listType, 1);
        if (beginId != null) {
            os.write(beginId, 2);
        }
        os.write(reqNum, 3);
        os.write(idType, 4);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // cache_baseInfo is only a type sample for decoding; the decoded object is what gets
        // assigned to baseInfo.
        baseInfo = is.read(cache_baseInfo, 0, true);
        listType = is.read(listType, 1, true);
        beginId = is.readString(2, false);
        reqNum = is.read(reqNum, 3, false);
        idType = is.read(idType, 4, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
