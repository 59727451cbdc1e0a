/*
 * Response holding one page of stock quote records under tag 1, plus iTotalNum under tag 2, as a
 * JCE struct. The array is written only when non-null, while iTotalNum is always written. readFrom
 * reads both tags as optional and falls back to the current iTotalNum when tag 2 is missing.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HType2StockRsp extends JceStruct {
  public HStockHq[] vStock = null;
  public int iTotalNum = 0;

  public HType2StockRsp() {
  }

  public HType2StockRsp(HStockHq[] vStock, int iTotalNum) {
    this.vStock = vStock;
    this.iTotalNum = iTotalNum;
  }

  @Override
  public void writeTo(JceOutputStream output) {
    output.savePrecision(_jce_double_precision_);
    if (null != this.vStock) {
      output.write(this.vStock, 1);
    }
    output.write(this.iTotalNum, 2);
    output.resumePrecision();
  }

  static HStockHq[] cache_vStock;
  static {
    // The single HStockHq element only tells the reader which element type to build for tag 1.
    cache_vStock = new HStockHq[1];
    cache_vStock[0] = new HStockHq();
  }

  @Override
  public void readFrom(JceInputStream input) {
    input.saveResetPrecision();
    this.vStock=input.read(cache_vStock, 1, false);
    this.iTotalNum=input.read(this.iTotalNum, 2, false);
    _jce_double_precision_ = input.readResumePrecision();
  }

  @Override
  public void display(StringBuilder sb, int indent) {
  }
}
