package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

/**
 * Response with ret at tag 0, message at tag 1 and data at tag 2. readFrom and writeTo must use
 * the same tags.
 */
public final class QueryLiveContentFeedsByAppRsp extends JceStruct {
  static int cache_ret;

  static QueryLiveContentFeedsByApp cache_data = new QueryLiveContentFeedsByApp();

  public int ret = 0;

  public String message = "";

  public QueryLiveContentFeedsByApp data = null;

  public QueryLiveContentFeedsByAppRsp() {}

  public void readFrom(b_2 is) {
    is.G();
    this.ret = is.e(this.ret, 0, false);
    this.message = is.F(1, false);
    this.data = (QueryLiveContentFeedsByApp) is.g(cache_data, 2, false);
    this._jce_double_precision_ = is.E();
  }

  public void writeTo(c_2 os) {
    os.e(this._jce_double_precision_);
    // ret is always written, even when 0. message and data are written only when not null.
    os.k(this.ret, 0);
    if (null != this.message)
      os.o(this.message, 1);
    if (null != this.data)
      os.m(this.data, 2);
    os.d();
  }

  public void display(StringBuilder _os, int _level) {
  }

  public QueryLiveContentFeedsByAppRsp(int ret, String message, QueryLiveContentFeedsByApp data) {
    this.ret = ret;
    this.message = message;
    this.data = data;
  }
}
