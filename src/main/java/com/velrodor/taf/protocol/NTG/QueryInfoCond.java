/*
 * Query conditions: type selects the mode (1 by named people, 2 by content type, per its field
 * note). The user-name and content-type arrays, a tag name, a subscription name and a to-text flag
 * are further parameters. writeTo and readFrom map these to tags 0 to 5 in order, and arrays and
 * strings are omitted when null. The static one-element arrays cache_tgUserNames and
 * cache_contentTypes only tell the reader the element types of tags 1 and 2.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 查询参数
 */
public final class QueryInfoCond extends JceStruct {
  static String[] cache_tgUserNames;

  static int[] cache_contentTypes;

  // 查询方式1，指定人 2，指定类型
  public int type = 1;

  // 个人名称
  public String[] tgUserNames = null;

  // 内容类型
  public int[] contentTypes = null;

  // 标签名称
  public String tagName = "";

  // 订阅名称
  public String rightType = "";

  // 是否转换为文本
  public int toText = 0;

  public void writeTo(JceOutputStream _os) {
    _os.savePrecision(_jce_double_precision_);
    _os.write(this.type, 0);
    if (null != this.tgUserNames) {
      _os.write(this.tgUserNames, 1);
    }
    if (null != this.contentTypes) {
      _os.write(this.contentTypes, 2);
    }
    if (null != this.tagName) {
      _os.write(this.tagName, 3);
    }
    if (null != this.rightType) {
      _os.write(this.rightType, 4);
    }
    _os.write(this.toText, 5);
    _os.resumePrecision();
  }

  public void display(StringBuilder _os, int _level) {
  }

  public void readFrom(JceInputStream _is) {
    _is.saveResetPrecision();
    // type starts at 1, so a new object reading a message without tag 0 stays in mode 1.
    this.type = _is.read(this.type, 0, false);
    this.tgUserNames = _is.read(cache_tgUserNames, 1, false);
    this.contentTypes = _is.read(cache_contentTypes, 2, false);
    this.tagName = _is.readString(3, false);
    this.rightType = _is.readString(4, false);
    this.toText = _is.read(this.toText, 5, false);
    _jce_double_precision_ = _is.readResumePrecision();
  }

  public QueryInfoCond() {
  }

  public QueryInfoCond(int type, String[] tgUserNames, int[] contentTypes, String tagName, String rightType, int toText) {
    this.type = type;
    this.tgUserNames = tgUserNames;
    this.contentTypes = contentTypes;
    this.tagName = tagName;
    this.rightType = rightType;
    this.toText = toText;
  }

  static {
    cache_tgUserNames = new String[1];
    cache_tgUserNames[0] = "";
    cache_contentTypes = new int[1];
    cache_contentTypes[0] = 0;
  }
}
