/*
 * Carries two maps from integer keys to SIndex records, mData under tag 1 and mDataNew under tag
 * 2. writeTo skips whichever map is null, and readFrom decodes both as optional. The two maps
 * share one value type and differ only by tag, so swapping the tags would swap their contents at
 * the peer.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class SGetIndexDataRsp extends JceStruct {
  public Map<Integer, SIndex> mData = null;
  public Map<Integer, SIndex> mDataNew = null;

  public SGetIndexDataRsp() {
  }

  public SGetIndexDataRsp(Map<Integer, SIndex> mData, Map<Integer, SIndex> mDataNew) {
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
   * Each cache map holds one placeholder entry, key 0 with a default SIndex, so the stream knows
   * the key and value types to decode.
   */
  static Map<Integer, SIndex> cache_mData;
  static {
    cache_mData = new HashMap<Integer, SIndex>();
    cache_mData.put(0, new SIndex());
  }

  static Map<Integer, SIndex> cache_mDataNew;
  static {
    cache_mDataNew = new HashMap<Integer, SIndex>();
    cache_mDataNew.put(0, new SIndex());
  }

  @Override
  public void readFrom(JceInputStream _is) {
    _is.saveResetPrecision();
    // The tags must match writeTo, with mData under 1 and mDataNew under 2.
    this.mData = _is.read(cache_mData, 1, false);
    this.mDataNew = _is.read(cache_mDataNew, 2, false);
    _jce_double_precision_ = _is.readResumePrecision();
  }

  @Override
  public void display(StringBuilder _os, int _level) {
  }
}
