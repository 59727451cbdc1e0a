package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

/**
 * Fields travel under tags 0 to 6. readFrom and writeTo must keep each field on the same tag, or
 * the peer fills the wrong field.
 */
public final class QueryInfoReq extends JceStruct {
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

  public void readFrom(b_2 is) {
    is.G();
    this.basicInfo = (BasicInfo) is.g(cache_basicInfo, 0, false);
    this.direction = is.e(this.direction, 1, false);
    this.referId = is.F(2, false);
    this.offset = is.e(this.offset, 3, false);
    this.size = is.e(this.size, 4, false);
    this.userName = is.F(5, false);
    this.condition = (QueryInfoCond) is.g(cache_condition, 6, false);
    this._jce_double_precision_ = is.E();
  }

  public void writeTo(c_2 os) {
    os.e(this._jce_double_precision_);
    // Null objects and strings are left out of the output, while the ints at tags 1, 3 and 4 are
    // always written, even as 0.
    if (null != this.basicInfo)
      os.m(this.basicInfo, 0);
    os.k(this.direction, 1);
    if (null != this.referId)
      os.o(this.referId, 2);
    os.k(this.offset, 3);
    os.k(this.size, 4);
    if (null != this.userName)
      os.o(this.userName, 5);
    if (null != this.condition)
      os.m(this.condition, 6);
    os.d();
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
