/*
 * Request for a page of content from one stage of a live broadcast, identified by liveId and
 * stageLiveId. flag picks the direction, maxId and minId bound the ids, and offset and size set
 * the window. These travel as ints under tags 2 to 8, after basicInfo at tag 0 and the publisher
 * name at tag 1. readFrom mirrors writeTo's tag order, and every tag is optional.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 增量请求
 */
public final class PullStageLiveContentReq extends JceStruct {
  /**
   * Shared BasicInfo instance built once in the static block; readFrom passes it so the stream
   * knows which struct type tag 0 holds.
   */
  static BasicInfo cache_basicInfo;

  // 基本信息
  public BasicInfo basicInfo = null;

  // 发布人
  public String tgUpName = "";

  // 直播ID
  public int liveId = 0;

  // 分节ID
  public int stageLiveId = 0;

  // 0 : 正序，1，倒序
  public int flag = 0;

  // 最大ID
  public int maxId = 0;

  // 最小ID
  public int minId = 0;

  // 偏移量
  public int offset = 0;

  // 条数
  public int size = 0;

  /**
   * basicInfo and tgUpName are left out when null; the seven ints are always written, so zero
   * values such as offset 0 are sent explicitly.
   */
  public void writeTo(JceOutputStream _os) {
    _os.savePrecision(_jce_double_precision_);
    if (null != this.basicInfo) {
      _os.write(this.basicInfo, 0);
    }
    if (null != this.tgUpName) {
      _os.write(this.tgUpName, 1);
    }
    _os.write(this.liveId, 2);
    _os.write(this.stageLiveId, 3);
    _os.write(this.flag, 4);
    _os.write(this.maxId, 5);
    _os.write(this.minId, 6);
    _os.write(this.offset, 7);
    _os.write(this.size, 8);
    _os.resumePrecision();
  }

  public void display(StringBuilder _os, int _level) {
  }

  public void readFrom(JceInputStream _is) {
    _is.saveResetPrecision();
    this.basicInfo = _is.read(cache_basicInfo, 0, false);
    this.tgUpName = _is.readString(1, false);
    this.liveId = _is.read(this.liveId, 2, false);
    this.stageLiveId = _is.read(this.stageLiveId, 3, false);
    this.flag = _is.read(this.flag, 4, false);
    this.maxId = _is.read(this.maxId, 5, false);
    this.minId = _is.read(this.minId, 6, false);
    this.offset = _is.read(this.offset, 7, false);
    this.size = _is.read(this.size, 8, false);
    _jce_double_precision_ = _is.readResumePrecision();
  }

  public PullStageLiveContentReq() {
  }

  public PullStageLiveContentReq(BasicInfo basicInfo, String tgUpName, int liveId, int stageLiveId, int flag, int maxId, int minId, int offset, int size) {
    this.basicInfo = basicInfo;
    this.tgUpName = tgUpName;
    this.liveId = liveId;
    this.stageLiveId = stageLiveId;
    this.flag = flag;
    this.maxId = maxId;
    this.minId = minId;
    this.offset = offset;
    this.size = size;
  }

  static {
    cache_basicInfo = new BasicInfo();
  }
}
