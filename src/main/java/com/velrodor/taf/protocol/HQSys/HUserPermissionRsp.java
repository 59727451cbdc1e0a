/*
 * Permission result holding a single status int under tag 1. writeTo always emits it. readFrom
 * reads it as optional with the current value as the fallback, so a message without tag 1 leaves
 * eStatus unchanged, which is 0 for a fresh instance.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HUserPermissionRsp extends JceStruct {
  public int eStatus = 0;

  public HUserPermissionRsp() {
  }

  public HUserPermissionRsp(int eStatus) {
    this.eStatus = eStatus;
  }

  @Override
  public void writeTo(JceOutputStream output) {
    output.savePrecision(_jce_double_precision_);
    output.write(this.eStatus, 1);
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
    _jce_double_precision_ = input.readResumePrecision();
  }

  @Override
  public void display(StringBuilder sb, int indent) {
  }
}
