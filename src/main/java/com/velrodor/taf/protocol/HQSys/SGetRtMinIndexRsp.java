/*
 * Carries one map from integer keys to SIndexNew records under JCE tag 1. writeTo omits the tag
 * when mData is null, and readFrom decodes it as optional, using cache_mData for the key and value
 * types.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class SGetRtMinIndexRsp extends JceStruct {
  public Map<Integer, SIndexNew> mData = null;

  public SGetRtMinIndexRsp() {
  }

  public SGetRtMinIndexRsp(Map<Integer, SIndexNew> mData) {
    this.mData = mData;
  }

  @Override
  public void writeTo(JceOutputStream _os) {
    _os.savePrecision(_jce_double_precision_);
    if (null != this.mData) {
      _os.write(this.mData, 1);
    }
    _os.resumePrecision();
  }

  /**
   * The placeholder entry, key 0 with a default SIndexNew, only fixes the types the stream
   * decodes.
   */
  static Map<Integer, SIndexNew> cache_mData;
  static {
    cache_mData = new HashMap<Integer, SIndexNew>();
    cache_mData.put(0, new SIndexNew());
  }

  @Override
  public void readFrom(JceInputStream _is) {
    _is.saveResetPrecision();
    this.mData = _is.read(cache_mData, 1, false);
    _jce_double_precision_ = _is.readResumePrecision();
  }

  @Override
  public void display(StringBuilder _os, int _level) {
  }
}
