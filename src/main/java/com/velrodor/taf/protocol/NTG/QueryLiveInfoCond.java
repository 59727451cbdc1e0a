/*
 * Describes query filters as a type code at tag 0, an array of user name strings at tag 1 and an
 * int flag at tag 2. A new instance starts with type 1 rather than 0, so writing an untouched
 * instance emits 1 at tag 0.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryLiveInfoCond extends JceStruct {
  /**
   * Set in the static block to a one-element String array, which readFrom passes to the stream as
   * the template for tag 1.
   */
  static String[] cache_tgUserNames;

  public int type = 1;

  public String[] tgUserNames = null;

  public int toText = 0;

  public QueryLiveInfoCond() {}

  public void readFrom(JceInputStream is) {
    is.saveResetPrecision();
    this.type = is.read(this.type, 0, false);
    this.tgUserNames = is.read(cache_tgUserNames, 1, false);
    this.toText = is.read(this.toText, 2, false);
    this._jce_double_precision_ = is.readResumePrecision();
  }

  public void writeTo(JceOutputStream os) {
    os.savePrecision(this._jce_double_precision_);
    os.write(this.type, 0);
    // A null array is skipped, while type and toText are always written.
    if (null != this.tgUserNames)
      os.write(this.tgUserNames, 1);
    os.write(this.toText, 2);
    os.resumePrecision();
  }

  public void display(StringBuilder _os, int _level) {
  }

  public QueryLiveInfoCond(int type, String[] tgUserNames, int toText) {
    this.type = type;
    this.tgUserNames = tgUserNames;
    this.toText = toText;
  }

  static {
    // Builds the one-element array template so the stream has a String element to match when
    // decoding tag 1.
    String[] userNames = new String[1];
    userNames[0] = "";
    cache_tgUserNames = userNames;
  }
}
