/*
 * Describes a platform record: an id, name, platform type, creator, creation time, status, phone
 * number, customer number and agent id. writeTo and readFrom map these to tags 0 to 8 in that
 * order. Every tag is optional on read, and null strings are not written.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class PlatformInfo extends JceStruct {
  public int id = 0;

  public String name = "";

  // 0 平台;1 汇付付款;2 微信付款
  public int platformType = 0;

  public String creator = "";

  /**
   * The creation time is kept as a string, so its format is whatever the sender put there; nothing
   * in this class parses or checks it.
   */
  public String createTime = "";

  public int status = 0;

  // 电话号码
  public String mn = "";

  // 客户号
  public String corpId = "";

  // 代理id
  public String agentId = "";

  public void writeTo(JceOutputStream _os) {
    _os.savePrecision(_jce_double_precision_);
    _os.write(this.id, 0);
    if (null != this.name) {
      _os.write(this.name, 1);
    }
    _os.write(this.platformType, 2);
    if (null != this.creator) {
      _os.write(this.creator, 3);
    }
    if (null != this.createTime) {
      _os.write(this.createTime, 4);
    }
    _os.write(this.status, 5);
    if (null != this.mn) {
      _os.write(this.mn, 6);
    }
    if (null != this.corpId) {
      _os.write(this.corpId, 7);
    }
    if (null != this.agentId) {
      _os.write(this.agentId, 8);
    }
    _os.resumePrecision();
  }

  public void display(StringBuilder _os, int _level) {
  }

  /**
   * The ints id, platformType and status pass their current values as the fallback, so they stay
   * unchanged when their tags are missing.
   */
  public void readFrom(JceInputStream _is) {
    _is.saveResetPrecision();
    this.id = _is.read(this.id, 0, false);
    this.name = _is.readString(1, false);
    this.platformType = _is.read(this.platformType, 2, false);
    this.creator = _is.readString(3, false);
    this.createTime = _is.readString(4, false);
    this.status = _is.read(this.status, 5, false);
    this.mn = _is.readString(6, false);
    this.corpId = _is.readString(7, false);
    this.agentId = _is.readString(8, false);
    _jce_double_precision_ = _is.readResumePrecision();
  }

  public PlatformInfo() {
  }

  public PlatformInfo(int id, String name, int platformType, String creator, String createTime, int status, String mn, String corpId, String agentId) {
    this.id = id;
    this.name = name;
    this.platformType = platformType;
    this.creator = creator;
    this.createTime = createTime;
    this.status = status;
    this.mn = mn;
    this.corpId = corpId;
    this.agentId = agentId;
  }
}
