/*
 * Uses the same layout as the category-based stock list request, except that tag 1 carries a
 * single int eBussType instead of an int array. writeTo always emits tags 1–9 and skips only a
 * null header. readFrom reads each tag back into the matching field, passing the current value as
 * the fallback for the optional ones. Keep the tag numbers identical in both methods when changing
 * fields.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HType2StockSimpleReq extends JceStruct {
  public HeaderInfo stHeader = null;
  public int eBussType = 0;
  public int eColumn = 0;
  public int eSort = 0;
  public int eHqData = 0;
  /**
   * Starts at -1, so a request from the no-argument constructor sends -1 under tag 5 unless a
   * caller sets it.
   */
  public int iWantNum = -1;
  public int ePushFlag = 0;
  public int eEnvData = 0;
  public boolean bDelayHq = false;
  public int iStartPos = 0;

  public HType2StockSimpleReq() {
  }

  public HType2StockSimpleReq(HeaderInfo stHeader, int eBussType, int eColumn, int eSort, int eHqData, int iWantNum, int ePushFlag, int eEnvData, boolean bDelayHq, int iStartPos) {
    this.stHeader = stHeader;
    this.eBussType = eBussType;
    this.eColumn = eColumn;
    this.eSort = eSort;
    this.eHqData = eHqData;
    this.iWantNum = iWantNum;
    this.ePushFlag = ePushFlag;
    this.eEnvData = eEnvData;
    this.bDelayHq = bDelayHq;
    this.iStartPos = iStartPos;
  }

  @Override
  public void writeTo(JceOutputStream output) {
    output.savePrecision(_jce_double_precision_);
    if (null != this.stHeader) {
      output.write(this.stHeader, 0);
    }
    output.write(this.eBussType, 1);
    output.write(this.eColumn, 2);
    output.write(this.eSort, 3);
    output.write(this.eHqData, 4);
    output.write(this.iWantNum, 5);
    output.write(this.ePushFlag, 6);
    output.write(this.eEnvData, 7);
    output.write(this.bDelayHq, 8);
    output.write(this.iStartPos, 9);
    output.resumePrecision();
  }

  static HeaderInfo cache_stHeader;
  static int cache_eBussType;
  static int cache_eColumn;
  static int cache_eSort;
  static int cache_eHqData;
  static int cache_ePushFlag;
  static int cache_eEnvData;
  static {
    cache_stHeader = new HeaderInfo();
    cache_eBussType = 0;
    cache_eColumn = 0;
    cache_eSort = 0;
    cache_eHqData = 0;
    cache_ePushFlag = 0;
    cache_eEnvData = 0;
  }

  @Override
  public void readFrom(JceInputStream input) {
    input.saveResetPrecision();
    this.stHeader=input.read(cache_stHeader, 0, false);
    // eBussType is the only field read with the required flag set to true; every other tag here is
    // read with false, so tag 1 is the one field a sender cannot leave out.
    this.eBussType=input.read(this.eBussType, 1, true);
    this.eColumn=input.read(this.eColumn, 2, false);
    this.eSort=input.read(this.eSort, 3, false);
    this.eHqData=input.read(this.eHqData, 4, false);
    this.iWantNum=input.read(this.iWantNum, 5, false);
    this.ePushFlag=input.read(this.ePushFlag, 6, false);
    this.eEnvData=input.read(this.eEnvData, 7, false);
    this.bDelayHq=input.read(this.bDelayHq, 8, false);
    this.iStartPos=input.read(this.iStartPos, 9, false);
    _jce_double_precision_ = input.readResumePrecision();
  }

  @Override
  public void display(StringBuilder sb, int indent) {
  }
}
