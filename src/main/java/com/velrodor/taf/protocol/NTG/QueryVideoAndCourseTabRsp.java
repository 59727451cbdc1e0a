package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

public final class QueryVideoAndCourseTabRsp extends JceStruct {
  public QueryVideoAndCourseTabRsp() {  }
  static int cache_ret;
  /**
   * Filled in the static block below, so its slot is set before readFrom can run. It is passed to
   * the read of field 2.
   */
  static VideoAndCourseTab[] cache_data = new VideoAndCourseTab[1];

  public int ret = 0;
  public String message = "";
  public VideoAndCourseTab[] data = null;

  public void readFrom(b_2 jceInputStream) {
    jceInputStream.G();
    this.ret = jceInputStream.e(this.ret, 0, false);
    this.message = jceInputStream.F(1, false);
    this.data = (VideoAndCourseTab[])jceInputStream.r(cache_data, 2, false);
     _jce_double_precision_ = jceInputStream.E();
  }

  public void writeTo(c_2 jceOutputStream) {
    // Runs before any field. readFrom assigns the same inherited value only after all fields, so
    // keep both at their ends.
    jceOutputStream.e(_jce_double_precision_);
    jceOutputStream.k(this.ret, 0);
    if (null != this.message) {
      jceOutputStream.o(this.message, 1);
    }
    if (null != this.data) {
      jceOutputStream.y(this.data, 2);
    }
    jceOutputStream.d();
  }

  public void display(StringBuilder _out, int _l) {
  }

  /**
   * data is kept by reference. A null message or data is accepted, and writeTo then skips it.
   */
  public QueryVideoAndCourseTabRsp(int ret, String message, VideoAndCourseTab[] data) {
    this.ret = ret;
    this.message = message;
    this.data = data;
  }

  static {
    cache_data[0] = new VideoAndCourseTab();
  }
}
