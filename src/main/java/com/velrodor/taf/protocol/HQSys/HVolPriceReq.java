/*
 * Request for volume-by-price data on one code, encoded as a JCE struct with a header (tag 0), a
 * code string (tag 1) and a push flag (tag 2). writeTo drops a null header or code but always
 * sends the push flag. readFrom reads the three tags as optional and keeps the current ePushFlag
 * when tag 2 is absent.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HVolPriceReq extends JceStruct {
  public HeaderInfo stHeader = null;
  public String sCode = "";
  public int ePushFlag = 0;

  public HVolPriceReq() {
  }

  public HVolPriceReq(HeaderInfo stHeader, String sCode, int ePushFlag) {
    this.stHeader = stHeader;
    this.sCode = sCode;
    this.ePushFlag = ePushFlag;
  }

  @Override
  public void writeTo(JceOutputStream output) {
    output.savePrecision(_jce_double_precision_);
    if (null != this.stHeader) {
      output.write(this.stHeader, 0);
    }
    // A null sCode leaves tag 1 out of the output entirely rather than writing it as an empty
    // string.
    if (null != this.sCode) {
      output.write(this.sCode, 1);
    }
    output.write(this.ePushFlag, 2);
    output.resumePrecision();
  }

  static HeaderInfo cache_stHeader;
  static int cache_ePushFlag;
  static {
    cache_stHeader = new HeaderInfo();
    cache_ePushFlag = 0;
  }

  @Override
  public void readFrom(JceInputStream input) {
    input.saveResetPrecision();
    this.stHeader=input.read(cache_stHeader, 0, false);
    this.sCode=input.readString(1, false);
    this.ePushFlag=input.read(this.ePushFlag, 2, false);
    _jce_double_precision_ = input.readResumePrecision();
  }

  @Override
  public void display(StringBuilder sb, int indent) {
  }
}
