/*
 * Carries a tab reply with a status code, a message and an array of VideoAndCourseTab entries at
 * tags 0, 1 and 2. The static block places one element in cache_data at class load, and readFrom
 * passes that array so the stream knows the element type for tag 2.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryVideoAndCourseTabRsp extends JceStruct {
  public QueryVideoAndCourseTabRsp() {  }
  static int cache_ret;
  static VideoAndCourseTab[] cache_data = new VideoAndCourseTab[1];

  public int ret = 0;
  public String message = "";
  public VideoAndCourseTab[] data = null;

  public void readFrom(JceInputStream jceInputStream) {
    jceInputStream.saveResetPrecision();
    this.ret = jceInputStream.read(this.ret, 0, false);
    this.message = jceInputStream.readString(1, false);
    // The decoded array replaces whatever data held, so entries set before readFrom do not survive
    // the call.
    this.data = jceInputStream.read(cache_data, 2, false);
     _jce_double_precision_ = jceInputStream.readResumePrecision();
  }

  public void writeTo(JceOutputStream jceOutputStream) {
    jceOutputStream.savePrecision(_jce_double_precision_);
    jceOutputStream.write(this.ret, 0);
    if (null != this.message) {
      jceOutputStream.write(this.message, 1);
    }
    // An empty array passes this check and is still written. Only null leaves tag 2 out.
    if (null != this.data) {
      jceOutputStream.write(this.data, 2);
    }
    jceOutputStream.resumePrecision();
  }

  public void display(StringBuilder _out, int _l) {
  }

  public QueryVideoAndCourseTabRsp(int ret, String message, VideoAndCourseTab[] data) {
    this.ret = ret;
    this.message = message;
    this.data = data;
  }

  static {
    // Runs at class load, so the template array has its element in place before any readFrom call.
    cache_data[0] = new VideoAndCourseTab();
  }
}
