/*
 * Response struct holding two optional HStockRankData lists, vTop at tag 0 and vLast at tag 1.
 * Each list is written only when non-null and read back as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HMFRankSimpRsp extends JceStruct {

  /**
   * One-element template arrays tell read the element type for tags 0 and 1; cache_vLast has its
   * own separate instance.
   */
  static HStockRankData[] cache_vTop;

  static HStockRankData[] cache_vLast;

  static {
    cache_vTop = new HStockRankData[1];
    HStockRankData temp1 = new HStockRankData();
    cache_vTop[0] = temp1;

    cache_vLast = new HStockRankData[1];
    HStockRankData temp2 = new HStockRankData();
    cache_vLast[0] = temp2;
  }

  /**
   * 需要返回列表
   */
  public HStockRankData[] vTop = null;

  /**
   * 流出倒序列表
   */
  public HStockRankData[] vLast = null;

  public HMFRankSimpRsp() {
  }

  public HMFRankSimpRsp(HStockRankData[] vTop, HStockRankData[] vLast) {
    this.vTop = vTop;
    this.vLast = vLast;
  }

  @Override
  public void writeTo(JceOutputStream jce) {
    jce.savePrecision(_jce_double_precision_);
    if (null != vTop) {
      jce.write(vTop, 0);
    }

    // With vTop null and vLast set, only tag 1 is emitted; the two lists are independent.
    if (null != vLast) {
      jce.write(vLast, 1);
    }

    jce.resumePrecision();
  }

  @Override
  public void readFrom(JceInputStream jce) {
    /** 重置默认精度开关*/
    jce.saveResetPrecision();

    // These reads run after saveResetPrecision. The value returned by readResumePrecision is
    // stored back into the inherited precision field only after both lists are read.
    vTop = jce.read(cache_vTop, 0, false);

    vLast = jce.read(cache_vLast, 1, false);

    /** 恢复默认精度开关*/
    _jce_double_precision_ = jce.readResumePrecision();
  }

  @Override
  public void display(StringBuilder _os, int _level) {
  }
}
