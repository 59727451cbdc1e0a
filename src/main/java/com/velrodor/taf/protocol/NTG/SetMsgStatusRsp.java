/*
 * Reply pairing an int status at tag 0 with an optional message string at tag 1.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class SetMsgStatusRsp extends JceStruct {
  public SetMsgStatusRsp() {  }
  static int cache_ret;

  public int ret = 0;
  public String message = "";

  public void readFrom(JceInputStream jceInputStream) {
    jceInputStream.saveResetPrecision();
    this.ret = jceInputStream.read(this.ret, 0, false);
    this.message = jceInputStream.readString(1, false);
     _jce_double_precision_ = jceInputStream.readResumePrecision();
  }

  public void writeTo(JceOutputStream jceOutputStream) {
    jceOutputStream.savePrecision(_jce_double_precision_);
    // The code is always written, while message is written only when not null.
    jceOutputStream.write(this.ret, 0);
    if (null != this.message) {
      jceOutputStream.write(this.message, 1);
    }
    jceOutputStream.resumePrecision();
  }

  public void display(StringBuilder _out, int _l) {
  }

  public SetMsgStatusRsp(int ret, String message) {
    this.ret = ret;
    this.message = message;
  }
}
