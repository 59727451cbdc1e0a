/*
 * Moves a response made of two optional arrays through the JCE stream: HTolMoneyFlow records under
 * tag 1 and long values under tag 2. Each field must keep the same tag number in writeTo and
 * readFrom.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 资金流返回
 */
public final class HMFByTradeRsp extends JceStruct {

  /**
   * This one-element template array is passed to read so the stream reader knows the element type
   * of the list at tag 1. cache_vDate does the same job for the long list at tag 2.
   */
  static HTolMoneyFlow[] cache_vStockMFlow;

  static long[] cache_vDate;

  static {
    cache_vStockMFlow = new HTolMoneyFlow[1];
    HTolMoneyFlow temp1 = new HTolMoneyFlow();
    cache_vStockMFlow[0] = temp1;

    cache_vDate = new long[1];
    long temp2 = (long) 0;
    cache_vDate[0] = temp2;
  }

  public HTolMoneyFlow[] vStockMFlow = null;

  public long[] vDate = null;

  public HMFByTradeRsp() {
  }

  public HMFByTradeRsp(HTolMoneyFlow[] vStockMFlow, long[] vDate) {
    this.vStockMFlow = vStockMFlow;
    this.vDate = vDate;
  }

  @Override
  public void writeTo(JceOutputStream jce) {
    jce.savePrecision(_jce_double_precision_);
    if (null != vStockMFlow) {
      // A null array is skipped. An instance with only vDate set therefore emits just tag 2, which
      // readFrom accepts because both tags are read as optional.
      jce.write(vStockMFlow, 1);
    }

    if (null != vDate) {
      jce.write(vDate, 2);
    }

    // Pairs with savePrecision above, so the inherited precision setting is restored once both
    // arrays are written.
    jce.resumePrecision();
  }

  @Override
  public void readFrom(JceInputStream jce) {
    /** 重置默认精度开关*/
    jce.saveResetPrecision();

    vStockMFlow = jce.read(cache_vStockMFlow, 1, false);

    vDate = jce.read(cache_vDate, 2, false);

    /** 恢复默认精度开关*/
    _jce_double_precision_ = jce.readResumePrecision();
  }

  @Override
  public void display(StringBuilder _os, int _level) {
  }
}
