/*
 * Describes one purchasable product offer: identifiers, order and callback URLs, display prices
 * and a product name as strings, plus an int type and a purchase status. writeTo encodes them
 * under tags 0 to 9 in field order, and readFrom decodes the same tags, all of them optional.
 * Prices travel as display strings rather than numbers, so any arithmetic on them needs parsing
 * first.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class OrderInfo extends JceStruct {
  // 产品id
  public String productId = "";

  // 下单URL
  public String orderUrl = "";

  // 权限id
  public String rightId = "";

  // 回调信息
  public String callBackUrl = "";

  // 会员中心url
  public String memberOrderUrl = "";

  // 显示的金额
  public String disPlayPrice = "";

  // 原价
  public String disOldPlayPrice = "";

  // 商品名称
  public String productName = "";

  // 1: 单人版；2：多人版
  public int type = 0;

  // 购买状态
  public int buyStatus = 0;

  /**
   * Each of the eight string fields is skipped when null, while type and buyStatus are always
   * written, even at 0; tags 0 to 9 here must keep matching readFrom.
   */
  public void writeTo(JceOutputStream _os) {
    _os.savePrecision(_jce_double_precision_);
    if (null != this.productId) {
      _os.write(this.productId, 0);
    }
    if (null != this.orderUrl) {
      _os.write(this.orderUrl, 1);
    }
    if (null != this.rightId) {
      _os.write(this.rightId, 2);
    }
    if (null != this.callBackUrl) {
      _os.write(this.callBackUrl, 3);
    }
    if (null != this.memberOrderUrl) {
      _os.write(this.memberOrderUrl, 4);
    }
    if (null != this.disPlayPrice) {
      _os.write(this.disPlayPrice, 5);
    }
    if (null != this.disOldPlayPrice) {
      _os.write(this.disOldPlayPrice, 6);
    }
    if (null != this.productName) {
      _os.write(this.productName, 7);
    }
    _os.write(this.type, 8);
    _os.write(this.buyStatus, 9);
    _os.resumePrecision();
  }

  public void display(StringBuilder _os, int _level) {
  }

  /**
   * All ten tags are optional, so a message carrying only some of them still decodes; type and
   * buyStatus keep their current values when their tags are absent.
   */
  public void readFrom(JceInputStream _is) {
    _is.saveResetPrecision();
    this.productId = _is.readString(0, false);
    this.orderUrl = _is.readString(1, false);
    this.rightId = _is.readString(2, false);
    this.callBackUrl = _is.readString(3, false);
    this.memberOrderUrl = _is.readString(4, false);
    this.disPlayPrice = _is.readString(5, false);
    this.disOldPlayPrice = _is.readString(6, false);
    this.productName = _is.readString(7, false);
    this.type = _is.read(this.type, 8, false);
    this.buyStatus = _is.read(this.buyStatus, 9, false);
    _jce_double_precision_ = _is.readResumePrecision();
  }

  public OrderInfo() {
  }

  public OrderInfo(String productId, String orderUrl, String rightId, String callBackUrl, String memberOrderUrl, String disPlayPrice, String disOldPlayPrice, String productName, int type, int buyStatus) {
    this.productId = productId;
    this.orderUrl = orderUrl;
    this.rightId = rightId;
    this.callBackUrl = callBackUrl;
    this.memberOrderUrl = memberOrderUrl;
    this.disPlayPrice = disPlayPrice;
    this.disOldPlayPrice = disOldPlayPrice;
    this.productName = productName;
    this.type = type;
    this.buyStatus = buyStatus;
  }
}
