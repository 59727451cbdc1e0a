/*
 * Response mapping price levels (Double keys) to volumes (Long values) under tag 1, with a
 * statistics struct under tag 2. writeTo emits each part only when it is non-null. readFrom reads
 * both as optional, using the static map and the HVolPriceStat instance as type templates.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class HVolPriceRsp extends JceStruct {
    /**
     * Neither constructor sets this field, so it stays null, and tag 2 is not written, unless it
     * is assigned directly or filled by readFrom.
     */
    public HVolPriceStat statisticTrans = null;
    static HVolPriceStat cache_statisticTrans = new HVolPriceStat();
  public Map<Double, Long> mVolPrice = null;

  public HVolPriceRsp() {
  }

  public HVolPriceRsp(Map<Double, Long> mVolPrice) {
    this.mVolPrice = mVolPrice;
  }

  @Override
  public void writeTo(JceOutputStream output) {
    output.savePrecision(_jce_double_precision_);
    if (null != this.mVolPrice) {
      output.write(this.mVolPrice, 1);
    }
        if (this.statisticTrans != null) {
            output.write(this.statisticTrans, 2);
        }
    output.resumePrecision();
  }

  static Map<Double, Long> cache_mVolPrice;
  static {
    cache_mVolPrice = new HashMap<Double, Long>();
    double _k_mVolPrice = 0;
    long _v_mVolPrice = 0L;
    cache_mVolPrice.put(_k_mVolPrice, _v_mVolPrice);
  }

  @Override
  public void readFrom(JceInputStream input) {
    input.saveResetPrecision();
    this.mVolPrice=input.read(cache_mVolPrice, 1, false);
        this.statisticTrans = input.read(cache_statisticTrans, 2, false);
    _jce_double_precision_ = input.readResumePrecision();
  }

  @Override
  public void display(StringBuilder sb, int indent) {
  }
}
