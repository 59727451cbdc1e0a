/*
 * Request for the orders at one price of one security, carrying a header, the code, the price, a
 * request type and a push action under tags 0 to 4. writeTo skips a null header or code, and
 * readFrom treats every tag as optional, so both sides cope with those fields being absent.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HPriceAmountReq extends JceStruct {

    /**
     * Used only as a decode template: readFrom hands it to the stream so tag 0 is read as a
     * HeaderInfo, and the value returned by that read is what lands in stHeader.
     */
    static HeaderInfo cache_stHeader = new HeaderInfo();

    public HeaderInfo stHeader = null;          // 包头
    public String sCode = "";                   // 证券代码
    public float fPrice = 0.0F;                 // 委托价格
    public int eType = 0;                       // 请求类型
    public int ePushFlag = 0;                   // 请求动作
    static int cache_eType = 0;
    static int cache_ePushFlag = 0;

    public HPriceAmountReq() {
    }

    public HPriceAmountReq(HeaderInfo stHeader, String sCode, float fPrice, int eType, int ePushFlag) {
        this.stHeader = stHeader;
        this.sCode = sCode;
        this.fPrice = fPrice;
        this.eType = eType;
        this.ePushFlag = ePushFlag;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // A null header is left out rather than written, which the optional read of tag 0
        // tolerates.
        if (null != stHeader) {
            os.write(stHeader, 0);
        }
        if (null != sCode) {
            os.write(sCode, 1);
        }
        os.write(fPrice, 2);
        os.write(eType, 3);
        os.write(ePushFlag, 4);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        stHeader = is.read(cache_stHeader, 0, false);
        sCode = is.readString(1, false);
        fPrice = is.read(fPrice, 2, false);
        eType = is.read(eType, 3, false);
        ePushFlag = is.read(ePushFlag, 4, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
