/*
 * Encodes and decodes a paged query request as a tagged JCE structure. readFrom reads seven fields
 * under tags 0 to 6, and writeTo writes them under the same numbers, so the two methods must keep
 * matching tags. The precision value captured at the end of readFrom is stored on the object and
 * handed back to the output stream at the start of writeTo, which keeps a decode-then-encode round
 * trip on the same setting.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryInfoReq extends JceStruct {
  /**
   * A static instance shared by all requests and passed to the input stream as the type template
   * for tag 0. The decoded result, not the template, is assigned to basicInfo.
   */
  static BasicInfo cache_basicInfo = new BasicInfo();

  static QueryInfoCond cache_condition = new QueryInfoCond();

  public BasicInfo basicInfo = null;

  public int direction = 0;

  public String referId = "";

  public int offset = 0;

  public int size = 0;

  public String userName = "";

  public QueryInfoCond condition = null;

  public QueryInfoReq() {}

  public void readFrom(JceInputStream is) {
    // The save and resume calls bracket every field read, so the resume must stay last for the
    // stored precision to reflect this struct.
    is.saveResetPrecision();
    this.basicInfo = is.read(cache_basicInfo, 0, false);
    this.direction = is.read(this.direction, 1, false);
    this.referId = is.readString(2, false);
    this.offset = is.read(this.offset, 3, false);
    this.size = is.read(this.size, 4, false);
    this.userName = is.readString(5, false);
    this.condition = is.read(cache_condition, 6, false);
    this._jce_double_precision_ = is.readResumePrecision();
  }

  public void writeTo(JceOutputStream os) {
    os.savePrecision(this._jce_double_precision_);
    // Reference fields are written only when non-null, so a null basicInfo, referId, userName or
    // condition leaves its tag out. The int tags 1, 3 and 4 are always written, even when zero.
    if (null != this.basicInfo)
      os.write(this.basicInfo, 0);
    os.write(this.direction, 1);
    if (null != this.referId)
      os.write(this.referId, 2);
    os.write(this.offset, 3);
    os.write(this.size, 4);
    if (null != this.userName)
      os.write(this.userName, 5);
    if (null != this.condition)
      os.write(this.condition, 6);
    os.resumePrecision();
  }

  public void display(StringBuilder _os, int _level) {
  }

  public QueryInfoReq(BasicInfo basicInfo, int direction, String referId, int offset, int size, String userName, QueryInfoCond condition) {
    this.basicInfo = basicInfo;
    this.direction = direction;
    this.referId = referId;
    this.offset = offset;
    this.size = size;
    this.userName = userName;
    this.condition = condition;
  }
}
