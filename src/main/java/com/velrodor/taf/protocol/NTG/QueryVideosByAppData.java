/*
 * Holds a list of VideoDetail items as its single tag 0 field. The list is decoded through a
 * one-element template array built when the class loads.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryVideosByAppData extends JceStruct {
  public QueryVideosByAppData() {  }
  static VideoDetail[] cache_list = new VideoDetail[1];

  public VideoDetail[] list = null;

  public void readFrom(JceInputStream jceInputStream) {
    jceInputStream.saveResetPrecision();
    // The result of the read replaces list outright, and the static template itself is not stored
    // in the instance.
    this.list = jceInputStream.read(cache_list, 0, false);
     _jce_double_precision_ = jceInputStream.readResumePrecision();
  }

  public void writeTo(JceOutputStream jceOutputStream) {
    jceOutputStream.savePrecision(_jce_double_precision_);
    // A null list writes no tag, while an empty array still passes the check and is written.
    if (null != this.list) {
      jceOutputStream.write(this.list, 0);
    }
    jceOutputStream.resumePrecision();
  }

  public void display(StringBuilder _out, int _l) {
  }

  public QueryVideosByAppData(VideoDetail[] list) {
    this.list = list;
  }

  static {
    cache_list[0] = new VideoDetail();
  }
}
