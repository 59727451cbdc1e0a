package com.velrodor.service.remark.model;

/**
 * 个股备注
 */
public class RemarkInfo {
    /**
     * 备注id (修改/删除时使用)
     */
    public String id;
    /**
     * 股票市场
     */
    public int setCode;
    /**
     * 股票代码
     */
    public String code;
    /**
     * 备注内容
     */
    public String content;
    /**
     * 添加时间 (毫秒)
     */
    public long time;
    /**
     * 最后修改时间 (毫秒)
     */
    public long updateTime;
    /**
     * 已隐藏 (列表中不显示)
     */
    public boolean hidden;
}
