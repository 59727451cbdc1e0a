// Stand-in for the advisors' group service (TAF servant "ntg_tgaccess", not to be had here): routes
// added to the TAF stand-in (com.velrodor.stub.taf.TafServer) that answer the calls of the app's
// common/group/GroupApi from the groups of a data file (stubs/data/groups.json): the IM token (a
// token of the IM stand-in server for the user's upName), entering a group, the user's rights and
// groups, posting a group message (stored with a new id), the muted users, group settings (a change
// is also sent into the group as the IM command "setGroupConfig"), muting a user ("setGroupUserGag"),
// message status and read marks; an advisor's details (fans, whether the user follows), its space
// tabs (web pages), following and unfollowing; and the message center's columns (MsgCenter.getColumns,
// the config stand-in's, installed before) with the asking user's groups among them, each its chat's row.
// A group's rights are paid: nobody holds one unless test code grants it (grantRight).
// Start: new GroupService(imServer).load("stubs/data/groups.json").install(tafServer).
package com.velrodor.stub.im;

import com.velrodor.common.util.AppRouter;
import com.velrodor.stub.taf.TafServer;
import com.velrodor.taf.protocol.MSG.ColumnInfo;
import com.velrodor.taf.protocol.MSG.GetColumnsReq;
import com.velrodor.taf.protocol.MSG.GetColumnsRsp;
import com.velrodor.taf.protocol.NTG.EnterGroupByAppReq;
import com.velrodor.taf.protocol.NTG.FollowTgReq;
import com.velrodor.taf.protocol.NTG.FollowTgRsp;
import com.velrodor.taf.protocol.NTG.EnterGroupByAppRsp;
import com.velrodor.taf.protocol.NTG.EnterGroupData;
import com.velrodor.taf.protocol.NTG.GetGroupRightByAppData;
import com.velrodor.taf.protocol.NTG.GetGroupRightByAppReq;
import com.velrodor.taf.protocol.NTG.GetGroupRightByAppRsp;
import com.velrodor.taf.protocol.NTG.GetMyGroupReq;
import com.velrodor.taf.protocol.NTG.GetMyGroupRsp;
import com.velrodor.taf.protocol.NTG.GetTgDetailBatchData;
import com.velrodor.taf.protocol.NTG.GetTgDetailBatchReq;
import com.velrodor.taf.protocol.NTG.GetTgDetailBatchRsp;
import com.velrodor.taf.protocol.NTG.GetTgTabReq;
import com.velrodor.taf.protocol.NTG.GetTgTabRsp;
import com.velrodor.taf.protocol.NTG.GetTokenReq;
import com.velrodor.taf.protocol.NTG.GetTokenRsp;
import com.velrodor.taf.protocol.NTG.Group;
import com.velrodor.taf.protocol.NTG.GroupFriend;
import com.velrodor.taf.protocol.NTG.GroupInfo;
import com.velrodor.taf.protocol.NTG.GroupListRsp;
import com.velrodor.taf.protocol.NTG.GroupMsg;
import com.velrodor.taf.protocol.NTG.PushGroupContentReq;
import com.velrodor.taf.protocol.NTG.PushGroupContentRsp;
import com.velrodor.taf.protocol.NTG.QueryUserGagReq;
import com.velrodor.taf.protocol.NTG.QueryUserGagRsp;
import com.velrodor.taf.protocol.NTG.SetGroupConfigReq;
import com.velrodor.taf.protocol.NTG.SetGroupConfigRsp;
import com.velrodor.taf.protocol.NTG.SetGroupMsgReadReq;
import com.velrodor.taf.protocol.NTG.SetGroupMsgReadRsp;
import com.velrodor.taf.protocol.NTG.SetGroupUserGagReq;
import com.velrodor.taf.protocol.NTG.SetGroupUserGagRsp;
import com.velrodor.taf.protocol.NTG.SetMsgStatusReq;
import com.velrodor.taf.protocol.NTG.SetMsgStatusRsp;
import com.velrodor.taf.protocol.NTG.TabInfo;
import com.velrodor.taf.protocol.NTG.TgDetail;
import com.velrodor.taf.protocol.NTG.TgInfo;

import io.rong.server.ImServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GroupService {
    public static final String SERVANT = "ntg_tgaccess";

    private final ImServer im;
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final Map<String, TgInfo> advisors = new LinkedHashMap<>();
    private final Map<String, Set<String>> rights = new LinkedHashMap<>();
    private final Map<String, Set<String>> gagged = new LinkedHashMap<>();
    private final Map<String, Set<String>> followers = new LinkedHashMap<>();
    private final Map<String, List<TabInfo>> tabs = new LinkedHashMap<>();
    private final List<GroupMsg> messages = new ArrayList<>();

    public GroupService(ImServer im) {
        this.im = im;
    }

    /**
     * Reads {"groups": [{id, name, tgUpName, ...Group fields}], "advisors": [{tgUpName, nickName, avatar, intro,
     * customerServiceUrl, fans, tabs: [{type, subType, name, url}]}]}.
     */
    public GroupService load(String dataFile) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        JSONArray list = data.optJSONArray("groups");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject g = list.getJSONObject(i);
            Group group = new Group();
            group.id = g.getString("id");
            group.name = g.optString("name");
            group.tgUpName = g.optString("tgUpName");
            group.intro = g.optString("intro");
            group.img = g.optString("img");
            group.userCount = g.optInt("userCount");
            group.groupType = g.optInt("groupType");
            group.isCost = g.optInt("isCost", 1);
            group.banPublicSay = g.optInt("banPublicSay");
            group.banPrivateSay = g.optInt("banPrivateSay");
            group.showUserCount = g.optInt("showUserCount");
            group.showScoreUrl = g.optString("showScoreUrl");
            group.description = g.optString("groupIntroUrl");
            groups.put(group.id, group);
        }
        JSONArray tgs = data.optJSONArray("advisors");
        for (int i = 0; tgs != null && i < tgs.length(); i++) {
            JSONObject t = tgs.getJSONObject(i);
            TgInfo info = new TgInfo();
            info.tgUpName = t.getString("tgUpName");
            info.nickName = t.optString("nickName");
            info.name = t.optString("name", info.nickName);
            info.avatar = t.optString("avatar");
            info.intro = t.optString("intro");
            info.customerServiceUrl = t.optString("customerServiceUrl");
            advisors.put(info.tgUpName, info);
            List<TabInfo> tabList = new ArrayList<>();
            JSONArray tabArray = t.optJSONArray("tabs");
            for (int j = 0; tabArray != null && j < tabArray.length(); j++) {
                JSONObject tab = tabArray.getJSONObject(j);
                TabInfo tabInfo = new TabInfo();
                tabInfo.type = tab.optInt("type", 1);
                tabInfo.subType = tab.optInt("subType");
                tabInfo.name = tab.optString("name");
                tabInfo.url = tab.optString("url");
                tabList.add(tabInfo);
            }
            tabs.put(info.tgUpName, tabList);
            Set<String> fans = set(followers, info.tgUpName);
            for (int j = 0; j < t.optInt("fans"); j++) {
                fans.add("fan" + j);
            }
        }
        return this;
    }

    /** Test code only: upName has bought the group (and so may enter it and chat). */
    public synchronized void grantRight(String groupId, String upName) {
        set(rights, groupId).add(upName);
        im.joinGroup(groupId, upName);
    }

    /** The group messages posted through the app, oldest first. */
    public synchronized List<GroupMsg> postedMessages() {
        return new ArrayList<>(messages);
    }

    public GroupService install(TafServer taf) {
        // MsgCenter.getColumns: the columns answered before, then each group the asking user is in: type 10000,
        // the group's IM target id as subType, its name, and its chat link (AppRouter.buildAdvisorChatUrl)
        TafServer.Handler columns = taf.route("MsgCenter", "getColumns");
        if (columns != null) {
            taf.addRoute("MsgCenter", "getColumns", (request, response) -> {
                columns.handle(request, response);
                GetColumnsReq req = request.get("stReq", new GetColumnsReq());
                GetColumnsRsp rsp = response.get("stRsp", new GetColumnsRsp());
                List<ColumnInfo> list = new ArrayList<>(Arrays.asList(rsp.columns == null ? new ColumnInfo[0] : rsp.columns));
                synchronized (this) {
                    for (Group group : groups.values()) {
                        if (hasRight(group, req.basicInfo == null ? null : req.basicInfo.user)) {
                            list.add(new ColumnInfo(10000, group.name, "", group.img, null,
                                    AppRouter.buildAdvisorChatUrl(1, group.id, group.id, group.name), "", group.id));
                        }
                    }
                }
                rsp.columns = list.toArray(new ColumnInfo[0]);
            });
        }
        taf.addRoute(SERVANT, "getToken", (request, response) -> {
            GetTokenReq req = request.get("stReq", new GetTokenReq());
            GetTokenRsp rsp = new GetTokenRsp();
            if (req.upName == null || req.upName.isEmpty()) {
                rsp.ret = -1;
                rsp.message = "not logged in";
            } else {
                rsp.token = im.issueToken(req.upName);
            }
            answer(response, rsp);
        });
        taf.addRoute(SERVANT, "enterGroupByApp", (request, response) -> {
            EnterGroupByAppReq req = request.get("stReq", new EnterGroupByAppReq());
            EnterGroupByAppRsp rsp = new EnterGroupByAppRsp();
            synchronized (this) {
                Group group = groups.get(req.groupId);
                if (group == null) {
                    rsp.ret = -2;
                    rsp.message = "no such group";
                } else {
                    EnterGroupData data = new EnterGroupData();
                    data.group = group;
                    data.tgInfo = advisors.get(group.tgUpName);
                    data.authority = hasRight(group, req.upName) ? 1 : 0;
                    data.groupIntroUrl = group.description;
                    data.userType = group.tgUpName.equals(req.upName) ? 1 : 0;
                    data.isGag = set(gagged, group.id).contains(req.upName) ? 1 : 0;
                    rsp.data = data;
                }
            }
            answer(response, rsp);
        });
        taf.addRoute(SERVANT, "getGroupRightByApp", (request, response) -> {
            GetGroupRightByAppReq req = request.get("stReq", new GetGroupRightByAppReq());
            GetGroupRightByAppRsp rsp = new GetGroupRightByAppRsp();
            GetGroupRightByAppData data = new GetGroupRightByAppData();
            synchronized (this) {
                Group group = groups.get(req.groupId);
                data.buyStatus = group != null && hasRight(group, req.upName) ? 1 : 0;
            }
            rsp.data = data;
            answer(response, rsp);
        });
        taf.addRoute(SERVANT, "getMyGroup", (request, response) -> {
            GetMyGroupReq req = request.get("stReq", new GetMyGroupReq());
            GetMyGroupRsp rsp = new GetMyGroupRsp();
            List<GroupInfo> mine = new ArrayList<>();
            // The app names the user by its uid here; the logged-in account comes in basicInfo.
            String user = req.basicInfo != null && req.basicInfo.upName != null && !req.basicInfo.upName.isEmpty() ? req.basicInfo.upName : req.upName;
            synchronized (this) {
                for (Group group : groups.values()) {
                    if (hasRight(group, user)) {
                        GroupInfo info = new GroupInfo();
                        info.group = group;
                        info.tgInfo = advisors.get(group.tgUpName);
                        info.authority = 1;
                        mine.add(info);
                    }
                }
            }
            GroupListRsp data = new GroupListRsp();
            data.total = mine.size();
            data.list = mine.toArray(new GroupInfo[0]);
            rsp.data = data;
            answer(response, rsp);
        });
        taf.addRoute(SERVANT, "pushGroupContent", (request, response) -> {
            PushGroupContentReq req = request.get("stReq", new PushGroupContentReq());
            PushGroupContentRsp rsp = new PushGroupContentRsp();
            synchronized (this) {
                GroupMsg msg = req.groupMsg;
                if (msg == null || !groups.containsKey(msg.groupId)) {
                    rsp.ret = -2;
                    rsp.message = "no such group";
                } else {
                    msg.id = messages.size() + 1;
                    msg.groupMsgType = req.groupMsgType;
                    messages.add(msg);
                    rsp.data = msg;
                }
            }
            answer(response, rsp);
        });
        taf.addRoute(SERVANT, "queryUserGag", (request, response) -> {
            QueryUserGagReq req = request.get("stReq", new QueryUserGagReq());
            QueryUserGagRsp rsp = new QueryUserGagRsp();
            List<GroupFriend> list = new ArrayList<>();
            synchronized (this) {
                for (String upName : set(gagged, req.groupId)) {
                    GroupFriend friend = new GroupFriend();
                    friend.upName = upName;
                    friend.isGag = 1;
                    list.add(friend);
                }
            }
            rsp.data = list.toArray(new GroupFriend[0]);
            answer(response, rsp);
        });
        taf.addRoute(SERVANT, "setGroupConfig", (request, response) -> {
            SetGroupConfigReq req = request.get("stReq", new SetGroupConfigReq());
            SetGroupConfigRsp rsp = new SetGroupConfigRsp();
            String prop = null;
            int value = 0;
            synchronized (this) {
                Group group = groups.get(req.groupId);
                if (group == null) {
                    rsp.ret = -2;
                } else if (req.config == 1) {
                    group.banPublicSay = value = req.type == 1 ? 0 : 1;
                    prop = "banPublicSay";
                } else if (req.config == 2) {
                    group.showUserCount = value = req.type;
                    prop = "showUserCount";
                } else if (req.config == 3) {
                    group.banPrivateSay = value = req.type == 1 ? 0 : 1;
                    prop = "banPrivateSay";
                } else {
                    rsp.ret = -1;
                }
            }
            answer(response, rsp);
            if (prop != null) {
                command(req.groupId, "setGroupConfig", new JSONObject().put("prop", prop).put("value", value));
            }
        });
        taf.addRoute(SERVANT, "setGroupUserGag", (request, response) -> {
            SetGroupUserGagReq req = request.get("stReq", new SetGroupUserGagReq());
            synchronized (this) {
                if (req.type == 1) {
                    set(gagged, req.groupId).add(req.upName);
                } else {
                    set(gagged, req.groupId).remove(req.upName);
                }
            }
            answer(response, new SetGroupUserGagRsp());
            command(req.groupId, "setGroupUserGag", new JSONObject().put("upName", req.upName).put("value", req.type == 1 ? 1 : 0));
        });
        taf.addRoute(SERVANT, "getTgDetailBatch", (request, response) -> {
            GetTgDetailBatchReq req = request.get("stReq", new GetTgDetailBatchReq());
            GetTgDetailBatchRsp rsp = new GetTgDetailBatchRsp();
            List<TgDetail> details = new ArrayList<>();
            synchronized (this) {
                for (String name : req.tgUpNames == null ? new String[0] : req.tgUpNames) {
                    TgInfo info = advisors.get(name);
                    if (info != null) {
                        TgDetail detail = new TgDetail();
                        detail.tgInfo = info;
                        detail.fans = set(followers, name).size();
                        detail.followStatus = set(followers, name).contains(req.upName) ? 1 : 0;
                        details.add(detail);
                    }
                }
            }
            if (details.isEmpty()) {
                rsp.ret = -2;
                rsp.message = "no such advisor";
            } else {
                rsp.data = new GetTgDetailBatchData();
                rsp.data.tgDetail = details.toArray(new TgDetail[0]);
            }
            answer(response, rsp);
        });
        taf.addRoute(SERVANT, "getTgTab", (request, response) -> {
            GetTgTabReq req = request.get("stReq", new GetTgTabReq());
            GetTgTabRsp rsp = new GetTgTabRsp();
            List<TabInfo> list = new ArrayList<>();
            synchronized (this) {
                List<TabInfo> all = tabs.get(req.tgUpName);
                for (TabInfo tab : all == null ? new ArrayList<TabInfo>() : all) {
                    if (tab.type == req.type) {
                        list.add(tab);
                    }
                }
            }
            rsp.tabs = list.toArray(new TabInfo[0]);
            answer(response, rsp);
        });
        taf.addRoute(SERVANT, "followTg", (request, response) -> {
            FollowTgReq req = request.get("stReq", new FollowTgReq());
            FollowTgRsp rsp = new FollowTgRsp();
            synchronized (this) {
                if (!advisors.containsKey(req.tgUpName) || req.upName == null || req.upName.isEmpty()) {
                    rsp.ret = -2;
                    rsp.message = "no such advisor";
                } else if (req.status == 0) {
                    set(followers, req.tgUpName).add(req.upName);
                } else {
                    set(followers, req.tgUpName).remove(req.upName);
                }
            }
            answer(response, rsp);
        });
        taf.addRoute(SERVANT, "setMsgStatus", (request, response) -> {
            SetMsgStatusReq req = request.get("stReq", new SetMsgStatusReq());
            synchronized (this) {
                for (GroupMsg msg : messages) {
                    if (String.valueOf(msg.id).equals(req.msgId)) {
                        msg.onlineStatus = req.onlineStatus;
                    }
                }
            }
            answer(response, new SetMsgStatusRsp());
        });
        taf.addRoute(SERVANT, "setGroupMsgRead", (request, response) -> {
            request.get("stReq", new SetGroupMsgReadReq());
            answer(response, new SetGroupMsgReadRsp());
        });
        return this;
    }

    private boolean hasRight(Group group, String upName) {
        return upName != null && (group.tgUpName.equals(upName) || set(rights, group.id).contains(upName));
    }

    /** Sends an IM command into the group, from its owner, as the group service does on a change. */
    private void command(String groupId, String name, JSONObject data) throws Exception {
        Group group;
        synchronized (this) {
            group = groups.get(groupId);
        }
        if (group != null) {
            JSONObject body = new JSONObject().put("name", name).put("data", data.toString());
            im.send(group.tgUpName, "GROUP", groupId, new JSONObject().put("objectName", "RC:CmdMsg").put("body", body.toString()));
        }
    }

    private static void answer(com.velrodor.taf.wup.WupPacket response, Object rsp) {
        response.put("stRsp", rsp);
    }

    private static Set<String> set(Map<String, Set<String>> map, String key) {
        Set<String> set = map.get(key);
        if (set == null) {
            set = new LinkedHashSet<>();
            map.put(key, set);
        }
        return set;
    }
}
