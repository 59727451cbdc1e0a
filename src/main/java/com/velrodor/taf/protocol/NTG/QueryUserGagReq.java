/*
 * Encodes a request with a BasicInfo struct at tag 0 and three strings at tags 1 to 3: groupId,
 * condition and upName. writeTo emits each tag only when its field is non-null, and readFrom reads
 * them back in the same order. The precision from readFrom is kept for the next writeTo.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryUserGagReq extends JceStruct {
  /**
   * A shared static BasicInfo handed to the input stream as the type template for tag 0.
   */
  static BasicInfo cache_basicInfo = new BasicInfo();

  public BasicInfo basicInfo = null;

  public String groupId = "";

  public String condition = "";

  public String upName = "";

  public QueryUserGagReq() {}

  public void readFrom(JceInputStream is) {
    is.saveResetPrecision();
    this.basicInfo = is.read(cache_basicInfo, 0, false);
    this.groupId = is.readString(1, false);
    this.condition = is.readString(2, false);
    this.upName = is.readString(3, false);
    this._jce_double_precision_ = is.readResumePrecision();
  }

  public void writeTo(JceOutputStream os) {
    os.savePrecision(this._jce_double_precision_);
    // Every field here is a reference, so an instance with all fields null writes no tags at all.
    if (null != this.basicInfo)
      os.write(this.basicInfo, 0);
    if (null != this.groupId)
      os.write(this.groupId, 1);
    if (null != this.condition)
      os.write(this.condition, 2);
    if (null != this.upName)
      os.write(this.upName, 3);
    os.resumePrecision();
  }

  public void display(StringBuilder _os, int _level) {
  }

  public QueryUserGagReq(BasicInfo basicInfo, String groupId, String condition, String upName) {
    this.basicInfo = basicInfo;
    this.groupId = groupId;
    this.condition = condition;
    this.upName = upName;
  }
}
