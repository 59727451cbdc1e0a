package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

/**
 * Request with fields numbered 0 to 3. readFrom and writeTo must use the same number for each
 * field.
 */
public final class QueryVideoAndCourseReq extends JceStruct {
  public QueryVideoAndCourseReq() {  }
  /**
   * One instance shared by every request. It is passed to the read of field 0.
   */
  static BasicInfo cache_basicInfo = new BasicInfo();

  public BasicInfo basicInfo = null;
  public int contentType = 0;
  public int size = 0;
  public int tagId = 0;

  public void readFrom(b_2 jceInputStream) {
    jceInputStream.G();
    this.basicInfo = (BasicInfo)jceInputStream.g(cache_basicInfo, 0, false);
    this.contentType = jceInputStream.e(this.contentType, 1, false);
    this.size = jceInputStream.e(this.size, 2, false);
    this.tagId = jceInputStream.e(this.tagId, 3, false);
     _jce_double_precision_ = jceInputStream.E();
  }

  public void writeTo(c_2 jceOutputStream) {
    jceOutputStream.e(_jce_double_precision_);
    // A null basicInfo writes nothing under 0. The three ints are always written, even when 0.
    if (null != this.basicInfo) {
      jceOutputStream.m(this.basicInfo, 0);
    }
    jceOutputStream.k(this.contentType, 1);
    jceOutputStream.k(this.size, 2);
    jceOutputStream.k(this.tagId, 3);
    jceOutputStream.d();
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
