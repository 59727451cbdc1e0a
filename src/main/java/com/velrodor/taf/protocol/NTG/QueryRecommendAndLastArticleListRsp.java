/*
 * Wraps a return code, a message and a RecommendAndLastArticleList payload under tags 0, 1 and 2.
 * The precision value saved when reading is restored to the output stream when writing, and null
 * message or data are skipped.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class QueryRecommendAndLastArticleListRsp extends JceStruct {
  static int cache_ret;

  /**
   * A shared static instance passed to the stream as the decode template for tag 2.
   */
  static RecommendAndLastArticleList cache_data = new RecommendAndLastArticleList();

  public int ret = 0;

  public String message = "";

  public RecommendAndLastArticleList data = null;

  public QueryRecommendAndLastArticleListRsp() {}

  public void readFrom(JceInputStream is) {
    is.saveResetPrecision();
    this.ret = is.read(this.ret, 0, false);
    this.message = is.readString(1, false);
    // The cast narrows the value returned by read. If the stream returned any other type, a
    // ClassCastException would be thrown here.
    this.data = (RecommendAndLastArticleList) is.read(cache_data, 2, false);
    this._jce_double_precision_ = is.readResumePrecision();
  }

  public void writeTo(JceOutputStream os) {
    os.savePrecision(this._jce_double_precision_);
    os.write(this.ret, 0);
    if (null != this.message)
      os.write(this.message, 1);
    if (null != this.data)
      os.write(this.data, 2);
    os.resumePrecision();
  }

  public void display(StringBuilder _os, int _level) {
  }

  public QueryRecommendAndLastArticleListRsp(int ret, String message, RecommendAndLastArticleList data) {
    this.ret = ret;
    this.message = message;
    this.data = data;
  }
}
