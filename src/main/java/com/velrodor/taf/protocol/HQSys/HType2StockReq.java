/*
 * Request for a stock list selected by an array of category codes, encoded as a JCE struct with
 * tags 0–9 in field order. writeTo skips the header and the category array when null but always
 * writes the eight scalar fields. readFrom reads every tag as optional and passes each scalar
 * field's current value as its fallback, so a fresh instance keeps iWantNum at -1 when tag 5 is
 * absent. The tag numbers in the two methods must stay paired, or a round trip will put values
 * into the wrong fields.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HType2StockReq extends JceStruct {
  public HeaderInfo stHeader = null;
  public int[] vCategory = null;
  public int eColumn = 0;
  public int eSort = 0;
  public int eHqData = 0;
  /**
   * Starts at -1 rather than 0, so a request built with the no-argument constructor sends -1 under
   * tag 5 unless a caller sets it.
   */
  public int iWantNum = -1;
  public int ePushFlag = 0;
  public int eEnvData = 0;
  public boolean bDelayHq = false;
  public int iStartPos = 0;

  public HType2StockReq() {
  }

  public HType2StockReq(HeaderInfo stHeader, int[] vCategory, int eColumn, int eSort, int eHqData, int iWantNum, int ePushFlag, int eEnvData, boolean bDelayHq, int iStartPos) {
    this.stHeader = stHeader;
    this.vCategory = vCategory;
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
    // Every write sits between savePrecision and resumePrecision, so new fields belong inside that
    // pair and the pair must stay matched.
    output.savePrecision(_jce_double_precision_);
    if (null != this.stHeader) {
      output.write(this.stHeader, 0);
    }
    if (null != this.vCategory) {
      output.write(this.vCategory, 1);
    }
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
  static int[] cache_vCategory;
  static int cache_eColumn;
  static int cache_eSort;
  static int cache_eHqData;
  static int cache_ePushFlag;
  static int cache_eEnvData;
  static {
    cache_stHeader = new HeaderInfo();
    // The one-element array holding 0 only tells the reader to decode tag 1 as an int array.
    cache_vCategory = new int[1];
    cache_vCategory[0] = 0;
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
    this.vCategory=input.read(cache_vCategory, 1, false);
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
