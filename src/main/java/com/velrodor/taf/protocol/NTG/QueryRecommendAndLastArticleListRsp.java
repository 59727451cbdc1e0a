package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

/**
 * ret, message and data travel at tags 0, 1 and 2. readFrom and writeTo must keep these tags in
 * step.
 */
public final class QueryRecommendAndLastArticleListRsp extends JceStruct {
  static int cache_ret;

  static RecommendAndLastArticleList cache_data = new RecommendAndLastArticleList();

  public int ret = 0;

  public String message = "";

  public RecommendAndLastArticleList data = null;

  public QueryRecommendAndLastArticleListRsp() {}

  public void readFrom(b_2 is) {
    is.G();
    this.ret = is.e(this.ret, 0, false);
    this.message = is.F(1, false);
    this.data = (RecommendAndLastArticleList) is.g(cache_data, 2, false);
    this._jce_double_precision_ = is.E();
  }

  public void writeTo(c_2 os) {
    os.e(this._jce_double_precision_);
    // ret is always written, even when 0, while a null message or data is omitted.
    os.k(this.ret, 0);
    if (null != this.message)
      os.o(this.message, 1);
    if (null != this.data)
      os.m(this.data, 2);
    os.d();
  }

  public void display(StringBuilder _os, int _level) {
  }

  public QueryRecommendAndLastArticleListRsp(int ret, String message, RecommendAndLastArticleList data) {
    this.ret = ret;
    this.message = message;
    this.data = data;
  }
}
