/*
 * Holds a request for index data on one security, addressed by a start position and a count, and
 * serializes it with JCE tags 0 to 5. writeTo sends tag 0 only when the client info is set, and
 * readFrom decodes the same tags in the same order.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SGetIndexByStartPosReq extends JceStruct {
  public ClientInfo stClientInfo = null;
  public int eType = 0;
  public short shtMarket = 0;
  public String sCode = "";
  public int iStartPos = 0;
  public int iNum = 0;

  public SGetIndexByStartPosReq() {
  }

  public SGetIndexByStartPosReq(ClientInfo stClientInfo, int eType, short shtMarket, String sCode, int iStartPos, int iNum) {
    this.stClientInfo = stClientInfo;
    this.eType = eType;
    this.shtMarket = shtMarket;
    this.sCode = sCode;
    this.iStartPos = iStartPos;
    this.iNum = iNum;
  }

  @Override
  public void writeTo(JceOutputStream _os) {
    _os.savePrecision(_jce_double_precision_);
    if (null != this.stClientInfo) {
      _os.write((JceStruct) this.stClientInfo, 0);
    }
    _os.write(this.eType, 1);
    _os.write(this.shtMarket, 2);
    _os.write(this.sCode, 3);
    _os.write(this.iStartPos, 4);
    _os.write(this.iNum, 5);
    _os.resumePrecision();
  }

  static ClientInfo cache_stClientInfo = new ClientInfo();

  static int cache_eType = 0;
  @Override
  public void readFrom(JceInputStream _is) {
    _is.saveResetPrecision();
    this.stClientInfo = _is.read(cache_stClientInfo, 0, false);
    // Type, market and code, tags 1 to 3, are read as required.
    this.eType = _is.read(this.eType, 1, true);
    this.shtMarket = _is.read(this.shtMarket, 2, true);
    this.sCode = _is.readString(3, true);
    // Start position and count are optional. A fresh instance that misses tags 4 and 5 keeps both
    // at 0, since the current values are passed as fallbacks.
    this.iStartPos = _is.read(this.iStartPos, 4, false);
    this.iNum = _is.read(this.iNum, 5, false);
    _jce_double_precision_ = _is.readResumePrecision();
  }

  @Override
  public void display(StringBuilder _os, int _level) {
  }
}
