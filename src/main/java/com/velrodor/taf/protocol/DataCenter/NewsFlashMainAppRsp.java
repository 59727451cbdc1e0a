/*
 * Carries a result code, an array of NewsFlashMainApp entries and an end flag at tags 0, 1 and 2.
 * readFrom decodes the array against a static one-element sample, and writeTo writes iRet and
 * bIsEnd every time but writes the array only when it is non-null.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NewsFlashMainAppRsp
  extends JceStruct
{
  static int iRetCache;
  static NewsFlashMainApp[] newsFlashMainCache = null;
  /**
   * bIsEnd defaults to true, and readFrom passes the current value as the fallback, so a reply
   * without tag 2 reads as the end.
   */
  public boolean bIsEnd = true;
  public int iRet = 0;
  public NewsFlashMainApp[] vNewsFlashMain = null;
  
  static
  {
    newsFlashMainCache = new NewsFlashMainApp[1];
    newsFlashMainCache[0] = new NewsFlashMainApp();
  }
  
  public NewsFlashMainAppRsp() {}
  
  public NewsFlashMainAppRsp(int iRet, NewsFlashMainApp[] vNewsFlashMain, boolean bIsEnd)
  {
    this.iRet = iRet;
    this.vNewsFlashMain = vNewsFlashMain;
    this.bIsEnd = bIsEnd;
  }
  
  public void display(StringBuilder builder, int indent) {}
  
  public void readFrom(JceInputStream inputStream)
  {
    inputStream.saveResetPrecision();
    this.iRet = inputStream.read(this.iRet, 0, false);
    this.vNewsFlashMain = inputStream.read(newsFlashMainCache, 1, false);
    this.bIsEnd = inputStream.read(this.bIsEnd, 2, false);
    this._jce_double_precision_ = inputStream.readResumePrecision();
  }
  
  public void writeTo(JceOutputStream outputStream)
  {
    outputStream.savePrecision(this._jce_double_precision_);
    outputStream.write(this.iRet, 0);
    NewsFlashMainApp[] newsFlashMain = this.vNewsFlashMain;
    if (newsFlashMain != null) {
      outputStream.write(newsFlashMain, 1);
    }
    outputStream.write(this.bIsEnd, 2);
    outputStream.resumePrecision();
  }
}
