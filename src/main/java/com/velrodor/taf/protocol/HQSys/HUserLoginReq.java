/*
 * Login request encoded as a JCE struct: a header (tag 0), an encryption type (tag 1), a client
 * time string (tag 2), the user id and token as raw byte arrays (tags 3 and 4), and an auth type
 * (tag 5). writeTo skips any null reference field, so nulling sCltTime or either byte array means
 * no tag is sent for it. The short and int fields are always written. readFrom reads every tag as
 * optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HUserLoginReq extends JceStruct {
  public HeaderInfo stHeader = null;
  public short shtEncryptType = 0;
  public String sCltTime = "";
  public byte[] vUserId = null;
  public byte[] vToken = null;
  /**
   * Defaults to 1. readFrom passes the current value as the fallback, so a fresh instance reading
   * a message without tag 5 keeps 1.
   */
  public int eAuthType = 1;

  public HUserLoginReq() {
  }

  public HUserLoginReq(HeaderInfo stHeader, short shtEncryptType, String sCltTime, byte[] vUserId, byte[] vToken, int eAuthType) {
    this.stHeader = stHeader;
    this.shtEncryptType = shtEncryptType;
    this.sCltTime = sCltTime;
    this.vUserId = vUserId;
    this.vToken = vToken;
    this.eAuthType = eAuthType;
  }

  @Override
  public void writeTo(JceOutputStream output) {
    output.savePrecision(_jce_double_precision_);
    if (null != this.stHeader) {
      output.write(this.stHeader, 0);
    }
    output.write(this.shtEncryptType, 1);
    if (null != this.sCltTime) {
      output.write(this.sCltTime, 2);
    }
    if (null != this.vUserId) {
      output.write(this.vUserId, 3);
    }
    if (null != this.vToken) {
      output.write(this.vToken, 4);
    }
    output.write(this.eAuthType, 5);
    output.resumePrecision();
  }

  static HeaderInfo cache_stHeader;
  static byte[] cache_vUserId;
  static byte[] cache_vToken;
  static int cache_eAuthType;
  static {
    cache_stHeader = new HeaderInfo();
    // These one-byte arrays only tell the reader to decode tags 3 and 4 as byte arrays.
    cache_vUserId = new byte[1];
    cache_vUserId[0] = 0;
    cache_vToken = new byte[1];
    cache_vToken[0] = 0;
    cache_eAuthType = 0;
  }

  @Override
  public void readFrom(JceInputStream input) {
    input.saveResetPrecision();
    this.stHeader=input.read(cache_stHeader, 0, false);
    this.shtEncryptType=input.read(this.shtEncryptType, 1, false);
    this.sCltTime=input.readString(2, false);
    this.vUserId=input.read(cache_vUserId, 3, false);
    this.vToken=input.read(cache_vToken, 4, false);
    this.eAuthType=input.read(this.eAuthType, 5, false);
    _jce_double_precision_ = input.readResumePrecision();
  }

  @Override
  public void display(StringBuilder sb, int indent) {
  }
}
