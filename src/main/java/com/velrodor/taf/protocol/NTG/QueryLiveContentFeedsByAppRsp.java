/*
 * Wraps a return code, a message and a nested QueryLiveContentFeedsByApp payload under tags 0, 1
 * and 2. The precision value saved at the end of readFrom is replayed at the start of writeTo.
 * Null message or data are left out of the output.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryLiveContentFeedsByAppRsp extends JceStruct {
  static int cache_ret;

  /**
   * Static template that tells the input stream to decode tag 2 as a QueryLiveContentFeedsByApp.
   */
  static QueryLiveContentFeedsByApp cache_data = new QueryLiveContentFeedsByApp();

  public int ret = 0;

  public String message = "";

  public QueryLiveContentFeedsByApp data = null;

  public QueryLiveContentFeedsByAppRsp() {}

  public void readFrom(JceInputStream is) {
    is.saveResetPrecision();
    this.ret = is.read(this.ret, 0, false);
    this.message = is.readString(1, false);
    this.data = is.read(cache_data, 2, false);
    this._jce_double_precision_ = is.readResumePrecision();
  }

  public void writeTo(JceOutputStream os) {
    os.savePrecision(this._jce_double_precision_);
    // ret is always emitted, even when zero, while the two reference tags depend on being
    // non-null.
    os.write(this.ret, 0);
    if (null != this.message)
      os.write(this.message, 1);
    if (null != this.data)
      os.write(this.data, 2);
    os.resumePrecision();
  }

  public void display(StringBuilder _os, int _level) {
  }

  public QueryLiveContentFeedsByAppRsp(int ret, String message, QueryLiveContentFeedsByApp data) {
    this.ret = ret;
    this.message = message;
    this.data = data;
  }
}
