/*
 * Wraps an array of SIndexDataNew records as JCE tag 1. writeTo skips the tag when vData is null,
 * and readFrom decodes it as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SGetIndexByStockRsp extends JceStruct {
  public SIndexDataNew vData[] = null;

  public SGetIndexByStockRsp() {
  }

  public SGetIndexByStockRsp(SIndexDataNew[] vData) {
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
   * The one default element only tells the stream which struct type each decoded entry is.
   */
  static SIndexDataNew cache_vData[];
  static {
    cache_vData = new SIndexDataNew[1];
    cache_vData[0] = new SIndexDataNew();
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
