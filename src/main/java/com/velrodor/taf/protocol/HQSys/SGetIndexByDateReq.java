/*
 * Holds a date-range query over an array of type codes and serializes it in the JCE tagged format.
 * writeTo emits each field under a fixed numeric tag and readFrom decodes the same tags, so each
 * field must keep the same tag and value type in both methods. The static cache_ array, map and
 * ClientInfo objects passed to read serve as type prototypes for decoding.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class SGetIndexByDateReq extends JceStruct {
  public ClientInfo stClientInfo = null;
  public int eType[] = null;
  public long uiStartDate = 0L;
  public long uiEndDate = 0L;
  public Map<String, String> mQueryCondition = null;
  /**
   * The -1 defaults here and in iQueryNum carry through decoding when tag 5 or tag 9 is absent,
   * because readFrom passes the current field value as the fallback. A fresh instance that reads
   * no tag 5 keeps iNum at -1.
   */
  public int iNum = -1;
  public int ePeriod = 0;
  public String sSortField = "";
  public int iSortType = 0;
  public int iQueryNum = -1;
  public int vFormulaId[] = null;
  public int iDataType = 0;

  public SGetIndexByDateReq() {
  }

  /**
   * Stores the array and map references as given, so later changes the caller makes through them
   * show up in what writeTo sends.
   */
  public SGetIndexByDateReq(ClientInfo stClientInfo, int[] eType, long uiStartDate, long uiEndDate, Map<String, String> mQueryCondition, int iNum, int ePeriod, String sSortField, int iSortType, int iQueryNum, int[] vFormulaId, int iDataType) {
    this.stClientInfo = stClientInfo;
    this.eType = eType;
    this.uiStartDate = uiStartDate;
    this.uiEndDate = uiEndDate;
    this.mQueryCondition = mQueryCondition;
    this.iNum = iNum;
    this.ePeriod = ePeriod;
    this.sSortField = sSortField;
    this.iSortType = iSortType;
    this.iQueryNum = iQueryNum;
    this.vFormulaId = vFormulaId;
    this.iDataType = iDataType;
  }

  @Override
  public void writeTo(JceOutputStream _os) {
    // The precision saved here is undone by resumePrecision at the end, so the two calls must stay
    // paired around the writes.
    _os.savePrecision(_jce_double_precision_);
    if (null != this.stClientInfo) {
      _os.write((JceStruct) this.stClientInfo, 0);
    }
    // eType has no null guard, unlike the other reference fields, and readFrom treats tags 1 to 3
    // as required.
    _os.write(this.eType, 1);
    _os.write(this.uiStartDate, 2);
    _os.write(this.uiEndDate, 3);
    if (null != this.mQueryCondition) {
      _os.write(this.mQueryCondition, 4);
    }
    _os.write(this.iNum, 5);
    _os.write(this.ePeriod, 6);
    if (null != this.sSortField) {
      _os.write(this.sSortField, 7);
    }
    _os.write(this.iSortType, 8);
    _os.write(this.iQueryNum, 9);
    if (null != this.vFormulaId) {
      _os.write(this.vFormulaId, 10);
    }
    _os.write(this.iDataType, 11);
    _os.resumePrecision();
  }

  /**
   * Each array and map cache holds one sample element so the stream can tell which element type to
   * decode.
   */
  static ClientInfo cache_stClientInfo = new ClientInfo();
  static int cache_eType[];
  static {
    cache_eType = new int[1];
    cache_eType[0] = 0;
  }

  static Map<String, String> cache_mQueryCondition;
  static {
    cache_mQueryCondition = new HashMap<String, String>();
    cache_mQueryCondition.put("", "");
  }

  static int cache_ePeriod = 0;
  static int cache_vFormulaId[];
  static {
    cache_vFormulaId = new int[1];
    cache_vFormulaId[0] = 0;
  }

  @Override
  public void readFrom(JceInputStream _is) {
    _is.saveResetPrecision();
    this.stClientInfo = _is.read(cache_stClientInfo, 0, false);
    this.eType = _is.read(cache_eType, 1, true);
    this.uiStartDate = _is.read(this.uiStartDate, 2, true);
    this.uiEndDate = _is.read(this.uiEndDate, 3, true);
    this.mQueryCondition = _is.read(cache_mQueryCondition, 4, false);
    this.iNum = _is.read(this.iNum, 5, false);
    this.ePeriod = _is.read(this.ePeriod, 6, false);
    this.sSortField = _is.readString(7, false);
    this.iSortType = _is.read(this.iSortType, 8, false);
    this.iQueryNum = _is.read(this.iQueryNum, 9, false);
    this.vFormulaId = _is.read(cache_vFormulaId, 10, false);
    this.iDataType = _is.read(this.iDataType, 11, false);
    // Keeps the precision the stream reports after decoding, which closes the saveResetPrecision
    // call at the top.
    _jce_double_precision_ = _is.readResumePrecision();
  }

  @Override
  public void display(StringBuilder _os, int _level) {
  }
}
