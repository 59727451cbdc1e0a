/*
 * Flattens the EnterGroupData reply for entering a group into one object. It takes the group's own
 * fields, the user's authority and remaining days, and the fee and intro URLs. It also splits
 * module ids out of a pipe-separated string, wraps custom modules as GroupModuleInfo and copies
 * the tgInfo nickname and avatar. A null reply, or a null group or tgInfo inside it, leaves the
 * matching fields at 0 or null.
 */
package com.velrodor.common.request.group;

import android.text.TextUtils;

import com.velrodor.taf.protocol.NTG.EnterGroupData;
import com.velrodor.taf.protocol.NTG.Group;
import com.velrodor.taf.protocol.NTG.GroupModule;
import com.velrodor.taf.protocol.NTG.TgInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 进群返回信息
 *
 */
public class EnterGroupInfo {

    public String groupId;              // 群号
    public String tgUpName;
    public String groupName;            // 群名称
    public int isCost;                  // 是否收费
    public int banPublicSay;            // 群内是否禁言
    public int userCount;               // 群人数
    /**
     * Set only when group.isOwnTip is 1; otherwise it stays 0.
     */
    public int tipId;                   // 提示Id
    public String showScoreUrl;         // 展示评分Url
    public int banPrivateSay;           // 私聊是否禁言
    public int showUserCount;           // 是否显示用户数
    public int groupType;               // 群类型
    public int authority;               // 群权限
    public int remainDays;              // 剩余天数
    public String groupIntroUrl;        // 群介绍Url
    public String renewFeeUrl;          // 续费Url
    public String rewardUrl;            // 打赏Url
    /**
     * Null when data.moduleIds is null or empty.
     */
    public String[] moduleIds;          // 模块ID
    public List<GroupModuleInfo> groupModules; // 自定义的模块
    public int userType; // 用户针对当前群的身份
    public int isGag;
    public String nickName;
    public String avatar;

    public EnterGroupInfo() {
    }

    /**
     * Accepts null and then returns an object with all defaults.
     */
    public EnterGroupInfo(EnterGroupData data) {
        if (data != null) {
            Group group = data.group;
            if (group != null) {
                groupId = group.id;
                tgUpName = group.tgUpName;
                groupName = group.name;
                isCost = group.isCost;
                banPublicSay = group.banPublicSay;
                userCount = group.userCount;
                if (group.isOwnTip == 1) {
                    tipId = group.tipId;
                }
                showScoreUrl = group.showScoreUrl;
                banPrivateSay = group.banPrivateSay;
                showUserCount = group.showUserCount;
                groupType = group.groupType;
            }
            authority = data.authority;
            remainDays = data.remainDays;
            groupIntroUrl = data.groupIntroUrl;
            renewFeeUrl = data.renewFeeUrl;
            rewardUrl = data.rewardUrl;

            // 模块ID转化
            if (!TextUtils.isEmpty(data.moduleIds)) {
                // For example, "a|b|c" becomes three entries, and text without a pipe becomes a
                // one-element array. split drops trailing empty strings, so "a|b|" gives two
                // entries, but a leading pipe keeps an empty first entry.
                if (data.moduleIds.contains("|")) {
                    String[] temp = data.moduleIds.split("\\|");
                    if (temp != null) {
                        moduleIds = new String[temp.length];
                        System.arraycopy(temp, 0, moduleIds, 0, temp.length);
                    }
                } else {
                    moduleIds = new String[]{data.moduleIds};
                }
            }

            // 自定义模块转换
            GroupModule[] modules = data.groupOwnRightList;
            // Null entries in the array still produce a GroupModuleInfo, with status 1 and null
            // name, picture and URL.
            if (modules != null && modules.length > 0) {
                groupModules = new ArrayList<>(modules.length);
                for (int i = 0; i < modules.length; i++) {
                    groupModules.add(new GroupModuleInfo(modules[i]));
                }
            }
            userType = data.userType;
            isGag = data.isGag;
            // nickName and avatar come from data.tgInfo, not from the group, and stay null when it
            // is absent.
            TgInfo tgInfo = data.tgInfo;
            if (tgInfo != null) {
                nickName = tgInfo.nickName;
                avatar = tgInfo.avatar;
            }
        }
    }
}
