/*
 * Request struct carrying a header, a market filter, a count limit, a rank type and a push flag,
 * encoded as JCE tags 0 to 4. Only the header is skipped when null; the four ints are written
 * every time and all five tags are read as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 最简资金流排行请求包
 */
public final class HMFRankSimReq extends JceStruct {

  /**
   * Template instance handed to read so that tag 0 is decoded as a HeaderInfo.
   */
  static HeaderInfo cache_stHeader = new HeaderInfo();

  static int cache_eStockType = 0;

  static int cache_eRankType = 0;

  static int cache_ePushFlag = 0;

  /**
   * 通用头部
   */
  public HeaderInfo stHeader = null;

  /**
   * 市场。用于筛选
   */
  public int eStockType = 0;

  /**
   * 返回最大值
   */
  public int iNum = 0;

  /**
   * 排序类型
   */
  public int eRankType = 6;

  /**
   * 是否push
   */
  public int ePushFlag = 0;

  public HMFRankSimReq() {
  }

  public HMFRankSimReq(HeaderInfo stHeader, int eStockType, int iNum, int eRankType, int ePushFlag) {
    this.stHeader = stHeader;
    this.eStockType = eStockType;
    this.iNum = iNum;
    this.eRankType = eRankType;
    this.ePushFlag = ePushFlag;
  }

  @Override
  public void writeTo(JceOutputStream jce) {
    // savePrecision here and resumePrecision at the end must stay around all the writes so the
    // precision setting applies only to this struct's fields.
    jce.savePrecision(_jce_double_precision_);
    if (null != stHeader) {
      jce.write(stHeader, 0);
    }

    // Ints are written even when zero, so tags 1 to 4 are always present in the encoded request.
    jce.write(eStockType, 1);

    jce.write(iNum, 2);

    jce.write(eRankType, 3);

    jce.write(ePushFlag, 4);

    jce.resumePrecision();
  }

  @Override
  public void readFrom(JceInputStream jce) {
    /** 重置默认精度开关*/
    jce.saveResetPrecision();

    stHeader = jce.read(cache_stHeader, 0, false);

    eStockType = jce.read(eStockType, 1, false);

    iNum = jce.read(iNum, 2, false);

    // The current value is passed in as the default. A fresh instance that receives no tag 3
    // therefore keeps its initial 6, not the 0 held in cache_eRankType.
    eRankType = jce.read(eRankType, 3, false);

    ePushFlag = jce.read(ePushFlag, 4, false);

    /** 恢复默认精度开关*/
    _jce_double_precision_ = jce.readResumePrecision();
  }

  @Override
  public void display(StringBuilder _os, int _level) {
  }
}
