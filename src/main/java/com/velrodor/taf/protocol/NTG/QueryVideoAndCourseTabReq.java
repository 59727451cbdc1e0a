/*
 * Wraps only the shared BasicInfo block as tag 0 of a JCE struct. It is read through the static
 * template and written back under the same tag.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryVideoAndCourseTabReq extends JceStruct {
  public QueryVideoAndCourseTabReq() {  }
  static BasicInfo cache_basicInfo = new BasicInfo();

  public BasicInfo basicInfo = null;

  public void readFrom(JceInputStream jceInputStream) {
    jceInputStream.saveResetPrecision();
    this.basicInfo = jceInputStream.read(cache_basicInfo, 0, false);
     _jce_double_precision_ = jceInputStream.readResumePrecision();
  }

  public void writeTo(JceOutputStream jceOutputStream) {
    jceOutputStream.savePrecision(_jce_double_precision_);
    // When basicInfo is null, only the precision save and resume calls run, so no field tag is
    // emitted.
    if (null != this.basicInfo) {
      jceOutputStream.write(this.basicInfo, 0);
    }
    jceOutputStream.resumePrecision();
  }

  public void display(StringBuilder _out, int _l) {
  }

  public QueryVideoAndCourseTabReq(BasicInfo basicInfo) {
    this.basicInfo = basicInfo;
  }
}
