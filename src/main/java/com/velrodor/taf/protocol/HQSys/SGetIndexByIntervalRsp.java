/*
 * Wraps an array of SIndexData records as JCE tag 1. writeTo leaves the tag out when vData is
 * null, and readFrom reads it back as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SGetIndexByIntervalRsp extends JceStruct {
  public SIndexData vData[] = null;

  public SGetIndexByIntervalRsp() {
  }

  public SGetIndexByIntervalRsp(SIndexData[] vData) {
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
   * The lone default element only tells the stream which struct type each array entry is.
   */
  static SIndexData cache_vData[];
  static {
    cache_vData = new SIndexData[1];
    cache_vData[0] = new SIndexData();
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
