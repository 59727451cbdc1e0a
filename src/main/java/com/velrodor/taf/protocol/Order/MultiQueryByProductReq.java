/*
 * Paged query of orders by product, encoded as JCE tags 0 to 5: an expected result int, a product
 * id, a trade type, an offset, a page size and a direction string. Tags 0 to 2 are required on
 * read and tags 3 to 5 are optional. writeTo writes every int and the product id unconditionally
 * and skips tag 5 when sDirection is null.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class MultiQueryByProductReq extends JceStruct {
    public int iExpectedRet = 0;
    public String sProductId = "";
    /**
     * Defaults to 1, not 0, so a new request encodes trade type 1 unless it is set otherwise.
     */
    public int iTradeType = 1;
    public int iOffset = 0;
    public int iPagesize = 0;
    public String sDirection = "";

    public MultiQueryByProductReq() {
    }

    public MultiQueryByProductReq(int iExpectedRet, String sProductId, int iTradeType, int iOffset, int iPagesize, String sDirection) {
        this.iExpectedRet = iExpectedRet;
        this.sProductId = sProductId;
        this.iTradeType = iTradeType;
        this.iOffset = iOffset;
        this.iPagesize = iPagesize;
        this.sDirection = sDirection;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        inputStream.saveResetPrecision();
        this.iExpectedRet = inputStream.read(this.iExpectedRet, 0, true);
        this.sProductId = inputStream.readString(1, true);
        this.iTradeType = inputStream.read(this.iTradeType, 2, true);
        // Offset and page size are optional and fall back to their current values, 0 on a new
        // object, when their tags are missing.
        this.iOffset = inputStream.read(this.iOffset, 3, false);
        this.iPagesize = inputStream.read(this.iPagesize, 4, false);
        this.sDirection = inputStream.readString(5, false);
        this._jce_double_precision_ = inputStream.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.savePrecision(this._jce_double_precision_);
        outputStream.write(this.iExpectedRet, 0);
        outputStream.write(this.sProductId, 1);
        outputStream.write(this.iTradeType, 2);
        outputStream.write(this.iOffset, 3);
        outputStream.write(this.iPagesize, 4);
        String direction = this.sDirection;
        // Example: with sDirection null the writer stops at tag 4. readFrom accepts that stream
        // because tag 5 is optional.
        if (direction != null) {
            outputStream.write(direction, 5);
        }
        outputStream.resumePrecision();
    }
}
