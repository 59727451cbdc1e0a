/*
 * Message holding a header, an array of FStockUnique and two ints under JCE tags 0 to 3. Its
 * static block builds two templates, a header instance and a one-element FStockUnique array.
 * readFrom passes them to the stream so it knows what to build for tags 0 and 1.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.protocol.HQSys.HeaderInfo;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FBlkLastHisReq extends JceStruct {
    static HeaderInfo stHeaderTemplate;
    static FStockUnique[] vecStockTemplate;

    public HeaderInfo stHeader = null;
    public FStockUnique[] vecStock = null;
    /**
     * Defaults to 5 and, like iDate, is always written, so a fresh instance sends 5 and 0 under
     * tags 2 and 3.
     */
    public int iDayNum = 5;
    public int iDate = 0;

    public FBlkLastHisReq() {
    }

    public FBlkLastHisReq(HeaderInfo stHeader, FStockUnique[] vecStock, int iDayNum, int iDate) {
        this.stHeader = stHeader;
        this.vecStock = vecStock;
        this.iDayNum = iDayNum;
        this.iDate = iDate;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);

        if (stHeader != null) {
            _os.write(stHeader, 0);
        }

        if (vecStock != null) {
            _os.write(vecStock, 1);
        }

        _os.write(iDayNum, 2);
        _os.write(iDate, 3);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        stHeader = _is.read(stHeaderTemplate, 0, false);
        // vecStockTemplate must keep its one element, since the element type comes from index 0.
        vecStock = _is.read(vecStockTemplate, 1, false);
        iDayNum = _is.read(iDayNum, 2, false);
        iDate = _is.read(iDate, 3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    // Template instances that tell the reader which types to decode
    static {
        stHeaderTemplate = new HeaderInfo();
        FStockUnique unique = new FStockUnique();
        vecStockTemplate = new FStockUnique[1];
        vecStockTemplate[0] = unique;
    }
}
