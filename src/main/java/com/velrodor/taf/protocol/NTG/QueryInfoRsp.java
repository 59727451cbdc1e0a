/*
 * Wraps a return code, a message and a nested QueryInfoResult under tags 0, 1 and 2 for the JCE
 * stream. readFrom and writeTo use the same tag order, and writeTo skips message or data when
 * either is null.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryInfoRsp extends JceStruct {
  static int cache_ret;

  /**
   * A static QueryInfoResult shared by all instances and passed to the stream as the type template
   * for tag 2. The decoded object is stored in data.
   */
  static QueryInfoResult cache_data = new QueryInfoResult();

  public int ret = 0;

  public String message = "";

  public QueryInfoResult data = null;

  public QueryInfoRsp() {}

  public void readFrom(JceInputStream is) {
    is.saveResetPrecision();
    this.ret = is.read(this.ret, 0, false);
    this.message = is.readString(1, false);
    this.data = is.read(cache_data, 2, false);
    this._jce_double_precision_ = is.readResumePrecision();
  }

  public void writeTo(JceOutputStream os) {
    os.savePrecision(this._jce_double_precision_);
    // ret is written unconditionally, so a zero code still appears at tag 0.
    os.write(this.ret, 0);
    if (null != this.message)
      os.write(this.message, 1);
    if (null != this.data)
      os.write(this.data, 2);
    os.resumePrecision();
  }

  public void display(StringBuilder _os, int _level) {
  }

  public QueryInfoRsp(int ret, String message, QueryInfoResult data) {
    this.ret = ret;
    this.message = message;
    this.data = data;
  }
}
