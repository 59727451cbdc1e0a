/*
 * Holds one news-flash entry made of strings, ints, string arrays and nested StockBasicApp and
 * PlateAppInfo arrays, and moves it through JCE tags 0 to 13. readFrom fills every field from the
 * stream and uses static one-element arrays as element-type samples for the array tags. writeTo
 * emits the same tags in the same order, skipping null references but always writing the three
 * ints. NewsFlashMainAppRsp holds an array of these entries at its tag 1.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NewsFlashMainApp
  extends JceStruct
{
  static String[] clsCodeCache;
  static String[] keyWordUinCodeCache;
  static String[] labCodeCache;
  static PlateAppInfo[] plateInfoCache;
  static String[] secUniCodeCache;
  static StockBasicApp[] stockBasicCache = null;
  static int profitableCache = 0;
  public String sComment = "";
  public String sFlashContent = "";
  public String sFlashId = "";
  public String sShareImageUrl = "";
  public String sTitle = "";
  /**
   * Array fields start null, and writeTo leaves a null array out entirely, whereas an empty array
   * still reaches write under its tag.
   */
  public String[] vClsCode = null;
  public String[] vKeyWordUinCode = null;
  public String[] vLabCode = null;
  public PlateAppInfo[] vPlateInfo = null;
  public String[] vSecUniCode = null;
  public StockBasicApp[] vStockBasic = null;
  public int iProfitable = 0;
  public int iPubTime = 0;
  public int iRecLevel = 0;
  
  /**
   * stockBasicCache is first set to null by its declaration and then replaced here, because static
   * initializers run in textual order. Each sample array holds one element, either an empty string
   * or a default-constructed struct, and all instances share them.
   */
  static
  {
    secUniCodeCache = new String[1];
    secUniCodeCache[0] = "";
    clsCodeCache = new String[1];
    clsCodeCache[0] = "";
    labCodeCache = new String[1];
    labCodeCache[0] = "";
    keyWordUinCodeCache = new String[1];
    keyWordUinCodeCache[0] = "";
    stockBasicCache = new StockBasicApp[1];
    stockBasicCache[0] = new StockBasicApp();
    plateInfoCache = new PlateAppInfo[1];
    plateInfoCache[0] = new PlateAppInfo();
  }
  
  public NewsFlashMainApp() {}
  
  /**
   * Arrays are stored by reference, so later changes to the caller's arrays show through this
   * object.
   */
  public NewsFlashMainApp(String sFlashId, int iPubTime, String sTitle, String sFlashContent, int iRecLevel, String[] vSecUniCode, String[] vClsCode, String[] vLabCode, String[] vKeyWordUinCode, StockBasicApp[] vStockBasic, PlateAppInfo[] vPlateInfo, String sShareImageUrl, int iProfitable, String sComment)
  {
    this.sFlashId = sFlashId;
    this.iPubTime = iPubTime;
    this.sTitle = sTitle;
    this.sFlashContent = sFlashContent;
    this.iRecLevel = iRecLevel;
    this.vSecUniCode = vSecUniCode;
    this.vClsCode = vClsCode;
    this.vLabCode = vLabCode;
    this.vKeyWordUinCode = vKeyWordUinCode;
    this.vStockBasic = vStockBasic;
    this.vPlateInfo = vPlateInfo;
    this.sShareImageUrl = sShareImageUrl;
    this.iProfitable = iProfitable;
    this.sComment = sComment;
  }
  
  public void display(StringBuilder builder, int indent) {}
  
  public void readFrom(JceInputStream inputStream)
  {
    inputStream.saveResetPrecision();
    this.sFlashId = inputStream.readString(0, false);
    // The int reads pass the current field as the value to use when the tag is absent.
    this.iPubTime = inputStream.read(this.iPubTime, 1, false);
    this.sTitle = inputStream.readString(2, false);
    this.sFlashContent = inputStream.readString(3, false);
    this.iRecLevel = inputStream.read(this.iRecLevel, 4, false);
    // The return value replaces the field; the cache array only tells the stream which element
    // type to decode.
    this.vSecUniCode = inputStream.read(secUniCodeCache, 5, false);
    this.vClsCode = inputStream.read(clsCodeCache, 6, false);
    this.vLabCode = inputStream.read(labCodeCache, 7, false);
    this.vKeyWordUinCode = inputStream.read(keyWordUinCodeCache, 8, false);
    this.vStockBasic = inputStream.read(stockBasicCache, 9, false);
    this.vPlateInfo = inputStream.read(plateInfoCache, 10, false);
    this.sShareImageUrl = inputStream.readString(11, false);
    this.iProfitable = inputStream.read(this.iProfitable, 12, false);
    this.sComment = inputStream.readString(13, false);
    this._jce_double_precision_ = inputStream.readResumePrecision();
  }
  
  public void writeTo(JceOutputStream outputStream)
  {
    outputStream.savePrecision(this._jce_double_precision_);
    String str = this.sFlashId;
    if (str != null) {
      outputStream.write(str, 0);
    }
    outputStream.write(this.iPubTime, 1);
    str = this.sTitle;
    if (str != null) {
      outputStream.write(str, 2);
    }
    str = this.sFlashContent;
    if (str != null) {
      outputStream.write(str, 3);
    }
    outputStream.write(this.iRecLevel, 4);
    // codes is reused for the four string-array tags 5 to 8, and each one gets its own null check.
    String[] codes = this.vSecUniCode;
    if (codes != null) {
      outputStream.write(codes, 5);
    }
    codes = this.vClsCode;
    if (codes != null) {
      outputStream.write(codes, 6);
    }
    codes = this.vLabCode;
    if (codes != null) {
      outputStream.write(codes, 7);
    }
    codes = this.vKeyWordUinCode;
    if (codes != null) {
      outputStream.write(codes, 8);
    }
    StockBasicApp[] stockBasic = this.vStockBasic;
    if (stockBasic != null) {
      outputStream.write(stockBasic, 9);
    }
    PlateAppInfo[] plateInfo = this.vPlateInfo;
    if (plateInfo != null) {
      outputStream.write(plateInfo, 10);
    }
    str = this.sShareImageUrl;
    if (str != null) {
      outputStream.write(str, 11);
    }
    // iProfitable at tag 12 is written even when it is 0, unlike the reference fields around it.
    outputStream.write(this.iProfitable, 12);
    str = this.sComment;
    if (str != null) {
      outputStream.write(str, 13);
    }
    outputStream.resumePrecision();
  }
}
