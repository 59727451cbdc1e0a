/*
 * Encodes a request made of the BasicInfo block and an int array of types under tags 0 and 1. Both
 * fields are optional on the wire: null fields are skipped on write, and each read passes a static
 * template of the matching type.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryVideosByAppReq extends JceStruct {
  public QueryVideosByAppReq() {  }
  static BasicInfo cache_basicInfo = new BasicInfo();
  static int[] cache_types;

  public BasicInfo basicInfo = null;
  public int[] types = null;

  public void readFrom(JceInputStream jceInputStream) {
    jceInputStream.saveResetPrecision();
    this.basicInfo = jceInputStream.read(cache_basicInfo, 0, false);
    // cache_types only tells the stream to decode tag 1 as an int array. The returned array
    // replaces whatever types held before.
    this.types = jceInputStream.read(cache_types, 1, false);
     _jce_double_precision_ = jceInputStream.readResumePrecision();
  }

  public void writeTo(JceOutputStream jceOutputStream) {
    jceOutputStream.savePrecision(_jce_double_precision_);
    if (null != this.basicInfo) {
      jceOutputStream.write(this.basicInfo, 0);
    }
    // With types = {1, 3}, both values go out under the single tag 1. A null array writes nothing
    // for that tag.
    if (null != this.types) {
      jceOutputStream.write(this.types, 1);
    }
    jceOutputStream.resumePrecision();
  }

  public void display(StringBuilder _out, int _l) {
  }

  public QueryVideosByAppReq(BasicInfo basicInfo, int[] types) {
    this.basicInfo = basicInfo;
    this.types = types;
  }

  static {
    // A one-element array is enough to serve as a type template, and its only element is zero.
    cache_types = new int[1];
    cache_types[0] = 0;
  }
}
