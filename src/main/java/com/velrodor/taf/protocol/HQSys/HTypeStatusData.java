/*
 * Pairs a type code with a status value as a two-field JCE struct, with eType under tag 0 and
 * iStatus under tag 1. Both fields are always written. readFrom reads both as optional and keeps a
 * field's current value when its tag is missing, so a fresh instance reading an empty struct stays
 * at 0 and 0.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTypeStatusData extends JceStruct {
  public int eType = 0;
  public int iStatus = 0;

  public HTypeStatusData() {
  }

  public HTypeStatusData(int eType, int iStatus) {
    this.eType = eType;
    this.iStatus = iStatus;
  }

  @Override
  public void writeTo(JceOutputStream output) {
    output.savePrecision(_jce_double_precision_);
    output.write(this.eType, 0);
    output.write(this.iStatus, 1);
    output.resumePrecision();
  }

  static int cache_eType;
  static {
    cache_eType = 0;
  }

  @Override
  public void readFrom(JceInputStream input) {
    input.saveResetPrecision();
    this.eType=input.read(this.eType, 0, false);
    this.iStatus=input.read(this.iStatus, 1, false);
    _jce_double_precision_ = input.readResumePrecision();
  }

  @Override
  public void display(StringBuilder sb, int indent) {
  }
}
