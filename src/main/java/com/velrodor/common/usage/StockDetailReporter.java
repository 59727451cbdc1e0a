/*
 * Sends one stock-detail duration event to a statistics endpoint chosen by DeviceInfo.isTestEnv,
 * and builds random request ids. The event carries the device guid, xua and send time, plus the
 * uid when UserManager returns a user. No response listener is passed, so the result is not
 * handled.
 */
package com.velrodor.common.usage;

import android.content.Context;

import com.velrodor.base.format.HttpSender;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.taf.DeviceInfo;
import com.velrodor.taf.http.HttpRequest;

import java.util.Random;

/**
 * 个股详情事件统计上报
 */
public class StockDetailReporter {

    /**
     * 上报个股详情驻留时间
     *
     * @param context   Context
     * @param uuid      uuid
     * @param time      时间
     * @param stockCode 股票编码
     */
    public static void reportStockDetailDuration(Context context, String uuid, int time, String stockCode) {
        HttpRequest req =
                HttpRequest.create(DeviceInfo.isTestEnv(context) ? "http://stat.test.example/log" : "https://weblog.example/log");
        req.addParam("business_type", "user_stock");
        req.addParam("uuid", uuid);

        UserInfo2 account = UserManager.getUser(context);
        if (account != null) {
            req.addParam("uid", account.uid);
        }

        req.addParam("guid", DeviceInfo.getGuid(context));
        req.addParam("time", String.valueOf(System.currentTimeMillis()));
        req.addParam("xua", DeviceInfo.getXua(context));
        req.addParam("type", "duration");

        req.addParam("ek1", "ggxq");
        req.addParam("en1", "个股详情");

        // Joins the duration and the code with an underscore: time 12 and code 600000 give
        // 12_600000.
        req.addParam("ev1", time + "_" + stockCode);

        HttpSender.send(req, null);
    }

    public static String generateRequestId() {
        char[] chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
        Random rand = new Random();

        StringBuilder builder = new StringBuilder();
        // The id is the current millisecond count, a dash and 10 characters drawn from the 62
        // letters and digits. Two ids made in the same millisecond differ only in the random part.
        builder.append(System.currentTimeMillis());
        builder.append('-');
        for (int i = 0; i < 10; i++) {
            int index = rand.nextInt(chars.length);
            builder.append(chars[index]);
        }
        return builder.toString();
    }
}
