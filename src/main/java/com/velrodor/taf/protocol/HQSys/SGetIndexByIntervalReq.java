/*
 * Holds a request for interval-based index data on one security, identified by market and code,
 * and serializes it with JCE tags 0 to 8. writeTo and readFrom must keep the same tag for each
 * field, and tag 0, the client info, is sent only when set.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SGetIndexByIntervalReq extends JceStruct {
  public ClientInfo stClientInfo = null;
  public int eType = 0;
  public short shtMarket = 0;
  public String sCode = "";
  public long uiStartNum = 0L;
  public int ushtNum = 0;
  /**
   * Defaults to 1, and readFrom keeps that value when tag 6 is absent because the current field is
   * passed as the fallback. Tags 7 and 8 fall back to 0 the same way.
   */
  public short shtTQ = 1;
  public int ePeriod = 0;
  public int iFormulaId = 0;

  public SGetIndexByIntervalReq() {
  }

  public SGetIndexByIntervalReq(ClientInfo stClientInfo, int eType, short shtMarket, String sCode, long uiStartNum, int ushtNum, short shtTQ, int ePeriod, int iFormulaId) {
    this.stClientInfo = stClientInfo;
    this.eType = eType;
    this.shtMarket = shtMarket;
    this.sCode = sCode;
    this.uiStartNum = uiStartNum;
    this.ushtNum = ushtNum;
    this.shtTQ = shtTQ;
    this.ePeriod = ePeriod;
    this.iFormulaId = iFormulaId;
  }

  @Override
  public void writeTo(JceOutputStream _os) {
    _os.savePrecision(_jce_double_precision_);
    if (null != this.stClientInfo) {
      _os.write((JceStruct) this.stClientInfo, 0);
    }
    _os.write(this.eType, 1);
    _os.write(this.shtMarket, 2);
    // sCode and the primitive fields are written without a check, and only stClientInfo is skipped
    // when null.
    _os.write(this.sCode, 3);
    _os.write(this.uiStartNum, 4);
    _os.write(this.ushtNum, 5);
    _os.write(this.shtTQ, 6);
    _os.write(this.ePeriod, 7);
    _os.write(this.iFormulaId, 8);
    _os.resumePrecision();
  }

  static ClientInfo cache_stClientInfo = new ClientInfo();

  static int cache_eType = 0;
  static int cache_ePeriod = 0;
  @Override
  public void readFrom(JceInputStream _is) {
    _is.saveResetPrecision();
    this.stClientInfo = _is.read(cache_stClientInfo, 0, false);
    // Tags 1 through 5 are read as required, while tags 0 and 6 to 8 are optional. A peer may
    // therefore omit the trailing options but not the type, market, code, start number or count.
    this.eType = _is.read(this.eType, 1, true);
    this.shtMarket = _is.read(this.shtMarket, 2, true);
    this.sCode = _is.readString(3, true);
    this.uiStartNum = _is.read(this.uiStartNum, 4, true);
    this.ushtNum = _is.read(this.ushtNum, 5, true);
    this.shtTQ = _is.read(this.shtTQ, 6, false);
    this.ePeriod = _is.read(this.ePeriod, 7, false);
    this.iFormulaId = _is.read(this.iFormulaId, 8, false);
    _jce_double_precision_ = _is.readResumePrecision();
  }

  @Override
  public void display(StringBuilder _os, int _level) {
  }
}
