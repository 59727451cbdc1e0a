/*
 * Carries the outcome of one SpaceApi call back to its caller. retCode starts at -1 and is set to
 * 0 only after a response passes all of the requester's checks, so isSuccess stays false on any
 * failure. Each request type fills only its own fields, and the rest keep their defaults of false,
 * 0 or null.
 */
package com.velrodor.advisor.space.api;

import com.velrodor.taf.protocol.STG.FeedsInfo;
import com.velrodor.taf.protocol.STG.TabInfo;
import com.velrodor.taf.protocol.STG.TgInfo;

/**
 * 个人空间结果
 *
 */
public class SpaceResult {
    private int retCode = -1; // 错误码，0为请求成功
    private boolean followed; // 用户是否已关注
    private long fansCount; // 粉丝数
    private TgInfo detailInfo;
    private TabInfo[] tabList;
    /**
     * The tab request sets this whenever a response body exists, so it can be true while retCode
     * is still -1.
     */
    private boolean vip = false;
    private FeedsInfo[] columnArr;

    /**
     * Package-private, so only code in this package can mark a result as successful.
     */
    void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public int getRetCode() {
        return retCode;
    }

    /**
     * 请求结果
     *
     * @return true为请求成功
     */
    public boolean isSuccess() {
        return retCode == 0;
    }

    /**
     * 用户是否已关注
     *
     * @return true为已关注
     */
    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public long getFansCount() {
        return fansCount;
    }

    public void setFansCount(long fansCount) {
        this.fansCount = fansCount;
    }

    public TgInfo getDetailInfo() {
        return detailInfo;
    }

    public void setDetailInfo(TgInfo detailInfo) {
        this.detailInfo = detailInfo;
    }

    public TabInfo[] getTabList() {
        return tabList;
    }

    public void setTabList(TabInfo[] tabList) {
        this.tabList = tabList;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public FeedsInfo[] getColumnArr() {
        return columnArr;
    }

    public void setColumnArr(FeedsInfo[] columnArr) {
        this.columnArr = columnArr;
    }
}
