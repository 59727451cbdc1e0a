/*
 * Profile model copied field by field from a TgInfo and nested inside TgDetailInfo. Null input
 * leaves the ids 0 and the strings null.
 */
package com.velrodor.common.request.group;

import com.velrodor.taf.protocol.NTG.TgInfo;

public class TgUserInfo {
    public int id;
    public int userId;
    public String license; 		// license: 营业执照
    public int type;
    public String nickName;
    public String intro;
    public String avatar;
    public String description;
    public String tgUpName;
    public String weChat;       // 微信公众号
    public String icon;         // ICON
    public String weChatName;     // 微信名称
    public String customerServiceUrl; // 客服链接

    /**
     * This is the only constructor, so every instance is built from a TgInfo, which may be null.
     */
    public TgUserInfo(TgInfo info) {
        if (info != null) {
            id = info.id;
            userId = info.userId;
            license = info.license;
            type = info.type;
            nickName = info.nickName;
            intro = info.intro;
            avatar = info.avatar;
            description = info.description;
            tgUpName = info.tgUpName;
            weChat = info.weChat;
            icon = info.icon;
            weChatName = info.weChatName;
            customerServiceUrl = info.customerServiceUrl;
        }
    }
}
