/*
 * User rights record as a JCE struct using tags 1–5: a user id, an array of rights units, two
 * further strings and a repeat-login flag. writeTo skips each null string or array and always
 * writes the boolean. readFrom reads all five tags as optional, using the one-element HRigthUnit
 * array to tell the reader the element type for tag 2.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HUserRight extends JceStruct {
  public String sUserId = "";
  public HRigthUnit[] vRight = null;
  public String sRd = "";
  public String sSsoDate = "";
  public boolean bAllowRepeatLogin = false;

  public HUserRight() {
  }

  public HUserRight(String sUserId, HRigthUnit[] vRight, String sRd, String sSsoDate, boolean bAllowRepeatLogin) {
    this.sUserId = sUserId;
    this.vRight = vRight;
    this.sRd = sRd;
    this.sSsoDate = sSsoDate;
    this.bAllowRepeatLogin = bAllowRepeatLogin;
  }

  @Override
  public void writeTo(JceOutputStream output) {
    output.savePrecision(_jce_double_precision_);
    if (null != this.sUserId) {
      output.write(this.sUserId, 1);
    }
    if (null != this.vRight) {
      output.write(this.vRight, 2);
    }
    if (null != this.sRd) {
      output.write(this.sRd, 3);
    }
    if (null != this.sSsoDate) {
      output.write(this.sSsoDate, 4);
    }
    // The boolean has no null check, so tag 5 is present in every encoded record, and it is false
    // unless a caller sets it.
    output.write(this.bAllowRepeatLogin, 5);
    output.resumePrecision();
  }

  static HRigthUnit[] cache_vRight;
  static {
    cache_vRight = new HRigthUnit[1];
    cache_vRight[0] = new HRigthUnit();
  }

  @Override
  public void readFrom(JceInputStream input) {
    input.saveResetPrecision();
    this.sUserId=input.readString(1, false);
    this.vRight=input.read(cache_vRight, 2, false);
    this.sRd=input.readString(3, false);
    this.sSsoDate=input.readString(4, false);
    this.bAllowRepeatLogin=input.read(this.bAllowRepeatLogin, 5, false);
    _jce_double_precision_ = input.readResumePrecision();
  }

  @Override
  public void display(StringBuilder sb, int indent) {
  }
}
