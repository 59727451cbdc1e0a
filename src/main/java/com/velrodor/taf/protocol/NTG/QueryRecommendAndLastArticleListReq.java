/*
 * Encodes a request holding a BasicInfo struct at tag 0 and an upName string at tag 1. writeTo
 * leaves out either field when it is null, and readFrom reads the same tags back in order.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryRecommendAndLastArticleListReq extends JceStruct {
  /**
   * A static BasicInfo shared by every instance and used only as the type template handed to the
   * stream for tag 0.
   */
  static BasicInfo cache_basicInfo = new BasicInfo();

  public BasicInfo basicInfo = null;

  public String upName = "";

  public QueryRecommendAndLastArticleListReq() {}

  public void readFrom(JceInputStream is) {
    is.saveResetPrecision();
    this.basicInfo = is.read(cache_basicInfo, 0, false);
    this.upName = is.readString(1, false);
    this._jce_double_precision_ = is.readResumePrecision();
  }

  public void writeTo(JceOutputStream os) {
    os.savePrecision(this._jce_double_precision_);
    if (null != this.basicInfo)
      os.write(this.basicInfo, 0);
    if (null != this.upName)
      os.write(this.upName, 1);
    os.resumePrecision();
  }

  public void display(StringBuilder _os, int _level) {
  }

  public QueryRecommendAndLastArticleListReq(BasicInfo basicInfo, String upName) {
    this.basicInfo = basicInfo;
    this.upName = upName;
  }
}
