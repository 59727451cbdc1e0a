/*
 * Wraps an array of SL2DynamicData records as JCE tag 1. writeTo omits the tag when vData is null,
 * and readFrom reads it back as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SGetL2DynamicRsp extends JceStruct {
  public SL2DynamicData vData[] = null;

  public SGetL2DynamicRsp() {
  }

  public SGetL2DynamicRsp(SL2DynamicData[] vData) {
    this.vData = vData;
  }

  @Override
  public void writeTo(JceOutputStream _os) {
    _os.savePrecision(_jce_double_precision_);
    if (null != this.vData) {
      _os.write(this.vData, 1);
    }
    _os.resumePrecision();
  }

  /**
   * The single default element only tells the stream which struct type to build for each entry.
   */
  static SL2DynamicData cache_vData[];
  static {
    cache_vData = new SL2DynamicData[1];
    cache_vData[0] = new SL2DynamicData();
  }

  @Override
  public void readFrom(JceInputStream _is) {
    _is.saveResetPrecision();
    this.vData = _is.read(cache_vData, 1, false);
    _jce_double_precision_ = _is.readResumePrecision();
  }

  @Override
  public void display(StringBuilder _os, int _level) {
  }
}
