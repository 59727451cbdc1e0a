/*
 * Holds a query result made of a total count, a status code and an array of FeedsInfo entries,
 * read and written under tags 0, 1 and 2. Both ints are always written, and a null list is left
 * out of the encoded form.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryInfoResult extends JceStruct {
  /**
   * One-element array passed as the template for tag 2, so the stream knows the element type to
   * decode. The static block below fills its only slot.
   */
  static FeedsInfo[] cache_list = new FeedsInfo[1];

  public int total = 0;

  public int status = 0;

  public FeedsInfo[] list = null;

  public QueryInfoResult() {}

  public void readFrom(JceInputStream is) {
    is.saveResetPrecision();
    this.total = is.read(this.total, 0, false);
    this.status = is.read(this.status, 1, false);
    this.list = is.read(cache_list, 2, false);
    this._jce_double_precision_ = is.readResumePrecision();
  }

  public void writeTo(JceOutputStream os) {
    os.savePrecision(this._jce_double_precision_);
    os.write(this.total, 0);
    os.write(this.status, 1);
    if (null != this.list)
      os.write(this.list, 2);
    os.resumePrecision();
  }

  public void display(StringBuilder _os, int _level) {
  }

  public QueryInfoResult(int total, int status, FeedsInfo[] list) {
    this.total = total;
    this.status = status;
    this.list = list;
  }

  static {
    // Gives the array template a concrete FeedsInfo element before any decode can use it.
    cache_list[0] = new FeedsInfo();
  }
}
