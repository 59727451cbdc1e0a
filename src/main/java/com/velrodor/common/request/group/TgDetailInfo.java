/*
 * Converts a TgDetail into a fan count, a follow status and a nested TgUserInfo. tgInfo stays null
 * when the detail or its tgInfo is missing, so callers must null-check it.
 */
package com.velrodor.common.request.group;

import com.velrodor.taf.protocol.NTG.TgDetail;
import com.velrodor.taf.protocol.NTG.TgInfo;

public class TgDetailInfo {
    public long fans;
    public int followStatus;
    public TgUserInfo tgInfo;

    public TgDetailInfo() {
    }

    public TgDetailInfo(TgDetail detail) {
        if (detail != null) {
            fans = detail.fans;
            followStatus = detail.followStatus;
            TgInfo info = detail.tgInfo;
            if (info != null) {
                tgInfo = new TgUserInfo(info);
            }
        }
    }
}
