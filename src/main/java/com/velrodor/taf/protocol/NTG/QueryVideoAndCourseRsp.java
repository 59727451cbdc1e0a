/*
 * Decodes and encodes a reply made of a status code, a text message and an array of VideoAndCourse
 * entries under tags 0, 1 and 2. The one-element static array is filled once at class load and
 * passed to the stream as the element template for tag 2.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryVideoAndCourseRsp extends JceStruct {
  public QueryVideoAndCourseRsp() {  }
  static int cache_ret;
  static VideoAndCourse[] cache_data = new VideoAndCourse[1];

  public int ret = 0;
  public String message = "";
  public VideoAndCourse[] data = null;

  public void readFrom(JceInputStream jceInputStream) {
    jceInputStream.saveResetPrecision();
    // The current ret, zero on a new instance, is passed as the fallback for this optional tag.
    this.ret = jceInputStream.read(this.ret, 0, false);
    this.message = jceInputStream.readString(1, false);
    this.data = jceInputStream.read(cache_data, 2, false);
     _jce_double_precision_ = jceInputStream.readResumePrecision();
  }

  public void writeTo(JceOutputStream jceOutputStream) {
    jceOutputStream.savePrecision(_jce_double_precision_);
    jceOutputStream.write(this.ret, 0);
    if (null != this.message) {
      jceOutputStream.write(this.message, 1);
    }
    // Null fields omit their tags. A default instance, with message "" and data null, writes only
    // tags 0 and 1.
    if (null != this.data) {
      jceOutputStream.write(this.data, 2);
    }
    jceOutputStream.resumePrecision();
  }

  public void display(StringBuilder _out, int _l) {
  }

  public QueryVideoAndCourseRsp(int ret, String message, VideoAndCourse[] data) {
    this.ret = ret;
    this.message = message;
    this.data = data;
  }

  static {
    cache_data[0] = new VideoAndCourse();
  }
}
