/*
 * Encodes a request carrying only a BasicInfo struct at tag 0 and a user name string at tag 1.
 * writeTo omits whichever reference is null, and readFrom reads both tags back in the same order.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryLiveContentFeedsByAppReq extends JceStruct {
  /**
   * A static BasicInfo shared by every instance and handed to the stream as the type template for
   * tag 0.
   */
  static BasicInfo cache_basicInfo = new BasicInfo();

  public BasicInfo basicInfo = null;

  public String userName = "";

  public QueryLiveContentFeedsByAppReq() {}

  public void readFrom(JceInputStream is) {
    is.saveResetPrecision();
    this.basicInfo = is.read(cache_basicInfo, 0, false);
    this.userName = is.readString(1, false);
    this._jce_double_precision_ = is.readResumePrecision();
  }

  public void writeTo(JceOutputStream os) {
    os.savePrecision(this._jce_double_precision_);
    if (null != this.basicInfo)
      os.write(this.basicInfo, 0);
    if (null != this.userName)
      os.write(this.userName, 1);
    os.resumePrecision();
  }

  public void display(StringBuilder _os, int _level) {
  }

  public QueryLiveContentFeedsByAppReq(BasicInfo basicInfo, String userName) {
    this.basicInfo = basicInfo;
    this.userName = userName;
  }
}
