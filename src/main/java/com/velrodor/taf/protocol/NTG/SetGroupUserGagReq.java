/*
 * Encodes a group request naming a group id, an upName string, an integer type and an operator,
 * alongside the BasicInfo block, at tags 0 to 4. Object fields are optional on both sides: null
 * ones are left out on write, and each is read with the required flag false.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class SetGroupUserGagReq extends JceStruct {
  public SetGroupUserGagReq() {  }
  static BasicInfo cache_basicInfo = new BasicInfo();

  public BasicInfo basicInfo = null;
  public String groupId = "";
  public String upName = "";
  public int type = 0;
  public String operator = "";

  public void readFrom(JceInputStream jceInputStream) {
    jceInputStream.saveResetPrecision();
    this.basicInfo = jceInputStream.read(cache_basicInfo, 0, false);
    // Strings are read in the same tag order the writer uses. Renumbering a tag on one side only
    // would put values into the wrong fields.
    this.groupId = jceInputStream.readString(1, false);
    this.upName = jceInputStream.readString(2, false);
    this.type = jceInputStream.read(this.type, 3, false);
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
    // A request built as (info, "g1", null, 1, "op") writes tags 0, 1, 3 and 4 and leaves out tag
    // 2.
    if (null != this.upName) {
      jceOutputStream.write(this.upName, 2);
    }
    jceOutputStream.write(this.type, 3);
    if (null != this.operator) {
      jceOutputStream.write(this.operator, 4);
    }
    jceOutputStream.resumePrecision();
  }

  public void display(StringBuilder _out, int _l) {
  }

  public SetGroupUserGagReq(BasicInfo basicInfo, String groupId, String upName, int type, String operator) {
    this.basicInfo = basicInfo;
    this.groupId = groupId;
    this.upName = upName;
    this.type = type;
    this.operator = operator;
  }
}
