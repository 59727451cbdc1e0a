/*
 * Encodes a message status change: the BasicInfo block, group and message id strings, an integer
 * onlineStatus and an operator, at tags 0 to 4. Null object fields are skipped on write, while
 * onlineStatus is always written. Each field is read back as optional in the same ascending tag
 * order.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class SetMsgStatusReq extends JceStruct {
  public SetMsgStatusReq() {  }
  static BasicInfo cache_basicInfo = new BasicInfo();

  public BasicInfo basicInfo = null;
  public String groupId = "";
  public String msgId = "";
  public int onlineStatus = 0;
  public String operator = "";

  public void readFrom(JceInputStream jceInputStream) {
    jceInputStream.saveResetPrecision();
    this.basicInfo = jceInputStream.read(cache_basicInfo, 0, false);
    this.groupId = jceInputStream.readString(1, false);
    this.msgId = jceInputStream.readString(2, false);
    // The current onlineStatus serves as the fallback if tag 3 is absent, so a fresh instance
    // keeps 0.
    this.onlineStatus = jceInputStream.read(this.onlineStatus, 3, false);
    this.operator = jceInputStream.readString(4, false);
     _jce_double_precision_ = jceInputStream.readResumePrecision();
  }

  public void writeTo(JceOutputStream jceOutputStream) {
    jceOutputStream.savePrecision(_jce_double_precision_);
    if (null != this.basicInfo) {
      jceOutputStream.write(this.basicInfo, 0);
    }
    if (null != this.groupId) {
      jceOutputStream.write(this.groupId, 1);
    }
    // For (info, "g", null, 1, "op"), tags 0, 1, 3 and 4 are written and tag 2 is left out.
    if (null != this.msgId) {
      jceOutputStream.write(this.msgId, 2);
    }
    jceOutputStream.write(this.onlineStatus, 3);
    if (null != this.operator) {
      jceOutputStream.write(this.operator, 4);
    }
    jceOutputStream.resumePrecision();
  }

  public void display(StringBuilder _out, int _l) {
  }

  public SetMsgStatusReq(BasicInfo basicInfo, String groupId, String msgId, int onlineStatus, String operator) {
    this.basicInfo = basicInfo;
    this.groupId = groupId;
    this.msgId = msgId;
    this.onlineStatus = onlineStatus;
    this.operator = operator;
  }
}
