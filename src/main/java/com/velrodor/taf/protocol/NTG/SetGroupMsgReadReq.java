/*
 * Carries the BasicInfo block and an array of message id strings under tags 0 and 1. The string
 * array template is built in the static block and passed to the stream so that tag 1 decodes as a
 * String array.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class SetGroupMsgReadReq extends JceStruct {
  public SetGroupMsgReadReq() {  }
  static BasicInfo cache_basicInfo = new BasicInfo();
  static String[] cache_msgIds;

  public BasicInfo basicInfo = null;
  public String[] msgIds = null;

  public void readFrom(JceInputStream jceInputStream) {
    jceInputStream.saveResetPrecision();
    this.basicInfo = jceInputStream.read(cache_basicInfo, 0, false);
    // readFrom overwrites msgIds with the stream's result, so ids set before the call do not
    // survive it.
    this.msgIds = jceInputStream.read(cache_msgIds, 1, false);
     _jce_double_precision_ = jceInputStream.readResumePrecision();
  }

  public void writeTo(JceOutputStream jceOutputStream) {
    jceOutputStream.savePrecision(_jce_double_precision_);
    if (null != this.basicInfo) {
      jceOutputStream.write(this.basicInfo, 0);
    }
    // With msgIds {"a", "b"}, both ids go out under the single tag 1. A null array writes nothing
    // for that tag.
    if (null != this.msgIds) {
      jceOutputStream.write(this.msgIds, 1);
    }
    jceOutputStream.resumePrecision();
  }

  public void display(StringBuilder _out, int _l) {
  }

  public SetGroupMsgReadReq(BasicInfo basicInfo, String[] msgIds) {
    this.basicInfo = basicInfo;
    this.msgIds = msgIds;
  }

  static {
    // The one-element array only tells the stream the element type.
    cache_msgIds = new String[1];
    cache_msgIds[0] = "";
  }
}
