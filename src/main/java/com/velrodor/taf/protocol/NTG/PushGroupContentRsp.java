/*
 * Response to a group push, holding a return code, a message and the resulting GroupMsg under tags
 * 0, 1 and 2. A null message or data is left out on write. On read every tag is optional, and the
 * GroupMsg at tag 2 is decoded using the static cache_data template.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class PushGroupContentRsp extends JceStruct {
  static int cache_ret;

  /**
   * Built once in the static block and shared by all instances only as the type template for tag
   * 2.
   */
  static GroupMsg cache_data;

  // 返回码
  public int ret = 0;

  // 返回信息
  public String message = "";

  // 数据data
  public GroupMsg data = null;

  public void writeTo(JceOutputStream _os) {
    _os.savePrecision(_jce_double_precision_);
    _os.write(this.ret, 0);
    if (null != this.message) {
      _os.write(this.message, 1);
    }
    if (null != this.data) {
      _os.write(this.data, 2);
    }
    _os.resumePrecision();
  }

  public void display(StringBuilder _os, int _level) {
  }

  public void readFrom(JceInputStream _is) {
    _is.saveResetPrecision();
    this.ret = _is.read(this.ret, 0, false);
    this.message = _is.readString(1, false);
    this.data = _is.read(cache_data, 2, false);
    _jce_double_precision_ = _is.readResumePrecision();
  }

  public PushGroupContentRsp() {
  }

  public PushGroupContentRsp(int ret, String message, GroupMsg data) {
    this.ret = ret;
    this.message = message;
    this.data = data;
  }

  static {
    cache_data = new GroupMsg();
  }
}
