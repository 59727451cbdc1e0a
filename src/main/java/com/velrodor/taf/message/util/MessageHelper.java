package com.velrodor.taf.message.util;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.velrodor.taf.push.model.ColumnInfo;

import java.util.Collections;
import java.util.List;

public final class MessageHelper {
    /**
     * 将栏目信息列表排序后按栏目ID转换成表，ID重复时保留排序靠前的一项
     * 
     * @param data 栏目信息列表
     * @return 栏目信息表，列表为空时返回null
     */
    public static SparseArray<ColumnInfo> toSparseArray(List<ColumnInfo> data) {
        if (data == null || data.isEmpty()) {
            return null;
        } else {
            // Sorts the caller's list in place, so its order changes; sorting first decides which
            // duplicate wins.
            Collections.sort(data);
            SparseArray<ColumnInfo> map = new SparseArray<ColumnInfo>();
            for (ColumnInfo t : data) {
                // Only the first item per column ID after sorting is kept; later duplicates are
                // dropped.
                if (map.indexOfKey(t.getColumnId()) < 0) {
                    map.put(t.getColumnId(), t);
                }
            }
            return map;
        }
    }
    
    /**
     * 发送栏目信息变化的通知
     * 
     * @param context 上下文
     */
    public static void sendColumnInfoChanged(Context context) {
        // Any failure while sending is swallowed and the caller gets no signal.
        try {
            Intent intent = new Intent("com.velrodor.taf.push.android.ACTION_COLUMN_INFO_CHANGED");
            // Restricting the intent to this app's package keeps the broadcast inside the app.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        } catch (Exception e) {
        }
    }
    
    /**
     * 发送未读数变化的通知
     * 
     * @param context 上下文
     */
    public static void sendUnreadNumChanged(Context context) {
        try {
            Intent intent = new Intent("com.velrodor.taf.push.android.ACTION_UNREAD_NUM_CHANGED");
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        } catch (Exception e) {
        }
    }
}
