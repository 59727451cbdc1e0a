/*
 * Carries two maps from integer keys to SIndexNew records, mData under JCE tag 1 and mDataNew
 * under tag 2. writeTo skips a null map, and readFrom reads both as optional. Both maps have the
 * same types and differ only by tag, so the tag numbers alone decide which map receives which
 * data.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class SGetIndexRsp extends JceStruct {
  public Map<Integer, SIndexNew> mData = null;
  public Map<Integer, SIndexNew> mDataNew = null;

  public SGetIndexRsp() {
  }

  public SGetIndexRsp(Map<Integer, SIndexNew> mData, Map<Integer, SIndexNew> mDataNew) {
    this.mData = mData;
    this.mDataNew = mDataNew;
  }

  @Override
  public void writeTo(JceOutputStream _os) {
    _os.savePrecision(_jce_double_precision_);
    if (null != this.mData) {
      _os.write(this.mData, 1);
    }
    if (null != this.mDataNew) {
      _os.write(this.mDataNew, 2);
    }
    _os.resumePrecision();
  }

  /**
   * Each cache map holds one placeholder entry, key 0 with a default SIndexNew, which gives the
   * stream the key and value types to decode.
   */
  static Map<Integer, SIndexNew> cache_mData;
  static {
    cache_mData = new HashMap<Integer, SIndexNew>();
    cache_mData.put(0, new SIndexNew());
  }

  static Map<Integer, SIndexNew> cache_mDataNew;
  static {
    cache_mDataNew = new HashMap<Integer, SIndexNew>();
    cache_mDataNew.put(0, new SIndexNew());
  }

  @Override
  public void readFrom(JceInputStream _is) {
    _is.saveResetPrecision();
    this.mData = _is.read(cache_mData, 1, false);
    // Tag numbers must mirror writeTo, with 1 for mData and 2 for mDataNew.
    this.mDataNew = _is.read(cache_mDataNew, 2, false);
    _jce_double_precision_ = _is.readResumePrecision();
  }

  @Override
  public void display(StringBuilder _os, int _level) {
  }
}
