/*
 * Holds a request that pairs the shared BasicInfo block with three integer filters, and converts
 * it to and from a JCE stream under tags 0 to 3. readFrom and writeTo use the same tag numbers, so
 * both ends of the exchange must agree on them.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryVideoAndCourseReq extends JceStruct {
  public QueryVideoAndCourseReq() {  }
  /**
   * Template handed to the stream so it knows which struct type to decode at tag 0. All instances
   * share it.
   */
  static BasicInfo cache_basicInfo = new BasicInfo();

  public BasicInfo basicInfo = null;
  public int contentType = 0;
  public int size = 0;
  public int tagId = 0;

  public void readFrom(JceInputStream jceInputStream) {
    jceInputStream.saveResetPrecision();
    this.basicInfo = jceInputStream.read(cache_basicInfo, 0, false);
    this.contentType = jceInputStream.read(this.contentType, 1, false);
    this.size = jceInputStream.read(this.size, 2, false);
    this.tagId = jceInputStream.read(this.tagId, 3, false);
     // The precision read back is kept so that writeTo can restore the same setting when this
     // object is encoded again.
     _jce_double_precision_ = jceInputStream.readResumePrecision();
  }

  public void writeTo(JceOutputStream jceOutputStream) {
    jceOutputStream.savePrecision(_jce_double_precision_);
    // A null basicInfo leaves tag 0 out of the output, but the three ints are always written. For
    // example, (null, 2, 10, 5) emits only tags 1, 2 and 3.
    if (null != this.basicInfo) {
      jceOutputStream.write(this.basicInfo, 0);
    }
    jceOutputStream.write(this.contentType, 1);
    jceOutputStream.write(this.size, 2);
    jceOutputStream.write(this.tagId, 3);
    jceOutputStream.resumePrecision();
  }

  public void display(StringBuilder _out, int _l) {
  }

  public QueryVideoAndCourseReq(BasicInfo basicInfo, int contentType, int size, int tagId) {
    this.basicInfo = basicInfo;
    this.contentType = contentType;
    this.size = size;
    this.tagId = tagId;
  }
}
