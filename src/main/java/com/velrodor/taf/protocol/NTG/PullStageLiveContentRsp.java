/*
 * Response carrying a return code at tag 0, a message at tag 1 and a StageLiveContent payload at
 * tag 2. writeTo omits a null message or payload. readFrom decodes the payload using the shared
 * cache_data instance, created in the static block, as its type template.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class PullStageLiveContentRsp extends JceStruct {
  static int cache_ret;

  static StageLiveContent cache_data;

  // 返回码
  public int ret = 0;

  // 返回信息
  public String message = "";

  // 返回数据
  public StageLiveContent data = null;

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
    // ret keeps its current value when tag 0 is missing; for a new object that value is 0.
    this.ret = _is.read(this.ret, 0, false);
    this.message = _is.readString(1, false);
    this.data = _is.read(cache_data, 2, false);
    _jce_double_precision_ = _is.readResumePrecision();
  }

  public PullStageLiveContentRsp() {
  }

  public PullStageLiveContentRsp(int ret, String message, StageLiveContent data) {
    this.ret = ret;
    this.message = message;
    this.data = data;
  }

  static {
    cache_data = new StageLiveContent();
  }
}
