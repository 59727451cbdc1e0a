/*
 * Request for the latest articles of one publisher: basicInfo under tag 0 and the publisher name
 * under tag 1. Each is written only when non-null and read back as an optional tag. The static
 * cache_basicInfo instance serves only as the type template for decoding tag 0.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 根据发布人查询最新文章
 */
public final class QueryArticleFeedsByAppReq extends JceStruct {
  static BasicInfo cache_basicInfo;

  // 基本信息对象
  public BasicInfo basicInfo = null;

  // 发布人
  public String upName = "";

  public void writeTo(JceOutputStream _os) {
    _os.savePrecision(_jce_double_precision_);
    if (null != this.basicInfo) {
      _os.write(this.basicInfo, 0);
    }
    if (null != this.upName) {
      _os.write(this.upName, 1);
    }
    _os.resumePrecision();
  }

  public void display(StringBuilder _os, int _level) {
  }

  public void readFrom(JceInputStream _is) {
    _is.saveResetPrecision();
    this.basicInfo = _is.read(cache_basicInfo, 0, false);
    this.upName = _is.readString(1, false);
    _jce_double_precision_ = _is.readResumePrecision();
  }

  public QueryArticleFeedsByAppReq() {
  }

  /**
   * Stores both arguments as given, with no null check.
   */
  public QueryArticleFeedsByAppReq(BasicInfo basicInfo, String upName) {
    this.basicInfo = basicInfo;
    this.upName = upName;
  }

  static {
    cache_basicInfo = new BasicInfo();
  }
}
