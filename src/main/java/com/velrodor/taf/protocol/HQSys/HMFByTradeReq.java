/*
 * Encodes a request for one code's trade-related data: an optional header, a code, a start number,
 * a wanted count and a push flag under tags 0 to 4. The code is handled differently from the other
 * fields. writeTo writes it without a null check, and readFrom reads it with the true flag, the
 * only read in these structs that passes true.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HMFByTradeReq extends JceStruct {
    /**
     * *< 请求头
     */
    public HeaderInfo stHeader = null;

    /**
     * *< 请求的代码
     */
    public String sCode = "";

    /**
     * *< 请求要推送的起始序号
     */
    public short shtStartxh = 0;

    /**
     * *< 请求的条数
     */
    public short shtWantNum = 10;

    /**
     * *< 推送标识
     */
    public int ePushFlag = 0;

    public HMFByTradeReq() {
    }

    /**
     * Stores the arguments as given. sCode is not checked here either.
     */
    public HMFByTradeReq(HeaderInfo stHeader, String sCode, short shtStartxh, short shtWantNum, int ePushFlag) {
        this.stHeader = stHeader;
        this.sCode = sCode;
        this.shtStartxh = shtStartxh;
        this.shtWantNum = shtWantNum;
        this.ePushFlag = ePushFlag;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != stHeader) {
            _os.write(stHeader, 0);
        }
        // Unlike every other string in these structs, sCode has no null guard before it is
        // written.
        _os.write(sCode, 1);
        _os.write(shtStartxh, 2);
        // shtWantNum defaults to 10 here, compared with 100 in HL2MonitReq and HLV2SZFYReq.
        _os.write(shtWantNum, 3);
        _os.write(ePushFlag, 4);
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        stHeader = _is.read(cache_stHeader, 0, false);

        // Passes true where every other read in these structs passes false. This pairs with
        // writeTo, which always emits tag 1.
        sCode = _is.readString(1, true);

        shtStartxh = _is.read(shtStartxh, 2, false);

        shtWantNum = _is.read(shtWantNum, 3, false);

        ePushFlag = _is.read(ePushFlag, 4, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    /**
     * cache_stHeader is the static prototype for decoding the tag 0 header.
     */
    static HeaderInfo cache_stHeader = new HeaderInfo();

    static int cache_ePushFlag = 0;
}
