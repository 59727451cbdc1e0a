/*
 * Holds a paged request made of a time value, a page size and a filter map from string keys to
 * string arrays, serialized under JCE tags 1 to 3. All three tags are optional on read, so a fresh
 * instance that misses tags 1 and 2 keeps both at 0.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class SGetL2DynamicReq extends JceStruct {
  public int iTime = 0;
  public int iPageSize = 0;
  public Map<String, String[]> mapFilterType = null;

  public SGetL2DynamicReq() {
  }

  public SGetL2DynamicReq(int iTime, int iPageSize, Map<String, String[]> mapFilterType) {
    this.iTime = iTime;
    this.iPageSize = iPageSize;
    this.mapFilterType = mapFilterType;
  }

  @Override
  public void writeTo(JceOutputStream _os) {
    _os.savePrecision(_jce_double_precision_);
    // The two ints are always written, while the filter map is skipped when null.
    _os.write(this.iTime, 1);
    _os.write(this.iPageSize, 2);
    if (null != this.mapFilterType) {
      _os.write(this.mapFilterType, 3);
    }
    _os.resumePrecision();
  }

  /**
   * The prototype entry holds a one-element string array, so the stream knows that each map value
   * is an array of strings.
   */
  static Map<String, String[]> cache_mapFilterType;
  static {
    cache_mapFilterType = new HashMap<String, String[]>();
    String[] filterValues = new String[1];
    filterValues[0] = "";
    cache_mapFilterType.put("", filterValues);
  }

  @Override
  public void readFrom(JceInputStream _is) {
    _is.saveResetPrecision();
    this.iTime = _is.read(this.iTime, 1, false);
    this.iPageSize = _is.read(this.iPageSize, 2, false);
    this.mapFilterType = _is.read(cache_mapFilterType, 3, false);
    _jce_double_precision_ = _is.readResumePrecision();
  }

  @Override
  public void display(StringBuilder _os, int _level) {
  }
}
