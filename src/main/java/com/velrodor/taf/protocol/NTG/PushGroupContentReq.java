/*
 * Request to push one group message: basicInfo at tag 0 and the GroupMsg at tag 1, followed by
 * four int switches at tags 2 to 5. The two structs are omitted when null and are decoded through
 * the static cache_basicInfo and cache_groupMsg templates, while the ints are always written.
 * readFrom reads the tags in the same order as writeTo, and all of them are optional.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class PushGroupContentReq extends JceStruct {
  static BasicInfo cache_basicInfo;

  static GroupMsg cache_groupMsg;

  // 基本信息
  public BasicInfo basicInfo = null;

  // 群消息
  public GroupMsg groupMsg = null;

  // 1-> 忽略IM错误;0-> 返回IM错误
  public int ignoreIMError = 0;

  // 1-> 发送融云
  public int sendRongyun = 1;

  // 消息类型
  public int groupMsgType = 0;

  // 是否系统消息
  public int isSystem = 0;

  public void writeTo(JceOutputStream _os) {
    _os.savePrecision(_jce_double_precision_);
    if (null != this.basicInfo) {
      _os.write(this.basicInfo, 0);
    }
    if (null != this.groupMsg) {
      _os.write(this.groupMsg, 1);
    }
    _os.write(this.ignoreIMError, 2);
    _os.write(this.sendRongyun, 3);
    _os.write(this.groupMsgType, 4);
    _os.write(this.isSystem, 5);
    _os.resumePrecision();
  }

  public void display(StringBuilder _os, int _level) {
  }

  public void readFrom(JceInputStream _is) {
    _is.saveResetPrecision();
    this.basicInfo = _is.read(cache_basicInfo, 0, false);
    this.groupMsg = _is.read(cache_groupMsg, 1, false);
    this.ignoreIMError = _is.read(this.ignoreIMError, 2, false);
    // The field at tag 3 defaults to 1, so a new object reading a message without that tag keeps
    // it at 1; the other switches stay at 0 in the same case.
    this.sendRongyun = _is.read(this.sendRongyun, 3, false);
    this.groupMsgType = _is.read(this.groupMsgType, 4, false);
    this.isSystem = _is.read(this.isSystem, 5, false);
    _jce_double_precision_ = _is.readResumePrecision();
  }

  public PushGroupContentReq() {
  }

  public PushGroupContentReq(BasicInfo basicInfo, GroupMsg groupMsg, int ignoreIMError, int sendRongyun, int groupMsgType, int isSystem) {
    this.basicInfo = basicInfo;
    this.groupMsg = groupMsg;
    this.ignoreIMError = ignoreIMError;
    this.sendRongyun = sendRongyun;
    this.groupMsgType = groupMsgType;
    this.isSystem = isSystem;
  }

  static {
    cache_basicInfo = new BasicInfo();
    cache_groupMsg = new GroupMsg();
  }
}
