/*
 * Plain record for one saved stock of a user; the sync service copies its code, group, market,
 * position, status and time fields to and from server items.
 */
package com.velrodor.sdk.user.entity;

public class OptionalStock {
    
    public String userId = "";  // 用户id
    public String platform = ""; //用户平台属性值
    public int groupId = 0; //分组id
    public String position = "";    // 位置信息
    public int status = 0;  //股票状态
    public long deleteTime = 0; //删除时间
    public long updateTime = 0; //更新时间
    public long createTime = 0; //创建时间
    public int marketId = 0;    // 市场
    public String stockCode = "";   // 股票代码
    public String stockName = "";   // 股票名称
    public int quantity = 0;
    public int groupType = 0;
    public double openPrice = 0;    // 开盘价
    public double closePrice = 0;   // 收盘价
    public double highPrice = 0;    // 最高价
    public double lowPrice = 0;     // 最低价

    public boolean hidden = false;
    public boolean selected = false;

    public int sortIndex;
    /**
     * True marks a row whose local changes still have to be uploaded; a push that succeeds clears
     * it.
     */
    public boolean needSync = false;
}
