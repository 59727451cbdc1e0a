/*
 * Login result as a JCE struct, with eStatus under tag 1 and sMsg under tag 2; tag 0 is not used.
 * eStatus is always written and sMsg only when non-null. readFrom reads both as optional and keeps
 * the current eStatus when tag 1 is missing.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HUserLoginRsp extends JceStruct {
  public int eStatus = 0;
  public String sMsg = "";

  public HUserLoginRsp() {
  }

  public HUserLoginRsp(int eStatus, String sMsg) {
    this.eStatus = eStatus;
    this.sMsg = sMsg;
  }

  @Override
  public void writeTo(JceOutputStream output) {
    output.savePrecision(_jce_double_precision_);
    output.write(this.eStatus, 1);
    if (null != this.sMsg) {
      output.write(this.sMsg, 2);
    }
    output.resumePrecision();
  }

  static int cache_eStatus;
  static {
    cache_eStatus = 0;
  }

  @Override
  public void readFrom(JceInputStream input) {
    input.saveResetPrecision();
    this.eStatus=input.read(this.eStatus, 1, false);
    this.sMsg=input.readString(2, false);
    _jce_double_precision_ = input.readResumePrecision();
  }

  @Override
  public void display(StringBuilder sb, int indent) {
  }
}
