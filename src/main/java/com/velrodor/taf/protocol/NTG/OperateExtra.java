/*
 * Carries a name, an operation type and a count, encoded under tags 0, 1 and 2 by writeTo and
 * decoded in the same order by readFrom. Every tag is optional on read; a null name is left out of
 * the output, while the two ints are always written.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class OperateExtra extends JceStruct {
  public String name = "";

  public int operateType = 0;

  public int count = 0;

  public void writeTo(JceOutputStream _os) {
    _os.savePrecision(_jce_double_precision_);
    if (null != this.name) {
      _os.write(this.name, 0);
    }
    _os.write(this.operateType, 1);
    _os.write(this.count, 2);
    _os.resumePrecision();
  }

  public void display(StringBuilder _os, int _level) {
  }

  public void readFrom(JceInputStream _is) {
    _is.saveResetPrecision();
    this.name = _is.readString(0, false);
    this.operateType = _is.read(this.operateType, 1, false);
    this.count = _is.read(this.count, 2, false);
    _jce_double_precision_ = _is.readResumePrecision();
  }

  public OperateExtra() {
  }

  public OperateExtra(String name, int operateType, int count) {
    this.name = name;
    this.operateType = operateType;
    this.count = count;
  }
}
