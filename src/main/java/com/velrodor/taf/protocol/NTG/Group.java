/*
 * Describes a group as forty-one tagged fields, tags 0 to 40: twenty-three strings, seventeen ints
 * and an array of DisCountConfig on tag 29. readFrom fills every field from a JceInputStream and
 * writeTo emits them to a JceOutputStream, both walking the tags from 0 upward in the same order
 * between the stream's precision save and restore calls. Ints are always written, while strings
 * and the array are written only when non-null. The static cache_config array is shared by all
 * instances and serves as the decoding template for tag 29.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * <pre>
 * 群组
 * </pre>
 */
public final class Group extends JceStruct {

    /**
     * <pre>
     * 主键ID
     * </pre>
     */
    public String id = "";

    /**
     * String on tag 1; writeTo leaves it out when null.
     */
    public String tgUpName = "";

    /**
     * <pre>
     * 群组名称
     * </pre>
     */
    public String name = "";

    /**
     * <pre>
     * 简介
     * </pre>
     */
    public String intro = "";

    /**
     * <pre>
     * 服务
     * </pre>
     */
    public String service = "";

    /**
     * <pre>
     * 欢迎词
     * </pre>
     */
    public String welcomeWord = "";

    /**
     * <pre>
     * 图片
     * </pre>
     */
    public String img = "";

    /**
     * <pre>
     * 缩略图
     * </pre>
     */
    public String thumbnail = "";

    /**
     * <pre>
     * 用户数量
     * </pre>
     */
    public int userCount = 0;

    /**
     * <pre>
     * 最大用户数量
     * </pre>
     */
    public int maxUserCount = 0;

    /**
     * <pre>
     * 状态
     * </pre>
     */
    public int status = 0;

    /**
     * <pre>
     * 创建时间
     * </pre>
     */
    public String createTime = "";

    /**
     * <pre>
     * 更新时间
     * </pre>
     */
    public String updateTime = "";

    /**
     * Int on tag 13, written even when 0; it sits between updateTime and isCost in both methods.
     */
    public int rewardCount = 0;

    /**
     * <pre>
     * 是否收费
     * </pre>
     */
    public int isCost = 0;

    /**
     * <pre>
     * 费用
     * </pre>
     */
    public int cost = 0;

    /**
     * <pre>
     * 是否为消息提醒群
     * </pre>
     */
    public int isOwnTip = 0;

    /**
     * <pre>
     * 该群组绑定的提醒ID
     * </pre>
     */
    public int tipId = 0;

    /**
     * <pre>
     * 群组背景图片
     * </pre>
     */
    public String groupBackgroundImg = "";

    /**
     * <pre>
     * 服务摘要
     * </pre>
     */
    public String serviceSummary = "";

    /**
     * <pre>
     * 月度计划
     * </pre>
     */
    public String planForMonth = "";

    /**
     * <pre>
     * 展示分数链接
     * </pre>
     */
    public String showScoreUrl = "";

    /**
     * <pre>
     * 群组类型
     * </pre>
     */
    public int groupType = 0;

    /**
     * <pre>
     * 群组特征
     * </pre>
     */
    public String feature = "";

    /**
     * <pre>
     * 描述
     * </pre>
     */
    public String description = "";

    /**
     * <pre>
     * 是否禁止公开发言
     * </pre>
     */
    public int banPublicSay = 0;

    /**
     * <pre>
     * 风险等级
     * </pre>
     */
    public int riskLevel = 0;

    /**
     * <pre>
     * IM群组ID
     * </pre>
     */
    public String imGroupId = "";

    /**
     * <pre>
     * 真实用户数量
     * </pre>
     */
    public int realCount = 0;

    /**
     * One-element template array, filled by the static block, that read receives for tag 29 so it
     * can decode DisCountConfig elements; being static, all Group instances share it.
     */
    static DisCountConfig[] cache_config = new DisCountConfig[1];

    static {
        cache_config[0] = new DisCountConfig();
    }

    /**
     * <pre>
     * 折扣配置
     * </pre>
     */
    public DisCountConfig[] config = null;

    /**
     * <pre>
     * 组类型
     * </pre>
     */
    public int type = 0;

    /**
     * <pre>
     * 社群有效起始时间
     * </pre>
     */
    public String startTime = "";

    /**
     * <pre>
     * 社群有效截止时间
     * </pre>
     */
    public String endTime = "";

    /**
     * <pre>
     * 是否提醒
     * </pre>
     */
    public int isPush = 0;

    /**
     * <pre>
     * 到期提醒语
     * </pre>
     */
    public String renewInfo = "";

    /**
     * <pre>
     * 续费链接
     * </pre>
     */
    public String renewUrl = "";

    /**
     * Int on tag 36, placed between renewUrl and renewDesc in both methods.
     */
    public int isReceipt = 0;

    /**
     * String on tag 37; renewDays on tag 38 after it is also a String, so both go through
     * readString.
     */
    public String renewDesc = "";

    public String renewDays = "";

    /**
     * <pre>
     * 是否禁止私聊
     * </pre>
     */
    public int banPrivateSay = 0;

    /**
     * <pre>
     * 是否展示用户数量
     * </pre>
     */
    public int showUserCount = 0;

    /**
     * Leaves every string empty, every int 0 and config null, so writeTo on a fresh instance
     * writes every tag except 29.
     */
    public Group() {
    }

    /**
     * Takes the forty-one values in tag order and assigns them as given; config is kept by
     * reference, not copied, and nulls are accepted and later skipped by writeTo.
     */
    public Group(String id, String tgUpName, String name, String intro, String service, String welcomeWord, String img, String thumbnail, int userCount, int maxUserCount, int status, String createTime, String updateTime, int rewardCount, int isCost, int cost, int isOwnTip, int tipId, String groupBackgroundImg, String serviceSummary, String planForMonth, String showScoreUrl, int groupType, String feature, String description, int banPublicSay, int riskLevel, String imGroupId, int realCount, DisCountConfig[] config, int type, String startTime, String endTime, int isPush, String renewInfo, String renewUrl, int isReceipt, String renewDesc, String renewDays, int banPrivateSay, int showUserCount) {
        this.id = id;
        this.tgUpName = tgUpName;
        this.name = name;
        this.intro = intro;
        this.service = service;
        this.welcomeWord = welcomeWord;
        this.img = img;
        this.thumbnail = thumbnail;
        this.userCount = userCount;
        this.maxUserCount = maxUserCount;
        this.status = status;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.rewardCount = rewardCount;
        this.isCost = isCost;
        this.cost = cost;
        this.isOwnTip = isOwnTip;
        this.tipId = tipId;
        this.groupBackgroundImg = groupBackgroundImg;
        this.serviceSummary = serviceSummary;
        this.planForMonth = planForMonth;
        this.showScoreUrl = showScoreUrl;
        this.groupType = groupType;
        this.feature = feature;
        this.description = description;
        this.banPublicSay = banPublicSay;
        this.riskLevel = riskLevel;
        this.imGroupId = imGroupId;
        this.realCount = realCount;
        this.config = config;
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.isPush = isPush;
        this.renewInfo = renewInfo;
        this.renewUrl = renewUrl;
        this.isReceipt = isReceipt;
        this.renewDesc = renewDesc;
        this.renewDays = renewDays;
        this.banPrivateSay = banPrivateSay;
        this.showUserCount = showUserCount;

    }


    /**
     * Each int read passes the field's current value, which the stream hands back if that optional
     * tag is missing; strings and config instead take whatever the stream returns for their tags.
     */
    public void readFrom(JceInputStream inputStream) {
        inputStream.saveResetPrecision();

        // Unlike the int ids in GoldStockRecord and Goods, the id here is a String on tag 0.
        id = inputStream.readString(0, false);

        tgUpName = inputStream.readString(1, false);

        name = inputStream.readString(2, false);

        intro = inputStream.readString(3, false);

        service = inputStream.readString(4, false);

        welcomeWord = inputStream.readString(5, false);

        img = inputStream.readString(6, false);

        thumbnail = inputStream.readString(7, false);

        userCount = inputStream.read(userCount, 8, false);

        maxUserCount = inputStream.read(maxUserCount, 9, false);

        status = inputStream.read(status, 10, false);

        createTime = inputStream.readString(11, false);

        updateTime = inputStream.readString(12, false);

        rewardCount = inputStream.read(rewardCount, 13, false);

        isCost = inputStream.read(isCost, 14, false);

        cost = inputStream.read(cost, 15, false);

        isOwnTip = inputStream.read(isOwnTip, 16, false);

        tipId = inputStream.read(tipId, 17, false);

        groupBackgroundImg = inputStream.readString(18, false);

        serviceSummary = inputStream.readString(19, false);

        planForMonth = inputStream.readString(20, false);

        showScoreUrl = inputStream.readString(21, false);

        // groupType on tag 22 and type on tag 30 are separate ints, read and written independently
        // of each other.
        groupType = inputStream.read(groupType, 22, false);

        feature = inputStream.readString(23, false);

        description = inputStream.readString(24, false);

        banPublicSay = inputStream.read(banPublicSay, 25, false);

        riskLevel = inputStream.read(riskLevel, 26, false);

        imGroupId = inputStream.readString(27, false);

        realCount = inputStream.read(realCount, 28, false);

        // Decodes the tag 29 array using cache_config as the element template.
        config = inputStream.read(cache_config, 29, false);

        type = inputStream.read(type, 30, false);

        startTime = inputStream.readString(31, false);

        endTime = inputStream.readString(32, false);

        isPush = inputStream.read(isPush, 33, false);

        renewInfo = inputStream.readString(34, false);

        renewUrl = inputStream.readString(35, false);

        isReceipt = inputStream.read(isReceipt, 36, false);

        renewDesc = inputStream.readString(37, false);

        renewDays = inputStream.readString(38, false);

        banPrivateSay = inputStream.read(banPrivateSay, 39, false);

        showUserCount = inputStream.read(showUserCount, 40, false);

        // Pairs with saveResetPrecision at entry; its result is stored in the inherited
        // _jce_double_precision_ so writeTo can pass it back to savePrecision.
        this._jce_double_precision_ = inputStream.readResumePrecision();
    }

    /**
     * savePrecision comes first and resumePrecision last, with every field write between them,
     * emitting tags 0 to 40 in the order readFrom requests them.
     */
    public void writeTo(JceOutputStream outputStream) {
        outputStream.savePrecision(_jce_double_precision_);

        if (null != id) {
            outputStream.write(id, 0);
        }

        if (null != tgUpName) {
            outputStream.write(tgUpName, 1);
        }

        if (null != name) {
            outputStream.write(name, 2);
        }

        if (null != intro) {
            outputStream.write(intro, 3);
        }

        if (null != service) {
            outputStream.write(service, 4);
        }

        if (null != welcomeWord) {
            outputStream.write(welcomeWord, 5);
        }

        if (null != img) {
            outputStream.write(img, 6);
        }

        if (null != thumbnail) {
            outputStream.write(thumbnail, 7);
        }

        // Counts and flags are primitives, so each is written on every call; a group with
        // userCount 0 still sends tag 8 carrying 0.
        outputStream.write(userCount, 8);

        outputStream.write(maxUserCount, 9);

        outputStream.write(status, 10);

        if (null != createTime) {
            outputStream.write(createTime, 11);
        }

        if (null != updateTime) {
            outputStream.write(updateTime, 12);
        }

        outputStream.write(rewardCount, 13);

        outputStream.write(isCost, 14);

        outputStream.write(cost, 15);

        outputStream.write(isOwnTip, 16);

        outputStream.write(tipId, 17);

        if (null != groupBackgroundImg) {
            outputStream.write(groupBackgroundImg, 18);
        }

        if (null != serviceSummary) {
            outputStream.write(serviceSummary, 19);
        }

        if (null != planForMonth) {
            outputStream.write(planForMonth, 20);
        }

        if (null != showScoreUrl) {
            outputStream.write(showScoreUrl, 21);
        }

        outputStream.write(groupType, 22);

        if (null != feature) {
            outputStream.write(feature, 23);
        }

        if (null != description) {
            outputStream.write(description, 24);
        }

        outputStream.write(banPublicSay, 25);

        outputStream.write(riskLevel, 26);

        if (null != imGroupId) {
            outputStream.write(imGroupId, 27);
        }

        outputStream.write(realCount, 28);

        // A null config drops tag 29, while an empty array is non-null and is still written.
        if (null != config) {
            outputStream.write(config, 29);
        }

        outputStream.write(type, 30);

        // startTime and endTime go out as plain strings on tags 31 and 32; neither method checks
        // their order or format.
        if (null != startTime) {
            outputStream.write(startTime, 31);
        }

        if (null != endTime) {
            outputStream.write(endTime, 32);
        }

        outputStream.write(isPush, 33);

        if (null != renewInfo) {
            outputStream.write(renewInfo, 34);
        }

        if (null != renewUrl) {
            outputStream.write(renewUrl, 35);
        }

        outputStream.write(isReceipt, 36);

        if (null != renewDesc) {
            outputStream.write(renewDesc, 37);
        }

        if (null != renewDays) {
            outputStream.write(renewDays, 38);
        }

        // The last two tags, 39 and 40, are ints and always written, so tag 40 is present in every
        // encoded Group.
        outputStream.write(banPrivateSay, 39);

        outputStream.write(showUserCount, 40);

        outputStream.resumePrecision();
    }

    public void display(StringBuilder display, int level) {
    }
}
