/*
 * Holds the buy status and URL from a GetGroupRightByAppData reply; a null reply or the no-arg
 * constructor leaves 0 and null.
 */
package com.velrodor.common.request.group;

import com.velrodor.taf.protocol.NTG.GetGroupRightByAppData;

/**
 * 群权益信息
 *
 */
public class GroupRightInfo {

    public int buyStatus;       // 购买状态
    public String url;          // 权益链接

    public GroupRightInfo() {
    }

    public GroupRightInfo(GetGroupRightByAppData data) {
        if (data != null) {
            buyStatus = data.buyStatus;
            url = data.url;
        }
    }
}
