/*
 * Carries a pushed batch of stock quote records as a JCE struct. writeTo emits the array under tag
 * 1 only when it is non-null. readFrom reads tag 1 back as optional, using the static one-element
 * array as the element-type template. Both methods wrap their work in the precision calls keyed to
 * this struct's _jce_double_precision_.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HType2StockPushRsp extends JceStruct {
  public HStockHq[] vStockHq = null;

  public HType2StockPushRsp() {
  }

  public HType2StockPushRsp(HStockHq[] vStockHq) {
    this.vStockHq = vStockHq;
  }

  @Override
  public void writeTo(JceOutputStream output) {
    output.savePrecision(_jce_double_precision_);
    if (null != this.vStockHq) {
      output.write(this.vStockHq, 1);
    }
    output.resumePrecision();
  }

  static HStockHq[] cache_vStockHq;
  static {
    cache_vStockHq = new HStockHq[1];
    cache_vStockHq[0] = new HStockHq();
  }

  @Override
  public void readFrom(JceInputStream input) {
    input.saveResetPrecision();
    this.vStockHq=input.read(cache_vStockHq, 1, false);
    _jce_double_precision_ = input.readResumePrecision();
  }

  @Override
  public void display(StringBuilder sb, int indent) {
  }
}
