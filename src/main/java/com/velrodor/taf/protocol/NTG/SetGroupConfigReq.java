/*
 * Encodes a group configuration change: the BasicInfo block, a group id string, two integer
 * settings and an operator string, at tags 0 to 4 in that order. writeTo skips any null object
 * field but always writes config and type. readFrom reads the tags back in the same ascending
 * order.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class SetGroupConfigReq extends JceStruct {
  public SetGroupConfigReq() {  }
  static BasicInfo cache_basicInfo = new BasicInfo();

  public BasicInfo basicInfo = null;
  public String groupId = "";
  public int config = 0;
  public int type = 0;
  public String operator = "";

  public void readFrom(JceInputStream jceInputStream) {
    jceInputStream.saveResetPrecision();
    this.basicInfo = jceInputStream.read(cache_basicInfo, 0, false);
    this.groupId = jceInputStream.readString(1, false);
    // Each int passes its current value as the fallback for an absent optional tag, so a default
    // instance decodes a missing config as 0.
    this.config = jceInputStream.read(this.config, 2, false);
    this.type = jceInputStream.read(this.type, 3, false);
    this.operator = jceInputStream.readString(4, false);
     _jce_double_precision_ = jceInputStream.readResumePrecision();
  }

  public void writeTo(JceOutputStream jceOutputStream) {
    jceOutputStream.savePrecision(_jce_double_precision_);
    if (null != this.basicInfo) {
      jceOutputStream.write(this.basicInfo, 0);
    }
    // Only null is skipped, not an empty string. With groupId null and operator "", tag 1 is
    // omitted but tag 4 is still written.
    if (null != this.groupId) {
      jceOutputStream.write(this.groupId, 1);
    }
    jceOutputStream.write(this.config, 2);
    jceOutputStream.write(this.type, 3);
    if (null != this.operator) {
      jceOutputStream.write(this.operator, 4);
    }
    jceOutputStream.resumePrecision();
  }

  public void display(StringBuilder _out, int _l) {
  }

  public SetGroupConfigReq(BasicInfo basicInfo, String groupId, int config, int type, String operator) {
    this.basicInfo = basicInfo;
    this.groupId = groupId;
    this.config = config;
    this.type = type;
    this.operator = operator;
  }
}
