/*
 * Converts the server's CRM protocol responses into the SDK's own user entities, and filters a
 * privilege list by expiry dates, rights codes and a module flag. toUser and toUserInfo map login
 * and profile responses, decrypting the rights data and mobile number with StringCipher.
 * toPrivileges turns module descriptors into SessionInfo entries whose uid and avatarUrl fields
 * are then read by filterPrivileges to decide which entries to keep. A single shared yyyy-MM-dd
 * formatter serves both parseDate and the expiry checks in filterPrivileges.
 */
package com.velrodor.sdk.user.internal;

import android.text.TextUtils;

import com.velrodor.base.crypto.StringCipher;
import com.velrodor.sdk.user.entity.IconItem;
import com.velrodor.sdk.user.entity.SessionInfo;
import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.sdk.user.entity.UPUserInfo;
import com.velrodor.taf.protocol.CRM.IconInfo;
import com.velrodor.taf.protocol.CRM.LoginRsp;
import com.velrodor.taf.protocol.CRM.ModuleICON;
import com.velrodor.taf.protocol.CRM.UserInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 用户数据转化类
 *
 */
public class UserConverter {
    /**
     * Shared by parseDate and filterPrivileges; SimpleDateFormat keeps mutable parse state, so
     * concurrent callers must not use it at the same moment. Locale.US keeps digit parsing
     * independent of the device locale.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Returns null for a null response, throws UPUserException carrying the server's code and
     * message when iRet is non-zero, and otherwise fills tokens, identity fields and rights from
     * the response; userName is needed only as the decryption key for the rights data.
     */
    static UPUser toUser(String userName, LoginRsp rsp) throws UPUserException {
        if (rsp == null) {
            return null;
        }

        UPUser user = new UPUser();
        if (rsp.iRet != 0) {
            throw new UPUserException(rsp.iRet, rsp.sMsg);
        }
        user.token = rsp.sToken;
        user.refreshToken = rsp.sRefreshToken;
        user.tokenTime = System.currentTimeMillis();
        // Both expiry values are differences from the server's own clock, so they measure
        // remaining lifetime regardless of the device clock; for example lTokenExpire 7200 above
        // lSysTime gives tokenExpire 7200 in the server's unit, counted from the local tokenTime
        // set just above.
        user.tokenExpire = rsp.lTokenExpire - rsp.lSysTime;
        user.refreshTokenExpire = rsp.lRefreshTokenExpire - rsp.lSysTime;

        if (rsp.stUserInfo != null) {
            UserInfo info = rsp.stUserInfo;
            user.uid = info.sUserName;
            user.userId = info.sUserName;
            user.userCode = info.sUserName;
            user.userName = info.sUserName;
            user.upName = info.sUserName;
            user.accountCode = info.sUserName;
            user.userNo = info.sUserNo;
        }
        if (rsp.stRightInfo != null) {
            // Decryption is attempted only when both the key (the login user name) and the
            // encrypted payload are non-empty; otherwise rightsData keeps its default.
            if (!(TextUtils.isEmpty(userName) || TextUtils.isEmpty(rsp.stRightInfo.sRD))) {
                user.rightsData = StringCipher.decrypt(rsp.stRightInfo.sRD, userName);
            }
            user.hqRights = rsp.stRightInfo.sHqRights;
            user.setRights(rsp.stRightInfo.stRights);
        }
        return user;
    }

    static UPUserInfo toUserInfo(UserInfo data) {
        if (data == null) {
            return null;
        }
        UPUserInfo result = new UPUserInfo();
        result.userNo = data.sUserNo;
        result.mail = data.sMail;
        result.uid = data.sUserName;
        result.userName = data.sUserName;
        // Always set, even when the server left iRegDate at its default, so a missing date arrives
        // as the string "0".
        result.regDate = String.valueOf(data.iRegDate);
        // 0 is the field's default: no channel given.
        if (data.iRegChannel != 0) {
            result.regChannel = String.valueOf(data.iRegChannel);
        }
        if (data.stOpenInfo != null) {
            result.setOpenInfo(data.stOpenInfo);
        }
        if (data.stExInfo != null) {
            result.nickname = data.stExInfo.sNickName;
            result.sex = data.stExInfo.sSex;
            result.stockAge = data.stExInfo.sStockAge;
            result.investType = data.stExInfo.sInvestType;
            result.province = data.stExInfo.sProvince;
            result.city = data.stExInfo.sCity;
            result.remark = data.stExInfo.sRemkark;
            result.headPicUrl = data.stExInfo.sHeadPicUrl;
            result.avatar = data.stExInfo.sHeadPicUrl;
        }
        if (data.stActiveMobile != null) {
            result.encryptedMobile = data.stActiveMobile.sEncriptMobile;
            // The key travels in the same response as the encrypted number; the encrypted form is
            // kept alongside the decrypted phone.
            result.phone = StringCipher.decrypt(data.stActiveMobile.sEncriptMobile, data.stActiveMobile.sEncriptKey);
        }
        return result;
    }

    public static Date parseDate(String date) throws ParseException {
        // Locking on the formatter itself serializes all parseDate callers; an unparseable string
        // throws ParseException to the caller.
        synchronized (DATE_FORMAT) {
            return DATE_FORMAT.parse(date);
        }
    }

    static List<SessionInfo> toPrivileges(ModuleICON[] data) {
        // A null or empty array yields null rather than an empty list, so callers must null-check
        // the result.
        if (data != null && data.length > 0) {
            List<SessionInfo> result = new ArrayList<>();
            for (ModuleICON d : data) {
                SessionInfo info = new SessionInfo();
                info.mobile = d.sModuleName;
                info.nickname = d.sImgUrl;
                info.email = d.sLinkUrl;
                // uid receives the module id, which filterPrivileges splits on "|" into product or
                // right codes.
                info.uid = d.sModuleId;
                // The operation flag is stored as text; filterPrivileges keeps any entry whose
                // flag is "1" even when no date or right matches.
                info.avatarUrl = String.valueOf(d.iOperationFlag);
                info.token = d.sMarkUrl;
                result.add(info);
            }
            return result;
        }
        return null;
    }

    static List<IconItem> toIconItems(IconInfo[] data) {
        if (data != null && data.length > 0) {
            List<IconItem> result = new ArrayList<>();
            for (IconInfo info : data) {
                IconItem item = new IconItem();
                item.name = info.sName;
                item.imgUrl = info.sImgUrl;
                item.linkUrl = info.sLinkUrl;
                item.markUrl = info.sMarkUrl;
                item.description = info.sDescription;
                result.add(item);
            }
            return result;
        }
        return null;
    }

    /**
     * Builds a new list in input order: an entry is kept when its uid is empty, when any
     * "|"-separated code has an expiry date not yet passed, when any code is in rights, or when
     * its flag is "1". A null privileges list returns null; null expireDates or rights just skip
     * that check.
     */
    static List<SessionInfo> filterPrivileges(List<SessionInfo> privileges, Map<String, String> expireDates, Set<String> rights) {
        if (privileges == null) {
            return null;
        }
        List<SessionInfo> sessionInfos = new ArrayList<>();
        Calendar dateContainer = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        for (SessionInfo info : privileges) {
            // Entries without codes are not restricted and are always kept.
            if (TextUtils.isEmpty(info.uid)) {
                sessionInfos.add(info);
                continue;
            }
            boolean dateCheckPassed = false;
            if (expireDates != null) {
                // Already added entries are skipped entirely
                if (sessionInfos.contains(info)) {
                    continue;
                }
                // For uid "A|B" the codes "A" and "B" are tried in turn; the first code with a
                // live expiry date admits the entry.
                String[] productCodes = info.uid.split("\\|");
                for (String productCode : productCodes) {
                    String expireDate = expireDates.get(productCode);
                    if (expireDate == null) {
                        continue;
                    }
                    try {
                        dateContainer.setTime(DATE_FORMAT.parse(expireDate));
                        // The parsed date is midnight at the start of the expiry day, so adding
                        // one day keeps the entry valid through the whole expiry day until the
                        // next midnight.
                        dateContainer.add(Calendar.DAY_OF_YEAR, 1);
                        if (dateContainer.after(today)) {
                            sessionInfos.add(info);
                            dateCheckPassed = true;
                            break;
                        }
                    } catch (Exception e) {
                        // An unparseable date only rules out that one code; the loop goes on with
                        // the remaining codes.
                        e.printStackTrace();
                    }
                }
            }
            // Reached when no expiry date matched; any single code present in rights admits the
            // entry.
            if (!dateCheckPassed && rights != null) {
                String[] rightCodes = info.uid.split("\\|");
                for (String rightCode : rightCodes) {
                    if (rights.contains(rightCode)) {
                        sessionInfos.add(info);
                        dateCheckPassed = true;
                        break;
                    }
                }
            }

            // Last fallback, using the operation flag copied in by toPrivileges.
            if (!dateCheckPassed && "1".equals(info.avatarUrl)) {
                sessionInfos.add(info);
            }
        }
        return sessionInfos;
    }
}
