/*
 * Holds a request for index data on one security over a start and end date, and serializes it with
 * JCE tags 0 to 8. writeTo sends tag 0 only when the client info is set. readFrom must mirror the
 * tag for each field, since the peer identifies fields only by tag.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SGetIndexByStockReq extends JceStruct {
  public ClientInfo stClientInfo = null;
  public int eType = 0;
  public short shtMarket = 0;
  public String sCode = "";
  public long uiStartDate = 0L;
  public long uiEndDate = 0L;
  /**
   * Defaults to 1 and stays 1 after decoding when tag 6 is missing, because readFrom passes the
   * field's current value as the fallback.
   */
  public short shtTQ = 1;
  public int ePeriod = 0;
  public int iFormulaId = 0;

  public SGetIndexByStockReq() {
  }

  public SGetIndexByStockReq(ClientInfo stClientInfo, int eType, short shtMarket, String sCode, long uiStartDate, long uiEndDate, short shtTQ, int ePeriod, int iFormulaId) {
    this.stClientInfo = stClientInfo;
    this.eType = eType;
    this.shtMarket = shtMarket;
    this.sCode = sCode;
    this.uiStartDate = uiStartDate;
    this.uiEndDate = uiEndDate;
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
    // Written without a null check; only stClientInfo is guarded.
    _os.write(this.sCode, 3);
    _os.write(this.uiStartDate, 4);
    _os.write(this.uiEndDate, 5);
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
    // Tags 1 to 5, covering type, market, code and both dates, are required on read. Tags 0 and 6
    // to 8 are optional, so a fresh instance missing them keeps 1, 0 and 0.
    this.eType = _is.read(this.eType, 1, true);
    this.shtMarket = _is.read(this.shtMarket, 2, true);
    this.sCode = _is.readString(3, true);
    this.uiStartDate = _is.read(this.uiStartDate, 4, true);
    this.uiEndDate = _is.read(this.uiEndDate, 5, true);
    this.shtTQ = _is.read(this.shtTQ, 6, false);
    this.ePeriod = _is.read(this.ePeriod, 7, false);
    this.iFormulaId = _is.read(this.iFormulaId, 8, false);
    _jce_double_precision_ = _is.readResumePrecision();
  }

  @Override
  public void display(StringBuilder _os, int _level) {
  }
}
