/*
 * Five int settings travel as one tagged record, at tags 0 to 4 in the order iNeedStock, iCount,
 * iOrderField, iOrder, iFilterStkTransStatus. readFrom and writeTo walk them in that order,
 * between the precision save and restore calls.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NeedStock
  extends JceStruct
{
  static int iOrderCache = 0;
  static int iOrderFieldCache = 0;
  public int iCount = 0;
  public int iFilterStkTransStatus = 0;
  public int iNeedStock = 0;
  public int iOrder = 0;
  public int iOrderField = 0;
  
  public NeedStock() {}
  
  /**
   * The argument order differs from the field declaration order but matches the tag order used on
   * the wire.
   */
  public NeedStock(int iNeedStock, int iCount, int iOrderField, int iOrder, int iFilterStkTransStatus)
  {
    this.iNeedStock = iNeedStock;
    this.iCount = iCount;
    this.iOrderField = iOrderField;
    this.iOrder = iOrder;
    this.iFilterStkTransStatus = iFilterStkTransStatus;
  }
  
  public void display(StringBuilder builder, int indent) {}
  
  public void readFrom(JceInputStream inputStream)
  {
    inputStream.saveResetPrecision();
    // Each read passes the field's current value as the fallback, so a missing tag leaves the
    // field unchanged, which is 0 on a new object.
    this.iNeedStock = inputStream.read(this.iNeedStock, 0, false);
    this.iCount = inputStream.read(this.iCount, 1, false);
    this.iOrderField = inputStream.read(this.iOrderField, 2, false);
    this.iOrder = inputStream.read(this.iOrder, 3, false);
    this.iFilterStkTransStatus = inputStream.read(this.iFilterStkTransStatus, 4, false);
    this._jce_double_precision_ = inputStream.readResumePrecision();
  }
  
  public void writeTo(JceOutputStream outputStream)
  {
    outputStream.savePrecision(this._jce_double_precision_);
    // writeTo calls write for every field without any check, so zero values are sent as well.
    outputStream.write(this.iNeedStock, 0);
    outputStream.write(this.iCount, 1);
    outputStream.write(this.iOrderField, 2);
    outputStream.write(this.iOrder, 3);
    outputStream.write(this.iFilterStkTransStatus, 4);
    outputStream.resumePrecision();
  }
}
