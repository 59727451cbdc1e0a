/*
 * Bundles a ThemeInfo at tag 0 and a StockInfo at tag 1 as nested structs. readFrom decodes each
 * through a static sample instance, and writeTo writes each only when it is set.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class RelThemeInfo
  extends JceStruct
{
  static ThemeInfo stDataCache = null;
  static StockInfo stStockRelaInfoCache = null;
  /**
   * Both nested fields start null, so a default-constructed object writes no tags at all.
   */
  public ThemeInfo stData = null;
  public StockInfo stStockRelaInfo = null;
  
  /**
   * The samples are built once per class load and only name the struct type for the reads; the
   * returned objects go into the instance fields.
   */
  static
  {
    stDataCache = new ThemeInfo();
    stStockRelaInfoCache = new StockInfo();
  }
  
  public RelThemeInfo() {}
  
  public RelThemeInfo(ThemeInfo stData, StockInfo stStockRelaInfo)
  {
    this.stData = stData;
    this.stStockRelaInfo = stStockRelaInfo;
  }
  
  public void display(StringBuilder builder, int indent) {}
  
  public void readFrom(JceInputStream inputStream)
  {
    inputStream.saveResetPrecision();
    this.stData = inputStream.read(stDataCache, 0, false);
    this.stStockRelaInfo = inputStream.read(stStockRelaInfoCache, 1, false);
    this._jce_double_precision_ = inputStream.readResumePrecision();
  }
  
  public void writeTo(JceOutputStream outputStream)
  {
    outputStream.savePrecision(this._jce_double_precision_);
    ThemeInfo themeInfo = this.stData;
    if (themeInfo != null) {
      outputStream.write(themeInfo, 0);
    }
    StockInfo stockInfo = this.stStockRelaInfo;
    if (stockInfo != null) {
      outputStream.write(stockInfo, 1);
    }
    outputStream.resumePrecision();
  }
}
