/*
 * Response paired with FBoardDetailReq, holding only an array of FOpenBoardDetail entries under
 * Jce tag 0. Reading and writing pass each entry to FOpenBoardDetail's own methods.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * @see FBoardDetailReq
 */
public final class FBoardDetailRsp extends JceStruct {
    /**
     * One-element template telling the stream to build FOpenBoardDetail elements.
     */
    static FOpenBoardDetail[] vecDetailCache;
    static {
        vecDetailCache = new FOpenBoardDetail[1];
        FOpenBoardDetail tmp = new FOpenBoardDetail();
        vecDetailCache[0] = tmp;
    }

    /**
     * 打开详情
     */
    public FOpenBoardDetail[] vecDetail = null;

    public FBoardDetailRsp() {
    }

    public FBoardDetailRsp(FOpenBoardDetail[] vecDetail) {
        this.vecDetail = vecDetail;
    }

    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // With a null array only the precision bracket runs, so the encoded struct carries no
        // fields at all.
        if (null != vecDetail) {
            os.write(vecDetail, 0);
        }
        os.resumePrecision();
    }

    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        vecDetail = is.read(vecDetailCache, 0, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
