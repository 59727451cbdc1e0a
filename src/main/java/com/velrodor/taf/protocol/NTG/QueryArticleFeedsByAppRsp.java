/*
 * Response holding a return code, a message and an ArticleFeedsByApp payload under tags 0, 1 and
 * 2. writeTo always writes the code and skips a null message or payload. readFrom decodes the tags
 * in the same order, using the static cache_data instance as the payload's type template.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 返回最新文章列表
 */
public final class QueryArticleFeedsByAppRsp extends JceStruct {
  static int cache_ret;

  static ArticleFeedsByApp cache_data;

  // 返回码
  public int ret = 0;

  // 返回信息
  public String message = "";

  // 返回数据
  public ArticleFeedsByApp data = null;

  public void writeTo(JceOutputStream _os) {
    _os.savePrecision(_jce_double_precision_);
    _os.write(this.ret, 0);
    if (null != this.message) {
      _os.write(this.message, 1);
    }
    if (null != this.data) {
      _os.write(this.data, 2);
    }
    _os.resumePrecision();
  }

  public void display(StringBuilder _os, int _level) {
  }

  public void readFrom(JceInputStream _is) {
    _is.saveResetPrecision();
    this.ret = _is.read(this.ret, 0, false);
    this.message = _is.readString(1, false);
    // The cast narrows the value the stream returns to ArticleFeedsByApp, the type of the
    // cache_data template passed in.
    this.data = (ArticleFeedsByApp)_is.read(cache_data, 2, false);
    _jce_double_precision_ = _is.readResumePrecision();
  }

  public QueryArticleFeedsByAppRsp() {
  }

  public QueryArticleFeedsByAppRsp(int ret, String message, ArticleFeedsByApp data) {
    this.ret = ret;
    this.message = message;
    this.data = data;
  }

  static {
    cache_data = new ArticleFeedsByApp();
  }
}
