/*
 * Wraps a return code, a message and an array of GroupFriend entries under tags 0, 1 and 2.
 * writeTo always writes ret and skips message or data when null, matching the tag order readFrom
 * expects.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryUserGagRsp extends JceStruct {
  static int cache_ret;

  /**
   * One-element array template for decoding tag 2. Its slot is filled by the static block with a
   * GroupFriend instance, which gives the element type.
   */
  static GroupFriend[] cache_data = new GroupFriend[1];

  public int ret = 0;

  public String message = "";

  public GroupFriend[] data = null;

  public QueryUserGagRsp() {}

  public void readFrom(JceInputStream is) {
    is.saveResetPrecision();
    this.ret = is.read(this.ret, 0, false);
    this.message = is.readString(1, false);
    this.data = is.read(cache_data, 2, false);
    this._jce_double_precision_ = is.readResumePrecision();
  }

  public void writeTo(JceOutputStream os) {
    os.savePrecision(this._jce_double_precision_);
    os.write(this.ret, 0);
    if (null != this.message)
      os.write(this.message, 1);
    if (null != this.data)
      os.write(this.data, 2);
    os.resumePrecision();
  }

  public void display(StringBuilder _os, int _level) {
  }

  public QueryUserGagRsp(int ret, String message, GroupFriend[] data) {
    this.ret = ret;
    this.message = message;
    this.data = data;
  }

  static {
    // Populates the template slot at class load so readFrom can pass a complete array template to
    // the stream.
    cache_data[0] = new GroupFriend();
  }
}
