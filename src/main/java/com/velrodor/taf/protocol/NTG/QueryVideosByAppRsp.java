/*
 * Carries a reply with a status code, a message and a nested QueryVideosByAppData struct at tags
 * 0, 1 and 2. The video list therefore sits one struct deeper than in the other replies. The
 * nested struct is itself a JceStruct with its own readFrom and writeTo.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryVideosByAppRsp extends JceStruct {
  public QueryVideosByAppRsp() {  }
  static int cache_ret;
  static QueryVideosByAppData cache_data = new QueryVideosByAppData();

  public int ret = 0;
  public String message = "";
  public QueryVideosByAppData data = null;

  public void readFrom(JceInputStream jceInputStream) {
    jceInputStream.saveResetPrecision();
    this.ret = jceInputStream.read(this.ret, 0, false);
    this.message = jceInputStream.readString(1, false);
    // cache_data is one shared template. The value returned by the stream, not the template, is
    // what gets stored in data.
    this.data = jceInputStream.read(cache_data, 2, false);
     _jce_double_precision_ = jceInputStream.readResumePrecision();
  }

  public void writeTo(JceOutputStream jceOutputStream) {
    jceOutputStream.savePrecision(_jce_double_precision_);
    jceOutputStream.write(this.ret, 0);
    if (null != this.message) {
      jceOutputStream.write(this.message, 1);
    }
    // A null data leaves tag 2 out. With ret = 0, message "" and data null, only tags 0 and 1 are
    // written.
    if (null != this.data) {
      jceOutputStream.write(this.data, 2);
    }
    jceOutputStream.resumePrecision();
  }

  public void display(StringBuilder _out, int _l) {
  }

  public QueryVideosByAppRsp(int ret, String message, QueryVideosByAppData data) {
    this.ret = ret;
    this.message = message;
    this.data = data;
  }
}
